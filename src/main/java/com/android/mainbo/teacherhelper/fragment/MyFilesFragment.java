/*
 * Shows a user's cloud and device-only files in a paged, pull-to-refresh list, and drives viewing,
 * sharing, uploading, downloading, renaming and deleting of the chosen row. Server pages from
 * th_getFile are merged into mFileListData with records from the local FileBean database, and
 * updateUI pushes that list to the adapter and decides whether the load-more footer appears. Row
 * taps and slide-out action buttons set mFileItem first, and the dialogs, requests and callbacks
 * that follow act on that shared field. Uploads and downloads report back through mHandler, which
 * moves the progress dialogs and writes a FileBean record when a download succeeds. An isupload
 * value of 0 marks a file stored in the cloud and 1 a file kept only on the device.
 */
package com.android.mainbo.teacherhelper.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.storage.TaskHandler;
import com.android.mainbo.teacherhelper.BaseApplication;
import com.android.mainbo.teacherhelper.R;
import com.android.mainbo.teacherhelper.activity.BaseActivity;
import com.android.mainbo.teacherhelper.activity.IndexActivity;
import com.android.mainbo.teacherhelper.activity.PlayAudioActivity;
import com.android.mainbo.teacherhelper.activity.TouchGalleryActivity;
import com.android.mainbo.teacherhelper.activity.WelcomeActivity;
import com.android.mainbo.teacherhelper.adapter.DiskFileItemAdapter;
import com.android.mainbo.teacherhelper.alertdialog.NiftyDialogBuilder;
import com.android.mainbo.teacherhelper.bean.FileItem;
import com.android.mainbo.teacherhelper.bean.LoadingMsg;
import com.android.mainbo.teacherhelper.bean.ShareContent;
import com.android.mainbo.teacherhelper.bean.TouchGallerySerializable;
import com.android.mainbo.teacherhelper.bean.UserInfo;
import com.android.mainbo.teacherhelper.broadcast.ScanSdReceiver;
import com.android.mainbo.teacherhelper.constants.AppConstants;
import com.android.mainbo.teacherhelper.constants.Constants;
import com.android.mainbo.teacherhelper.db.FileBean;
import com.android.mainbo.teacherhelper.db.helper.FileBeanDaoHelper;
import com.android.mainbo.teacherhelper.httpservice.AccessService;
import com.android.mainbo.teacherhelper.httpservice.VolleyRequest;
import com.android.mainbo.teacherhelper.interfaces.IShareContentProvider;
import com.android.mainbo.teacherhelper.interfaces.PickerMethod;
import com.android.mainbo.teacherhelper.msg.MsgCenter;
import com.android.mainbo.teacherhelper.msg.MsgListener;
import com.android.mainbo.teacherhelper.oss.DownLoadFile;
import com.android.mainbo.teacherhelper.share.ShareByTencentQQ;
import com.android.mainbo.teacherhelper.share.ShareByTencentQQZone;
import com.android.mainbo.teacherhelper.share.ShareByWeixin;
import com.android.mainbo.teacherhelper.utils.AlertDialogUtil;
import com.android.mainbo.teacherhelper.utils.Base64Utils;
import com.android.mainbo.teacherhelper.utils.CallOtherOpenFile;
import com.android.mainbo.teacherhelper.utils.DateUtils;
import com.android.mainbo.teacherhelper.utils.FileUtils;
import com.android.mainbo.teacherhelper.utils.LogUtils;
import com.android.mainbo.teacherhelper.utils.SDcardUtils;
import com.android.mainbo.teacherhelper.utils.SPUtils;
import com.android.mainbo.teacherhelper.utils.StringUtils;
import com.android.mainbo.teacherhelper.utils.ToastUtil;
import com.android.mainbo.teacherhelper.utils.Utils;
import com.android.mainbo.teacherhelper.view.BottomDialog;
import com.android.mainbo.teacherhelper.view.DownloadProgressBar;
import com.android.mainbo.teacherhelper.view.EditTextWithDel;
import com.android.mainbo.teacherhelper.view.ShareMenuDialog;
import com.android.mainbo.teacherhelper.view.ToastView;
import com.android.mainbo.teacherhelper.view.UploadProgressBar;
import com.android.mainbo.teacherhelper.view.XListView;
import com.android.mainbo.teacherhelper.view.actionlistview.ActionSlideExpandableListView;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own list listener (refresh and load-more), row action listener, bottom-menu
 * handler and share-content provider, so those views call straight back into the methods below.
 */
public class MyFilesFragment extends BaseFragment implements View.OnClickListener,
		XListView.IXListViewListener, ActionSlideExpandableListView.OnActionClickListener,
		BottomDialog.OnBottomDialogClick, PickerMethod, IShareContentProvider {
	/**
	 * Message codes handled by mHandler: 100 carries a LoadingMsg with upload progress or result,
	 * 101 ends a download with its status in arg1, and 102 hands over the TaskHandler that lets an
	 * upload be cancelled.
	 */
	public static final int NOTIFY_COMPLETE_UPLOAD = 100;
	public static final int NOTIFY_COMPLETE_DOWNLOAD = 101;
	public static final int NOTIFY_TASKHANDLER = 102;

	private ActionSlideExpandableListView mFileListView;
	private DiskFileItemAdapter mFileItemAdapter;
	/**
	 * Kept so onDestroyView can unregister the same listener that receiveMsg added.
	 */
	private MsgListener refreshListener;
	private FileItem mFileItem;
	private View emptyView;

	/**
	 * The adapter holds this same list: server rows followed by local records, or only local
	 * records when offline or when a refresh brings nothing.
	 */
	private ArrayList<FileItem> mFileListData = new ArrayList<FileItem>();
	/**
	 * Set once saveListTitle has filled this instance's title and path lists.
	 */
	private boolean fileListFlag = false;
	/**
	 * Titles and local paths of rows this fragment knows, used by isContained to reject duplicate
	 * imports; rename and delete keep the titles in step.
	 */
	private ArrayList<String> mFileListString = new ArrayList<String>();
	private ArrayList<String> mFileListPath = new ArrayList<String>();

	private ShareMenuDialog mShareMenuDialog;
	
	private String imageUrl = null;
	public ShareContent content;
	private Bitmap imageBitmap;
	private DisplayImageOptions options;
	private ImageLoader mImageLoader;
	/**
	 * pageNo is the 1-based page last requested; onLoadMore advances it before asking and
	 * loadFailed steps it back.
	 */
	private int pageSize = 20;
	private int pageNo = 1;
	private boolean loadMoreFlag = false;
	public UserInfo info;
	private Object obj = new Object();
	/**
	 * Total of cloud files from the last server page that carried a count; local rows are added on
	 * top of it when deciding the footer.
	 */
	private int count;
	/**
	 * Shown during uploads; its cancel stops the task received through NOTIFY_TASKHANDLER.
	 */
	private DownloadProgressBar uploadProgressDialog;
	/**
	 * Shown during downloads; its cancel stops mLoadFile and removes the partly written file.
	 */
	private UploadProgressBar downLoadProgressDialog;
	private IndexActivity mMainActivity;
	private TaskHandler mTaskHandler;
	private int progressCount = 0;

	/**
	 * The running download, replaced each time getDownloadUrl gets a usable address.
	 */
	private DownLoadFile mLoadFile;
	/**
	 * App directory on external storage; getChildDir's media subfolders are appended to it.
	 */
	private String mRootDir;

	/**
	 * Held in fields because each dialog's button callback must dismiss its own dialog, and an
	 * anonymous class cannot read a local variable that the same create call is still
	 * initialising.
	 */
	private NiftyDialogBuilder mCoverDlg;
	private NiftyDialogBuilder mWifiDlg;

	private static boolean isCoverDownLoad = false;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The host must be an IndexActivity; mHandler casts to the same type for its toasts.
		mMainActivity = (IndexActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_myfiles, container,
				false);
		// The adapter is built before initView because initView wires it to the list; it shares
		// mFileListData and gets mHandler.
		mFileItemAdapter = new DiskFileItemAdapter(savedInstanceState, (BaseActivity)getActivity(), mFileListData,mHandler);
		// Read before the first load, since getDataHttp and loadLocalData both use info.userId.
		getUserData();
		initImageLoader();
		initView(root);
		
		//自动刷新列表，无网络时只加载本地数据
		if (Utils.hasInternet(getActivity())) {
			refreshList();
		} else {
			// Offline start: mode 2 lists every local record for the user without contacting the
			// server.
			updateUI(2);
		}
		// Set after the load is queued; only download and playback code read it later.
		mRootDir = SDcardUtils.getAppRootDir();
		if (TextUtils.isEmpty(mRootDir)) {
			Toast.makeText(getActivity(), "您的设备没有SD卡", Toast.LENGTH_SHORT)
					.show();
		}

		// Cancel does nothing until a TaskHandler has arrived through mHandler.
		uploadProgressDialog = new DownloadProgressBar(getActivity(), new DownloadProgressBar.OnCancelTask() {

			@Override
			public void cancle() {
				if(mTaskHandler!=null){
				   mTaskHandler.cancel();}
			}
		});
		
		// Deleting the partial file keeps a later existence check in the media folder from
		// treating a truncated download as present.
		downLoadProgressDialog = new UploadProgressBar(getActivity(), new UploadProgressBar.OnCancelTask() {
			@Override
			public void cancle() {
				if (mLoadFile != null) {
					mLoadFile.stop();
					String filePath = mLoadFile.getFilePath();
					if (!TextUtils.isEmpty(filePath)) {
						File invalidFile = new File(filePath);
						if (invalidFile.exists()) {
							invalidFile.delete();
						}
					}
				}
			}
		});
		// Paired with MsgCenter.remove in onDestroyView.
		receiveMsg();
		return root;
	}

	public void initView(View root) {
		emptyView = root.findViewById(R.id.empty_view);

		mFileListView = (ActionSlideExpandableListView) root
				.findViewById(R.id.file_disk_list);
		//为mFileListView设置监听器 点击展开/关闭
		mFileItemAdapter.setAdapterView(mFileListView);
		mFileListView.setItemExpandCollapseListener(mFileItemAdapter);
		// Only these four child views raise onActionClick.
		mFileListView.setItemActionListener(this, R.id.item_share_lay,R.id.item_download_lay,R.id.item_upload_lay, R.id.item_more_lay);
		// Load-more stays off until checkFooter finds more rows available than are shown.
		mFileListView.setPullLoadEnable(false, 0);
		mFileListView.setXListViewListener(this);
		//单击文件列表，显示item中的内容
		mFileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// List positions run one ahead of mFileListData indices, so position 1 is the
				// first row; mediatype then chooses the viewer, and any type other than picture,
				// audio or video only shows a toast.
				int mediatype = mFileListData.get(arg2 - 1).getMediatype();
				mFileItem = mFileListData.get(arg2 - 1);
				if (mediatype == Constants.MEDIA_TYPE_PICTURE) {
					browserPic();
				} else if (mediatype == Constants.MEDIA_TYPE_AUDIO) {
					playAudio();
				} else if (mediatype == Constants.MEDIA_TYPE_VIDEO) {
					playVideo();
				}else if(mediatype == Constants.MEDIA_TYPE_OTHER){
					ToastUtil.ShowNormalToast("暂不支持其他类型的查看!");
				}else{
					ToastUtil.ShowNormalToast("暂不支持其他类型的查看!");
				}

			}
		});
	}
	
	
	
	private void initImageLoader() {
		// Images are cached on disk only; getShareContent later decodes the shared image from that
		// disk cache. RGB_565 uses two bytes per pixel instead of four.
		mImageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().cacheInMemory(false)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.default_head_icon)
				.showImageOnLoading(R.drawable.default_head_icon)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.displayer(new RoundedBitmapDisplayer(0)).build();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	

	@Override
	public void onResume() {
		super.onResume();
	}


	@Override
	public void onDestroyView() {
		// Removed before the view is gone so refresh messages stop reaching a fragment without a
		// list.
		MsgCenter.remove(refreshListener);
		super.onDestroyView();
	}

	private void receiveMsg() {
		MsgCenter.addListener(refreshListener = new MsgListener() {
			@Override
			public void onMsg(Object sender, String label, Object... arg) {
				// Only a first argument equal to 110 triggers a refresh; the cast expects the
				// sender to put an Integer there.
				Integer cmd = (Integer) arg[0];
				if (cmd == 110) {
					refreshList();
				}
			}

		}, "msg_refresh_video");
	}

	

	/**
	 * 控制emptyView显示和隐藏
	 * 
	 * @param show
	 */
	private void showEmptyView(boolean show) {
		if (emptyView != null) {
			emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}
	
	

	
	@Override
	public void onActionClick(View itemView, View clickedView, int position,ListAdapter adapter) {
		// The adapter supplies the row here, so no position offset applies, unlike the item click
		// listener; the row collapses before the action runs.
		mFileItem = (FileItem) adapter.getItem(position);
		mFileListView.collapse();
		switch (clickedView.getId()) {
		case R.id.item_share_lay:
			// 分享
			showShareDialog();
			break;
		case R.id.item_upload_lay:
			// An empty bucket_name preference means cloud storage was not set up for this login,
			// so neither upload nor download can go on.
			String bucketName = (String) SPUtils.get(getActivity(), "bucket_name", "");
			if(TextUtils.isEmpty(bucketName)){
				ToastUtil.ShowNormalToast("云盘初始化失败，请联网退出重新登陆!");
				return;
			}
			if(!Utils.hasInternet(getActivity())){
				ToastUtil.ShowNormalToast("网络没有连接!");
				return;
			}
			// isupload 0 means the file is already in the cloud.
			if(mFileItem.getIsupload()==0){
				ToastUtil.ShowNormalToast("文件已经上传!");
				return;
			}
			String filepath = mFileItem.getLocalPath();
			if(uploadProgressDialog!=null){
				uploadProgressDialog.initDialog();
				uploadProgressDialog.setTitle(mFileItem.getTitle());
			}
			// mHandler goes with the request so the upload side can post progress and the cancel
			// handle to it.
			startUpload(filepath, mFileItem.getTitle(),mHandler);
			break;
		case R.id.item_download_lay:
			String mBucketName = (String) SPUtils.get(getActivity(), "bucket_name", "");
			if(TextUtils.isEmpty(mBucketName)){
				ToastUtil.ShowNormalToast("云盘初始化失败，请联网退出重新登陆!");
				return;
			}
			if(!Utils.hasInternet(getActivity())){
				ToastUtil.ShowNormalToast("网络没有连接!");
				return;
			}

			// isupload 1 is a device-only file, so the server has nothing to return.
			if(mFileItem.getIsupload()==1){
				ToastUtil.ShowNormalToast("文件存储在本地，并未上传，无法下载!");
				return;
			}
			//判断本地保存路径
			FileBean fileBean = FileBeanDaoHelper.getInstance(getActivity()).find(mFileItem.getTitle(),Integer.parseInt(mFileItem.getUserId()));
			//如果存在，则弹出对话框提示
			if (fileBean != null && StringUtils.isNotEmpty(fileBean.getLocalPath())) {
				// A stored record whose file still exists offers an overwrite that downloads to
				// that recorded path through the two-argument getDownloadUrl; a record whose file
				// is gone is deleted and the normal flow below continues.
				File file = new File(fileBean.getLocalPath());
				if (file.exists()) {
					final String localAbsolutePath = fileBean.getLocalPath();
					//如果本地文件存在
					mCoverDlg = AlertDialogUtil.create(getActivity(), "提示",
							"文件已经存在!", "取消",
							"覆盖", null, new AlertDialogUtil.NiftyDlgButtonCallback() {
								@Override
								public void callback() {
									if (!TextUtils.isEmpty(mFileItem.getId())) {
										if(downLoadProgressDialog!=null){
											downLoadProgressDialog.initDialog();
											downLoadProgressDialog.setTitle(mFileItem.getTitle());
										}
										getDownloadUrl(mFileItem,localAbsolutePath);
									} else {
										ToastUtil.ShowNormalToast("获取文件信息出错!");
									}
									mCoverDlg.dismiss();
								}
							});
					mCoverDlg.show();
					return;
				}else{
					FileBeanDaoHelper.getInstance(getActivity()).delete(mFileItem.getTitle(),Integer.parseInt(mFileItem.getUserId()));
				}
			}
			// Off Wi-Fi the user confirms first, and the existence check then runs inside that
			// callback against the media folder rather than the database.
			boolean isUsingWifi = Utils.isWiFiActive(getActivity());
			if(!isUsingWifi){
				mWifiDlg = AlertDialogUtil.create(getActivity(), "提示", "建议在wifi环境下下载!", "取消", "继续",
						null, new AlertDialogUtil.NiftyDlgButtonCallback() {
							@Override
							public void callback() {
								mWifiDlg.dismiss();
								boolean ifFileExist = FileUtils.isFileExist(
										getPath(mFileItem.getMediatype()),mFileItem.getTitle());
								if (ifFileExist) {
									mCoverDlg= AlertDialogUtil.create(getActivity(), "提示", "文件已经存在!", "取消",
											"覆盖", null, new AlertDialogUtil.NiftyDlgButtonCallback() {
										@Override
										public void callback() {
											mCoverDlg.dismiss();
											if (!TextUtils
													.isEmpty(mFileItem.getId())) {
												if(downLoadProgressDialog!=null){
													downLoadProgressDialog.initDialog();
													downLoadProgressDialog.setTitle(mFileItem.getTitle());
												}
												getDownloadUrl(mFileItem);
											} else {
												ToastUtil.ShowNormalToast("获取文件信息出错!");
											}

										}
									});
									mCoverDlg.show();
								} else {
									if (!TextUtils.isEmpty(mFileItem.getId())) {
										if(downLoadProgressDialog!=null){
											downLoadProgressDialog.initDialog();
											downLoadProgressDialog.setTitle(mFileItem.getTitle());
										}
										getDownloadUrl(mFileItem);
									} else {
										ToastUtil.ShowNormalToast("获取文件信息出错!");
									}
								}
							}
						});
				mWifiDlg.show();
			}else{
				// On Wi-Fi, a file already in the media folder is first saved as a cloud record
				// (isupload 0) with its path, then the user may overwrite it; overwriting
				// re-downloads under the server's title.
				final String fileName = mFileItem.getTitle();
				boolean ifFileExist = FileUtils.isFileExist(getPath(mFileItem.getMediatype()), fileName);
				if (ifFileExist) {
					String localFilePath = FileUtils.getFilePath(getPath(mFileItem.getMediatype()), fileName);
					if (!TextUtils.isEmpty(localFilePath)) {
						mFileItem.setLocalPath(localFilePath);
					FileBean mFileBean = new FileBean();
					mFileBean.setLocalPath(mFileItem.getLocalPath());
					mFileBean.setIsupload(0);
					mFileBean.setTitle(mFileItem.getTitle());
					mFileBean.setMediatype(mFileItem.getMediatype());
					mFileBean.setSModifiedTime(DateUtils.getCreateTime(null));
					mFileBean.setUserId(mFileItem.getUserId());
					mFileBean.setFid(mFileItem.getId());
					FileBeanDaoHelper.getInstance(getActivity()).save(mFileBean);
					}
					
					mCoverDlg = AlertDialogUtil.create(getActivity(), "提示",
							"文件已经存在!", "取消",
							"覆盖", null, new AlertDialogUtil.NiftyDlgButtonCallback() {
								@Override
								public void callback() {
									mCoverDlg.dismiss();
									if (!TextUtils.isEmpty(mFileItem.getId())) {
										if(downLoadProgressDialog!=null){
											downLoadProgressDialog.initDialog();
											downLoadProgressDialog.setTitle(mFileItem.getTitle());
										}
										getDownloadUrl(mFileItem);
									} else {
										ToastUtil.ShowNormalToast("获取文件信息出错!");
									}
								}
							});
					mCoverDlg.show();
				} else {
					// No local copy, so the download starts at once; an empty id means there is no
					// server reference, and nothing is requested.
					if (!TextUtils.isEmpty(mFileItem.getId())) {
						if(downLoadProgressDialog!=null){
							downLoadProgressDialog.initDialog();
							downLoadProgressDialog.setTitle(mFileItem.getTitle());
						}
						getDownloadUrl(mFileItem);
					} else {
						ToastUtil.ShowNormalToast("获取文件信息出错!");
					}
				}
			}

			break;
		case R.id.item_more_lay:
			//更多菜单，弹出底部dialog
			Utils.showMoreDialog(getActivity(),this);
			break;
		default:
			break;
		}
	}

	//从本地存储读取用户信息
	private void getUserData() {
		Object userInfo = SPUtils.get(getActivity(), "UserInfo", "");
		// The user is stored as a Base64 string under the UserInfo preference.
		info = (UserInfo) Base64Utils.decodeBase64((String) userInfo);
	}

	//网络请求，返回列表数据
	private void getDataHttp(final int isMoreData) {
		// isMoreData is 0 for a refresh and 1 for a further page; a refresh first dismisses any
		// spinner still showing before showProgress starts a new one.
		if(isMoreData != 1 ){
		dismissProgress();
		}
		// Captured so the callbacks and loadFailed compare against the page this request asked
		// for, even if pageNo has moved on meanwhile.
		final int page = pageNo;
		Map<String, String> map = new HashMap<String, String>();
		// A missing user sends an empty userId instead of failing here.
		map.put("userId", info != null ? info.userId : "");
		map.put("pageNo", page + "");
		map.put("pageSize", pageSize + "");
		String paramUrl = AccessService.requestUrl(map,
				"th_getFile");
		showProgress();
		JsonObjectRequest request = new JsonObjectRequest(Method.POST,
				paramUrl, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						if(!TextUtils.isEmpty(response.toString())){
							JSONObject jObj = response.optJSONObject("body");
							JSONObject contentObj = jObj
									.optJSONObject("content");
							if (contentObj != null) {
								try {
									// count is replaced only when the server sends a non-null
									// value, so a page without it keeps the previous total.
									if (contentObj.has("count")&&!contentObj.isNull("count")) {
										count = contentObj.optInt("count");
									}
									// getJSONArray throws when FileItem is missing, which reaches
									// loadFailed through the catch below.
									JSONArray jsonArray = contentObj
											.getJSONArray("FileItem");
									if (jsonArray!=null && jsonArray.length() > 0) {
										// 只有集合中的内容为非空
										ArrayList<FileItem> list = new ArrayList<FileItem>();
										Gson gson = new Gson();
										list = gson
												.fromJson(
														jsonArray.toString(),
														new TypeToken<List<FileItem>>() {
														}
																.getType());
										// On refresh the old rows are cleared only once a
										// non-empty page has arrived. An empty or failed response
										// goes to loadFailed instead.
										if(isMoreData==0){
											mFileListData.clear();
										}
										mFileListData.addAll(list);
										updateUI(isMoreData);
									} else {
										loadFailed(isMoreData, page);
									}

								} catch (JSONException e) {
									e.printStackTrace();
									loadFailed(isMoreData, page);
								}
							} else {
								loadFailed(isMoreData, page);
							}
							}
						
						// The spinner is dismissed after every response, whichever branch ran.
						dismissProgress();
						
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loadFailed(isMoreData, page);
						LogUtils.i(error.toString());
						dismissProgress();
						
						
					}
				});
		
		BaseApplication
				.getInstance()
				.addToRequestQueue(request);

	}


	/**
	 * A failed or empty refresh shows the local records. A failed or empty next page keeps the
	 * rows shown and steps the page back, unless a refresh has moved it since, so the next load
	 * asks for the same page again.
	 */
	private void loadFailed(int isMoreData, int page) {
		if (isMoreData == 1) {
			// Example: onLoadMore raises pageNo from 2 to 3 and page 3 comes back empty, so pageNo
			// returns to 2 and the next load-more asks for 3 again.
			if (pageNo == page) {
				pageNo--;
			}
			updateUI(1);
		} else {
			updateUI(2);
		}
	}

	@Override
	public void onBottomDialogClick(int whichButton) {
		switch (whichButton) {
		// Button 1 deletes and button 2 renames the row held in mFileItem.
		case 1:
			//删除
			showDeleteDialog();
			break;
		case 2:
			//重命名
			showRenameDialog(mFileItem.getTitle());
			break;
		default:
			break;
		}
	}
	
	private void saveListTitle(List<FileItem> list){
		// Fills once per fragment; after that isContained, rename and delete keep the lists
		// current. A row with no local path adds only a title, so the two lists do not line up by
		// index.
		if(list==null||fileListFlag){
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			mFileListString.add(list.get(i).getTitle());
			String localPath = list.get(i).getLocalPath();
			if(localPath!=null){
				mFileListPath.add(localPath);
			}
		}
		fileListFlag = true;
	}
	
	
	//通过弹出dialog弹出分享选项
	private void showShareDialog() {

		// Built once and reused; it calls back into loadShareData with the chosen target.
		if (mShareMenuDialog == null) {
			mShareMenuDialog = new ShareMenuDialog(getActivity(), this);
		}
		mShareMenuDialog.showBottonDialog();
	}
	//弹出输入对话框
	private void showRenameDialog(final String oldName) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setCancelable(true);
		View outerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.rename_dialog, null);

		final AlertDialog alertDialog = builder.create();
		// An EditText view is set before show so the dialog window is created able to take
		// keyboard input; setContentView then replaces it with the real layout.
		alertDialog.setView(new EditText(getActivity()));
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(outerView);
		//获取rename_dialog中的EditText控件
		final EditTextWithDel et_rename = (EditTextWithDel) window
				.findViewById(R.id.et_rename);
		
		
		// Only the part before the last dot is editable. The extension is kept in strs[1] and
		// re-appended on save; a name without a dot gets none. Example: "lesson.v2.mp4" splits into
		// "lesson.v2" and "mp4".
		int re = oldName.lastIndexOf(".");
		final String[] strs = new String[2];
		// Without a dot, strs[1] stays null and the field starts empty, so the typed name is used
		// as it stands.
		if (oldName.contains(".")) {
			strs[0] = oldName.substring(0, re);
			strs[1] = oldName.substring(re + 1, oldName.length());
			LogUtils.i(strs[0] + "==" + strs[1]);
			et_rename.setText(strs[0]);
			//设置光标最后面
			et_rename.setSelection(et_rename.getText().length());
		}
		//rename_dialog中的完成按钮
		window.findViewById(R.id.btn_rename_ok).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String saveName = et_rename.getText().toString();
						//判断输入的字符串是否为空
						if (TextUtils.isEmpty(saveName)) {
							ToastUtil.ShowNormalToast("不得为空");
						} else {
							// A true result from judgeChars rejects the name and leaves the dialog
							// open.
							if (FileUtils.judgeChars(saveName)) {
								ToastUtil.ShowNormalToast("含有非法字符");
							} else {
								//设置mFileItem界面的时间
								if (mFileItem.getIsupload() == 1) {
									// Device-only files are renamed here at once: time, title with
									// its extension, the duplicate set and the database record
									// keyed by the old name. Cloud files are sent to the server
									// through renameRequest instead.
									mFileItem
											.setSModifiedTime(DateUtils
													.getCreateTime("yyyy-MM-dd HH:mm:ss"));
									//设置mFileItem的标题，加入文件名后缀
									mFileItem.setTitle(strs[1] == null ? saveName : saveName + "."
											+ strs[1]);
									//更新mFileListString中最新的文件标题
									mFileListString.remove(oldName);
									mFileListString.add(mFileItem.getTitle());
									mFileItemAdapter.notifyDataSetChanged();
									FileBeanDaoHelper.getInstance(getActivity()).update(oldName, mFileItem);
								} else {
									VolleyRequest volleyRequest = new VolleyRequest(getActivity());
									volleyRequest.renameRequest(mFileItem, saveName, strs[1]);
								}
								// Closes after any accepted name, whether the change was applied
								// here or sent to the server; an empty or rejected name keeps the
								// dialog open.
								alertDialog.dismiss();
							}

						}
					}
				});

		window.findViewById(R.id.btn_rename_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
					}
				});
	}
	
	/**
	 * Applies a new title and time to mFileItem, swaps the title in the duplicate set and renames
	 * the database record for the same user; it expects mFileItem to still be the renamed row.
	 */
	public void renameSuccess(String newTitle,String dataTime,String oldTitle){
		mFileItem.setTitle(newTitle);
		mFileItem.setSModifiedTime(dataTime);
		mFileListString.remove(oldTitle);
		mFileListString.add(newTitle);
		mFileItemAdapter.notifyDataSetChanged();
		FileBeanDaoHelper.getInstance(BaseApplication.getInstance()).update(oldTitle, newTitle, Integer.parseInt(mFileItem.getUserId()));
	}
	
	private void scanSdCard(File newFile,File oldFile){
		// From KitKat on, each of the new and old files gets its own scan broadcast; older
		// releases register ScanSdReceiver for the scan-finished event and broadcast a
		// media-mounted intent for the whole external storage.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			Uri newFileUri = Uri.fromFile(newFile);
			Intent newFileScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newFileUri);
			getActivity().sendBroadcast(newFileScanIntent);
			Uri oldFileUri = Uri.fromFile(oldFile);
			Intent oldFileScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, oldFileUri);
			getActivity().sendBroadcast(oldFileScanIntent);
		}else{
			IntentFilter intentfilter = new IntentFilter();  
			intentfilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);  
			intentfilter.addDataScheme("file");  
			ScanSdReceiver scanSdReceiver = new ScanSdReceiver();  
			getActivity().registerReceiver(scanSdReceiver, intentfilter);  
			getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,  
					Uri.parse("file://" + Environment.getExternalStorageDirectory().getAbsolutePath())));  
		}
	}
	
	//跟上面的对话框类似
	private void showDeleteDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setCancelable(true);
		View outerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.delete_dialog, null);
		final AlertDialog alertDialog = builder.create();
		// show must come before getWindow().setContentView so the custom layout replaces the
		// window content that show created.
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(outerView);
		//点击对话框的确认按钮
		window.findViewById(R.id.btn_delete_ok).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A device-only row is just dropped from list and database and the list
						// reloads; a cloud row needs the server, so that path needs a connection.
						if (mFileItem.getIsupload() == 1) {
							deleteSuccess("移除列表成功");
							refreshList();
						} else {
							if (checkInternet()) {
								VolleyRequest volleyRequest = new VolleyRequest(
										getActivity());
								volleyRequest.deleteRequest(mFileItem);
							}else{
								ToastUtil.ShowNormalToast("未检测到网络,无法删除");
							}
						}
						alertDialog.dismiss();
					}
				});
		window.findViewById(R.id.btn_delete_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
					}
				});

	}
	
	/**
	 * Removes mFileItem from the rows and its title from the duplicate set and, when a record
	 * exists for this title and user, deletes that record and drops its path; the adapter is then
	 * told to redraw.
	 */
	public void deleteSuccess(String toastStr) {
		//从数据中移除
		mFileListData.remove(mFileItem);
		//从集合mFileList中移除
		mFileListString.remove(mFileItem.getTitle());
		FileBean findBean = FileBeanDaoHelper.getInstance(getActivity()).find(mFileItem.getTitle(),Integer.parseInt(mFileItem.getUserId()));
		if(findBean!=null){
		    FileBeanDaoHelper.getInstance(getActivity()).delete(mFileItem.getTitle(),Integer.parseInt(mFileItem.getUserId()));
		    if(findBean.getLocalPath()!=null){
		    	mFileListPath.remove(findBean.getLocalPath());
		    }
		}
		mFileItemAdapter.notifyDataSetChanged();
		ToastUtil.ShowNormalToast(toastStr);
	}
	
	//获取最新mFileItem存在的标志位
	private boolean isContained(FileItem fileItem) {
		// Reports whether an import repeats a known row by title or by local path, and registers
		// the item when it does not. With no titles yet, the empty view is hidden and only the
		// title is stored. Example: with titles [a.mp4], importing a.mp4 returns true; importing
		// b.mp4 from a new path returns false and adds both.
		int i;
		if (mFileListString.size() != 0) {
			for (i = 0; i < mFileListString.size(); i++) {
				//获取mFileListString中的标题数据，判断是否重复
				String titleStr = mFileListString.get(i);
				if (titleStr.equals(fileItem.getTitle())) {
					return true;
				}
			}
			for (int j = 0; j < mFileListPath.size(); j++) {
				if(mFileListPath.get(j).equals(fileItem.getLocalPath())){
					return true;
				}
			}
			mFileListString.add(fileItem.getTitle());
			mFileListPath.add(fileItem.getLocalPath());
			return false;
		}
		showEmptyView(false);
		mFileListString.add(fileItem.getTitle());
		return false;
	}
    
	//导入资料后添加到列表并更新列表
	public void addImportList(List<FileItem> fileItemList) {
		// Only items not already known are added; each is tagged with the current user and saved
		// as a device-only record (isupload 1).
		for (int j = 0; j < fileItemList.size(); j++) {
			FileItem fileItem = fileItemList.get(j);
			if (!isContained(fileItem)) {
				LogUtils.i("导入文件成功,新文件名称为:" + fileItem.getTitle());
				fileItem.setUserId(info.userId);
				mFileListData.add(fileItem);
				FileBean mFileBean = new FileBean();
				mFileBean.setLocalPath(fileItem.getLocalPath());
				mFileBean.setIsupload(1);
				mFileBean.setTitle(fileItem.getTitle());
				mFileBean.setMediatype(fileItem.getMediatype());
				mFileBean.setSModifiedTime(DateUtils.getCreateTime(null));
				mFileBean.setUserId(fileItem.getUserId());
				mFileBean.setFid(fileItem.getId());
				
				FileBeanDaoHelper.getInstance(getActivity()).save(mFileBean);
			}
		}
		if(fileItemList.size()>0){
			// count holds cloud files only, so the imported rows are added to it before the footer
			// check.
			checkFooter(count+fileItemList.size());
		}
		mFileItemAdapter.notifyDataSetChanged();
	}

	public String getContent(String content){
		// Maps null or empty text to "" so share texts never carry null.
		if (TextUtils.isEmpty(content)) {
			return "";
		}else{
			return content;
		}
	} 
	  
	public String getContent(int type){
			return type+"";
	} 
	
	@Override
	public ShareContent getShareContent() {
		// The bitmap is decoded from the image loader's disk cache once and reused while imageUrl
		// stays set; without an imageUrl no image is shared.
		if (!TextUtils.isEmpty(imageUrl)) {
			if (imageBitmap == null) {
				//将图片转化为本地的bitmap对象
				imageBitmap = BitmapFactory.decodeFile(mImageLoader
						.getDiscCache().get(imageUrl).getAbsolutePath());
			}

		} else {
			imageBitmap = null;
		}
		String url = "http://share.example/publicity.html";
		ShareContent mContent = new ShareContent(
				StringUtils.shareTitle(getContent(mFileItem.getTitle()), getContent("我用优课教师助手很方便得录制了一节微课，你也一起来试试吧")),
				url,
				imageBitmap,
				StringUtils.shareTitle(getContent("我用优课教师助手很方便得录制了一节微课，你也一起来试试吧"), getContent("我用优课教师助手很方便得录制了一节微课，你也一起来试试吧")),
				imageUrl);
		mContent.setKeyword(getContent("我用优课教师助手很方便得录制了一节微课，你也一起来试试吧"));
		return mContent;
	}



	
	@Override
	public void loadShareData(int type) {

		content = getShareContent();
		if (mFileItem != null) {
			imageUrl = "http://share.example/publicity.html";
		}
		// Without a connection a toast is shown and nothing is shared.
		if (!Utils.hasInternet(getActivity())) {
			ToastView.makeText(getActivity(), R.string.no_network,
					Toast.LENGTH_SHORT);
			ToastView.show();
			return;
		}else{
			// Type 0 and 1 both go to WeChat, with true and false respectively; 2 goes to QQ and 3
			// to QZone; other values do nothing.
			switch (type) {
			case 0:
				ShareByWeixin.getInstance().share(this.content, true);
				break;
			case 1:
				ShareByWeixin.getInstance().share(this.content, false);
				break;
			case 2:
				ShareByTencentQQ.getInstance().share(getActivity(), content);
				break;
			case 3:
				ShareByTencentQQZone.getInstance().share(getActivity(), content);
				break;
			default:
				break;
			}
		}
	}
	

	//更新UI界面，通过从服务器获得数据
	private void updateUI(int isMoreData) {
		onLoad();
		if (mFileItemAdapter != null) {
			// Mode 0 (after a refresh) appends records from the DAO's two-argument lookup with 1
			// to the server rows; mode 1 (after a further page) shows the list as it is; mode 2
			// (offline or failed refresh) replaces everything with all of this user's records.
			if (isMoreData == 0) {
				loadLocalData(0);
			}else if(isMoreData == 2 ){
				mFileListData.clear();
				loadLocalData(2);
			}
			
			mFileItemAdapter.updateAdapter(mFileListData);
			// The empty view shows only when no row remains.
			showEmptyView(mFileListData.size() != 0 ? false : true);
			dismissProgress();
			// count is the server's total of cloud files, so the local-only rows shown beside
			// them are added to it, as addImportList does.
			int localRows = 0;
			for (FileItem item : mFileListData) {
				if (item.getIsupload() == 1) {
					localRows++;
				}
			}
			checkFooter(count + localRows);
			saveListTitle(mFileListData);
		}
	}
	
	
	/**
	 * Copies each FileBean into a new FileItem and appends them to mFileListData; no id is set on
	 * the copies. A null result leaves the list unchanged.
	 */
	private void loadLocalData(int mType){
		List<FileBean> fileBeans= null;
		switch (mType) {
		case 2:
			// 2 takes every record for the user; any other value uses the two-argument lookup with
			// 1.
			fileBeans = FileBeanDaoHelper.getInstance(getActivity())
			.findAllDataByUseId(Integer.parseInt(info.userId));
			break;

		default:
			fileBeans = FileBeanDaoHelper.getInstance(getActivity())
			.findAllDataByUseId(Integer.parseInt(info.userId),1);
			break;
		}
		List<FileItem> templist = new ArrayList<FileItem>();
		if(fileBeans!=null){
			for(int i =0; i<fileBeans.size();i++){
				FileItem fileItem = new FileItem();
				fileItem.setUserId(fileBeans.get(i).getUserId());
				fileItem.setTitle(fileBeans.get(i).getTitle());
				fileItem.setIsupload(fileBeans.get(i).getIsupload());
				fileItem.setMediatype(fileBeans.get(i).getMediatype());
				fileItem.setRealPath(fileBeans.get(i).getRealPath());
				fileItem.setLocalPath(fileBeans.get(i).getLocalPath());
				fileItem.setSModifiedTime(fileBeans.get(i).getSModifiedTime());
				templist.add(fileItem);
			}
		}else{
			return;
		}
		mFileListData.addAll(templist);
	}
	

	private void onLoad() {
		// Ends both pull animations and labels the last refresh as just now.
		mFileListView.stopRefresh();
		mFileListView.stopLoadMore();
		mFileListView.setRefreshTime("刚刚");
	}

	/**
	 * Load-more is enabled only when fewer rows are shown than exist and a connection is present.
	 * Example: count 45 plus 3 local rows gives 48; with 23 rows shown the footer is enabled, with
	 * 48 it is not.
	 */
	private void checkFooter(int totalCount) {
		if (mFileItemAdapter != null) {
			int shownCount = mFileItemAdapter.getCount();
			if (shownCount < totalCount&&checkInternet()) {
				mFileListView.setPullLoadEnable(true,
						mFileItemAdapter.getAdapterData());
			} else {
				mFileListView.setPullLoadEnable(false,
						mFileItemAdapter.getAdapterData());
			}
		}
	}


	@Override
	public void onRefresh() {
		refreshList();
	}


	@Override
	public void onLoadMore() {
		// pageNo moves forward before the request, and loadFailed moves it back if that page
		// brings nothing.
		pageNo++;
		getDataHttp(1);
	}

	
	public void refreshList() {
		// Every refresh restarts from the first page.
		pageNo = 1;
		getDataHttp(0);
	}
	
	
	
	private void startUpload(String filepath, String localName,Handler handler) {
		// Hands the path, display name and handler to the shared OSS service held by
		// WelcomeActivity.
		WelcomeActivity.OssServiceInstance.getCloudFilePath(filepath, localName,handler);
	};

	/**
	 * Asks th_downFile for a download address by file id. A result of "1" saves the file in the
	 * media subfolder under the server's title and starts a DownLoadFile that reports to mHandler;
	 * any other result, or a request error, closes the download dialog.
	 */
	private void getDownloadUrl(FileItem fileItem) {
		RequestQueue requestQueue = BaseApplication.getInstance().getRequestQueue();
		Map<String, String> map = new HashMap<String, String>();
		map.put("fileId", fileItem.getId());
		String paramUrl = AccessService.requestUrl(map, "th_downFile");
		//向服务器提交，获取下载全路径
		JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Method.POST, paramUrl, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						LogUtils.i("TH_DOWNFILE--success="+response.toString());
						dismissProgress();
						JSONObject contentObj = response.optJSONObject("body").optJSONObject("content");
						String result = contentObj.optString("result");
						if (!result.equals("1")) {
							closeDownloadDialog();
							ToastUtil.ShowNormalToast("获取url出错");
							return;
						} else {
							String downloadUrl = contentObj.optString("downUrl");
							final String title = contentObj.optString("title");
							// The server title becomes a file name, so a title that is not one
							// plain name is refused before any path is built.
							if (!isPlainFileName(title)) {
								closeDownloadDialog();
								ToastUtil.ShowNormalToast("获取文件信息出错!");
								return;
							}
							final String childDir = getChildDir(fileItem.getMediatype());
							final String rootDir = mRootDir + childDir;
							File rootDirFile = new File(rootDir);
							if (!rootDirFile.exists()) {
								rootDirFile.mkdirs();
							}
							// childDir values end with a separator, so the name is joined
							// directly, e.g. mRootDir + "/video/" + "lesson.mp4".
							String fullFileName = rootDir + title;
							// Stored on the item so the completion message can record where the
							// file went.
							fileItem.setLocalPath(fullFileName);
							mLoadFile = new DownLoadFile(downloadUrl,
									fullFileName,mHandler,fileItem);
							mLoadFile.start();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.i("TH_DOWNFILE--error="+error.toString());
						dismissProgress();
						closeDownloadDialog();
					}
				});
		requestQueue.add(jsonObjRequest);
	}
	
	//覆盖已存在的本地文件时，下载到原有路径
	private void getDownloadUrl(FileItem fileItem,final String absolutePath) {
		RequestQueue requestQueue = BaseApplication.getInstance().getRequestQueue();
		Map<String, String> map = new HashMap<String, String>();
		map.put("fileId", fileItem.getId());
		String paramUrl = AccessService.requestUrl(map, "th_downFile");
		//向服务器提交，获取下载全路径
		JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Method.POST, paramUrl, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						LogUtils.i("TH_DOWNFILE--success="+response.toString());
						dismissProgress();
						JSONObject contentObj = response.optJSONObject("body").optJSONObject("content");
						String result = contentObj.optString("result");
						if (!result.equals("1")) {
							closeDownloadDialog();
							ToastUtil.ShowNormalToast("获取url出错");
							return;
						} else {
							String downloadUrl = contentObj.optString("downUrl");
							contentObj.optString("title");
							// Unlike the other overload, the server title is not used: the file
							// goes to the path the user chose to overwrite.
							mLoadFile = new DownLoadFile(downloadUrl,absolutePath,mHandler,fileItem);
							mLoadFile.start();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.i("TH_DOWNFILE--error="+error.toString());
						dismissProgress();
						closeDownloadDialog();
					}
				});
		requestQueue.add(jsonObjRequest);
	}
	
	private boolean isPlainFileName(String name) {
		// Accepts a name only if it has no directory part and is not "." or "..". Example: "a.mp4"
		// passes; "dir/a.mp4" fails because getName gives "a.mp4"; "../a.mp4" fails the same way.
		return name != null && name.equals(new File(name).getName())
				&& !".".equals(name) && !"..".equals(name);
	}

	/**
	 * Media type to subfolder, each with a leading and trailing separator: picture "/photo/",
	 * audio "/audio/", video "/video/", other "/other/", and "/" for anything else.
	 */
	private String getChildDir(int mediaType) {
		String dir = "";
		if (mediaType == Constants.MEDIA_TYPE_PICTURE) {
			dir = "/photo/";
		} else if (mediaType == Constants.MEDIA_TYPE_AUDIO) {
			dir = "/audio/";
		} else if (mediaType == Constants.MEDIA_TYPE_VIDEO) {
			dir = "/video/";
		} else if (mediaType == Constants.MEDIA_TYPE_OTHER) {
			dir = "/other/";
		}else{
			dir = "/";
		}
		return dir;
		
	}
	//获得本地的保存路径
	private String getPath(int mediaType) {
		// Example: video resolves to mRootDir + "/video/".
		return mRootDir + getChildDir(mediaType);
	}
	/*
	 * 播放音频
	 */
	private void playAudio() {
		// Resolves a local path for the audio row, preferring the database record, and opens
		// PlayAudioActivity with the row under "audio".
		try {
			if (mFileItem == null) {
				ToastUtil.ShowNormalToast("获取音频文件出错");
				return;
			}
			//与数据库进行比较，确定本地保存路径，保存本地路径
			FileBean findBean = FileBeanDaoHelper.getInstance(getActivity()).find(mFileItem.getTitle(),Integer.parseInt(mFileItem.getUserId()));
			if (findBean != null && StringUtils.isNotEmpty(findBean.getLocalPath())) {
				mFileItem.setLocalPath(findBean.getLocalPath());
				File file = new File(findBean.getLocalPath());
				// A recorded file missing from disk is removed from list and database instead of
				// being played.
				if (!file.exists()) {
					deleteSuccess("本地文件不存在!");
					return;
				}
			}else{
				// No usable record: a cloud file may already sit in the media folder from an
				// earlier download, and is then recorded; a device-only row goes on with its own
				// local path.
				if (mFileItem.getIsupload() == 0) {
					// 查找本地已下载的文件
					if (FileUtils.isFileExist(getPath(mFileItem.getMediatype()), mFileItem.getTitle())) {
						String localFilePath = FileUtils.getFilePath(getPath(mFileItem.getMediatype()), mFileItem.getTitle());
						if (!TextUtils.isEmpty(localFilePath)) {
							mFileItem.setLocalPath(localFilePath);
							FileBean mFileBean = new FileBean();
							mFileBean.setLocalPath(mFileItem.getLocalPath());
							mFileBean.setIsupload(0);
							mFileBean.setTitle(mFileItem.getTitle());
							mFileBean.setMediatype(mFileItem.getMediatype());
							mFileBean.setSModifiedTime(DateUtils.getCreateTime(null));
							mFileBean.setUserId(mFileItem.getUserId());
							mFileBean.setFid(mFileItem.getId());
							
							FileBeanDaoHelper.getInstance(getActivity()).save(mFileBean);
						}
					} else {
						ToastUtil.ShowNormalToast("没有找到本地路径,请先下载!");
						return;
					}
				}
			}
			Intent intent = new Intent(getActivity(), PlayAudioActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("audio", mFileItem);
			intent.putExtras(bundle);
			getActivity().startActivity(intent);
		} catch (Exception e) {
			// Failures, including a user id that does not parse as a number, end in a toast
			// instead of a crash.
			e.printStackTrace();
			ToastUtil.ShowNormalToast("无法播放，请下载到本地传到电脑端播放!");
		}
	}
	
	/*
	 * 播放视频
	 */
	private void playVideo() {
		try {
			FileBean findBean = FileBeanDaoHelper.getInstance(getActivity()).find(mFileItem.getTitle(),Integer.parseInt(mFileItem.getUserId()));
			if (findBean != null) {
				String localPath = findBean.getLocalPath();
				// A record with an empty local path ends here without any message.
				if (TextUtils.isEmpty(localPath)) {
					return;
				}
				File file = new File(localPath);
				if (!file.exists()) {
					if (StringUtils.isNotEmpty(mFileItem.getRealPath())) {
						// The record whose file is gone is passed to updateLocalpath before the
						// video streams from the cloud.
						FileBeanDaoHelper.getInstance(getActivity()).updateLocalpath(findBean);
						String videoPath = mFileItem.getRealPath();
						Object bucketname = SPUtils.get(BaseApplication.getInstance(),"bucket_name", "");
						if (!TextUtils.isEmpty(bucketname.toString())) {
							String webUrl = "http://"+ bucketname.toString()+ AppConstants.BASE_FILE_DOWNLOAD+ videoPath;
							CallOtherOpenFile.openFile(getActivity(), webUrl);
						}
					}else{
					// Neither a local file nor a cloud path exists, so the row is removed.
					deleteSuccess("视频无法播放,已移除列表");
					return;
					}
				} else {
					CallOtherOpenFile.openFile(getActivity(), file);
				}
			}else{
				if (StringUtils.isNotEmpty(mFileItem.getRealPath())) {
					String videoPath = mFileItem.getRealPath();
					Object bucketname = SPUtils.get(BaseApplication.getInstance(),"bucket_name", "");
					if (!TextUtils.isEmpty(bucketname.toString())) {
						String webUrl = "http://"+ bucketname.toString()+ AppConstants.BASE_FILE_DOWNLOAD+ videoPath;
						CallOtherOpenFile.openFile(getActivity(), webUrl);
					}
				}
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.ShowNormalToast("播放出错");
		}

	}

	/**
	 * Builds a one-entry gallery from the local file when it exists, or from the cloud address,
	 * and opens TouchGalleryActivity on that entry.
	 */
	private void browserPic() {
		List<String> images = new ArrayList<String>();
		// 本地文件存在时用本地路径，否则用云端地址
		FileBean findBean = FileBeanDaoHelper.getInstance(getActivity()).find(mFileItem.getTitle(),Integer.parseInt(mFileItem.getUserId()));
		String isLocal = "";
		if (findBean != null) {
			String localPath = findBean.getLocalPath();
			if (TextUtils.isEmpty(localPath)) {
				return;
			}
			File file = new File(localPath);
			if (!file.exists()) {
				if(!StringUtils.isNotEmpty(mFileItem.getRealPath())){
					deleteSuccess("图片无法打开,已移除列表");
					return;
				}
				Object bucketname = SPUtils.get(BaseApplication.getInstance(),"bucket_name", "");
				// With an empty bucket no address is added and the gallery opens with an empty
				// list.
				if (!TextUtils.isEmpty(bucketname.toString())) {
					images.add("http://"+ bucketname.toString()+ AppConstants.BASE_FILE_DOWNLOAD+ mFileItem.getRealPath());
				}
				isLocal = "0";
				FileBeanDaoHelper.getInstance(getActivity()).updateLocalpath(findBean);
			} else {
				images.add(localPath);
				isLocal = "1";
			}
		}else{
			if (!StringUtils.isNotEmpty(mFileItem.getRealPath())) {
				return;
			}
			Object bucketname = SPUtils.get(BaseApplication.getInstance(),"bucket_name", "");
			if (!TextUtils.isEmpty(bucketname.toString())) {
				images.add("http://"+ bucketname.toString()+ AppConstants.BASE_FILE_DOWNLOAD+ mFileItem.getRealPath());
			}
			isLocal = "0";
		}
		Intent intent = new Intent();
		intent.setClass(getActivity(), TouchGalleryActivity.class);
		
		TouchGallerySerializable tg = new TouchGallerySerializable();
		tg.setItems(images);
		tg.setClickIndex(0);
		Bundle bundle = new Bundle();
		bundle.putSerializable("touchGalleryItems", tg);
		// isLocal is "1" when the entry is a file path and "0" when it is a web address.
		bundle.putString("isLocal", isLocal);
		intent.putExtras(bundle);
		getActivity().startActivity(intent);
	}
	
	/**
	 * 接收上传类，传送的Message，并自定义Handler
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1: {
				Bundle data = msg.getData();
				try {
					String filePath = data.getString("pic_file_path");
					if (TextUtils.isEmpty(filePath)) {
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}

			case NOTIFY_COMPLETE_UPLOAD:
				//为上传文件LoadingMsg对象
				LoadingMsg msgContent = (LoadingMsg) msg.obj;
				//如果msgContent的标志位为0，表示没有完成，上传失败
				if (msgContent.getSuccess() == 0) {
					closeUploadDialog();
					((IndexActivity) getActivity()).showToast(msgContent.getMessage());
					//如果msgContent的标志位为1，表示文件正在上传
				} else if (msgContent.getSuccess() == 1) {
					if (uploadProgressDialog != null) {
						// Converted to a whole percentage by getProgress.
						uploadProgressDialog.setProgress(getProgress(
								msgContent.getCurSize(),
								msgContent.getTotalSize()));
					}

				} else if (msgContent.getSuccess() == 2) {
					closeUploadDialog();
					((IndexActivity) getActivity()).showToast(msgContent
							.getMessage());
					// A finished upload also calls getSpaceInfo.
					VolleyRequest.getSpaceInfo(getActivity());
				}
				break;
			//从服务器下载完毕
			case NOTIFY_COMPLETE_DOWNLOAD:
				closeDownloadDialog();
				// arg1 0 is a failure and 2 a success, which saves a cloud record (isupload 0)
				// using the local path set before the download began, so later playback finds the
				// file through the database; other values only close the dialog.
				if (msg.arg1 == 0) {
					((IndexActivity) getActivity()).showToast("下载失败!");
				}else if(msg.arg1 == 2){
					FileItem fileItem = (FileItem) msg.obj;
					FileBean mFileBean = new FileBean();
					mFileBean.setLocalPath(fileItem.getLocalPath());
					mFileBean.setIsupload(0);
					mFileBean.setTitle(fileItem.getTitle());
					mFileBean.setMediatype(fileItem.getMediatype());
					mFileBean.setSModifiedTime(DateUtils.getCreateTime(null));
					mFileBean.setUserId(fileItem.getUserId());
					mFileBean.setFid(fileItem.getId());

					FileBeanDaoHelper.getInstance(getActivity()).save(mFileBean);
					((IndexActivity) getActivity()).showToast("下载完成!");
				}
				break;
			//获取上传的taskhandler
			case NOTIFY_TASKHANDLER:
				// Kept for the upload dialog's cancel button.
				mTaskHandler=(TaskHandler) msg.obj;
				break;
			}
		}

	};

	/**
	 * 关闭对话框
	 */
	public void closeUploadDialog() {
		if (uploadProgressDialog != null) {
			uploadProgressDialog.colseDialog();
		}
	}
	
	public void closeDownloadDialog(){
		if(downLoadProgressDialog!=null){
			downLoadProgressDialog.colseDialog();
		}
	}

	/**
	 * 进度
	 * 
	 * @param curSize
	 * @param totalSize
	 * @return
	 */
	private int getProgress(int curSize, int totalSize) {
		// Percentage of curSize over totalSize, truncated. Example: 512 of 2048 gives 25. A
		// negative curSize or one above totalSize gives 0; with both at zero the division gives
		// NaN, which the int cast turns into 0.
		float progress = 0;
		if (curSize >= 0 && curSize <= totalSize) {
			progress = ((float) curSize) / totalSize * 100;
		}
		return (int) progress;
	}

}
