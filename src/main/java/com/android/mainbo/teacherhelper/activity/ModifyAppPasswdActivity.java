/*
 * Lets a signed-in user change the app password. The screen collects the old password, the new
 * password and its repeat, and checks them locally. It then sends them, with the account read from
 * stored user data, through the application's Volley queue to th_edit_password. initView must run
 * in onCreate after setContentView so that the fields exist before onClick can call submit. The
 * server's result code picks the toast and decides whether the screen closes.
 */
package com.android.mainbo.teacherhelper.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.mainbo.teacherhelper.BaseApplication;
import com.android.mainbo.teacherhelper.R;
import com.android.mainbo.teacherhelper.bean.UserInfo;
import com.android.mainbo.teacherhelper.httpservice.AccessService;
import com.android.mainbo.teacherhelper.utils.Base64Utils;
import com.android.mainbo.teacherhelper.utils.LogUtils;
import com.android.mainbo.teacherhelper.utils.SPUtils;
import com.android.mainbo.teacherhelper.utils.ToastUtil;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 修改用户的应用的密码
 *
 */
public class ModifyAppPasswdActivity extends BaseActivity implements View.OnClickListener {

	private Button btn_submit, btn_cancel;

	/**
	 * Editable inputs despite the tv_ prefix; submit reads and trims each one again on every tap.
	 */
	private EditText tv_password, tv_repassword, tv_old_password;
	
	private LinearLayout ll_back;
	private TextView tv_title;
	private ImageButton imb_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_app_passwd);
		initView();
	}

	/**
	 * Binds views through findView, which needs the layout set first. Routes all four clickable
	 * views to this activity's onClick.
	 */
	private void initView() {

		btn_submit = (Button) this.findView(R.id.btn_submit);
		btn_cancel = (Button) this.findView(R.id.btn_cancel);
		tv_password = (EditText) this.findView(R.id.tv_password);
		tv_repassword = (EditText) this.findView(R.id.tv_repassword);
		tv_old_password = (EditText) this.findView(R.id.tv_old_password);
		
		ll_back = (LinearLayout) this.findView(R.id.ll_back);
		tv_title = (TextView) this.findView(R.id.tv_title);
		imb_back = (ImageButton) this.findView(R.id.imb_back);
		
		btn_submit.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		imb_back.setOnClickListener(this);
		tv_title.setText("修改应用密码");
	}

	@Override
	public void onClick(View v) {
		// Submit starts the request; cancel and both back views close the screen without sending
		// anything.
		switch (v.getId()) {
		case R.id.btn_submit:
			submit();
			break;
		case R.id.btn_cancel:
		case R.id.ll_back:
		case R.id.imb_back:
			this.finish();
			break;
		default:
			break;
		}

	}

	/**
	 * Reads the account from the Base64-serialized UserInfo stored under "UserInfo" each time
	 * submit runs, so the latest saved login is used.
	 */
	private void submit() {
		Object userInfo = SPUtils.get(ModifyAppPasswdActivity.this,
				"UserInfo", "");
		UserInfo info = (UserInfo) Base64Utils.decodeBase64((String) userInfo);
		String account = info.account;
		// Trimming drops spaces around each entry, so an entry of only spaces counts as empty
		// below.
		final String password = tv_password.getText().toString().trim();
		String repassword = tv_repassword.getText().toString().trim();
		String oldpassword = tv_old_password.getText().toString().trim();
		//对密码合法性校验
		if (TextUtils.isEmpty(oldpassword)) {
			// Checks stop at the first failure: with an empty old password and mismatched new
			// entries, only the old-password message appears.
			ToastUtil.ShowNormalToast("旧密码不能为空");
		} else if (TextUtils.isEmpty(password) || TextUtils.isEmpty(repassword)) {
			ToastUtil.ShowNormalToast("密码不能为空");
		} else if (!password.equals(repassword)) {
			ToastUtil.ShowNormalToast("两次密码不一致");
		} else {
			// Nothing is sent until all three checks pass; the shared queue comes from the
			// application object rather than this activity.
			RequestQueue requestQueue = BaseApplication.getInstance().getRequestQueue();

			Map<String, String> map = new HashMap<String, String>();
			map.put("account", account);
			map.put("oldPassword", oldpassword);
			map.put("newPassword", password);

			// The JSON body passed below is null, so everything the server needs must be carried
			// by the URL that requestUrl builds from these parameters.
			String paramUrl = AccessService.requestUrl(map, "th_edit_password");
			JsonObjectRequest jsonObjRequest = new JsonObjectRequest(
					Method.POST, paramUrl, null,
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							LogUtils.i("TH_EDIT_PASSWORD--success="
									+ response.toString());
							// The result is read from body.content.result and compared as a
							// string; a value outside "0" to "5" matches no branch, so no toast
							// appears and the screen stays open.
							JSONObject jsbody = response.optJSONObject("body");
							String code = jsbody.optJSONObject("content")
									.optString("result");

							if (code.equals("0")) {
								// 0:参数异常
								ToastUtil.ShowNormalToast("参数异常");

							} else if (code.equals("1")) {
								// 1：密码修改成功
								ToastUtil.ShowNormalToast("密码修改成功");
								ModifyAppPasswdActivity.this.finish();

							} else if (code.equals("2")) {
								// 2：服务器修改异常
								ToastUtil.ShowNormalToast("服务器修改异常");

							} else if (code.equals("3")) {
								// 3：重置密码成功
								ToastUtil.ShowNormalToast("重置密码成功");
								// Codes 1, 3 and 4 close the screen after their toast; 0, 2 and 5
								// leave it open so the user can correct and resubmit.
								ModifyAppPasswdActivity.this.finish();

							} else if (code.equals("4")) {
								// 4：重置密码成功
								ToastUtil.ShowNormalToast("重置密码成功");
								ModifyAppPasswdActivity.this.finish();
								
							} else if (code.equals("5")) {
								// 5：旧密码错误   （老密码错）
								ToastUtil.ShowNormalToast("旧密码错误");

							} 

						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							// Any network or HTTP failure ends here with a generic toast, and the
							// screen stays open for a retry.
							LogUtils.i("TH_EDIT_PASSWORD--error="
									+ error.toString());
							ToastUtil.ShowNormalToast("网络错误");
						}
					});
			// Adding to the queue returns at once; the listeners above run later on the main
			// thread, once the response or error arrives.
			requestQueue.add(jsonObjRequest);
		}
	}


}
