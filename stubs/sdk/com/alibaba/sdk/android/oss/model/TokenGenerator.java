/*
 * Stand-in for the Aliyun OSS Android SDK 1.x (com.alibaba.sdk.android.oss), which no registry
 * serves: TokenGenerator gives the Authorization header of each request.
 */
package com.alibaba.sdk.android.oss.model;

public abstract class TokenGenerator {

    public abstract String generateToken(String httpMethod, String md5, String type,
            String date, String ossHeaders, String resource);
}
