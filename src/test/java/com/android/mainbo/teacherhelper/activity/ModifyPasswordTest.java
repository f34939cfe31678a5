/*
 * Tests the two password screens against the test server. The app password screen needs the old
 * password plus the new one twice. The cloud password screen is reached through
 * MyCloudDiskActivity's row and needs the new password twice. Each helper builds a fresh screen,
 * types the fields and taps submit; the tests then read the toast or wait for the screen to
 * finish. Every test logs in first so the screens act on the kept user.
 */
package com.android.mainbo.teacherhelper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.mainbo.teacherhelper.AppTestCase;
import com.android.mainbo.teacherhelper.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ModifyPasswordTest extends AppTestCase {

	private static ModifyAppPasswdActivity appPasswordScreen(String oldPwd, String pwd, String rePwd) {
		// Built directly rather than navigated to, since only this screen's form is under test.
		ModifyAppPasswdActivity screen = Robolectric.buildActivity(ModifyAppPasswdActivity.class).setup().get();
		type(screen, R.id.tv_old_password, oldPwd);
		type(screen, R.id.tv_password, pwd);
		type(screen, R.id.tv_repassword, rePwd);
		click(screen, R.id.btn_submit);
		return screen;
	}

	/** The cloud password screen as MyCloudDiskActivity's row opens it, with the new password typed. */
	private static ModifyCloudPasswdActivity cloudPasswordScreen(String pwd, String rePwd) {
		MyCloudDiskActivity disk = Robolectric.buildActivity(MyCloudDiskActivity.class).setup().get();
		click(disk, R.id.ll_modify_password);
		ModifyCloudPasswdActivity screen = next(disk, ModifyCloudPasswdActivity.class);
		type(screen, R.id.tv_password, pwd);
		type(screen, R.id.tv_repassword, rePwd);
		click(screen, R.id.btn_submit);
		return screen;
	}

	@Test
	public void changesTheAppPassword() throws Exception {
		String account = newAccount("old123");
		logIn(account, "old123");
		ModifyAppPasswdActivity screen = appPasswordScreen("old123", "new456", "new456");
		waitUntil(screen::isFinishing);
		assertEquals("密码修改成功", lastToast());
		// Checked on the server, and then a real login with the new password.
		assertFalse(server.checkPassword(account, "old123"));
		logIn(account, "new456");
	}

	@Test
	public void appPasswordRefusals() throws Exception {
		String account = newAccount("old123");
		logIn(account, "old123");
		appPasswordScreen("", "new456", "new456");
		// Empty and mismatched fields are refused locally with an immediate toast. Only the wrong
		// old password needs the server's reply, so that case uses waitForToast.
		assertEquals("旧密码不能为空", lastToast());
		appPasswordScreen("old123", "new456", "new457");
		assertEquals("两次密码不一致", lastToast());
		ModifyAppPasswdActivity screen = appPasswordScreen("old124", "new456", "new456");
		waitForToast("旧密码错误");
		assertFalse(screen.isFinishing());
		// A refused change must leave the server's password as it was.
		assertTrue(server.checkPassword(account, "old123"));
	}

	@Test
	public void changesTheCloudPassword() throws Exception {
		String account = newAccount("old123");
		logIn(account, "old123");
		ModifyCloudPasswdActivity screen = cloudPasswordScreen("cloud789", "cloud789");
		waitUntil(screen::isFinishing);
		// The cloud change is checked on the server under the same account.
		assertTrue(server.checkPassword(account, "cloud789"));
	}

	@Test
	public void cloudPasswordRefusals() throws Exception {
		String account = newAccount("old123");
		logIn(account, "old123");
		cloudPasswordScreen("", "");
		// Both fields are left empty; the empty check fires before the match check.
		assertEquals("密码不能为空", lastToast());
		ModifyCloudPasswdActivity screen = cloudPasswordScreen("cloud789", "cloud780");
		assertEquals("两次密码不一致", lastToast());
		assertFalse(screen.isFinishing());
		// The mismatch is refused locally, so the server still accepts the original password.
		assertTrue(server.checkPassword(account, "old123"));
	}
}
