/*
 * Stand-in for the Aliyun OSS Android SDK 1.x (com.alibaba.sdk.android.oss), which no registry
 * serves: OSSFile is one object of a bucket. Its upload is a single PUT of the whole file to
 * http://<bucket>.<hostId>/<key> on a background thread (no parts, no resume records).
 */
package com.alibaba.sdk.android.oss.storage;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.util.OSSLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class OSSFile {

    private final OSSService service;
    private final OSSBucket bucket;
    private final String objectKey;
    private String uploadFilePath;
    private String contentType;

    public OSSFile(OSSService service, OSSBucket bucket, String objectKey) {
        this.service = service;
        this.bucket = bucket;
        this.objectKey = objectKey;
    }

    /** 设置要上传的本地文件；文件不存在时抛出FileNotFoundException */
    public void setUploadFilePath(String filePath, String contentType) throws FileNotFoundException {
        if (!new File(filePath).isFile()) {
            throw new FileNotFoundException(filePath);
        }
        this.uploadFilePath = filePath;
        this.contentType = contentType;
    }

    /**
     * 后台上传：边写边回调onProgress，2xx时onSuccess，否则(或取消后)onFailure
     */
    public TaskHandler ResumableUploadInBackground(final SaveCallback callback) {
        final TaskHandler handler = new TaskHandler();
        new Thread(new Runnable() {
            public void run() {
                upload(handler, callback);
            }
        }).start();
        return handler;
    }

    private void upload(TaskHandler handler, SaveCallback callback) {
        File file = new File(uploadFilePath);
        int total = (int) file.length();
        String type = TextUtils.isEmpty(contentType) ? "application/octet-stream" : contentType;
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = format.format(new Date());
        String resource = "/" + bucket.getBucketName() + "/" + objectKey;
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            StringBuilder path = new StringBuilder();
            for (String segment : objectKey.split("/", -1)) {
                path.append('/').append(URLEncoder.encode(segment, "UTF-8").replace("+", "%20"));
            }
            URL url = new URL("http://" + bucket.getBucketName() + "." + service.getGlobalDefaultHostId() + path);
            OSSLog.logD("PUT " + url + " (" + total + " bytes)");
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            conn.setFixedLengthStreamingMode(total);
            conn.setRequestProperty("Content-Type", type);
            conn.setRequestProperty("Date", date);
            conn.setRequestProperty("Authorization", service.getGlobalDefaultTokenGenerator()
                    .generateToken("PUT", "", type, date, "", resource));
            OutputStream out = conn.getOutputStream();
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int sent = 0;
            int len;
            while ((len = in.read(buffer)) != -1) {
                if (handler.isCancelled()) {
                    OSSLog.logD("upload of " + objectKey + " cancelled at " + sent + "/" + total);
                    callback.onFailure(objectKey, new OSSException("upload cancelled"));
                    return;
                }
                out.write(buffer, 0, len);
                sent += len;
                callback.onProgress(objectKey, sent, total);
            }
            out.close();
            int code = conn.getResponseCode();
            OSSLog.logD("PUT " + objectKey + " -> " + code);
            if (code >= 200 && code < 300) {
                callback.onSuccess(objectKey);
            } else {
                callback.onFailure(objectKey, new OSSException("HTTP " + code + " " + conn.getResponseMessage()));
            }
        } catch (IOException e) {
            callback.onFailure(objectKey, new OSSException(e.toString()));
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    OSSLog.logD(e.toString());
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
