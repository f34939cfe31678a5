/*
 * Tests the password-reset screen as the login screen's forgotten-password link opens it, reusing
 * RegisterActivityTest's code and password steps. One case resets a known account and logs in with
 * the new password. The other tries a wrong code and then a phone the server does not know.
 */
package com.android.mainbo.teacherhelper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.android.mainbo.teacherhelper.AppTestCase;
import com.android.mainbo.teacherhelper.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LostActivityTest extends AppTestCase {

	/** The reset screen as the login screen's "忘记密码" opens it. */
	private static LostActivity lostScreen() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.tv_lost_password);
		// next returns the activity the login screen started, typed as LostActivity.
		return next(login, LostActivity.class);
	}

	@Test
	public void resetsAForgottenPassword() throws Exception {
		String account = newAccount("old123");
		LostActivity lost = lostScreen();
		RegisterActivityTest.enterCode(lost, account);
		RegisterActivityTest.submitPasswords(lost, "new456", "new456");
		waitUntil(lost::isFinishing);
		assertEquals("修改成功", lastToast());

		// The old password must be gone on the server; logging in with the new one is the positive
		// check.
		assertFalse(server.checkPassword(account, "old123"));
		logIn(account, "new456");
	}

	@Test
	public void refusesAWrongCodeAndAnUnknownAccount() {
		LostActivity lost = lostScreen();
		// A fresh random phone is never registered, so the reset gets past the code step and then
		// fails at the server.
		String phone = RegisterActivityTest.newPhone();
		RegisterActivityTest.requestCode(lost, phone);
		type(lost, R.id.et_code, "1234");
		click(lost, R.id.rela_next);
		assertEquals("验证码不正确", lastToast());
		// The password part stays GONE after a wrong code; the correct code below opens it.
		assertEquals(View.GONE, lost.findViewById(R.id.include_container).getVisibility());

		type(lost, R.id.et_code, server.lastSmsCode(phone));
		click(lost, R.id.rela_next);
		RegisterActivityTest.submitPasswords(lost, "new456", "new456");
		waitForToast("修改失败");
		assertFalse(lost.isFinishing());
		// The unknown phone must not have gained the new password on the server.
		assertFalse(server.checkPassword(phone, "new456"));
	}
}
