/*
 * Shows used and total cloud space read from shared preferences, and opens the password-change
 * screen. The back button closes it.
 */
package com.android.mainbo.teacherhelper.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.mainbo.teacherhelper.R;
import com.android.mainbo.teacherhelper.constants.AppConstants;
import com.android.mainbo.teacherhelper.fragment.MySettingsFragment;
import com.android.mainbo.teacherhelper.utils.SPUtils;

/**
 * 我的云盘：显示已用空间/总空间，进入修改云盘密码
 *
 */
public class MyCloudDiskActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_my_space;
	private LinearLayout ll_modify_password;
	private TextView tv_title;
	private ImageButton imb_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_cloud_disk);
		initView();
	}

	private void initView() {
		tv_my_space = (TextView) this.findView(R.id.tv_my_space);
		ll_modify_password = (LinearLayout) this.findView(R.id.ll_modify_password);
		tv_title = (TextView) this.findView(R.id.tv_title);
		imb_back = (ImageButton) this.findView(R.id.imb_back);

		ll_modify_password.setOnClickListener(this);
		imb_back.setOnClickListener(this);
		tv_title.setText("我的云盘");
		tv_my_space.setText(getSpaceInfo());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_modify_password:
			openActivity(ModifyCloudPasswdActivity.class);
			break;
		case R.id.imb_back:
			this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 已用空间/总空间，如 1.25MB/100.0MB
	 */
	private String getSpaceInfo() {
		// Both values are stored as numeric strings. A missing value comes back as "" and becomes
		// "0", so Long.parseLong below does not throw on a fresh install. Any other non-numeric
		// text would still throw NumberFormatException.
		String now = (String) SPUtils.get(this, AppConstants.LOCAL_MIN_SPACE, "");
		String max = (String) SPUtils.get(this, AppConstants.LOCAL_MAX_SPACE, "");
		if (TextUtils.isEmpty(now)) {
			now = "0";
		}
		if (TextUtils.isEmpty(max)) {
			max = "0";
		}
		// The numeric formatting comes from MySettingsFragment.convertSize and retainTwoDecimal.
		// This method only appends MB to each value and joins the two with a slash.
		String nowSpace = MySettingsFragment.retainTwoDecimal(MySettingsFragment.convertSize(Long.parseLong(now)));
		String maxSpace = MySettingsFragment.retainTwoDecimal(MySettingsFragment.convertSize(Long.parseLong(max)));
		return nowSpace + "MB" + "/" + maxSpace + "MB";
	}
}
