/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the 16-byte digest as 32 uppercase hex
 * characters, or null if hashing fails.
 */
package com.android.mainbo.teacherhelper.utils;

import java.security.MessageDigest;

public class MD5Tools {

	private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

	public static String MD5(String s) {
		try {
			byte[] md = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			char[] hexChars = new char[md.length * 2];
			for (int i = 0; i < md.length; i++) {
				// Unsigned shift then mask gives the high nibble even for negative bytes: 0xAB
				// yields A, then B.
				hexChars[i * 2] = HEX_DIGITS[md[i] >>> 4 & 0xf];
				hexChars[i * 2 + 1] = HEX_DIGITS[md[i] & 0xf];
			}
			return new String(hexChars);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
