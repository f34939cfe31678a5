/*
 * Drives the login screen in Robolectric against the test server from AppTestCase. The tests cover
 * account login, the empty-form and wrong-password refusals, the remember-password box, UClass
 * login and its error toasts, a failing second UClass step, sharing of one Volley queue, and the
 * wechat_login button. submit types both fields, taps login, waits for the screen to finish and
 * returns the class of the screen started next. Tests then read the stored preferences and
 * keptUser.
 */
package com.android.mainbo.teacherhelper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;

import com.android.mainbo.teacherhelper.AppTestCase;
import com.android.mainbo.teacherhelper.R;
import com.android.mainbo.teacherhelper.utils.SPUtils;
import com.android.volley.NetworkDispatcher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

public class LoginActivityTest extends AppTestCase {

	private static LoginActivity loginScreen() {
		// setup() runs create, start and resume, so the views exist and their listeners are set
		// before a test types or taps.
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/** Logs in with the form as chosen (account or UClass); returns the screen it starts next. */
	private static String submit(LoginActivity login, String account, String password) {
		type(login, R.id.et_login_user, account);
		type(login, R.id.et_login_password, password);
		click(login, R.id.tv_login);
		// The login reply is asynchronous; until the screen finishes there is no started activity,
		// and the getComponent call would fail on null.
		waitUntil(login::isFinishing);
		return shadowOf(login).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void logsInAndKeepsTheUser() throws Exception {
		String account = newAccount("abc123");
		LoginActivity login = loginScreen();
		assertEquals(IndexActivity.class.getName(), submit(login, account, "abc123"));
		// WelcomeActivityTest shows this flag steering the splash screen to IndexActivity.
		assertTrue((Boolean) SPUtils.get(login, "login_success", false));
		assertEquals("teacherhelper", pref("bucket_name"));
		// 500 × 1024 × 1024 = 524288000 bytes, stored as a string.
		assertEquals(String.valueOf(500L * 1024 * 1024), pref("max_space"));
		assertEquals("0", pref("min_space"));
		assertEquals(account, keptUser().account);
	}

	@Test
	public void refusesAWrongPasswordAndAnEmptyForm() throws Exception {
		String account = newAccount("abc123");
		LoginActivity login = loginScreen();
		click(login, R.id.tv_login);
		// The empty-field check runs before any request, so its toast is already there without
		// waiting.
		assertEquals("用户名或密码为空", lastToast());

		type(login, R.id.et_login_user, account);
		type(login, R.id.et_login_password, "abc124");
		click(login, R.id.tv_login);
		// A wrong password is only caught by the server, so the toast is awaited; the screen must
		// stay open and the flag must stay at its false default.
		waitForToast("登录失败");
		assertFalse(login.isFinishing());
		assertFalse((Boolean) SPUtils.get(login, "login_success", false));
	}

	@Test
	public void remembersThePasswordOnlyWhenTicked() throws Exception {
		String account = newAccount("abc123");
		LoginActivity login = loginScreen();
		((CheckBox) login.findViewById(R.id.cb_remember_password)).setChecked(true);
		submit(login, account, "abc123");

		// A fresh screen must read the saved account, password and checkbox state back.
		LoginActivity next = loginScreen();
		assertEquals(account, text(next, R.id.et_login_user));
		assertEquals("abc123", text(next, R.id.et_login_password));
		assertTrue(((CheckBox) next.findViewById(R.id.cb_remember_password)).isChecked());

		((CheckBox) next.findViewById(R.id.cb_remember_password)).setChecked(false);
		submit(next, account, "abc123");
		// After a login with the box unticked, a new screen starts with an empty user field, so
		// the earlier saved account is cleared as well.
		assertEquals("", text(loginScreen(), R.id.et_login_user));
	}

	@Test
	public void logsInWithAUclassAccount() {
		server.addUclassUser("13600001111", "uc1234", "王老师", true);
		LoginActivity login = loginScreen();
		// UClass mode relabels the login button and hides the password-actions row while keeping
		// its space.
		click(login, R.id.uclass_login);
		assertEquals("优课登录", text(login, R.id.tv_login));
		assertEquals(View.INVISIBLE, login.findViewById(R.id.ll_pwd_action).getVisibility());

		assertEquals(IndexActivity.class.getName(), submit(login, "13600001111", "uc1234"));
		assertTrue((Boolean) SPUtils.get(login, "login_success", false));
		assertEquals("王老师", keptUser().name);
		// A UClass login is kept with account type "1".
		assertEquals("1", keptUser().accountType);
	}

	@Test
	public void uclassLoginShowsWhyItFails() {
		server.addUclassUser("uc_teacher@school.example", "uc1234", "李老师", true);
		server.addUclassUser("13600002222", "uc1234", "张老师", false);
		LoginActivity login = loginScreen();
		click(login, R.id.uclass_login);
		// Each row holds an account, a password and the expected toast: unknown account, wrong
		// password, and a user added as not verified. All rows reuse one screen, so both fields
		// are retyped each round.
		String[][] cases = {{"nobody@school.example", "uc1234", "账号不存在"},
				{"uc_teacher@school.example", "uc9999", "密码错误"}, {"13600002222", "uc1234", "手机或邮箱未验证"}};
		for (String[] c : cases) {
			type(login, R.id.et_login_user, c[0]);
			type(login, R.id.et_login_password, c[1]);
			click(login, R.id.tv_login);
			waitForToast(c[2]);
		}
		assertFalse(login.isFinishing());
		assertFalse((Boolean) SPUtils.get(login, "login_success", false));
	}

	@Test
	public void aFailedUclassAccountCallbackClosesTheSpinner() {
		server.addUclassUser("13600003333", "uc1234", "赵老师", true);
		LoginActivity login = loginScreen();
		click(login, R.id.uclass_login);
		type(login, R.id.et_login_user, "13600003333");
		type(login, R.id.et_login_password, "uc1234");
		// 平台登录能到服务器；第二步（本应用的账户回调）连不上
		ProxySelector proxies = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				// Requests to that host go to local port 1, which the existing comment says cannot
				// be reached; every other host goes to the test server's port.
				int port = uri.getHost().equals("api.service.example") ? 1 : server.port();
				return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port)));
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
		try {
			click(login, R.id.tv_login);
			waitForToast("登录失败");
		} finally {
			// Restored in finally, so later tests in the same JVM get the default selector even
			// when the wait fails.
			ProxySelector.setDefault(proxies);
		}
		// The progress dialog opened for the login must be dismissed when the account callback
		// fails.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(login.isFinishing());
	}

	@Test
	public void requestsShareTheAppsOneQueue() throws Exception {
		String account = newAccount("abc123");
		submit(loginScreen(), account, "abc123");
		// The count is taken after the first login has built the queue; a second login that made
		// its own queue would start more dispatcher threads.
		long dispatchers = networkDispatchers();
		submit(loginScreen(), account, "abc123");
		assertEquals(dispatchers, networkDispatchers());
	}

	private static long networkDispatchers() {
		// Counts live threads that are Volley NetworkDispatcher instances.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
	}

	@Test
	public void weChatLoginAsksToInstallWeChat() {
		LoginActivity login = loginScreen();
		click(login, R.id.wechat_login);
		assertEquals("请安装微信客户端", lastToast());
		// The button only shows the toast and starts no screen.
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
