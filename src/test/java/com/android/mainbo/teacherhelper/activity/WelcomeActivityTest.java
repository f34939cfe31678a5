/*
 * Checks which screen the splash activity opens next, based on the stored login flag. It runs on
 * the plain Robolectric runner rather than AppTestCase, since no server is involved.
 */
package com.android.mainbo.teacherhelper.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.android.mainbo.teacherhelper.BaseApplication;
import com.android.mainbo.teacherhelper.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	private String nextScreen() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Advances the main looper by 1000 ms so a delayed start can run before the started intent
		// is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		Intent next = shadowOf(welcome).getNextStartedActivity();
		return next.getComponent().getClassName();
	}

	@Test
	public void opensLoginWhenNoLoginIsRecorded() {
		assertEquals(LoginActivity.class.getName(), nextScreen());
	}

	@Test
	public void opensIndexAfterASuccessfulLogin() {
		// Stored before the activity is built, so it is in place when the screen decides.
		SPUtils.put(BaseApplication.getInstance(), "login_success", true);
		assertEquals(IndexActivity.class.getName(), nextScreen());
	}
}
