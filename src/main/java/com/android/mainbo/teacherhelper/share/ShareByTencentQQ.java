/*
 * Shares a ShareContent to a QQ friend using the default share type, passing title, summary,
 * target URL and image URL to the QQ SDK. The lazily created singleton holds no state. Each share
 * creates the SDK handle from the application context and passes a ShareListener, which the Qzone
 * share reuses, to show a toast when the SDK reports the result.
 */
package com.android.mainbo.teacherhelper.share;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.android.mainbo.teacherhelper.R;
import com.android.mainbo.teacherhelper.bean.ShareContent;
import com.android.mainbo.teacherhelper.interfaces.BaseUiListener;
import com.android.mainbo.teacherhelper.view.ToastView;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * 分享给QQ好友
 */
public class ShareByTencentQQ {

	private static ShareByTencentQQ instance;

	private ShareByTencentQQ() {
	}

	public static ShareByTencentQQ getInstance() {
		if (instance == null) {
			instance = new ShareByTencentQQ();
		}
		return instance;
	}

	public void share(Activity activity, ShareContent content) {
		// The application context is used to create the SDK handle, while the activity itself is
		// still passed to shareToQQ.
		Tencent tencent = Tencent.createInstance(ShareApi.QQ_APP_ID, activity.getApplicationContext());
		Bundle params = new Bundle();
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		params.putString(QQShare.SHARE_TO_QQ_TITLE, content.getTitle());
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY, content.getContent());
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, content.getUrl());
		params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, content.getImageUrl());
		tencent.shareToQQ(activity, params, new ShareListener(activity));
	}

	/**
	 * QQ与QQ空间分享的结果提示
	 */
	static class ShareListener extends BaseUiListener {
		/**
		 * The activity is kept because the toasts need a context; the base listener receives it
		 * too.
		 */
		private Activity activity;

		ShareListener(Activity activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		protected void doComplete(JSONObject values) {
			ToastView.makeText(activity, R.string.share_success, Toast.LENGTH_SHORT);
			ToastView.show();
		}

		@Override
		public void onError(UiError e) {
			// The base class handles the error first, then the failure toast is shown.
			// Cancellation is not overridden, so it keeps BaseUiListener's behavior.
			super.onError(e);
			ToastView.makeText(activity, R.string.share_fail, Toast.LENGTH_SHORT);
			ToastView.show();
		}
	}
}
