/*
 * Runs the login screen in two modes, normal and uclass, chosen by login_type and sharing one
 * VolleyRequest. Login() reads the fields, shows progress and sends the request for the current
 * mode. The public response methods then get the outcome: they dismiss progress, store or clear
 * the remembered credentials, set login_success, open IndexActivity, start the avatar download and
 * set up the OSS service. Saved credentials fill the fields at start-up, and account data from
 * registration fills them through onActivityResult.
 */
package com.android.mainbo.teacherhelper.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mainbo.teacherhelper.BaseApplication;
import com.android.mainbo.teacherhelper.R;
import com.android.mainbo.teacherhelper.bean.UserInfo;
import com.android.mainbo.teacherhelper.fragment.MySettingsFragment;
import com.android.mainbo.teacherhelper.httpservice.VolleyRequest;
import com.android.mainbo.teacherhelper.oss.OssService;
import com.android.mainbo.teacherhelper.utils.Base64Utils;
import com.android.mainbo.teacherhelper.utils.SDcardUtils;
import com.android.mainbo.teacherhelper.utils.SPUtils;
import com.android.mainbo.teacherhelper.utils.ToastUtil;
import com.android.mainbo.teacherhelper.utils.Utils;
import com.android.mainbo.teacherhelper.view.EditTextWithDel;
import com.android.mainbo.teacherhelper.view.ToastView;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.IOException;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditTextWithDel et_user;
	private EditTextWithDel et_password;
	private CheckBox rmPwd;
	private TextView register;
	private TextView login;
	private TextView lostPwd;
	private TextView tv_login_reset;

	private ImageView uclass_login;
	private ImageView wechat_login;
	private LinearLayout ll;

	/**
	 * When true, Login() calls uclassLoginRequest instead of loginRequest. uclassLogin() sets it
	 * and LoginReset() clears it.
	 */
	private boolean login_type = false;// 是否优课登录,默认是非优课登录
	VolleyRequest volleyRequest;
	/**
	 * checkSdCard() fills both paths. mHeadFullPath keeps its old value, or null, when there is no
	 * card or no decoded user info.
	 */
	private String mSavePath;
	private String mHeadFullPath;
	/**
	 * Copied from the fields when Login() runs, so LoginResponse saves exactly what was sent even
	 * if the fields change while the request is pending.
	 */
	private String mInputUserName;
	private String mInputPassword;
	/**
	 * Static, so the last account returned by registration stays visible after this instance is
	 * gone. Only onActivityResult writes these.
	 */
	public static String mNumber;
	public static String mPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login);

		// init() must run first, because setOnClick() and setEditTextData() use the views it looks
		// up.
		init();
		setOnClick();
		setEditTextData();
	}

	private void init() {
		et_user = (EditTextWithDel) findView(R.id.et_login_user);
		et_password = (EditTextWithDel) findView(R.id.et_login_password);
		rmPwd = (CheckBox) findView(R.id.cb_remember_password);
		register = (TextView) findView(R.id.tv_top_register);
		login = (TextView) findView(R.id.tv_login);
		lostPwd = (TextView) findView(R.id.tv_lost_password);
		uclass_login = (ImageView) findView(R.id.uclass_login);
		wechat_login = (ImageView) findView(R.id.wechat_login);
		tv_login_reset = (TextView) findView(R.id.tv_login_reset);
		ll = (LinearLayout) findView(R.id.ll_pwd_action);

		volleyRequest = new VolleyRequest(this);
	}

	private void setOnClick() {
		register.setOnClickListener(this);
		login.setOnClickListener(this);
		lostPwd.setOnClickListener(this);
		uclass_login.setOnClickListener(this);
		wechat_login.setOnClickListener(this);
		tv_login_reset.setOnClickListener(this);
	}

	/**
	 * 填充登录用户和密码，参数为空时读取已保存的用户和密码
	 * 
	 * @param userName
	 *            用户名
	 * @param password
	 *            密码
	 */
	public void setEditTextData(String userName, String password) {
		// Both values must be non-null to be used. If either is null, the method falls back to the
		// stored pair instead.
		if (userName != null && password != null) {
			et_user.setText(userName);
			et_password.setText(password);
		} else {
			String login_user = (String) SPUtils.get(this, "login_user", "");
			String login_password = (String) SPUtils.get(this,
					"login_password", "");
			// The stored pair is used only when both parts are non-empty. LoginResponse writes
			// empty strings when remember is unchecked, so that case fills nothing and leaves the
			// checkbox as it is.
			if (!TextUtils.isEmpty(login_user)
					&& !TextUtils.isEmpty(login_password)) {
				et_user.setText(login_user);
				et_password.setText(login_password);

				// Places the cursor after the restored user name.
				et_user.setSelection(login_user.length());
				rmPwd.setChecked(true);
			}
		}
	}

	public void setEditTextData() {
		setEditTextData(null, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_login_reset:
			LoginReset();
			break;
		case R.id.tv_top_register:
			Register();
			break;
		case R.id.tv_login:
			Login();
			break;
		case R.id.tv_lost_password:
			LostPwd();
			break;
		case R.id.uclass_login:
			uclassLogin();
			break;
		case R.id.wechat_login:
			wChatLogin();
			break;
		default:
			break;
		}
	}

	/**
	 * 登录，简单验证
	 */
	private void Login() {
		mInputUserName = et_user.getText().toString();
		mInputPassword = et_password.getText().toString();

		if (!TextUtils.isEmpty(mInputUserName)
				&& !TextUtils.isEmpty(mInputPassword)) {
			showProgress("正在登录...");
			// Hides the keyboard before the request goes out, so the progress indicator is not
			// covered.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			if (login_type) {
				volleyRequest.uclassLoginRequest(mInputUserName, mInputPassword);
			} else {
				volleyRequest.loginRequest(mInputUserName, mInputPassword);
			}
		} else {
			ToastUtil.ShowNormalToast("用户名或密码为空");
		}
	}

	/**
	 * 初始化表格和按钮为优课登录状态
	 */
	private void uclassLogin() {
		et_user.setHint("请输入优课账号");
		// Entering uclass mode clears both fields. LoginReset() changes only the hints, so any
		// typed text stays.
		et_user.setText("");
		et_password.setHint("请输入优课密码");
		et_password.setText("");
		login.setText("优课登录");
		// INVISIBLE keeps the row's space in the layout, so switching modes does not shift the
		// other views.
		ll.setVisibility(View.INVISIBLE);
		login_type = true;
	}

	/**
	 * 重置为普通登录状态
	 */
	private void LoginReset() {
		login.setText("登录");
		et_user.setHint("用户名");
		et_password.setHint("密码");
		ll.setVisibility(View.VISIBLE);
		login_type = false;
	}

	/**
	 * 跳转到注册界面
	 */
	private void Register() {
		Intent intent = new Intent();
		intent.setClass(LoginActivity.this, RegisterActivity.class);
		// Request code 300 is the one onActivityResult checks to read back the new account.
		startActivityForResult(intent, 300);
	}

	/**
	 * 跳转到找回密码界面
	 */
	private void LostPwd() {
		openActivity(LostActivity.class);
	}

	/**
	 * 微信登录
	 */
	private void wChatLogin() {
		// The request is sent only when the client app is installed and checkInternet() returns
		// true. This method does nothing with the auth result.
		final IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
		if (api.isWXAppInstalled()) {
			if (checkInternet()) {
				SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = "teacherHelper";
				api.sendReq(req);
			}
		} else {
			ToastView.makeText(LoginActivity.this, "请安装微信客户端", Toast.LENGTH_SHORT);
			ToastView.show();
		}
	}

	/**
	 * 接收非优课登录数据
	 * 
	 * @param resultData
	 */
	public void LoginResponse(int resultData) {
		dismissProgress();

		// 0 means failure. Any other value counts as success.
		if (resultData == 0) {
			ToastUtil.ShowNormalToast("登录失败");
		} else {
			// With remember unchecked, empty strings overwrite any saved pair, so the next
			// start-up fills nothing.
			if (rmPwd.isChecked()) {
				SPUtils.put(this, "login_user", mInputUserName);
				SPUtils.put(this, "login_password", mInputPassword);
			} else {
				SPUtils.put(this, "login_user", "");
				SPUtils.put(this, "login_password", "");
			}
			saveHead();// 保存头像
			initOssService();

			SPUtils.put(BaseApplication.getInstance(), "login_success", true);
			// finish() removes this screen from the back stack. Back from IndexActivity therefore
			// does not return to the login form.
			finish();
			openActivity(IndexActivity.class);
		}
	}

	/**
	 * 优课登录网络请求返回
	 * 
	 * @param resultData
	 */
	public void uclassLoginResponse(Object resultData) {
		// There are three result shapes. A null result is a network error. A String is a failure
		// code, where 1 to 3 get a message and other codes only dismiss progress. A UserInfo
		// result leaves progress showing and is passed to volleyRequest.uclassLoginCallBack.
		if (resultData == null) {
			ToastUtil.ShowNormalToast("网络错误");
			dismissProgress();
		} else if (resultData instanceof String) {
			int failed = Integer.valueOf((String) resultData);
			switch (failed) {
			case 1:
				ToastUtil.ShowNormalToast("账号不存在");
				break;
			case 2:
				ToastUtil.ShowNormalToast("密码错误");
				break;
			case 3:
				ToastUtil.ShowNormalToast("手机或邮箱未验证");
				break;
			}
			dismissProgress();
		} else if (resultData instanceof UserInfo) {
			UserInfo userInfo = (UserInfo) resultData;
			volleyRequest.uclassLoginCallBack(userInfo);
		}
	}

	/**
	 * 优课登录回调
	 * 
	 * @param result
	 */
	public void uclassLoginCallBack(int result) {
		// Only 1 means success. On success the user goes to IndexActivity before the avatar and
		// OSS setup run.
		if (result == 1) {
			SPUtils.put(BaseApplication.getInstance(), "login_success", true);
			finish();
			openActivity(IndexActivity.class);
			dismissProgress();
			ToastUtil.ShowNormalToast("登录成功");
			saveHead();// 保存头像
			initOssService();
		} else {
			ToastUtil.ShowNormalToast("登录失败");
			dismissProgress();
		}
	}

	/**
	 * 保存用户头像
	 */
	public void saveHead() {
		// The user record is kept as a Base64-encoded object under "UserInfo". The default ""
		// covers a missing entry.
		Object userInfo = SPUtils.get(this, "UserInfo", "");
		UserInfo info = (UserInfo) Base64Utils.decodeBase64((String) userInfo);
		if (info != null) {
			// This must run first, because it sets mHeadFullPath, which the download thread reads.
			checkSdCard();
			String url = info.iconUrl;
			if (!TextUtils.isEmpty(url)) {
				// iconUrl is treated as a path and added to a fixed host prefix.
				url = "http://files.example" + url;
				final String finalUrl = url;
				// The download runs on a new thread so network I/O stays off the UI thread. An
				// IOException is only printed, so a failed download leaves no avatar and nothing
				// else happens.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Utils.downloadFile(finalUrl, mHeadFullPath);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		}
	}

	private void initOssService() {
		// 如果得到共享数据中的数据是空的，表明没登陆，则直接返回
		String bucketName = (String) SPUtils.get(getApplicationContext(),
				"bucket_name", "");
		if (TextUtils.isEmpty(bucketName))
			return;
		// One OssService is shared through WelcomeActivity's static field. It is created and
		// initialised only when that field is still null, so later logins reuse it with its first
		// bucket name.
		if (WelcomeActivity.OssServiceInstance == null) {
			WelcomeActivity.OssServiceInstance = OssService.getInstance();
			WelcomeActivity.OssServiceInstance.init(getApplicationContext(),
					bucketName);
		}
	}

	public void checkSdCard() {
		// Without a card, mSavePath becomes empty and mHeadFullPath is left unchanged.
		if (!SDcardUtils.isSDCardEnable()) {
			mSavePath = "";
			return;
		}
		mSavePath = SDcardUtils.getAppRootDir() + "/head/";
		File headDir = new File(mSavePath);
		if (!headDir.exists()) {
			// Creates any missing parent folders, so the download has a folder to write into.
			headDir.mkdirs();// 创建路径
		}
		Object userInfo = SPUtils.get(this, "UserInfo", "");
		UserInfo info = (UserInfo) Base64Utils.decodeBase64((String) userInfo);
		if (info != null) {
			// The file name is built from the user's userId by MySettingsFragment.getHeadName.
			String headName = MySettingsFragment
					.getHeadName(info.userId);
			mHeadFullPath = mSavePath + headName;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the screen opened with code 300 is handled. A cancel or a
		// missing bundle leaves the fields as they were.
		if (Activity.RESULT_OK == resultCode && 300 == requestCode) {
			// 注册界面返回的账号和密码
			Bundle mBundle = data != null ? data.getExtras() : null;
			if (null != mBundle) {
				mNumber = mBundle.getString("userNumber");
				mPassword = mBundle.getString("password");

				setEditTextData(mNumber, mPassword);
			}
		}
	}
}
