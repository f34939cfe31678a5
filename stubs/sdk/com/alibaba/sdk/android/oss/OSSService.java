/*
 * Stand-in for the Aliyun OSS Android SDK 1.x (com.alibaba.sdk.android.oss), which no registry
 * serves: OSSService keeps the global settings and hands out buckets and files.
 */
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.model.AccessControlList;
import com.alibaba.sdk.android.oss.model.AuthenticationType;
import com.alibaba.sdk.android.oss.model.ClientConfiguration;
import com.alibaba.sdk.android.oss.model.TokenGenerator;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;

public class OSSService {

    private Context applicationContext;
    private String globalDefaultHostId;
    private AccessControlList globalDefaultACL;
    private AuthenticationType authenticationType;
    private TokenGenerator globalDefaultTokenGenerator;
    private long customStandardTimeWithEpochSec;
    private ClientConfiguration clientConfiguration;

    OSSService() {
    }

    public void setApplicationContext(Context context) {
        this.applicationContext = context;
    }

    /** 域名，如 oss-cn-hangzhou.aliyuncs.com；文件地址为 http://<bucket>.<hostId>/<key> */
    public void setGlobalDefaultHostId(String hostId) {
        this.globalDefaultHostId = hostId;
    }

    public String getGlobalDefaultHostId() {
        return globalDefaultHostId;
    }

    public void setGlobalDefaultACL(AccessControlList acl) {
        this.globalDefaultACL = acl;
    }

    public void setAuthenticationType(AuthenticationType type) {
        this.authenticationType = type;
    }

    public void setGlobalDefaultTokenGenerator(TokenGenerator tokenGenerator) {
        this.globalDefaultTokenGenerator = tokenGenerator;
    }

    public TokenGenerator getGlobalDefaultTokenGenerator() {
        return globalDefaultTokenGenerator;
    }

    public void setCustomStandardTimeWithEpochSec(long epochSec) {
        this.customStandardTimeWithEpochSec = epochSec;
    }

    public void setClientConfiguration(ClientConfiguration conf) {
        this.clientConfiguration = conf;
    }

    public OSSBucket getOssBucket(String bucketName) {
        return new OSSBucket(bucketName);
    }

    public OSSFile getOssFile(OSSBucket bucket, String objectKey) {
        return new OSSFile(this, bucket, objectKey);
    }
}
