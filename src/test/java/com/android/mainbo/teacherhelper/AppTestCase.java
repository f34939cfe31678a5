package com.android.mainbo.teacherhelper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mainbo.teacherhelper.activity.IndexActivity;
import com.android.mainbo.teacherhelper.activity.LoginActivity;
import com.android.mainbo.teacherhelper.httpservice.AccessService;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import appserver.AppServer;

/**
 * Runs each test as a fresh process would: the stand-in server reached through the JVM's proxy
 * setting, mounted storage, and the app's process-wide singletons cleared.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected static AppServer server;

	@Before
	public void startServer() throws Exception {
		if (server == null) {
			server = AppServer.start(0);
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void clearProcessState() throws Exception {
		ImageLoader.getInstance().destroy();
		String p = "com.android.mainbo.teacherhelper.";
		String[][] statics = {
				{"db.helper.FileBeanDaoHelper", "instance"}, {"db.helper.BaseDaoHelper", "daoSession"},
				{"oss.OssService", "instance"}, {"activity.WelcomeActivity", "OssServiceInstance"},
				{"activity.IndexActivity", "mFileList"}, {"view.ToastView", "toast"},
				{"share.ShareByWeixin", "instance"}, {"share.ShareByTencentQQ", "instance"},
				{"share.ShareByTencentQQZone", "instance"}, {"fragment.MyFilesFragment", "fileListFlag"}};
		for (String[] s : statics) {
			Field f = Class.forName(p + s[0]).getDeclaredField(s[1]);
			f.setAccessible(true);
			f.set(null, f.getType() == boolean.class ? Boolean.FALSE : null);
		}
		com.android.mainbo.teacherhelper.msg.MsgCenter.clear();
	}

	/** Runs the main looper until the condition holds: replies arrive on other threads. */
	protected static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The text of the latest toast, plain or ToastView's. */
	protected static String lastToast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		View view = toast.getView();
		TextView tv = view == null ? null : (TextView) view.findViewById(R.id.toast_tv);
		return tv != null ? tv.getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	protected static void waitForToast(String text) {
		waitUntil(() -> text.equals(lastToast()));
	}

	protected static void type(Activity activity, int id, String text) {
		EditText et = (EditText) activity.findViewById(id);
		et.requestFocus();
		shadowOf(activity).setCurrentFocus(et);
		et.setText(text);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Calls a service of the app's server as AccessService addresses it; returns body.content. */
	protected static JSONObject callService(String serviceId, String... keyValues) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put(keyValues[i], keyValues[i + 1]);
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(AccessService.requestUrl(map, serviceId)).openConnection();
		conn.setRequestMethod("POST");
		InputStream in = conn.getInputStream();
		String reply = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		return new JSONObject(reply).getJSONObject("body").getJSONObject("content");
	}

	/** An account that exists on the server, as registration makes it. */
	protected static String newAccount(String password) throws Exception {
		String phone = "139" + (10000000 + (int) (Math.random() * 89999999));
		assertEquals("1", callService("th_reg_account", "account", phone, "password", password).getString("result"));
		return phone;
	}

	/** Logs in from the login screen; returns the main screen it opens. */
	protected static IndexActivity logIn(String account, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_login_user, account);
		type(login, R.id.et_login_password, password);
		click(login, R.id.tv_login);
		waitUntil(login::isFinishing);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(IndexActivity.class, next).setup().get();
	}
}
