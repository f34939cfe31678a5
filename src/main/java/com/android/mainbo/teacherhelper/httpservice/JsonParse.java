/*
 * Turns server JSON replies into simple results, and for logins it also saves session data. Every
 * method expects the reply shape response.body.content. It logs the reply and reads fields with
 * optString, which gives "" for a missing key. The login parsers store CASTGC and quota fields in
 * SPUtils. They also Base64-encode a filled UserInfo under "UserInfo", so a later caller can
 * rebuild the user from preferences. The other methods return the raw "result" string or one
 * field, and the caller decides what it means.
 */
package com.android.mainbo.teacherhelper.httpservice;

import com.android.mainbo.teacherhelper.BaseApplication;
import com.android.mainbo.teacherhelper.bean.UserInfo;
import com.android.mainbo.teacherhelper.utils.Base64Utils;
import com.android.mainbo.teacherhelper.utils.LogUtils;
import com.android.mainbo.teacherhelper.utils.SPUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParse {
    /**
     * @Description: 登陆
     */
    public static int parseLogin(JSONObject response) {
        LogUtils.i("parseLogin response received");
        // Precondition: body and content must be JSON objects. optJSONObject returns null
        // otherwise, and the next call throws a NullPointerException.
        JSONObject body = response.optJSONObject("body");
        JSONObject content = body.optJSONObject("content");
        // Only the exact string "1" counts as success; a missing or empty result returns 0 and
        // leaves the preferences unchanged.
        if (content.optString("result").equals("1")) {
            String CASTGC = content.optString("CASTGC");
            SPUtils.put(BaseApplication.getInstance(), "CASTGC", CASTGC);
            UserInfo info = new UserInfo();
            info.userId = content.optString("userId");
            info.iconUrl = content.optString("iconUrl");
            info.spaceMax = content.optString("spaceMax");
            info.name = content.optString("name");
            info.account = content.optString("account");
            info.mail = content.optString("mail");
            info.spaceNow = content.optString("spaceNow");
            info.phone = content.optString("phone");
            info.accountType = content.optString("accountType");
            info.audioFolderId = content.optString("audioFolderId");
            info.imgFolderId = content.optString("imgFolderId");
            info.videoFolderId = content.optString("videoFolderId");
            info.bucketName = content.optString("bucketName");
            // Space and bucket values are saved under their own keys as well as inside the encoded
            // UserInfo, so they can be read without decoding.
            SPUtils.put(BaseApplication.getInstance(), "bucket_name", info.bucketName);
            SPUtils.put(BaseApplication.getInstance(), "max_space", info.spaceMax);
            SPUtils.put(BaseApplication.getInstance(), "min_space", info.spaceNow);
            String infoStr = Base64Utils.encodeBase64(info);
            SPUtils.put(BaseApplication.getInstance(), "UserInfo", infoStr);
            return 1;
        }
        return 0;
    }

    /**
     * @Description: 注册
     */
    public static String parseRegist(JSONObject response) {
        LogUtils.i("response=" + response);
        JSONObject body = response.optJSONObject("body");
        JSONObject content = body.optJSONObject("content");
        // The raw result string is returned, or "" if it is absent.
        return content.optString("result");
    }

    /**
     * @Description: 获取验证码
     */
    public static int parseCAPTCHA(JSONObject response) {
        LogUtils.i("response=" + response);
        JSONObject body = response.optJSONObject("body");
        JSONObject content = body.optJSONObject("content");
        String result = content.optString("result");
        String phoneSN = content.optString("phoneSN");
        int code = 0;
        try {
            // Example: result "1" with phoneSN "4821" returns 4821, and result "0" returns 0. A
            // phoneSN that is not a number throws before the result check, and 0 is returned.
            code = Integer.valueOf(phoneSN);
            if (result.equals("0")) {
                code = 0;
            }
        } catch (Exception e) {
            LogUtils.i("验证码转换异常:" + e.toString());
        }
        return code;
    }

    /**
     * @Description: UClass用户登陆 返回String、UserInfo，失败返回0
     */
    public static Object parseUclassLogin(JSONObject response) {
        LogUtils.i("response=" + response);
        try {
            JSONObject body = response.optJSONObject("body");
            // get, unlike optJSONObject, throws JSONException when content is missing; the catch
            // below then returns 0.
            Object content = body.get("content");
            if (content instanceof String) {
                // The return type shows the outcome: a String content is passed back as it is, a
                // JSONObject becomes a UserInfo, and anything else becomes Integer 0. Callers must
                // test with instanceof.
                return content;
            } else if (content instanceof JSONObject) {
                UserInfo info = new UserInfo();
                JSONObject contentObj = (JSONObject) content;
                info.name = contentObj.optString("name");
                info.cellphone = contentObj.optString("cellphone");
                // Account type is always set to "1" for this login path rather than read from the
                // reply.
                info.accountType = "1";
                info.platformUser = contentObj.optString("user_id");
                info.mail = contentObj.optString("mail");
                return info;
            } else {
                return 0;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * @Description: 微信登陆
     */
    public static int parseWeixinLogin(JSONObject response) {
        LogUtils.i("parseWeixinLogin response received");
        JSONObject body = response.optJSONObject("body");
        JSONObject content = body.optJSONObject("content");
        // The test is the opposite of parseLogin's: only "0" fails. Any other value, including a
        // missing result (""), is treated as success, and the session is stored.
        if (content.optString("result").equals("0")) {
            return 0;
        } else {
            String CASTGC = content.optString("CASTGC");
            SPUtils.put(BaseApplication.getInstance(), "CASTGC", CASTGC);
            UserInfo info = new UserInfo();
            info.spaceNow = content.optString("spaceNow");
            info.account = content.optString("account");
            info.userId = content.optString("userId");
            info.spaceMax = content.optString("spaceMax");
            info.CASTGC = content.optString("CASTGC");
            info.account = content.optString("account");
            info.accountType = content.optString("accountType");
            info.audioFolderId = content.optString("audioFolderId");
            info.imgFolderId = content.optString("imgFolderId");
            info.videoFolderId = content.optString("videoFolderId");
            info.bucketName = content.optString("bucketName");
            SPUtils.put(BaseApplication.getInstance(), "bucket_name", info.bucketName);
            SPUtils.put(BaseApplication.getInstance(), "max_space", info.spaceMax);
            SPUtils.put(BaseApplication.getInstance(), "min_space", info.spaceNow);
            String infoStr = Base64Utils.encodeBase64(info);
            SPUtils.put(BaseApplication.getInstance(), "UserInfo", infoStr);
            return 1;
        }
    }

    /**
     * @Description: 发送邮箱
     */
    public static String parseLostPwd(JSONObject response) {
        LogUtils.i("response=" + response);
        JSONObject body = response.optJSONObject("body");
        JSONObject content = body.optJSONObject("content");
        return content.optString("result");
    }

    /**
     * @Description: 修改文件名称
     */
    public static String parseRenameFile(JSONObject response) {
        LogUtils.i("response=" + response);
        JSONObject body = response.optJSONObject("body");
        JSONObject content = body.optJSONObject("content");
        // On success the caller gets the server's modifiedTime string; any other result returns
        // null.
        if ("1".equals(content.optString("result"))) {
            return content.optString("modifiedTime");
        }
        return null;
    }

    /**
     * @Description: 删除文件
     */
    public static String parseDeleteFile(JSONObject response) {
        LogUtils.i("response=" + response);
        JSONObject body = response.optJSONObject("body");
        JSONObject content = body.optJSONObject("content");
        return content.optString("result");
    }
}
