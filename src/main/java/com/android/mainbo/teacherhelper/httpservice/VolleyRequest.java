/*
 * Builds and queues Volley POST requests for the account and file screens. Each method puts its
 * parameters in a map, turns the map into a URL with AccessService.requestUrl and an action name
 * from ServiceInterface, and adds the request to the application's shared queue. Listeners parse
 * the JSON with JsonParse and pass the outcome to the activity given to the constructor, cast to
 * the screen that method serves. A reply and a network error both reach the same activity method,
 * with a fixed failure value on error. getSpaceInfo is separate: it is static and only updates the
 * stored space figures.
 */
package com.android.mainbo.teacherhelper.httpservice;

import android.app.Activity;
import android.content.Context;

import com.android.mainbo.teacherhelper.BaseApplication;
import com.android.mainbo.teacherhelper.activity.IndexActivity;
import com.android.mainbo.teacherhelper.activity.LoginActivity;
import com.android.mainbo.teacherhelper.activity.LostActivity;
import com.android.mainbo.teacherhelper.activity.RegisterActivity;
import com.android.mainbo.teacherhelper.bean.CurrentUserBean;
import com.android.mainbo.teacherhelper.bean.FileItem;
import com.android.mainbo.teacherhelper.bean.UserInfo;
import com.android.mainbo.teacherhelper.interfaces.ServiceInterface;
import com.android.mainbo.teacherhelper.msg.MsgCenter;
import com.android.mainbo.teacherhelper.utils.Base64Utils;
import com.android.mainbo.teacherhelper.utils.SPUtils;
import com.android.mainbo.teacherhelper.utils.ToastUtil;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * VolleyRequest
 * 这里主要是提供各种用户请求:
 * 1: 登录请求功能。
 * 2：注册请求功能。
 * 3：忘记密码请求功能。
 * 4：重命名请求功能。
 * 5：删除文件请求功能。
 * 6：账户信息请求功能。
 *
 */
public class VolleyRequest {
    /**
     * Screen that receives every result. Each method casts it to one activity type, so it must be
     * that type or the callback throws ClassCastException.
     */
    Activity mActivity;
    public VolleyRequest(Activity activity) {
        this.mActivity = activity;
    }
    /**
     * Joins the extension before renaming: newTitle "notes" with suffix "doc" is sent as
     * "notes.doc", while a null suffix sends newTitle unchanged.
     */
    public  void renameRequest(final FileItem mFileItem,String newTitle,String suffix) {
        newTitle=suffix==null ? newTitle : newTitle+"."+suffix;
        renameRequest(mFileItem,newTitle);
    }
    /**
     * Sends the file id and full title. On a non-null parsed reply, IndexActivity gets the new
     * title, the parsed string and the title the item holds when the reply arrives.
     */
    private  void renameRequest(final FileItem mFileItem,final String  newTitle) {
        RequestQueue requestQueue = BaseApplication.getInstance().getRequestQueue();
        Map<String, String> map = new HashMap<String, String>();
        map.put("fileId", mFileItem.getId());
        map.put("title", newTitle);
        String paramUrl = AccessService.requestUrl(map,
                ServiceInterface.TH_RENAMEFILE);
        // Post params to be sent to the server
        JsonObjectRequest jsonObjRequest = new JsonObjectRequest(
                Request.Method.POST, paramUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String responseStr= JsonParse.parseRenameFile(response);
                        // A null from the parser and a network error both end in the same failure
                        // toast.
                        if(null!=responseStr){
                            ((IndexActivity)mActivity).renameForFragment(newTitle,responseStr,mFileItem.getTitle());
                        }else{
                            ToastUtil.ShowNormalToast("重命名失败");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.ShowNormalToast("重命名失败");
            }
        });
        // Adding to the shared queue starts the request asynchronously, so the method returns
        // before any listener runs.
        requestQueue.add(jsonObjRequest);
    }
    /**
     * Deletes by the item's file id and owner id; only a parsed result of "1" counts as success.
     */
    public  void deleteRequest(final FileItem mFileItem) {
        RequestQueue requestQueue = BaseApplication.getInstance().getRequestQueue();
        Map<String, String> map = new HashMap<String, String>();
        map.put("fileId", mFileItem.getId());
        map.put("userId", mFileItem.getUserId());
        String paramUrl = AccessService.requestUrl(map,
                ServiceInterface.TH_DELETEFILE);
        // Post params to be sent to the server
        JsonObjectRequest jsonObjRequest = new JsonObjectRequest(
                Request.Method.POST, paramUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String result=JsonParse.parseDeleteFile(response);
                        if(result.equals("1")){
                            ((IndexActivity)mActivity).deleteForFragment();
                            // Used space changes after a delete, so the stored figures are fetched
                            // again through the static getSpaceInfo before the refresh message
                            // goes out.
                            getSpaceInfo(mActivity);
                            MsgCenter.fireNull("msg_refresh_video", 110);//刷新视频页面
                        }else{
                            ToastUtil.ShowNormalToast("删除失败");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.ShowNormalToast("删除失败");
            }
        });
        requestQueue.add(jsonObjRequest);
    }
    /**
     * Logs in with the app's own account. The parsed int goes to LoginActivity.LoginResponse, and
     * a network error sends 0 through the same method.
     */
    public  void loginRequest(final String mInputUserName,final String mInputPassword) {
        RequestQueue requestQueue = BaseApplication.getInstance().getRequestQueue();
        Map<String, String> map = new HashMap<String, String>();
        map.put("account", mInputUserName);
        map.put("password", mInputPassword);
        String paramUrl = AccessService.requestUrl(map,
                ServiceInterface.TH_LOGIN);
        // Post params to be sent to the server
        JsonObjectRequest jsonObjRequest = new JsonObjectRequest(
                Request.Method.POST, paramUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Sets login type 0 for an own-account login before the result is passed
                        // on, so LoginActivity sees the type already set.
                        CurrentUserBean.getInstance().loginType = 0;
                        int resultData=JsonParse.parseLogin(response);
                        ((LoginActivity)mActivity).LoginResponse(resultData);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ((LoginActivity)mActivity).LoginResponse(0);
            }

        });
        requestQueue.add(jsonObjRequest);
    }
    /**
     * Third-party login: sends symbol, pwd and a fixed loginSource to a separate base URL given to
     * requestUrl, using JsonUTF8Request instead of JsonObjectRequest.
     */
    public  void uclassLoginRequest(String mInputUserName,String
            mInputPassword){
        RequestQueue requestQueue = BaseApplication.getInstance().getRequestQueue();
        Map<String, String> map = new HashMap<String, String>();
        map.put("symbol", mInputUserName);
        map.put("pwd", mInputPassword);
        map.put("loginSource", "TeacherHelper");
        String paramUrl = AccessService.requestUrl(map,
                ServiceInterface.AUTH_LOGIN_v3,"http://v3.platform.example/appRequest");
        // Post params to be sent to the server
        JsonUTF8Request jsonObjRequest = new JsonUTF8Request(
                Request.Method.POST, paramUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Login type 1 marks the third-party path. The parsed object, or null on a
                        // network error, goes to uclassLoginResponse.
                        CurrentUserBean.getInstance().loginType = 1;
                        Object mUser=JsonParse.parseUclassLogin(response);
                        ((LoginActivity)mActivity).uclassLoginResponse(mUser);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ((LoginActivity)mActivity).uclassLoginResponse(null);
            }

        });
        requestQueue.add(jsonObjRequest);
    }
    /**
     * Second step of the third-party login, which reports the platform user to the app's own
     * service. Null fields of userInfo are sent as empty strings, and cellphone and mail are
     * always sent empty.
     */
    public void uclassLoginCallBack(UserInfo userInfo){
        RequestQueue requestQueue = BaseApplication.getInstance().getRequestQueue();
        Map<String, String> map = new HashMap<String, String>();
        map.put("cellphone","");
        map.put("name", userInfo.name==null ? "" : userInfo.name);
        map.put("mail", "");
        map.put("accountType", userInfo.accountType==null ? "" : userInfo.accountType);
        map.put("platformUser", userInfo.platformUser==null ? "" : userInfo.platformUser);
        String paramUrl = AccessService.requestUrl(map,
                ServiceInterface.THIRDLOGIN);
        JsonObjectRequest jsonObjRequest = new JsonObjectRequest(
                Request.Method.POST, paramUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Uses the same parser as the own-account login, so the int has the same
                        // meaning; a network error passes 0.
                        int result=JsonParse.parseLogin(response);
                        ((LoginActivity)mActivity).uclassLoginCallBack(result);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ((LoginActivity)mActivity).uclassLoginCallBack(0);
            }

        });
        requestQueue.add(jsonObjRequest);
    }
    /**
     * Requests a verification code for phone. The new thread only builds and queues the request;
     * Volley still calls the listeners on the main thread.
     */
    public void getCAPTCHA(final String phone) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestQueue requestQueue = BaseApplication.getInstance().getRequestQueue();
                Map<String, String> map = new HashMap<String, String>();
                map.put("phone", phone);
                String paramUrl = AccessService.requestUrl(map,
                        ServiceInterface.TH_PHONE_SN);
                JsonObjectRequest jsonObjRequest = new JsonObjectRequest(
                        Request.Method.POST, paramUrl, null,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                int CAPTCHA = JsonParse.parseCAPTCHA(response);
                                // Only RegisterActivity and LostActivity are told the result; any
                                // other activity gets no callback.
                                if (mActivity instanceof RegisterActivity) {
                                    ((RegisterActivity)mActivity).responseServers(CAPTCHA);
                                } else if (mActivity instanceof LostActivity) {
                                    ((LostActivity)mActivity).responseLostCaptcha(CAPTCHA);
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network error passes 340051 in place of a parsed code, through the
                        // same methods that handle a reply.
                        if (mActivity instanceof RegisterActivity) {
                            ((RegisterActivity)mActivity).responseServers(340051);
                        } else if (mActivity instanceof LostActivity) {
                            ((LostActivity)mActivity).responseLostCaptcha(340051);
                        }
                    }
                });
                requestQueue.add(jsonObjRequest);
            }
        }).start();
    }
  //注册请求
    public  void registerRequest(String username, String password) {
        RequestQueue requestQueue = BaseApplication.getInstance().getRequestQueue();
        Map<String, String> map = new HashMap<String, String>();
        map.put("account", username);
        map.put("password", password);
        String paramUrl = AccessService.requestUrl(map,
                ServiceInterface.TH_REG_ACCOUNT);
        // Post params to be sent to the server
        JsonObjectRequest jsonObjRequest = new JsonObjectRequest(
                Request.Method.POST, paramUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String resultData = JsonParse.parseRegist(response);
                        ((RegisterActivity)mActivity).responseRegister(resultData);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ((RegisterActivity)mActivity).responseRegister("0");
            }

        });
        requestQueue.add(jsonObjRequest);
    }

    /**
     * Resets the password for username by sending resetPassword "1" with newPassword to the
     * edit-password action. LostActivity gets the parsed string, or "0" on a network error.
     */
    public  void lostRequest(String username, String password) {
        RequestQueue requestQueue = BaseApplication.getInstance().getRequestQueue();
        Map<String, String> map = new HashMap<String, String>();
        map.put("account", username);
        map.put("newPassword", password);
        map.put("resetPassword", "1");
        String paramUrl = AccessService.requestUrl(map,
                ServiceInterface.TH_EDIT_PASSWORD);
        // Post params to be sent to the server
        JsonObjectRequest jsonObjRequest = new JsonObjectRequest(
                Request.Method.POST, paramUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String resultData = JsonParse.parseLostPwd(response);
                        ((LostActivity)mActivity).responseLost(resultData);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ((LostActivity)mActivity).responseLost("0");
            }

        });
        requestQueue.add(jsonObjRequest);
    }
    /**
     * 获取总空间和已用空间
     */
    public static  void getSpaceInfo(Context context) {
        RequestQueue requestQueue = BaseApplication.getInstance().getRequestQueue();
        Map<String, String> map = new HashMap<String, String>();
        // The user is read from preferences under "UserInfo" as a Base64 string and decoded. If no
        // user can be decoded, no request is sent.
        Object mObject = SPUtils.get(context, "UserInfo", "");
        UserInfo mUserInfo = (UserInfo) Base64Utils.decodeBase64((String) mObject);
        if (mUserInfo != null) {
            String userId = mUserInfo.userId;
            map.put("userId", userId);
            String paramUrl = AccessService.requestUrl(map,
                    ServiceInterface.SETTING_GET_USER_SPACE);
            JsonObjectRequest jsonObjRequest = new JsonObjectRequest(
                    Request.Method.POST, paramUrl, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // Reads body.content.result. Only "1" stores spaceMax under
                            // "max_space" and spaceNow under "min_space", in the application's
                            // preferences and not through the passed context.
                            JSONObject bodyObj = response.optJSONObject("body");
                            JSONObject contentObj = bodyObj.optJSONObject("content");
                            String result = contentObj.optString("result");
                            if (result.equals("1")) {
                                String spaceMax = contentObj.optString("spaceMax");
                                String spaceNow = contentObj.optString("spaceNow");
                                SPUtils.put(BaseApplication.getInstance(), "max_space",
                                        spaceMax);
                                SPUtils.put(BaseApplication.getInstance(), "min_space",
                                        spaceNow);
                            }
                        }
                    }, new Response.ErrorListener() {
                // Network errors are ignored, so any earlier stored figures stay in place.
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
            requestQueue.add(jsonObjRequest);
        }
    }
}
