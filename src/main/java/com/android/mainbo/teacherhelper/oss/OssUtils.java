/*
 * Static helpers that start cloud uploads and downloads for a FileItem and manage the shared
 * dialogs around them. An upload is checked against the stored bucket name, network state and
 * upload flag, then handed to WelcomeActivity.OssServiceInstance with the caller's Handler. A
 * download goes through the same checks, then through optional Wi-Fi and overwrite prompts, before
 * getDownloadUrl asks the server for a URL and starts a DownLoadFile writer under the app root
 * directory. The static dialog and progress fields are shared by every caller, so a newer call
 * replaces whatever an earlier one stored.
 */
package com.android.mainbo.teacherhelper.oss;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.mainbo.teacherhelper.BaseApplication;
import com.android.mainbo.teacherhelper.activity.BaseActivity;
import com.android.mainbo.teacherhelper.activity.WelcomeActivity;
import com.android.mainbo.teacherhelper.alertdialog.NiftyDialogBuilder;
import com.android.mainbo.teacherhelper.bean.FileItem;
import com.android.mainbo.teacherhelper.constants.Constants;
import com.android.mainbo.teacherhelper.db.CloudPathBean;
import com.android.mainbo.teacherhelper.db.FileBean;
import com.android.mainbo.teacherhelper.db.helper.CloudPathDaoHelper;
import com.android.mainbo.teacherhelper.db.helper.FileBeanDaoHelper;
import com.android.mainbo.teacherhelper.httpservice.AccessService;
import com.android.mainbo.teacherhelper.utils.AlertDialogUtil;
import com.android.mainbo.teacherhelper.utils.DateUtils;
import com.android.mainbo.teacherhelper.utils.FileUtils;
import com.android.mainbo.teacherhelper.utils.LogUtils;
import com.android.mainbo.teacherhelper.utils.SDcardUtils;
import com.android.mainbo.teacherhelper.utils.SPUtils;
import com.android.mainbo.teacherhelper.utils.StringUtils;
import com.android.mainbo.teacherhelper.utils.ToastUtil;
import com.android.mainbo.teacherhelper.utils.Utils;
import com.android.mainbo.teacherhelper.view.DownloadProgressBar;
import com.android.mainbo.teacherhelper.view.UploadProgressBar;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OssUtils {

	/**
	 * Holds the most recently started download, replaced on each successful URL response in
	 * getDownloadUrl.
	 */
	public static DownLoadFile mLoadFile = null;
	/**
	 * Confirmation shown before a download on a non-Wi-Fi connection; its callback dismisses
	 * itself through this field, so it must be assigned before show().
	 */
	public static NiftyDialogBuilder mWifiDlg = null;
	/**
	 * Overwrite prompt reused by every "file already exists" branch; each new prompt replaces the
	 * field that the open callback dismisses.
	 */
	public static NiftyDialogBuilder mCoverDlg = null;
	/**
	 * Progress view that the download paths in this class initialise and retitle, and that
	 * closeDownloadDialog closes; the download flows read this field, not their own parameter.
	 */
	public static UploadProgressBar downLoadProgressDialog;
	/**
	 * Progress view closed by closeUploadDialog; startUpload uses its own parameter of the same
	 * type instead of this field.
	 */
	public static DownloadProgressBar uploadProgressDialog;

	public static void startUpload(Context mContext, Handler handler, FileItem fileItem,
			DownloadProgressBar uploadProgressDialog) {

		// An empty bucket name means cloud setup never completed, so nothing is attempted.
		String bucketName = (String) SPUtils.get(mContext, "bucket_name", "");
		if (TextUtils.isEmpty(bucketName)) {
			ToastUtil.ShowNormalToast("云盘初始化失败，请联网退出重新登陆!");
			return;
		}

		// 判断是否有网
		if (!Utils.hasInternet(mContext)) {
			ToastUtil.ShowNormalToast("网络没有连接!");
			return;
		}

		// 判断文件是否已经上传
		if (fileItem.getIsupload() == 0) {
			ToastUtil.ShowNormalToast("文件已经上传!");
			return;
		}
		String filepath = fileItem.getLocalPath();

		if (null != uploadProgressDialog) {
			uploadProgressDialog.initDialog();
			uploadProgressDialog.setTitle(fileItem.getTitle());
		}

		// 获取上传文件名字的cloudPathBean对象models
		List<CloudPathBean> cloudPathBeans = CloudPathDaoHelper
				.getInstance(mContext).findByFilename(fileItem.getTitle());
		// Only the first saved record for this title is consulted; its curSize is shown as the
		// resumed progress before the upload restarts.
		if (cloudPathBeans != null && !cloudPathBeans.isEmpty()) {
			CloudPathBean cloudPathBeanTemp=cloudPathBeans.get(0);
			// 设置上次上传的进程
			if (uploadProgressDialog != null) {
				if(cloudPathBeanTemp.getCurSize()!=null && cloudPathBeanTemp.getCurSize()>0){
					uploadProgressDialog.setProgress(getProgress(cloudPathBeanTemp.getCurSize(), cloudPathBeanTemp.getTotalSize()));
				}
			}

		}
		// The upload itself runs in the service, which reports back through the handler; this
		// method returns at once.
		WelcomeActivity.OssServiceInstance.getCloudFilePath(filepath,
				fileItem.getTitle(), handler);

	}

	/**
	 * Integer percentage with fractions truncated: curSize 50 of totalSize 200 gives
	 * 50*1.0/200*100 = 25. A negative curSize, or one above totalSize, yields 0. 0 of 0 gives NaN,
	 * which the int cast turns into 0.
	 */
	public static int getProgress(int curSize, int totalSize) {
		float percent=0;
		if(curSize >=0 && curSize <= totalSize){
			percent=curSize*1.0f/totalSize*100;
		}
		return (int) percent;
	}

	/**
	 * 下载文件
	 * 
	 * @param mContext
	 * @param handler
	 * @param fileItem
	 */
	public static void startDownload(final Context mContext, Handler handler,
			final FileItem fileItem, final UploadProgressBar uploadProgressDialog) {
		String bucketName = (String) SPUtils.get(mContext, "bucket_name", "");
		if (TextUtils.isEmpty(bucketName)) {
			ToastUtil.ShowNormalToast("云盘初始化失败，请联网退出重新登陆!");
			return;
		}
		if (!Utils.hasInternet(mContext)) {
			ToastUtil.ShowNormalToast("网络没有连接!");
			return;
		}
		if (fileItem.getIsupload() == 1) {
			ToastUtil.ShowNormalToast("文件存储在本地，并未上传，无法下载!");
			return;
		}

		// userId must be numeric text, or parseInt throws before any dialog is shown.
		FileBean fileBeantemp = FileBeanDaoHelper.getInstance(mContext).find(
				fileItem.getTitle(), Integer.parseInt(fileItem.getUserId()));
		if (fileBeantemp != null) {
			// A stored path whose file still exists leads to the overwrite prompt. A path whose
			// file is gone has its stale record deleted, and the flow continues as for a fresh
			// download.
			if (StringUtils.isNotEmpty(fileBeantemp.getLocalPath())) {// 本地有该文件的记录
				File fTemp = new File(fileBeantemp.getLocalPath());
				if (fTemp != null && fTemp.exists()) {
					mCoverDlg = AlertDialogUtil.create(mContext, "提示", "文件已经存在!",
							"取消", "覆盖", null,
							new AlertDialogUtil.NiftyDlgButtonCallback() {
								@Override
								public void callback() {
									if (!TextUtils.isEmpty(fileItem.getId())) {
										if (null != downLoadProgressDialog) {
											downLoadProgressDialog
													.initDialog();
											downLoadProgressDialog
													.setTitle(fileItem
															.getTitle());
										}
										getDownloadUrl(mContext, fileItem,
												handler);
									} else {
										ToastUtil
												.ShowNormalToast("获取文件信息出错!");
									}
									// This prompt is dismissed after the request is queued; the
									// later prompts dismiss first.
									mCoverDlg.dismiss();
								}
							});
					mCoverDlg.show();
					return;
				}else {
					FileBeanDaoHelper.getInstance(mContext).delete(fileItem.getTitle(), Integer.parseInt(fileItem.getUserId()));
				}
			}
		}
		// Off Wi-Fi, every later check runs inside the "continue" callback, so nothing happens
		// unless the user agrees.
		boolean isUsingWifi = Utils.isWiFiActive(mContext);
		if (!isUsingWifi) {
			mWifiDlg = AlertDialogUtil.create(mContext, "提示", "建议在wifi环境下下载!",
					"取消", "继续", null,
					new AlertDialogUtil.NiftyDlgButtonCallback() {
						@Override
						public void callback() {
							mWifiDlg.dismiss();
							String destFileName = fileItem.getTitle();
							// getPath returns null when there is no app root directory, and that
							// null is passed on here.
							boolean isAlreadyExist = FileUtils.isFileExist(
									getPath(mContext, fileItem.getMediatype()),
									destFileName);
							if (isAlreadyExist) {
								mCoverDlg = AlertDialogUtil.create(mContext,
										"提示", "文件已经存在!", "取消", "覆盖", null,
										new AlertDialogUtil.NiftyDlgButtonCallback() {
											@Override
											public void callback() {
												mCoverDlg.dismiss();
												if (!TextUtils.isEmpty(fileItem
														.getId())) {
													if (null != downLoadProgressDialog) {
														downLoadProgressDialog
																.initDialog();
														downLoadProgressDialog
																.setTitle(fileItem
																		.getTitle());
													}
													getDownloadUrl(mContext,
															fileItem, handler);
												} else {
													ToastUtil
															.ShowNormalToast("获取文件信息出错!");
												}
											}
										});
								mCoverDlg.show();
							} else {
								if (!TextUtils.isEmpty(fileItem.getId())) {

									if (null != downLoadProgressDialog) {
										downLoadProgressDialog.initDialog();
										downLoadProgressDialog.setTitle(fileItem
												.getTitle());
									}
									getDownloadUrl(mContext, fileItem, handler);
								} else {
									ToastUtil
											.ShowNormalToast("获取文件信息出错!");
								}
							}
						}
					});
			mWifiDlg.show();
		} else {
			String destFileName = fileItem.getTitle();
			boolean isAlreadyExist = FileUtils.isFileExist(
					getPath(mContext, fileItem.getMediatype()), destFileName);
			// With Wi-Fi, an existing file in the media directory is recorded in the database as
			// downloaded (isupload 0) before the user is asked whether to overwrite it, so the
			// record exists even if they cancel.
			if (isAlreadyExist) {
				//获取本地路径，设置属性
				String localPathTemp=FileUtils.getFilePath(getPath(mContext,
						fileItem.getMediatype()), destFileName);
				if(!TextUtils.isEmpty(localPathTemp)){
					fileItem.setLocalPath(localPathTemp);
					//记录本地文件信息
					FileBean fileBeanTemp = new FileBean();
					fileBeanTemp.setLocalPath(fileItem.getLocalPath());
					fileBeanTemp.setIsupload(0);
					fileBeanTemp.setTitle(fileItem.getTitle());
					fileBeanTemp.setMediatype(fileItem.getMediatype());
					fileBeanTemp.setSModifiedTime(DateUtils.getCreateTime(null));
					fileBeanTemp.setUserId(fileItem.getUserId());
					fileBeanTemp.setFid(fileItem.getId());
					// 保存到数据库
					FileBeanDaoHelper.getInstance(mContext).save(fileBeanTemp);
				}
				
				mCoverDlg = AlertDialogUtil.create(mContext, "提示", "文件已经存在!",
						"取消", "覆盖", null,
						new AlertDialogUtil.NiftyDlgButtonCallback() {
							@Override
							public void callback() {
								mCoverDlg.dismiss();
								if (!TextUtils.isEmpty(fileItem.getId())) {
									if (null != downLoadProgressDialog) {
										downLoadProgressDialog.initDialog();
										downLoadProgressDialog
												.setTitle(fileItem.getTitle());
									}
									getDownloadUrl(mContext, fileItem, handler);
								} else {
									ToastUtil
											.ShowNormalToast("获取文件信息出错!");
								}
							}
						});
				mCoverDlg.show();
			} else {
				if (!TextUtils.isEmpty(fileItem.getId())) {

					if (null != downLoadProgressDialog) {
						downLoadProgressDialog.initDialog();
						downLoadProgressDialog.setTitle(fileItem.getTitle());
					}
					getDownloadUrl(mContext, fileItem, handler);
				} else {
					ToastUtil.ShowNormalToast("获取文件信息出错!");
				}
			}
		}
	}

	/**
	 * Posts the file id to the th_downFile service. The JSON reply must carry body.content with
	 * result "1", downUrl and title, and both listeners expect mContext to be a BaseActivity.
	 */
	public static void getDownloadUrl(final Context mContext,
			final FileItem fileItem, final Handler handler) {
		RequestQueue mQueue = BaseApplication.getInstance().getRequestQueue();
		Map<String, String> map = new HashMap<String, String>();
		map.put("fileId", fileItem.getId());
		String url = AccessService.requestUrl(map, "th_downFile");
		JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.POST,
				url, null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						LogUtils.i("TH_DOWNFILE--success=" + response.toString());
						// The activity's progress indicator is cleared before the body is parsed,
						// in both the success and error paths.
						dismissProgress(mContext);
						JSONObject contentObj = response.optJSONObject("body")
								.optJSONObject("content");
						if (contentObj.optString("result").equals("1")) {
							String downLoadUrl = contentObj.optString("downUrl");
							String title = contentObj.optString("title");
							String childDir = getChildDir(fileItem
									.getMediatype());

							// The target is app root plus media subfolder plus server title, for
							// example root + "/photo/" + "a.jpg". The folder is created first so
							// the writer can open the file.
							String saveFilePath = SDcardUtils.getAppRootDir()
									+ childDir;
							File file = new File(saveFilePath);
							if (!file.exists()) {
								file.mkdirs();
							}
							saveFilePath = saveFilePath + title;
							// The title comes from the server, so a value such as "../x" that
							// would resolve outside the app root stops the download and closes the
							// dialog.
							if (!isInsideDir(SDcardUtils.getAppRootDir(), saveFilePath)) {
								closeDownloadDialog();
								ToastUtil.ShowNormalToast("获取url出错");
								return;
							}
							// The local path is stored on the item before the download starts, so
							// the handler's receivers can read where the file goes.
							fileItem.setLocalPath(saveFilePath);
							mLoadFile = new DownLoadFile(downLoadUrl,
									saveFilePath, handler, fileItem);
							mLoadFile.start();
						}else{
							closeDownloadDialog();
							ToastUtil.ShowNormalToast("获取url出错");
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.i("TH_DOWNFILE--error=" + error.toString());
						dismissProgress(mContext);
						closeDownloadDialog();
					}
				});
		mQueue.add(jsonObjRequest);
	}

	/**
	 * Compares canonical paths, which resolves ".." and symbolic links. The separator suffix stops
	 * "/root/app2/f" from passing as inside "/root/app". A null base falls back to the current
	 * directory, and any IOException counts as outside.
	 */
	private static boolean isInsideDir(String baseDir, String path) {
		try {
			String base = new File(baseDir == null ? "" : baseDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Maps a media type to a subfolder with slashes on both sides; unknown types map to "/", which
	 * puts files directly in the app root.
	 */
	public static String getChildDir(int mediatype) {
		String childDir = "";
		if (mediatype == Constants.MEDIA_TYPE_PICTURE) {
			childDir = "/photo/";
		} else if (mediatype == Constants.MEDIA_TYPE_AUDIO) {
			childDir = "/audio/";
		} else if (mediatype == Constants.MEDIA_TYPE_VIDEO) {
			childDir = "/video/";
		} else if (mediatype == Constants.MEDIA_TYPE_OTHER) {
			childDir = "/other/";
		} else {
			childDir = "/";
		}
		return childDir;
	}

	/**
	 * 关闭上传进程
	 */
	public static void closeUploadDialog() {
		// Both close helpers do nothing when no dialog has been stored.
		if (null != uploadProgressDialog)
			uploadProgressDialog.colseDialog();
	}

	/**
	 * 关闭下载进程
	 */
	public static void closeDownloadDialog() {
		if (null != downLoadProgressDialog)
			downLoadProgressDialog.colseDialog();
	}

	/**
	 * create the absolute path of fileDir
	 * 
	 * @param context
	 * @param mediatype
	 * @return the absolute path, or null if there is no SD card
	 */
	public static String getPath(Context context, int mediatype) {
		String destDir = getChildDir(mediatype);
		String appRootDir = SDcardUtils.getAppRootDir();
		if (TextUtils.isEmpty(appRootDir)) {
			Toast.makeText(context, "您的设备没有SD卡", Toast.LENGTH_SHORT).show();
			return null;
		} else {
			return appRootDir + destDir;
		}
	}

	public static void dismissProgress(Context mContext) {
		// The cast throws ClassCastException for any Context that is not a BaseActivity; the null
		// check only covers a null context.
		BaseActivity activity = ((BaseActivity) mContext);
		if (null != activity) {
			activity.dismissProgress();
		}
	};
}
