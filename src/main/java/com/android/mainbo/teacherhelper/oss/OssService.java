/*
 * Uploads a local file to OSS cloud storage and registers it with the app's server, reporting each
 * step to a Handler. After init has configured the shared SDK service and bucket, getCloudFilePath
 * checks the file and asks the server for a storage path. getSignature then fetches a signature
 * and builds a unique object key, startUpload installs the signature as the token and runs a
 * resumable upload on a new thread, and saveCloudFile records the uploaded object on the server.
 * The handler gets LoadingMsg updates plus the running TaskHandler, and the per-upload fields are
 * shared by the singleton, so the chain expects one upload at a time.
 */
package com.android.mainbo.teacherhelper.oss;

import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.OSSServiceProvider;
import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.AccessControlList;
import com.alibaba.sdk.android.oss.model.AuthenticationType;
import com.alibaba.sdk.android.oss.model.ClientConfiguration;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;
import com.alibaba.sdk.android.oss.storage.TaskHandler;
import com.alibaba.sdk.android.oss.util.OSSLog;
import com.android.mainbo.teacherhelper.BaseApplication;
import com.android.mainbo.teacherhelper.R;
import com.android.mainbo.teacherhelper.bean.LoadingMsg;
import com.android.mainbo.teacherhelper.bean.UserInfo;
import com.android.mainbo.teacherhelper.db.helper.FileBeanDaoHelper;
import com.android.mainbo.teacherhelper.fragment.MyFilesFragment;
import com.android.mainbo.teacherhelper.httpservice.AccessService;
import com.android.mainbo.teacherhelper.msg.MsgCenter;
import com.android.mainbo.teacherhelper.msg.MsgConstant;
import com.android.mainbo.teacherhelper.utils.Base64Utils;
import com.android.mainbo.teacherhelper.utils.FileUtils;
import com.android.mainbo.teacherhelper.utils.LogUtils;
import com.android.mainbo.teacherhelper.utils.SPUtils;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class OssService {

    private final String TAG = OssService.class.getSimpleName();
    /**
     * Created in the static block when the class loads, so it exists before init; init only
     * configures it.
     */
    public static OSSService mOssService;
    /**
     * Stays null until init runs with a non-empty name; startUpload reports an environment error
     * while it is null.
     */
    public static OSSBucket bucket;
    /**
     * The single token source registered with the SDK; every startUpload replaces the token it
     * returns.
     */
    public static InterfaceTokenGenerator mTokenGenerator;
    public static String bucketName = "abcd3";
    public final static  String  endPoint="oss-cn-hangzhou.aliyuncs.com";//服务器地址
    private static OssService instance = null;
    /**
     * Suffix lists loaded by initMedia; getParentId loops over them, so init must have run before
     * any upload starts.
     */
    public static String[] DIC_PIC;
    public static String[] DIC_AUDIO;
    public static String[] DIC_VEDIO;


    private String mSavePath;// 存贮文件的路径
    /**
     * Receives every upload message and is replaced on each getCloudFilePath call, so callbacks
     * from an earlier upload that is still running report to the newest handler.
     */
    private Handler mHandler;

    private String mDirName = "/TeacherHelperAliTest/";// 测试目录
    private String mFileName;
    /**
     * Assigned in UploadResumable; onFailure reads it to tell a cancelled upload from a real
     * failure.
     */
    private TaskHandler mTaskHandler;// 上传任务句柄


    private Context mContext;

    /**
     * These values come from the path response and are read later by getSignature and
     * saveCloudFile through the fields rather than as arguments.
     */
    private String realPath;
    private String logicBasePath;
    private String logicPathId;
    private String folderId;
    private String signature;
    private String uniqueFileName;//文件的唯一id
    /**
     * realPath, then '/', then uniqueFileName: the OSS object key, also sent to the server as
     * realPath.
     */
    private String lastFileName;

    private OssService() {

    }

    /**
     * Lazily creates the one instance; synchronized so that two threads cannot each create their
     * own.
     */
    public synchronized static OssService getInstance() {
        if (instance == null) {
            instance = new OssService();
        }
        return instance;
    }

    static {
        mOssService = OSSServiceProvider.getService();
        mTokenGenerator = new InterfaceTokenGenerator();
    }

    public static OSSService getService() {
        return mOssService;
    }

    /**
     * An empty bucket name returns before any configuration, leaving bucket null so a later
     * startUpload reports an environment error.
     */
    public void init(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        OSSLog.enableLog();
        mContext = context;
        mOssService.setApplicationContext(mContext);
        mOssService.setGlobalDefaultHostId(endPoint); // 设置要访问的域
        mOssService.setGlobalDefaultACL(AccessControlList.PUBLIC_READ);// 设置权限：公共读，写入需签名
        mOssService.setAuthenticationType(AuthenticationType.ORIGIN_AKSK);// 设置鉴权类型
        mOssService.setGlobalDefaultTokenGenerator(mTokenGenerator); // 设置token生成器
        mOssService.setCustomStandardTimeWithEpochSec(System
                .currentTimeMillis() / 1000);// 用当前时间校正时间(秒)

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConnections(50); // 最大并发请求数
        mOssService.setClientConfiguration(conf);

        bucketName = name;
        bucket = mOssService.getOssBucket(bucketName);// 得到远程web空间对象
        // initMedia reads resources through mContext, so it has to run after mContext is assigned
        // above.
        initMedia();
    }

    public void initMedia() {
        Resources res = mContext.getResources();
        DIC_PIC = res.getStringArray(R.array.photo);
        DIC_AUDIO = res.getStringArray(R.array.audio);
        DIC_VEDIO = res.getStringArray(R.array.video);
    }

    /**
     * Starts an upload. Each failed check sends a failure LoadingMsg and returns; if all pass, the
     * chain goes on asynchronously in the Volley callbacks.
     */
    public void getCloudFilePath(final String filepath, final String localName, Handler handler) {
        mHandler = handler;
        RequestQueue requestQueue = BaseApplication.getInstance().getRequestQueue();
        Map<String, String> map = new HashMap<String, String>();

        // The user record is kept in preferences as a Base64 string and decoded back into a
        // UserInfo.
        Object userInfo = SPUtils.get(mContext, "UserInfo", "");
        UserInfo info = (UserInfo) Base64Utils.decodeBase64((String) userInfo);
        final String account = info.account;
        final String userId = info.userId;
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(userId)) {
            Log.v(TAG, "获取用户信息失败 !!!");
            sendMsg("获取用户信息失败 !!!");
            return;
        }
        if (TextUtils.isEmpty(filepath)) {
            sendMsg("文件路径为空!!!");
            return;
        }
        File file = new File(filepath);
        if (!file.exists()) {
            sendMsg("文件不存在!!!");
            return;
        }
        if (!file.isFile()) {
            sendMsg("文件类型错误!!!");
            return;
        }
        // Stored for the later steps: getSignature takes the suffix from this field, and
        // startUpload gets the local path from it.
        mFileName = filepath;
        // An empty id means an unknown suffix or missing folder ids; getParentId may already have
        // sent its own message, so the user can get two.
        final String parentid = getParentId(filepath);
        if (TextUtils.isEmpty(parentid)) {
            sendMsg("不支持此文件类型的上传，请联系管理员!");
            return;
        }
        map.put("userId", userId);
        map.put("parentId", parentid);
        // Size in bytes for the server; its result 3 is reported here as lack of space.
        map.put("fileSize", String.valueOf(file.length()));
        String paramUrl = AccessService.requestUrl(map,
                "th_upload_file_path");
        // 新建一个请求,methode 为1的时候为post,为0的时候为get请求
        JsonObjectRequest jsonObjRequest = new JsonObjectRequest(
                Request.Method.POST, paramUrl,
                null, new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject response) {
                LogUtils.i("TH_LOGIN--success=" + response.toString());
                JSONObject contentObj = response.optJSONObject("body")
                        .optJSONObject("content");
                String result = contentObj.optString("result");
                // Only 0, 2 and 3 stop the chain; any other value, including the empty string
                // optString gives for a missing key, is treated as success.
                if (result.equals("0")) {
                    sendMsg("参数有误!");
                    return;
                } else if (result.equals("2")) {
                    sendMsg("服务器异常!");
                    return;
                } else if (result.equals("3")) {
                    sendMsg("空间不足!");
                    return;
                }
                realPath = contentObj.optString("realPath");
                logicPathId = contentObj.optString("logicPathId");
                logicBasePath = contentObj.optString("logicBasePath");
                folderId = contentObj.optString("folderId");
                // Called only after the path fields are stored, because getSignature's callback
                // builds the object key from realPath.
                getSignature(filepath, localName);
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                LogUtils.i("TH_LOGIN--error=" + error.toString());
                sendMsg("上传失败!");
            }
        });
        requestQueue.add(jsonObjRequest);
    }

    private void getSignature(String filepath, final String localName) {
        RequestQueue requestQueue = BaseApplication.getInstance().getRequestQueue();
        Map<String, String> map = new HashMap<String, String>();
        map.put("fileResource", filepath);
        String paramUrl = AccessService.requestUrl(map,
                "th_signature");
        // 新建一个请求,methode 为1的时候为post,为0的时候为get请求
        JsonObjectRequest jsonObjRequest = new JsonObjectRequest(
                Request.Method.POST, paramUrl, null,
                new Response.Listener<JSONObject>() {
                    public void onResponse(JSONObject response) {
                        LogUtils.i("TH_LOGIN--success="
                                + response.toString());
                        JSONObject contentObj = response.optJSONObject(
                                "body").optJSONObject("content");
                        String result = contentObj.optString("result");
                        // Only 0 and 2 are errors here; any other value goes on to the upload.
                        if (result.equals("0")) {
                            sendMsg("参数有误!");
                            return;
                        } else if (result.equals("2")) {
                            sendMsg("服务器错误!");
                            return;
                        }
                        signature = contentObj.optString("signature");
                        // Example: 32 hex characters, 13 digits of epoch milliseconds, then '.'
                        // and a suffix such as mp4 give a 49-character name placed under realPath.
                        String uuid = getUniqueFileName();
                        uniqueFileName = uuid + "." + FileUtils.getSuffix(mFileName);//文件的唯一id
                        lastFileName = realPath + "/" + uniqueFileName;
                        // The signature becomes the upload token, and the local path is taken from
                        // mFileName, not from the filepath argument.
                        startUpload(signature, bucket, lastFileName,
                                mFileName, localName);
                    }
                }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                LogUtils.i("TH_LOGIN--error=" + error.toString());
                sendMsg("上传失败!");
            }
        });
        requestQueue.add(jsonObjRequest);
    }

    /**
     * Registers the uploaded object with the server through a GET request whose query is built by
     * hand; only the original name is URL-encoded, and the other values go in as they are.
     * Exceptions thrown here reach the onSuccess caller, which only prints them, so no failure
     * message is sent to the handler.
     */
    private void saveCloudFile(final String localName)
            throws Exception {
        RequestQueue requestQueue = BaseApplication.getInstance().getRequestQueue();
        Object userInfo = SPUtils.get(mContext, "UserInfo", "");
        UserInfo info = (UserInfo) Base64Utils.decodeBase64((String) userInfo);
        final String userId = info.userId;
        final StringBuilder sb = new StringBuilder();
        final String address = "http://cloud.example/cloudFile/saveCloudFileDataAndroid.anys";
        sb.append(address);
        sb.append("?orignFileName=").append(
                URLEncoder.encode(localName, "utf-8"));
        sb.append("&newFileName=").append(uniqueFileName);
        sb.append("&lx=").append("322");
        sb.append("&userId=").append(userId);
        // getParentId runs again here and sends its own failure message if the lookup fails this
        // time.
        sb.append("&parentFolderId=").append(getParentId(mFileName));
        sb.append("&folderId=").append(folderId);
        sb.append("&logicBasePath=").append(logicBasePath);
        sb.append("&logicPathId=").append(logicPathId);
        sb.append("&realPath=").append(lastFileName);
        String paramUrl = sb.toString();
        StringRequest stringRequest = new StringRequest(paramUrl,
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        // Only a body of exactly "1" counts as success: it sends state 2, updates
                        // the local record matched by localName and userId, and fires the video
                        // refresh message.
                        if ("1".equals(response)) {
                            sendMsg(2, "上传成功", 0, 0);
                            FileBeanDaoHelper db = FileBeanDaoHelper
                                    .getInstance(mContext);
                            db.updateByTitle(localName, userId);
                            MsgCenter.fireNull(MsgConstant.MSG_REFRESH_VIDEO,
                                    110);
                        } else {
                            sendMsg("上传失败!");
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("TAG", error.getMessage(), error);
                        sendMsg("上传失败!");
                    }
                });
        requestQueue.add(stringRequest);
    }

    /**
     * 开始上传
     */
    public synchronized void startUpload(final String token, final OSSBucket bucket,
                                         final String aliFile, final String localFile, final String localName) {

        // Both checks run before the token changes, so a rejected call leaves the previous token
        // in place.
        if (mOssService == null || bucket == null) {
            Log.d(TAG, "上传环境出错!!");
            sendMsg("上传环境出错!!");
            return;
        }

        if (TextUtils.isEmpty(aliFile) || TextUtils.isEmpty(localFile)) {
            Log.d(TAG, "文件路径为空!!");
            sendMsg("文件路径为空!!");
            return;
        }

        // The token is set before the upload thread starts; the lock covers only this hand-off,
        // while the upload itself runs after the method returns.
        mTokenGenerator.setToken(token);
        new Thread(new Runnable() {
            public void run() {
                UploadResumable(bucket, aliFile, localFile, localName);
            }
        }).start();
    }


    /**
     * 断点上传
     */
    public void UploadResumable(OSSBucket bucket, String aliFile,
                                String localFile, final String localName) {

        // The SDK runs the resumable upload in the background and reports success, progress and
        // failure through the SaveCallback below.
        OSSFile bigFile = mOssService.getOssFile(bucket, aliFile);
        try {
            bigFile.setUploadFilePath(localFile, "");
            // Every upload overwrites mTaskHandler, so the cancel check in onFailure looks at the
            // latest task.
            mTaskHandler = bigFile
                    .ResumableUploadInBackground(new SaveCallback() {
                        @Override
                        public void onSuccess(String objectKey) {
                            Log.d(TAG, "[onSuccess] - " + objectKey
                                    + " upload success!");

                            try {
                                // Registration with the server starts only after OSS reports
                                // success.
                                saveCloudFile(localName);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onProgress(String objectKey, int byteCount,
                                               int totalSize) {
                            Log.d(TAG,
                                    "======= > [onProgress] - current upload "
                                            + objectKey + " bytes: " + byteCount
                                            + " in total: " + totalSize);
                            // State 1 carries byte counts; for example 524288 of 2097152 bytes is
                            // 25% of the file.
                            sendMsg(1, "正在上传", byteCount, totalSize);
                        }

                        @Override
                        public void onFailure(String objectKey,
                                              OSSException ossException) {
                            Log.e(TAG,
                                    "[onFailure] - upload " + objectKey
                                            + " failed!\n"
                                            + ossException.toString());
                            // 用户取消的上传也从这里结束，不再报失败
                            if (mTaskHandler == null || !mTaskHandler.isCancelled()) {
                                // A null mTaskHandler also counts as a real failure here.
                                sendMsg("上传失败!");
                            }
                        }
                    });
            if (mTaskHandler != null) {
                // Sent as NOTIFY_TASKHANDLER so the handler gets the running upload task.
                sendMsg(mTaskHandler);
            }
        } catch (FileNotFoundException e) {
            // Thrown inside the try when the local file cannot be opened, even though
            // getCloudFilePath checked it earlier.
            e.printStackTrace();
            Log.v(TAG, " [ FileNotFoundException ] " + e.toString());
            sendMsg("没有找到文件!");
        }

    }

    /**
     * 判断SDcard
     */
    private boolean checkSDcard() {
        boolean result = false;
        String sdStatus = Environment.getExternalStorageState();
        if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            mSavePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + mDirName;
            File saveDir = new File(mSavePath);
            if (!saveDir.exists()) {
                saveDir.mkdir();
            }
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Example: 32 hex characters from a random UUID followed by 13 digits of epoch milliseconds
     * give a 45-character name.
     */
    public static String getUniqueFileName() {
        return GenerateGUID()
                + System.currentTimeMillis();
    }


    public static String GenerateGUID() {
        // Removing the dashes turns the 36-character UUID text into 32 hex characters.
        return (UUID.randomUUID().toString().replace("-", ""));
    }

    /**
     * Maps a path's suffix to one of the user's server folder ids, checking pictures, then audio,
     * then video, so the first list that holds the suffix wins. Matching uses equals, so case must
     * match the resource lists exactly. Every empty return except the final one has already sent a
     * failure message.
     */
    public String getParentId(String filepath) {
        String suffix = FileUtils.getSuffix(filepath);
        if (TextUtils.isEmpty(suffix)) {
            sendMsg("获取文件后缀出错!");
            return "";
        }
        //1----获取父文件夹的id
        Object userInfo = SPUtils.get(mContext, "UserInfo", "");
        UserInfo info = (UserInfo) Base64Utils.decodeBase64((String) userInfo);
        // All three folder ids must be present, even though only one of them is needed for a given
        // file.
        if (TextUtils.isEmpty(info.imgFolderId) || TextUtils.isEmpty(info.audioFolderId) || TextUtils.isEmpty(info.videoFolderId)) {
            sendMsg("获取服务器父文件夹出错!");
            return "";
        }
        //2--比较获取id
        for (int i = 0; i < DIC_PIC.length; i++) {
            if (suffix.equals(DIC_PIC[i])) {
                return info.imgFolderId;
            }
        }


        for (int i = 0; i < DIC_AUDIO.length; i++) {
            if (suffix.equals(DIC_AUDIO[i])) {
                return info.audioFolderId;
            }
        }

        for (int i = 0; i < DIC_VEDIO.length; i++) {
            if (suffix.equals(DIC_VEDIO[i])) {
                return info.videoFolderId;
            }
        }
        return "";
    }

    /**
     * Failure message: state 0 with both sizes at zero, used for every error in the chain.
     */
    private void sendMsg(String content) {
        Message msg = new Message();
        // All upload updates share NOTIFY_COMPLETE_UPLOAD and differ only in the LoadingMsg
        // fields.
        msg.what = MyFilesFragment.NOTIFY_COMPLETE_UPLOAD;

        LoadingMsg notify = new LoadingMsg();
        notify.setSuccess(0);
        notify.setMessage(content);
        notify.setCurSize(0);
        notify.setTotalSize(0);

        msg.obj = notify;
        mHandler.sendMessage(msg);
    }

    /**
     * States used: 1 for progress with byte counts, 2 once the server has registered the file.
     */
    private void sendMsg(int isSuccess, String content, int curSize, int totalSize) {
        Message msg = new Message();
        msg.what = MyFilesFragment.NOTIFY_COMPLETE_UPLOAD;

        LoadingMsg notify = new LoadingMsg();
        notify.setSuccess(isSuccess);
        notify.setMessage(content);
        notify.setCurSize(curSize);
        notify.setTotalSize(totalSize);

        msg.obj = notify;
        mHandler.sendMessage(msg);
    }

    /**
     * Any exception while sending is printed and goes no further.
     */
    private void sendMsg(TaskHandler handler) {
        try {
            Message msg = new Message();
            msg.what = MyFilesFragment.NOTIFY_TASKHANDLER;
            msg.obj = handler;
            mHandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
