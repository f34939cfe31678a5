/*
 * Has no layout of its own. On first creation it names a file in the video directory after the
 * current time and asks the system camera to record into it. On a successful result it hands one
 * FileItem for that file to IndexActivity, then finishes. The file is kept through
 * onSaveInstanceState so the result still maps to it after the activity is recreated.
 */
package com.android.mainbo.teacherhelper.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.android.mainbo.teacherhelper.bean.FileItem;
import com.android.mainbo.teacherhelper.constants.Constants;
import com.android.mainbo.teacherhelper.utils.DateUtils;
import com.android.mainbo.teacherhelper.utils.LogUtils;
import com.android.mainbo.teacherhelper.utils.SDcardUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 录制视频：调用系统相机录像，保存到 video 目录，录好后加入云盘的导入列表
 */
public class MediaRecorderActivity extends BaseActivity {
	private static final int VIDEO_REQUEST_CAMERA = 1;
	private static final String VIDEO_FILE_SUFFIX = ".mp4";

	private File videoFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// 相机打开时本页被回收后重建：相机仍在录，只取回文件路径
			videoFile = (File) savedInstanceState.getSerializable("videoFile");
			// Returning here keeps a second camera intent from being launched when the activity is
			// recreated.
			return;
		}
		String fileName = DateUtils.formatDate("MM-dd-HH-mm-ss");
		File dirPath = SDcardUtils.createFile("video");
		videoFile = new File(dirPath, fileName + VIDEO_FILE_SUFFIX);
		LogUtils.i("录像保存文件路径：" + videoFile.getPath());
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(videoFile));
		startActivityForResult(intent, VIDEO_REQUEST_CAMERA);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("videoFile", videoFile);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed capture skips the import and still finishes the screen.
		if (requestCode == VIDEO_REQUEST_CAMERA && resultCode == RESULT_OK) {
			List<FileItem> listVideo = new ArrayList<FileItem>();
			FileItem fileItem = new FileItem();
			fileItem.setSModifiedTime(DateUtils.getCreateTime(""));
			fileItem.setIsupload(1);
			fileItem.setLocalPath(videoFile.getPath());
			fileItem.setTitle(videoFile.getName());
			fileItem.setFileName(videoFile.getName());
			fileItem.setMediatype(Constants.MEDIA_TYPE_VIDEO);
			listVideo.add(fileItem);
			// 回到IndexActivity时加入列表
			IndexActivity.setImportFileList(listVideo);
		}
		// Reached for every result, so this screen never stays open after the camera returns.
		finish();
	}
}
