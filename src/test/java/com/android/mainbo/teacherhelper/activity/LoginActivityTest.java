package com.android.mainbo.teacherhelper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.mainbo.teacherhelper.AppTestCase;
import com.android.mainbo.teacherhelper.BaseApplication;
import com.android.mainbo.teacherhelper.utils.SPUtils;

import org.junit.Test;

public class LoginActivityTest extends AppTestCase {

	@Test
	public void logsInAndKeepsTheUser() throws Exception {
		String account = newAccount("abc123");
		IndexActivity index = logIn(account, "abc123");
		assertTrue((Boolean) SPUtils.get(BaseApplication.getInstance(), "login_success", false));
		assertEquals("teacherhelper", SPUtils.get(index, "bucket_name", ""));
	}
}
