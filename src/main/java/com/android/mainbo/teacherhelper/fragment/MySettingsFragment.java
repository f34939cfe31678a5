/*
 * Drives the teacher's settings screen: it shows the account name, storage usage and app version,
 * keeps a local copy of the user's avatar, and handles the menu rows (cloud disk, change password,
 * update check, feedback, log out). When the view is created it reads the Base64-encoded UserInfo
 * from shared preferences, loads the avatar from the SD card or falls back to the server URL,
 * fills in the text fields and subscribes to space-change messages until the view is destroyed.
 * Choosing a new avatar goes through the gallery or camera, then a crop step, then a background
 * upload. On success the cropped bitmap is written to the same file path so the next launch loads
 * it locally. The update check posts the installed version code and may hand a download URL to
 * UpdateManager.
 */
package com.android.mainbo.teacherhelper.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mainbo.teacherhelper.BaseApplication;
import com.android.mainbo.teacherhelper.R;
import com.android.mainbo.teacherhelper.activity.BaseActivity;
import com.android.mainbo.teacherhelper.activity.FeedBackActivity;
import com.android.mainbo.teacherhelper.activity.ModifyAppPasswdActivity;
import com.android.mainbo.teacherhelper.activity.MyCloudDiskActivity;
import com.android.mainbo.teacherhelper.alertdialog.Effectstype;
import com.android.mainbo.teacherhelper.alertdialog.NiftyDialogBuilder;
import com.android.mainbo.teacherhelper.bean.CurrentUserBean;
import com.android.mainbo.teacherhelper.bean.UserInfo;
import com.android.mainbo.teacherhelper.httpUtils.PostFile;
import com.android.mainbo.teacherhelper.httpUtils.UploadImg;
import com.android.mainbo.teacherhelper.httpservice.AccessService;
import com.android.mainbo.teacherhelper.msg.MsgCenter;
import com.android.mainbo.teacherhelper.msg.MsgListener;
import com.android.mainbo.teacherhelper.utils.AlertDialogUtil;
import com.android.mainbo.teacherhelper.utils.Base64Utils;
import com.android.mainbo.teacherhelper.utils.ImageChooser;
import com.android.mainbo.teacherhelper.utils.ImageUtils;
import com.android.mainbo.teacherhelper.utils.LogUtils;
import com.android.mainbo.teacherhelper.utils.SDcardUtils;
import com.android.mainbo.teacherhelper.utils.SPUtils;
import com.android.mainbo.teacherhelper.utils.StringUtils;
import com.android.mainbo.teacherhelper.utils.ToastUtil;
import com.android.mainbo.teacherhelper.utils.UpdateManager;
import com.android.mainbo.teacherhelper.utils.Utils;
import com.android.mainbo.teacherhelper.view.ToastView;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MySettingsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The cached avatar file name is this prefix, then the user id, then the suffix below.
     */
    public static String SETTING_HEAD_NOMAL_NAME = "head_nomal_";
    public static String SETTING_HEAD_NOMAL_NAME_SUFFIX = ".png";

    public static final int ALERT_DIALOG_DURATION = 500;
    public static final Effectstype ALERT_DIALOG_EFFECTS = Effectstype.Fall;

    /**
     * Dialog labels for the gallery and the camera; their index (0 or 1) is the item number that
     * imageHeadChooseItem maps to request codes 0 and 1.
     */
    private String[] choice = new String[]{"相册", "拍照"};
    /**
     * Keeps the path of the camera output file between launching the camera and the request-code-1
     * result in onActivityResult.
     */
    private ImageChooser headImgChooser = new ImageChooser(getActivity());
    private ImageChooser bgImgChooser = new ImageChooser(getActivity());

    private LinearLayout ll_my_cloud_file;
    private LinearLayout ll_modify_password;
    private LinearLayout ll_version;
    private LinearLayout ll_feedback;
    private LinearLayout ll_quit;
    private TextView tv_my_space;
    private TextView tv_version;
    private ImageView iv_head;
    private TextView tv_account, tv_given_space, tv_alterPwd;
    /**
     * Decoded user record; it is reloaded in onCreateView and setUserInfo, and its userId is read
     * when a cropped avatar is uploaded.
     */
    private UserInfo info;
    /**
     * Full path of the cached avatar, e.g. "<app root>/head/head_nomal_42.png" for userId "42"; it
     * is set only when an SD card is present.
     */
    private String mHeadFullPath;
    /**
     * Empty when there is no SD card, and every avatar save checks this before writing.
     */
    private String mSavePath;
    /**
     * Kept in a field so the confirm callback can dismiss the same dialog it was built for.
     */
    private NiftyDialogBuilder exitDlg;
    /**
     * Held so onDestroyView can unregister exactly the listener that initListener added.
     */
    private MsgListener spaceListener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound before the avatar logic below, because it writes into iv_head.
        View rootView = inflater.inflate(R.layout.fragment_mysettings, container, false);
        init(rootView);
        if (SDcardUtils.isSDCardEnable()) {
            // The avatar directory is created up front so later PNG writes and downloads have
            // somewhere to go.
            mSavePath = SDcardUtils.getAppRootDir() + "/head/";
            File headDir = new File(mSavePath);
            if (!headDir.exists()) {
                headDir.mkdirs();
            }
            Object userInfo = SPUtils.get(getActivity(), "UserInfo", "");
            info = (UserInfo) Base64Utils.decodeBase64((String) userInfo);
            mHeadFullPath = mSavePath + getHeadName(info.userId);
            if (!TextUtils.isEmpty(mSavePath)) {
                File headFile = new File(mHeadFullPath);
                // A local file is preferred. If it exists but cannot be decoded, the server URL is
                // shown and downloaded again to overwrite it.
                if (headFile.exists()) {
                    Bitmap bitmap = ImageUtils.getBitmapByPath(mHeadFullPath);
                    if (bitmap != null) {
                        iv_head.setImageBitmap(bitmap);
                    } else if (!TextUtils.isEmpty(CurrentUserBean.getInstance().headImage)) {
                        ImageLoader.getInstance().displayImage(CurrentUserBean.getInstance().headImage, iv_head);
                        saveHead();
                    }
                } else {
                    // No local copy exists yet, so the server image is displayed and saveHead
                    // fetches it to disk for later launches.
                    if (!TextUtils.isEmpty(CurrentUserBean.getInstance().headImage)) {
                        ImageLoader.getInstance().displayImage(CurrentUserBean.getInstance().headImage, iv_head);
                        saveHead();
                    }
                }
            }
        } else {
            // Leaving the path empty turns off every later avatar save, while the UI keeps
            // working.
            mSavePath = "";
            ToastUtil.showToastR(getActivity(), "SDCard不存在，无法保存头像");
        }
        // Listener registration comes after the initial text is set, so a later space message only
        // refreshes the value.
        setUserInfo();
        initListener();
        return rootView;

    }

    @Override
    public void onDestroyView() {
        // Unregistering here stops the message centre from calling back into a destroyed view.
        MsgCenter.remove(spaceListener);
        super.onDestroyView();
    }

    /**
     * Binds every view this fragment touches and routes all clickable rows and the avatar through
     * the single onClick switch.
     */
    public void init(View view) {
        iv_head = (ImageView) view.findViewById(R.id.iv_head);
        tv_account = (TextView) view.findViewById(R.id.tv_account);
        tv_my_space = (TextView) view.findViewById(R.id.tv_my_space);
        ll_my_cloud_file = (LinearLayout) view.findViewById(R.id.ll_my_cloud_file);
        tv_given_space = (TextView) view.findViewById(R.id.tv_given_space);
        ll_modify_password = (LinearLayout) view.findViewById(R.id.ll_modify_password);
        ll_version = (LinearLayout) view.findViewById(R.id.ll_version);
        tv_version = (TextView) view.findViewById(R.id.tv_version);
        tv_alterPwd = (TextView) view.findViewById(R.id.tv_alterPwd);
        ll_feedback = (LinearLayout) view.findViewById(R.id.ll_feedback);
        ll_quit = (LinearLayout) view.findViewById(R.id.ll_quit);

        ll_my_cloud_file.setOnClickListener(this);
        ll_modify_password.setOnClickListener(this);
        ll_version.setOnClickListener(this);
        ll_feedback.setOnClickListener(this);
        ll_quit.setOnClickListener(this);
        iv_head.setOnClickListener(this);
    }

    private void initListener() {
        // Any "msg_space_listener" message re-reads the stored space values, so usage changes made
        // elsewhere show up here. The null check covers a message that arrives before the views
        // are bound.
        MsgCenter.addListener(spaceListener = new MsgListener() {
            @Override
            public void onMsg(Object sender, String msg, Object... args) {
                if (tv_my_space != null) {
                    tv_my_space.setText(showSpaceInfo());
                }
            }
        }, "msg_space_listener");
    }

    /**
     * Only accounts whose accountType is "0" may change their password. Others get the row
     * disabled and its label greyed out.
     */
    private void setUserInfo() {
        Object userInfo = SPUtils.get(getActivity(), "UserInfo", "");
        info = (UserInfo) Base64Utils.decodeBase64((String) userInfo);
        if (null != info && !info.accountType.equals("0")) {
            ll_modify_password.setEnabled(false);
            tv_alterPwd.setTextColor(getResources().getColor(R.color.bg_home_page_text_color));
        }
        if (null != info) {
            tv_account.setText(getContent(info.account));
            tv_my_space.setText(showSpaceInfo());
        }
        tv_version.setText(getVersionName());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_head:
                uploadHead();
                break;
            case R.id.ll_my_cloud_file:
                gotoMyCloudDisk();
                break;
            case R.id.ll_modify_password:
                gotoModifyAppPwdActivity();
                break;
            case R.id.ll_version:
                // The installed versionCode is sent as the server's packNo to ask whether a newer
                // package exists.
                getLatestVersion(getVersionCode());
                break;
            case R.id.ll_feedback:
                gotoFeedBack();
                break;
            case R.id.ll_quit:
                showQuitEffectsDialog();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    if (null != imageReturnIntent) {
                        Uri uri = imageReturnIntent.getData();
                        Intent intent = ImageChooser.getCropImgIntent(uri, 1, 1, 300, 300);
                        startActivityForResult(intent, 2);
                    }
                    break;
                case 1:
                    // The camera result carries no data URI, so the file path saved by
                    // headImgChooser when the camera was launched is cropped instead.
                    if (!StringUtils.isEmpty(headImgChooser.getImgPath())) {
                        Uri uri = Uri.fromFile(new File(headImgChooser.getImgPath()));
                        Intent intent = ImageChooser.getCropImgIntent(uri, 1, 1, 300, 300);
                        startActivityForResult(intent, 2);
                    }
                    break;

                case 2:
                    Bundle bundle = imageReturnIntent.getExtras();
                    if (null != bundle) {
                        final Bitmap photo = bundle.getParcelable("data");
                        // The new avatar is shown immediately, before the upload finishes.
                        iv_head.setImageBitmap(photo);
                        //上传到服务器
                        final String userId = info.userId;
                        // 上传结束时页面可能已关闭，回调用进入时的Activity
                        final Activity activity = getActivity();
                        // The upload runs on a plain thread, so toasts are posted back through
                        // runOnUiThread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                UploadImg.uploadBase64(activity, "http://api.example/jszs/editHeadbase64.anys", userId, photo, new UploadHeadListener() {
                                    @Override
                                    public void result(int resultCode, String resultInfo) {
                                        // Code 0 means success: the cropped bitmap also replaces
                                        // the cached avatar file. Code 1 only reports the server
                                        // message.
                                        if (resultCode == 0) {
                                            if (!TextUtils.isEmpty(mSavePath)) {
                                                saveBitmapToFile(photo, mHeadFullPath);
                                            }
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ToastUtil.showToastR(activity, resultInfo);
                                                }
                                            });
                                        } else if (resultCode == 1) {
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ToastUtil.showToastR(activity, resultInfo);
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        }).start();
                    }
                    break;
            }
        }
    }

    private void gotoMyCloudDisk() {
        Intent intent = new Intent(getActivity(), MyCloudDiskActivity.class);
        startActivity(intent);
    }

    private void gotoModifyAppPwdActivity() {
        Intent intent = new Intent(getActivity(), ModifyAppPasswdActivity.class);
        startActivity(intent);
    }

    private void gotoFeedBack() {
        Intent intent = new Intent(getActivity(), FeedBackActivity.class);
        startActivity(intent);
    }

    private void uploadHead() {
        imageHeadChooseItem(choice);
    }


    /**
     * Shows a two-item picker. Item 0 opens a gallery chooser as request 0, and item 1 opens the
     * camera as request 1. Both return to onActivityResult.
     */
    public void imageHeadChooseItem(String[] items) {
        AlertDialog imageDialog = new AlertDialog.Builder(getActivity()).setTitle("选择图片")
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        if (item == 0) {
                            Intent intent = headImgChooser.getSelPictureIntent();
                            startActivityForResult(
                                    Intent.createChooser(intent, "选择图片"),
                                    0);
                        } else if (item == 1) {
                            Intent intent = headImgChooser.getCameraIntent();
                            startActivityForResult(intent,
                                    1);
                        }
                    }
                }).create();
        imageDialog.show();
    }


    /**
     * Multipart avatar upload on an AsyncTask. The background step posts the file as "head" with
     * the userId form field and returns the raw response, or "" when no userId is stored.
     */
    private void uploadImg(final File file) {

        new AsyncTask<Void, Integer, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                ((BaseActivity) getActivity()).showProgress("正在设置头像，请稍后...");
            }

            @Override
            protected String doInBackground(Void... params) {
                Object userInfo = SPUtils.get(getActivity(), "UserInfo", "");
                UserInfo info = (UserInfo) Base64Utils.decodeBase64((String) userInfo);
                String userId = info.userId;
                String url = "http://api.example/jszs/editHead.anys";
                String s = "";
                if (TextUtils.isEmpty(userId)) {
                    ToastUtil.ShowNormalToast("获取用户信息失败,请重新登陆!!");
                } else {
                    Map<String, File> files = new HashMap<String, File>();
                    Map<String, String> map = new HashMap<String, String>();
                    files.put("head", file);
                    map.put("userId", userId);
                    s = PostFile.post(url, map, files);
                }
                return s;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                dismissProgress();
                // Any non-empty, parseable response counts as success and the temporary file is
                // removed. If JSON parsing fails, only the stack trace is printed and the file
                // stays.
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject json = new JSONObject(result);
                        if (json != null && json.has("data")) {
                            json.getJSONObject("data");
                        }
                        ToastUtil.ShowNormalToast("头像上传成功!!");
                        deleteTempFile(file);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.ShowNormalToast("头像上传失败!!");
                    deleteTempFile(file);
                }
            }
        }.execute();
    }

    /**
     * Replaces any existing file with a PNG encoding of the bitmap. PNG is lossless, so the
     * quality value 90 does not change the output. The stream is closed in finally even if
     * compress or flush fails.
     */
    private void saveBitmapToFile(Bitmap bitmap, String filepath) {
        File f = new File(filepath);
        if (f.exists()) {
            f.delete();
        }
        try {

            FileOutputStream out = new FileOutputStream(f);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.flush();
            } finally {
                out.close();
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void deleteTempFile(File file) {
        if (null != file && file.exists()) {
            file.delete();
        }
    }

    /**
     * Sends the bitmap Base64-encoded as the "head" parameter of the "th_edit_head" service
     * through the shared Volley queue.
     */
    private void upLoadHeadHttp(Bitmap photo) {
        Map<String, String> map = new HashMap<String, String>();
        Object userInfo = SPUtils.get(getActivity(), "UserInfo", "");
        UserInfo info = (UserInfo) Base64Utils.decodeBase64((String) userInfo);
        String userId = info.userId;
        if (TextUtils.isEmpty(userId)) {
            ToastUtil.ShowNormalToast("获取用户信息失败,请重新登陆!!");
        } else {
            map.put("userId", userId);
            map.put("head", Utils.getBase64ToBitmap(photo));
            showProgress();
            final String paramUrl = AccessService.requestUrl(map, "th_edit_head");
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, paramUrl, null, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    LogUtils.i("TH_LOGIN--success=" + response.toString());

                    JSONObject json = response.optJSONObject("body");
                    JSONObject contentObj = json.optJSONObject("content");
                    String result = contentObj.optString("result");
                    // Server result codes: "0" bad parameters, "2" server error, "3" not enough
                    // space. Any other value is treated as success.
                    if (result.equals("0")) {
                        ToastUtil.ShowNormalToast("参数有误");
                    } else if (result.equals("2")) {
                        ToastUtil.ShowNormalToast("服务器异常");
                    } else if (result.equals("3")) {
                        ToastUtil.ShowNormalToast("空间不足");
                    } else {
                        ((BaseActivity) getActivity()).dismissProgress();
                        ToastUtil.ShowNormalToast("上传成功！");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    LogUtils.i("TH_LOGIN--error=" + error.toString());
                    // Maps each Volley error subclass to its own toast, and any other error gets a
                    // generic message with its details.
                    if (error instanceof NetworkError) {
                        ToastUtil.ShowNormalToast("NetworkError");
                    } else if (error instanceof ServerError) {
                        ToastUtil.ShowNormalToast("ServerError");
                    } else if (error instanceof AuthFailureError) {
                        ToastUtil.ShowNormalToast("AuthFailureError");
                    } else if (error instanceof ParseError) {
                        ToastUtil.ShowNormalToast("ParseError");
                    } else if (error instanceof NoConnectionError) {
                        ToastUtil.ShowNormalToast("NoConnectionError");
                    } else if (error instanceof TimeoutError) {
                        ToastUtil.ShowNormalToast("TimeoutError");
                    } else
                        ToastUtil.ShowNormalToast("其它错误 " + error.toString() + " " + error.getMessage());
                    ((BaseActivity) getActivity()).dismissProgress();
                }
            });

            BaseApplication.getInstance().addToRequestQueue(request);
        }
    }

    /**
     * Returns the numeric versionCode as a string, or "" if the package lookup fails.
     */
    private String getVersionCode() {
        String versionCode = "";
        try {
            PackageInfo info = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            versionCode = String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Returns the user-facing versionName shown in tv_version, or "" on lookup failure.
     */
    private String getVersionName() {
        String versionName = "";
        try {
            PackageInfo info = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            versionName = String.valueOf(info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    private void updateVersion(String versionContent, String pathUrl) {
        UpdateManager updateManager = new UpdateManager(getActivity(), versionContent, pathUrl);
        // 检查软件更新
        updateManager.checkUpdateInfo();
    }

    /**
     * Posts packNo to the "th_update_pack" service. Result "0", "2" and "3" only show a toast (bad
     * parameters, server error, already up to date). Anything else means an update exists.
     */
    private void getLatestVersion(String version) {
        RequestQueue requestQueue = BaseApplication.getInstance().getRequestQueue();
        Map<String, String> map = new HashMap<String, String>();
        map.put("packNo", version);
        final String paramUrl = AccessService.requestUrl(map, "th_update_pack");
        JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.POST, paramUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.i("TH_LOGIN--success=" + response.toString());
                dismissProgress();
                JSONObject json = response.optJSONObject("body");
                JSONObject contentObj = json.optJSONObject("content");
                String result = contentObj.optString("result");
                if (result.equals("0")) {
                    ToastView.makeText(getActivity(), "参数异常", Toast.LENGTH_SHORT);
                    ToastView.show();
                } else if (result.equals("2")) {
                    ToastView.makeText(getActivity(), "服务器错误", Toast.LENGTH_SHORT);
                    ToastView.show();
                } else if (result.equals("3")) {
                    ToastView.makeText(getActivity(), "已是最新版本", Toast.LENGTH_SHORT);
                    ToastView.show();
                } else {
                    // A missing description falls back to a default message. A missing packUrl
                    // aborts with a toast, because the download needs it.
                    String content = contentObj.optString("description");
                    String url = contentObj.optString("packUrl");
                    if (TextUtils.isEmpty(content)) {
                        content = "有新版本哟!";
                    }
                    if (TextUtils.isEmpty(url)) {
                        ToastView.makeText(getActivity(), "获取升级版链接出错!", Toast.LENGTH_SHORT);
                        ToastView.show();
                    } else {
                        // packUrl is a path relative to the service host, so the host is prepended
                        // before UpdateManager gets it.
                        url = "http://api.example" + url;
                        updateVersion(content, url);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.i("TH_LOGIN--error=" + error.toString());
                dismissProgress();
            }
        });
        requestQueue.add(jsonObjRequest);
    }

    /**
     * Plain system-dialog form of the quit confirmation. Cancel does nothing and "退出" runs
     * exitApp.
     */
    private void showQuitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("确定要退出吗？");
        builder.setTitle("提示");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                exitApp();
            }
        });
        builder.create().show();
    }

    /**
     * Quit confirmation built with the animated Nifty dialog. The cancel button has no callback,
     * and confirm dismisses the dialog before logging out.
     */
    private void showQuitEffectsDialog() {
        exitDlg = AlertDialogUtil.create(getActivity(),
                "提示",
                "确定要退出应用吗?",
                "取消",
                "退出",
                null,
                new AlertDialogUtil.NiftyDlgButtonCallback() {
                    @Override
                    public void callback() {
                        exitDlg.dismiss();
                        exitApp();
                    }
                });
        exitDlg.show();
    }

    /**
     * Logs out by clearing the stored UserInfo, the login flag and the cached avatar URL before
     * finishing the host activity. The next start then finds no saved session.
     */
    private void exitApp() {
        SPUtils.put(BaseApplication.getInstance(), "UserInfo", "");
        SPUtils.put(BaseApplication.getInstance(), "login_success", false);
        CurrentUserBean.getInstance().headImage = "";

        getActivity().finish();
    }

    /**
     * Maps null or empty input to "". Other strings are returned unchanged.
     */
    public String getContent(String input) {
        if (null == input || TextUtils.isEmpty(input)) {
            return "";
        }
        return input;
    }

    /**
     * Rounds a numeric string half-up to two places. An empty string gives "0.00", but a parsed
     * value goes through String.valueOf(double), so "5.0" stays "5.0" and "0.9536743" becomes
     * "0.95". Non-numeric input throws NumberFormatException.
     */
    public static String retainTwoDecimal(String str) {
        String result = "0.00";
        if (!TextUtils.isEmpty(str)) {
            double f = Double.parseDouble(str);
            BigDecimal bg = new BigDecimal(f);
            double f1 = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            result = String.valueOf(f1);
        }
        return result;
    }

    /**
     * Converts a byte count to megabytes (1 MB = 1048576 bytes) as a float string, e.g. 1572864
     * gives "1.5" and 1000000 gives "0.9536743".
     */
    public static String convertSize(final long size) {
        final long kb = 1024, mg = kb * 1024;
        return (float) size / mg + "";
    }

    /**
     * Reads the used ("min_space") and total ("max_space") byte counts stored as strings. Missing
     * values count as 0. The result has the form "used MB/total MB", e.g. 1000000 and 1048576 give
     * "0.95MB/1.0MB".
     */
    private String showSpaceInfo() {
        String now = (String) SPUtils.get(getActivity(), "min_space", "");
        String max = (String) SPUtils.get(getActivity(), "max_space", "");
        String nowSpace;
        String s;
        if (now.equals("")) {
            nowSpace = "0";
        } else {
            nowSpace = getContent(now);
        }
        if (max.equals("")) {
            s = "0";
        } else {
            s = getContent(max);
        }
        // Long.parseLong throws if a stored value is not a whole number.
        Long nowSize = Long.parseLong(nowSpace);
        Long maxSize = Long.parseLong(s);
        nowSpace = convertSize(nowSize);
        String maxSpace = convertSize(maxSize);
        nowSpace = retainTwoDecimal(nowSpace);
        maxSpace = retainTwoDecimal(maxSpace);
        return nowSpace + "MB" + "/" + maxSpace + "MB";
    }

    /**
     * Deletes the plain files directly inside a directory, leaving subdirectories alone. It works
     * whether or not the path ends with a separator, and does nothing if the path is not an
     * existing directory.
     */
    public static void delHeadFile(String path) {
        File file = new File(path);
        if (file.exists() && file.isDirectory()) {
            String[] tempList = file.list();
            File tempFile = null;
            for (int i = 0; i < tempList.length; i++) {
                if (path.endsWith(File.separator)) {
                    tempFile = new File(path + tempList[i]);
                } else {
                    tempFile = new File(path + File.separator + tempList[i]);
                }
                if (tempFile.isFile()) {
                    tempFile.delete();
                }
            }
        }
    }

    /**
     * Builds the per-user avatar file name, e.g. userid "42" gives "head_nomal_42.png". A null id
     * is appended as the text "null".
     */
    public static String getHeadName(String userid) {
        return new StringBuilder(SETTING_HEAD_NOMAL_NAME).append(userid).append(SETTING_HEAD_NOMAL_NAME_SUFFIX).toString();
    }

    /**
     * Downloads the current server avatar URL on a background thread to the same per-user path
     * that onCreateView reads. It does nothing when no URL is set, and download errors are only
     * printed.
     */
    public void saveHead() {
        Object userInfo = SPUtils.get(getActivity(), "UserInfo", "");
        UserInfo info = (UserInfo) Base64Utils.decodeBase64((String) userInfo);
        final String url = CurrentUserBean.getInstance().headImage;
        if (!TextUtils.isEmpty(url)) {
            final String headPath = SDcardUtils.getAppRootDir() + "/head/" + getHeadName(info.userId);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Utils.downloadFile(url, headPath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Callback for the Base64 avatar upload. In onActivityResult, resultCode 0 is success (the
     * avatar is cached and the message shown) and 1 is failure (the message only). resultInfo is
     * the text shown in the toast.
     */
    public interface UploadHeadListener {
        void result(int resultCode, String resultInfo);
    }


}
