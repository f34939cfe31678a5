/*
 * Hosts the registration screen, whose UI lives in RegisterFragment, found in the layout by id.
 * The activity only wires the back button and forwards the SMS code and the registration response
 * to that fragment.
 */
package com.android.mainbo.teacherhelper.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.android.mainbo.teacherhelper.R;
import com.android.mainbo.teacherhelper.fragment.RegisterFragment;

/**
 * 注册页面，内容由RegisterFragment提供
 */
public class RegisterActivity extends BaseActivity {
	private ImageButton imb_back;

	private RegisterFragment registerFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_register);
		imb_back = (ImageButton) findView(R.id.imb_back);
		registerFragment = (RegisterFragment) getSupportFragmentManager()
				.findFragmentById(R.id.regist_fragment);
		imb_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 接收短信验证码
	 */
	public void responseServers(int captcha) {
		// registerFragment is set in onCreate, so these forwards work only after setContentView
		// has inflated the fragment.
		registerFragment.CAPTCHAResponse(captcha);
	}

	/**
	 * 注册请求回调
	 * 
	 * @param resultData
	 */
	public void responseRegister(String resultData) {
		registerFragment.registerResponse(resultData);
	}
}
