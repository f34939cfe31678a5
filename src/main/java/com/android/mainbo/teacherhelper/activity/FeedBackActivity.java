/*
 * Feedback screen: submit validates the content, checks connectivity, shows the progress dialog
 * and posts content and contact through the shared Volley queue. The handler reads
 * body.content.result and maps "1" to a thank-you toast and closing the screen, "0" to a
 * parameter-error toast, and any other value to a failure toast. Network errors also end in the
 * failure toast. Every outcome first dismisses the progress dialog.
 */
package com.android.mainbo.teacherhelper.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.mainbo.teacherhelper.BaseApplication;
import com.android.mainbo.teacherhelper.R;
import com.android.mainbo.teacherhelper.httpservice.AccessService;
import com.android.mainbo.teacherhelper.interfaces.ServiceInterface;
import com.android.mainbo.teacherhelper.utils.LogUtils;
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
 * 意见反馈
 *
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_content, et_contact;
	private Button btn_submit;
	private TextView tv_title;
	private ImageButton imb_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initView();
	}

	private void initView() {
		et_content = (EditText) this.findView(R.id.et_content);
		et_contact = (EditText) this.findView(R.id.et_contact);
		btn_submit = (Button) this.findView(R.id.btn_submit);
		tv_title = (TextView) this.findView(R.id.tv_title);
		imb_back = (ImageButton) this.findView(R.id.imb_back);

		btn_submit.setOnClickListener(this);
		imb_back.setOnClickListener(this);
		tv_title.setText("意见反馈");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			submit();
			break;
		case R.id.imb_back:
			this.finish();
			break;
		default:
			break;
		}
	}

	private void submit() {
		String content = et_content.getText().toString().trim();
		String contact = et_contact.getText().toString().trim();
		// Only content is required; an empty contact is still sent as an empty string.
		if (TextUtils.isEmpty(content)) {
			ToastUtil.ShowNormalToast("反馈内容不能为空");
			return;
		}
		// checkInternet already shows its own toast and hides the dialog, so nothing more is
		// needed here.
		if (!checkInternet()) {
			return;
		}
		showProgress("正在提交，请稍后");
		RequestQueue requestQueue = BaseApplication.getInstance().getRequestQueue();

		Map<String, String> map = new HashMap<String, String>();
		map.put("content", content);
		map.put("contact", contact);

		// The map reaches the server only through the URL that AccessService.requestUrl builds,
		// since the JSON body passed below is null.
		String paramUrl = AccessService.requestUrl(map, ServiceInterface.TH_FEEDBACK);
		JsonObjectRequest jsonObjRequest = new JsonObjectRequest(
				Method.POST, paramUrl, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						LogUtils.i("TH_FEEDBACK--success=" + response.toString());
						dismissProgress();
						// Expected shape is {"body":{"content":{"result":"1"}}}. optString turns a
						// numeric 1 into "1" as well, so both forms count as success.
						JSONObject jsbody = response.optJSONObject("body");
						String code = jsbody.optJSONObject("content")
								.optString("result");
						if (code.equals("1")) {
							// 1：提交成功
							ToastUtil.ShowNormalToast("感谢您的反馈");
							FeedBackActivity.this.finish();
						} else if (code.equals("0")) {
							// 0：参数异常
							ToastUtil.ShowNormalToast("参数异常");
						} else {
							ToastUtil.ShowNormalToast("提交失败");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.i("TH_FEEDBACK--error=" + error.toString());
						dismissProgress();
						ToastUtil.ShowNormalToast("提交失败");
					}
				});
		requestQueue.add(jsonObjRequest);
	}
}
