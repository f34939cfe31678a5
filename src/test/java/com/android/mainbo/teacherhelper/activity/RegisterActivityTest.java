package com.android.mainbo.teacherhelper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.android.mainbo.teacherhelper.AppTestCase;
import com.android.mainbo.teacherhelper.BaseApplication;
import com.android.mainbo.teacherhelper.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class RegisterActivityTest extends AppTestCase {

	/** The device's SMS store (content://sms): the inbox that SmsContent reads, newest first. */
	public static class SmsProvider extends DeviceProvider {
		/**
		 * Index 0 is the newest message, because insert adds at the front.
		 */
		private final List<ContentValues> inbox = new ArrayList<ContentValues>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// Each row holds only the requested columns; a column a stored message lacks comes
			// back as null.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (ContentValues row : inbox) {
				Object[] values = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					values[i] = row.get(projection[i]);
				}
				cursor.addRow(values);
			}
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			inbox.add(0, values);
			getContext().getContentResolver().notifyChange(uri, null);
			return Uri.withAppendedPath(uri, String.valueOf(inbox.size()));
		}
	}

	static String newPhone() {
		// The cast gives 0 to 89999998, so the suffix runs from 10000000 to 99999998: always eight
		// digits, making an 11-digit number that starts with 138.
		return "138" + (10000000 + (int) (Math.random() * 89999999));
	}

	/** Asks for the SMS code from the screen; returns the code once the server's reply is in. */
	static String requestCode(Activity screen, String phone) {
		type(screen, R.id.et_phone, phone);
		click(screen, R.id.btn_getCode);
		// Waits until the server has recorded a code for this phone and the app's
		// BaseApplication.CAPTCHA holds the same number, so the app has handled the reply.
		waitUntil(() -> server.lastSmsCode(phone) != null
				&& BaseApplication.CAPTCHA == Integer.parseInt(server.lastSmsCode(phone)));
		return server.lastSmsCode(phone);
	}

	/** Gets past the code step with the code the SMS carried. */
	static void enterCode(Activity screen, String phone) {
		type(screen, R.id.et_code, requestCode(screen, phone));
		click(screen, R.id.rela_next);
		// The password part becomes visible only after a correct code.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.include_container).getVisibility());
	}

	static void submitPasswords(Activity screen, String pwd1, String pwd2) {
		type(screen, R.id.et_pwd1, pwd1);
		type(screen, R.id.et_pwd2, pwd2);
		click(screen, R.id.rela_submit);
	}

	private static RegisterActivity registerScreen() {
		return Robolectric.buildActivity(RegisterActivity.class).setup().get();
	}

	@Test
	public void registersWithTheSmsCodeAndFillsTheLoginForm() {
		SmsProvider sms = Robolectric.setupContentProvider(SmsProvider.class, "sms");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.tv_top_register);
		ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
		// The login screen starts registration for a result with request code 300; the result is
		// handed back at the end of the test.
		assertEquals(300, started.requestCode);
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, started.intent).setup().get();

		String phone = newPhone();
		String code = requestCode(register, phone);
		assertTrue(text(register, R.id.btn_getCode).startsWith("重新发送"));
		// During the countdown the button shows the resend label and does not accept taps.
		assertFalse(register.findViewById(R.id.btn_getCode).isClickable());

		ContentValues message = new ContentValues();
		message.put("body", "您的验证码是" + code + "，5分钟内有效。");
		message.put("date", System.currentTimeMillis());
		sms.insert(Uri.parse("content://sms/inbox"), message);
		// The screen copies the code out of the inserted message body into the code field.
		waitUntil(() -> code.equals(text(register, R.id.et_code)));

		// Advancing the main looper by 60 seconds runs the countdown to its end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("重新获取验证码", text(register, R.id.btn_getCode));
		assertTrue(register.findViewById(R.id.btn_getCode).isClickable());

		click(register, R.id.rela_next);
		submitPasswords(register, "abc123", "abc123");
		waitUntil(register::isFinishing);
		assertEquals("注册成功", lastToast());
		assertTrue(server.checkPassword(phone, "abc123"));

		// Delivers the register result to the login screen as the platform would, so the test can
		// check that the phone and password are filled in.
		shadowOf(login).receiveResult(started.intent, shadowOf(register).getResultCode(),
				shadowOf(register).getResultIntent());
		assertEquals(phone, text(login, R.id.et_login_user));
		assertEquals("abc123", text(login, R.id.et_login_password));
	}

	@Test
	public void refusesABadPhoneNumberAndAWrongCode() {
		RegisterActivity register = registerScreen();
		type(register, R.id.et_phone, "12345");
		click(register, R.id.btn_getCode);
		assertEquals("请输入正确的手机号", lastToast());
		assertNull(server.lastSmsCode("12345"));
		assertEquals("获取验证码", text(register, R.id.btn_getCode));

		requestCode(register, newPhone());
		type(register, R.id.et_code, "1234");
		click(register, R.id.rela_next);
		assertEquals("验证码不正确", lastToast());
		// An 11-digit code is also refused, and the password part stays hidden.
		type(register, R.id.et_code, "12345678901");
		click(register, R.id.rela_next);
		assertEquals("验证码不正确", lastToast());
		assertEquals(View.GONE, register.findViewById(R.id.include_container).getVisibility());
	}

	@Test
	public void leavingTheScreenStopsWatchingTheSmsInbox() {
		ActivityController<RegisterActivity> register = Robolectric.buildActivity(RegisterActivity.class).setup();
		String phone = newPhone();
		requestCode(register.get(), phone);
		// A second request on the same screen must still leave exactly one observer on the SMS
		// URI.
		click(register.get(), R.id.btn_getCode);
		Uri sms = Uri.parse("content://sms/");
		assertEquals(1, shadowOf(register.get().getContentResolver()).getContentObservers(sms).size());
		// Tearing down the lifecycle must unregister that observer.
		register.pause().stop().destroy();
		assertTrue(shadowOf(register.get().getContentResolver()).getContentObservers(sms).isEmpty());
	}

	@Test
	public void refusesBadPasswordsAndAnExistingAccount() throws Exception {
		// newAccount's return value is used as the phone, so registering it again must hit the
		// existing account.
		String phone = newAccount("old123");
		RegisterActivity register = registerScreen();
		enterCode(register, phone);

		submitPasswords(register, "ab12", "ab12");
		// Four characters is below the length rule, so this is refused locally.
		assertEquals("密码需要输入6位以上数字加字母组合", lastToast());
		submitPasswords(register, "abc123", "abc124");
		assertEquals("两次输入密码不一致，请重新输入", lastToast());
		submitPasswords(register, "abc123", "abc123");
		waitForToast("用户已存在");
		assertFalse(register.isFinishing());
		// The refused registration leaves the existing account's password unchanged.
		assertTrue(server.checkPassword(phone, "old123"));
	}
}
