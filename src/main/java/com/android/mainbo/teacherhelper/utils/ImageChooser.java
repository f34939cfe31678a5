/*
 * Builds intents for picking a gallery image, taking a photo into a timestamped file, and
 * cropping. getCameraIntent records the photo's path so getImgPath can report it after the camera
 * returns, so both must be called on the same instance, in that order.
 */
package com.android.mainbo.teacherhelper.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 选择图片：相册、拍照、裁剪
 * 构造时Activity可能还未创建，所以构造函数中不使用context
 */
public class ImageChooser {
	// 拍照保存的路径
	private String mImgPath;

	/**
	 * The context is neither stored nor used.
	 */
	public ImageChooser(Context context) {
	}

	/**
	 * 从相册选择图片
	 */
	public Intent getSelPictureIntent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		return intent;
	}

	/**
	 * 拍照，照片保存在头像目录下
	 */
	public Intent getCameraIntent() {
		File dir = SDcardUtils.createFile("head");
		File file = new File(dir, DateUtils.formatDate("yyyyMMddHHmmss") + ".jpg");
		// Kept so the caller can find the file the camera writes to through EXTRA_OUTPUT.
		mImgPath = file.getPath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		return intent;
	}

	public String getImgPath() {
		return mImgPath;
	}

	/**
	 * 裁剪图片，裁剪结果以data返回
	 */
	public static Intent getCropImgIntent(Uri uri, int aspectX, int aspectY, int outputX, int outputY) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		// return-data asks for the cropped bitmap inside the result intent rather than in a file.
		intent.putExtra("return-data", true);
		return intent;
	}
}
