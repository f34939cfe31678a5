/*
 * Hosts the password-recovery LostFragment and passes request results to it. The captcha result
 * goes to CAPTCHAResponse and the reset result to lostResponse, and the back button finishes the
 * activity.
 */
package com.android.mainbo.teacherhelper.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.android.mainbo.teacherhelper.R;
import com.android.mainbo.teacherhelper.fragment.LostFragment;

public class LostActivity extends BaseActivity {
	private ImageButton imb_back;

	private LostFragment lostFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_resetpwd);
		imb_back = (ImageButton) findView(R.id.imb_lost_back);
		// The fragment is declared in the layout and found by id. Both forwarding methods use it
		// without a null check, so they need onCreate to have run.
		lostFragment = (LostFragment) getSupportFragmentManager()
				.findFragmentById(R.id.lost_fragment);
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
	public void responseLostCaptcha(int captcha) {
		lostFragment.CAPTCHAResponse(captcha);
	}

	/**
	 * 网络请求回调
	 * 
	 * @param resultData
	 */
	public void responseLost(String resultData) {
		lostFragment.lostResponse(resultData);
	}
}
