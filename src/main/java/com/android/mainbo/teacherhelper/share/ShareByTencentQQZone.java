/*
 * Shares to Qzone as an image-and-text post, using the same title, summary and URL fields as the
 * QQ friend share. Result toasts come from the same ShareByTencentQQ.ShareListener. The only
 * difference is the image: Qzone takes a list of image URLs, built here from the single URL in the
 * content.
 */
package com.android.mainbo.teacherhelper.share;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.mainbo.teacherhelper.bean.ShareContent;
import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

/**
 * 分享到QQ空间(图文)
 */
public class ShareByTencentQQZone {

	private static ShareByTencentQQZone instance;

	private ShareByTencentQQZone() {
	}

	public static ShareByTencentQQZone getInstance() {
		if (instance == null) {
			instance = new ShareByTencentQQZone();
		}
		return instance;
	}

	public void share(Activity activity, ShareContent content) {
		Tencent tencent = Tencent.createInstance(ShareApi.QQ_APP_ID, activity.getApplicationContext());
		Bundle params = new Bundle();
		params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
		params.putString(QzoneShare.SHARE_TO_QQ_TITLE, content.getTitle());
		params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, content.getContent());
		params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, content.getUrl());
		// 空间分享的图片为地址列表
		ArrayList<String> imageUrls = new ArrayList<String>();
		// A null or empty image URL leaves the list empty instead of adding a blank entry.
		if (!TextUtils.isEmpty(content.getImageUrl())) {
			imageUrls.add(content.getImageUrl());
		}
		params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, imageUrls);
		tencent.shareToQzone(activity, params, new ShareByTencentQQ.ShareListener(activity));
	}
}
