/*
 * Sends ShareContent to WeChat as a web-page message, either to a chat or to Moments. The
 * singleton creates and registers the SDK API once with the application context. Each share first
 * checks that the WeChat app is installed, then builds the message with title, description and an
 * optional thumbnail. A failure toast appears only when sendReq refuses the request; success is
 * not reported here.
 */
package com.android.mainbo.teacherhelper.share;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.android.mainbo.teacherhelper.BaseApplication;
import com.android.mainbo.teacherhelper.R;
import com.android.mainbo.teacherhelper.bean.ShareContent;
import com.android.mainbo.teacherhelper.view.ToastView;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信分享：好友或朋友圈，以网页链接的形式
 */
public class ShareByWeixin {

	private static final int THUMB_SIZE = 150;// 缩略图边长
	private static ShareByWeixin instance;
	private IWXAPI api;

	private ShareByWeixin() {
		api = WXAPIFactory.createWXAPI(BaseApplication.getInstance(), ShareApi.WEIXIN_APP_ID);
		// Registering in the constructor means it happens once, before any sendReq call made
		// through this instance.
		api.registerApp(ShareApi.WEIXIN_APP_ID);
	}

	public static ShareByWeixin getInstance() {
		if (instance == null) {
			instance = new ShareByWeixin();
		}
		return instance;
	}

	/**
	 * @param content 分享内容
	 * @param isTimeline true 分享到朋友圈，false 分享给好友
	 */
	public void share(ShareContent content, boolean isTimeline) {
		// When the app is missing, a hint toast is shown and nothing is sent.
		if (!api.isWXAppInstalled()) {
			ToastView.makeText(BaseApplication.getInstance(), R.string.weixin_tips, Toast.LENGTH_SHORT);
			ToastView.show();
			return;
		}
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = content.getUrl();
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = content.getTitle();
		msg.description = content.getContent();
		Bitmap bitmap = content.getBitmap();
		if (bitmap != null) {
			// The thumbnail is always a square copy of THUMB_SIZE by THUMB_SIZE, so non-square
			// images are stretched; the original bitmap is not changed.
			msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true));
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// A type prefix plus the current time gives each request its own transaction string.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		// isTimeline true sends to Moments, false to a chat.
		req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		if (!api.sendReq(req)) {
			ToastView.makeText(BaseApplication.getInstance(), R.string.share_fail, Toast.LENGTH_SHORT);
			ToastView.show();
		}
	}
}
