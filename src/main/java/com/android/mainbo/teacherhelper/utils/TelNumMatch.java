/*
 * Accepts exactly eleven digits: a 1, then 3 to 9, then nine more; null is rejected.
 */
package com.android.mainbo.teacherhelper.utils;

/**
 * 手机号码校验
 */
public class TelNumMatch {

	private String num;

	public TelNumMatch(String num) {
		this.num = num;
	}

	public boolean matchNum() {
		return num != null && num.matches("1[3-9]\\d{9}");
	}
}
