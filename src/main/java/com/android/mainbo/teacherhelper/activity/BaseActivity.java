/*
 * Base screen for the app's activities, offering a reusable loading dialog, a shortcut to start
 * another activity and a connectivity check that reports failure on its own. The dialog is built
 * once per activity on the first showProgress and then reused. checkInternet also hides the
 * dialog, so callers can simply return on false.
 */
package com.android.mainbo.teacherhelper.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mainbo.teacherhelper.R;
import com.android.mainbo.teacherhelper.utils.Utils;
import com.android.mainbo.teacherhelper.view.ToastView;

public class BaseActivity extends FragmentActivity {

	private Dialog progressDialog;

	public View findView(int id) {
		return findViewById(id);
	}

	/**
	 * 显示加载中对话框
	 */
	public void showProgress() {
		showProgress("正在加载中，请稍后");
	}

	public void showProgress(String message) {
		// Built lazily; later calls only change the text and restart the spin animation on the
		// same dialog.
		if (progressDialog == null) {
			progressDialog = new Dialog(this, R.style.CustomProgressDialog);
			progressDialog.setContentView(R.layout.progress_dialog);
			progressDialog.setCancelable(false);
		}
		((TextView) progressDialog.findViewById(R.id.loadingTv)).setText(message);
		progressDialog.findViewById(R.id.loadingIv).startAnimation(
				AnimationUtils.loadAnimation(this, R.anim.loading));
		progressDialog.show();
	}

	/**
	 * 隐藏对话框
	 */
	public void dismissProgress() {
		// Does nothing when no dialog was ever shown or it is already hidden.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void openActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	/**
	 * 确认网络连接是否可用
	 */
	public boolean checkInternet() {
		if (!Utils.hasInternet(this)) {
			ToastView.makeText(this, R.string.network_error, Toast.LENGTH_SHORT);
			ToastView.show();
			dismissProgress();
			return false;
		}
		return true;
	}
}
