/*
 * Gives the OSS SDK whatever token was last set, whatever signing inputs it is called with;
 * OssService sets it from the server's signature before each upload.
 */
package com.android.mainbo.teacherhelper.oss;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.model.TokenGenerator;

public class InterfaceTokenGenerator extends TokenGenerator {
	private String token;

	@Override
	public String generateToken(String httpMethod, String md5, String type,
			String date, String ossHeaders, String resource) {
		Log.v("OssService Token is: ", "the token is set -------------> " + !TextUtils.isEmpty(token));
		return token;
	}

	/**
	 * An empty or null token is ignored, so the previous token stays in use.
	 */
	public void setToken(String token) {
		if (!TextUtils.isEmpty(token))
			this.token = token;
	}

}
