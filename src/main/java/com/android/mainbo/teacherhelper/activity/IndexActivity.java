/*
 * Hosts the home screen, which has a bottom bar that swaps between a files fragment and a settings
 * fragment and a plus button that opens a popup of capture and import actions. Fragments are added
 * once and then hidden or shown, and mContent tracks the visible one. Results from the camera and
 * from MakeAudioActivity come back through onActivityResult and go into the files fragment or the
 * database. A file list from elsewhere can be handed over through the static setImportFileList and
 * is applied in onResume. On each launch the cloud quota is also fetched with Volley and stored in
 * SharedPreferences.
 */
package com.android.mainbo.teacherhelper.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mainbo.teacherhelper.BaseApplication;
import com.android.mainbo.teacherhelper.R;
import com.android.mainbo.teacherhelper.bean.FileItem;
import com.android.mainbo.teacherhelper.bean.UserInfo;
import com.android.mainbo.teacherhelper.broadcast.ScanSdReceiver;
import com.android.mainbo.teacherhelper.constants.Constants;
import com.android.mainbo.teacherhelper.db.FileBean;
import com.android.mainbo.teacherhelper.db.helper.FileBeanDaoHelper;
import com.android.mainbo.teacherhelper.fragment.MyFilesFragment;
import com.android.mainbo.teacherhelper.fragment.MySettingsFragment;
import com.android.mainbo.teacherhelper.httpservice.AccessService;
import com.android.mainbo.teacherhelper.msg.MsgCenter;
import com.android.mainbo.teacherhelper.msg.MsgListener;
import com.android.mainbo.teacherhelper.utils.Base64Utils;
import com.android.mainbo.teacherhelper.utils.DateUtils;
import com.android.mainbo.teacherhelper.utils.DensityUtil;
import com.android.mainbo.teacherhelper.utils.LogUtils;
import com.android.mainbo.teacherhelper.utils.MD5Tools;
import com.android.mainbo.teacherhelper.utils.SDcardUtils;
import com.android.mainbo.teacherhelper.utils.SPUtils;
import com.android.mainbo.teacherhelper.utils.ToastUtil;
import com.android.mainbo.teacherhelper.utils.Utils;
import com.android.mainbo.teacherhelper.view.ImportFilesDialog;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 首页
 */
public class IndexActivity extends BaseActivity implements View.OnClickListener {
	private View bottom_layout;
	private FragmentManager fm;
	private ImageView img_plus;
	private TextView tv_files;
	private TextView tv_settings;
	private ImageView img_files;
	private ImageView img_settings;
	private LinearLayout fl_myfiles;
	private LinearLayout fl_mysettings;
	private Toast toast;
	/**
	 * Tags passed to setColorView to choose which bottom tab is drawn as pressed.
	 */
	private static final int MY_FILES = 1;
	private static final int MY_SETTINGS = 2;
	/**
	 * The fragment now visible in fragment_container. switchFragment hides it before showing the
	 * target, so it must be set before the first switch.
	 */
	private Fragment mContent;
	private PopupWindow popupWindow;
	private View view;// popupWindow视图
	private MyFilesFragment filesFragment;
	private MsgListener refreshListener;
	private MySettingsFragment settingsFragment;
	/**
	 * Target file for the camera photo. It is kept across recreation so onActivityResult can still
	 * read it after the activity is rebuilt behind the camera.
	 */
	private File tempFile;
	/**
	 * Static so that a list set from another screen outlives this activity instance. onResume
	 * consumes it once and then clears it.
	 */
	private static List<FileItem> mFileList;
	private FileItem mAudioFileItem;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置无标题
		setContentView(R.layout.activity_index);
		// A non-null bundle means the activity is being recreated, so the photo path must be
		// restored before any camera result arrives.
		if (savedInstanceState != null) {
			tempFile = (File) savedInstanceState.getSerializable("tempFile");
		}
		init();
		setOnClick();
		checkUpAddSpace();
			
		// Update check through UmengUpdateAgent, run after the UI is built.
		UmengUpdateAgent.forceUpdate(this);  
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// 相机返回前本页可能被回收，保留照片路径
		outState.putSerializable("tempFile", tempFile);
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		bottom_layout = findView(R.id.index_bottom_layout);
		img_plus = (ImageView) bottom_layout.findViewById(R.id.img_bottom_plus);
		img_files = (ImageView) bottom_layout.findViewById(R.id.img_files);
		img_settings = (ImageView) bottom_layout
				.findViewById(R.id.img_settings);
		tv_files = (TextView) bottom_layout.findViewById(R.id.tv_files);
		tv_settings = (TextView) bottom_layout.findViewById(R.id.tv_settings);
		fl_myfiles = (LinearLayout) bottom_layout.findViewById(R.id.fl_myfiles);
		fl_mysettings = (LinearLayout) bottom_layout
				.findViewById(R.id.fl_mysettings);
		// Called after the bottom-bar views are found, because adding the default fragment also
		// recolours those views.
		addDefaultFragment();
		receiveMsg();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Nulling the list after hand-off stops a later resume from adding the same items twice.
		if(mFileList != null) {
			filesFragment.addImportList(mFileList);
			mFileList=null;
		}
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	@Override
	protected void onDestroy() {
		MsgCenter.remove(refreshListener);
		super.onDestroy();
	}

	/**
	 * 接收消息
	 */
	private void receiveMsg() {
		// The listener is kept in a field so onDestroy can remove the same instance from
		// MsgCenter.
		MsgCenter.addListener(refreshListener = new MsgListener() {
			@Override
			public void onMsg(Object oPublisher, String msgId, Object... args) {
				int position = (Integer) args[0];
			}
		}, "msg_refresh_video");
	}

	/**
	 * 监听
	 */
	private void setOnClick() {
		img_plus.setOnClickListener(this);
		fl_myfiles.setOnClickListener(this);
		fl_mysettings.setOnClickListener(this);
	}

	/**
	 * 添加默认fragment
	 */
	private void addDefaultFragment() {
		// The isAdded check keeps the files fragment from being added to the container a second
		// time.
		if (filesFragment == null) {
			filesFragment = new MyFilesFragment();
		}
		if (!filesFragment.isAdded()) {
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			ft.add(R.id.fragment_container, filesFragment);
			ft.commit();
			mContent = filesFragment;
			setColorView(MY_FILES);
		}

	}

	/**
	 * 设置底部按钮颜色
	 */
	private void setColorView(int tag) {
		// Only MY_FILES and MY_SETTINGS change anything. Any other tag leaves both tabs as they
		// are.
		if (tag == MY_FILES) {
			setColorView(tv_files, R.color.index_bottom_text_press, img_files,
					R.drawable.ic_account_file_passed);
			setColorView(tv_settings, R.color.index_bottom_text_normal,
					img_settings, R.drawable.ic_account_user_normal);
		} else if (tag == MY_SETTINGS) {
			setColorView(tv_settings, R.color.index_bottom_text_press,
					img_settings, R.drawable.ic_account_user_passed);
			setColorView(tv_files, R.color.index_bottom_text_normal, img_files,
					R.drawable.ic_account_file_normal);
		}
	}

	/**
	 * 设置底部文字颜色及图片
	 */
	private void setColorView(TextView tv, int tv_color, ImageView img,
			int img_draw) {
		tv.setTextColor(getResources().getColor(tv_color));
		img.setImageResource(img_draw);
	}

	/**
	 * 点击弹出popupWindow并添加按钮的监听事件
	 */
	protected void showPopupWindow(View v) {
		// The popup and its view are built once and reused. Its height is 100dp converted to
		// pixels for the screen density.
		if (popupWindow == null) {
			view = getLayoutInflater().inflate(
					R.layout.index_popupwindow, null);
			popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					DensityUtil.dip2px(this, 100));
		}
		popupWindow.setFocusable(true);// 获取焦点
		// 点击外部popueWindow消失
		popupWindow.setOutsideTouchable(true);
		// 设置背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(v);// 设置弹出窗口的位置
		popupWindow.setAnimationStyle(R.style.popupWindow_anim_style);// 设置动画效果
		// Listeners are attached again on every show. The same instances are simply set again, and
		// all four route to this activity's onClick.
		view.findViewById(R.id.ll_popup1).setOnClickListener(this);
		view.findViewById(R.id.ll_popup2).setOnClickListener(this);
		view.findViewById(R.id.ll_popup3).setOnClickListener(this);
		view.findViewById(R.id.ll_popup4).setOnClickListener(this);
	}

	/**
	 * 切换fragment
	 * 
	 */
	private void switchFragment(Fragment to) {
		// Does nothing until mContent is set, which addDefaultFragment does. Hiding instead of
		// replacing keeps each fragment's state while it is off screen.
		if (mContent != null) {
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			if (!to.isAdded()) {
				ft.hide(mContent).add(R.id.fragment_container, to).commit();
			} else {
				ft.hide(mContent).show(to).commit();
			}
			mContent = to;
		}
	}

	/**
	 * 重命名后把新的名字传到MyFilesFragment中进行刷新
	 */
	public void renameForFragment(String newTitle, String dataTime,
			String oldTitle) {
			// Passes the rename to the files fragment even if the settings tab is visible.
			filesFragment.renameSuccess(newTitle, dataTime, oldTitle);
	}

	/**
	 * 把删除结果传到MyFilesFragment中进行刷新
	 * 
	 */
	public void deleteForFragment() {
		filesFragment.deleteSuccess("云盘文件删除成功");
	}
    
	/**
	 * 设置云盘当前导入的列表
	 */
    public static void setImportFileList(List<FileItem> fileItemsList) {
		// Only stores the list. filesFragment receives it on the next onResume of this activity.
		mFileList=fileItemsList;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击底部我的文件部分时跳转到到MyFilesFragment
		case R.id.fl_myfiles:
			if (filesFragment == null) {
				filesFragment = new MyFilesFragment();
			}
			switchFragment(filesFragment);
			setColorView(MY_FILES);
			break;
		// 点击底部加号弹出popupWindow
		case R.id.img_bottom_plus:
			showPopupWindow(img_plus);
			break;
		// 点击图标跳转到MySettingsFragment
		case R.id.fl_mysettings:
			if (settingsFragment == null) {
				settingsFragment = new MySettingsFragment();
			}
			switchFragment(settingsFragment);
			setColorView(MY_SETTINGS);
			// Fires msg_space_listener each time the settings tab is chosen, with no check for
			// whether the tab is already showing.
			MsgCenter.fireNull("msg_space_listener", "");
			break;
		// 点击popupWindow调起系统相机
		case R.id.ll_popup3:
			takePicture();
			popupWindow.dismiss();
			break;
		case R.id.ll_popup1://点击录制或者导入视频
			openVideo();

			popupWindow.dismiss();
			break;
			
		case R.id.ll_popup2:// 录制或导入音频
			Intent mIntent = new Intent(IndexActivity.this,MakeAudioActivity.class);
			Bundle bd = new Bundle();
			// mFileList is passed as it stands. It may be null when onResume has already consumed
			// it.
			bd.putSerializable("filelist",(Serializable)mFileList);
			mIntent.putExtras(bd);
			startActivityForResult(mIntent, RESULT_FOR_MAKE_AUDIO);
			popupWindow.dismiss();
			break;
			
		// 点击弹出dialog
		case R.id.ll_popup4:
			openSelectDialog();
			// The media scan starts on a worker thread right after the import dialog opens, so the
			// dialog does not wait on it.
			new Thread(new Runnable() {
				@Override
				public void run() {
					scanSdCard();
				}
			}).start();
			popupWindow.dismiss();
			break;
		default:
			break;
		}

	}

	/**
	 * 相机拍照上传
	 */
	private void takePicture() {
		Intent photo = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Without an SD card, no EXTRA_OUTPUT is set, the camera is still launched, and tempFile
		// keeps any earlier value.
		if (SDcardUtils.isSDCardEnable()) {
			// The file name is a timestamp formatted as month-day-hour-minute-second plus
			// PHOTO_FILE_SUFFIX, for example "03-14-09-26-53.jpg". Two shots in the same second
			// would get the same name.
			String fileName = DateUtils.formatDate("MM-dd-HH-mm-ss");
			File dirPath = SDcardUtils.createFile("photo");
			tempFile = new File(dirPath, fileName + PHOTO_FILE_SUFFIX);
			LogUtils.i("拍照保存文件路径：" + tempFile.getPath());
			photo.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
		}
		startActivityForResult(photo, PHOTO_REQUEST_CAMERA);
	}

	/**
	 * 弹出导入文件对话框
	 */
	private void openSelectDialog() {
		ImportFilesDialog mFilesDialog = new ImportFilesDialog(this);
		mFilesDialog.createDialog();
	}

	/**
	 * 在点击导入文件之后更新相册
	 */
	private void scanSdCard() {
		// On KITKAT and later, scanFile is given the external storage root. Older versions instead
		// broadcast ACTION_MEDIA_MOUNTED for that root and register a ScanSdReceiver for
		// ACTION_MEDIA_SCANNER_FINISHED on file URIs.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			MediaScannerConnection.scanFile(this, new String[] { Environment
					.getExternalStorageDirectory().getAbsolutePath() }, null,
					null);
		} else {
			IntentFilter intentfilter = new IntentFilter();
			intentfilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
			intentfilter.addDataScheme("file");
			ScanSdReceiver scanSdReceiver = new ScanSdReceiver();
			registerReceiver(scanSdReceiver, intentfilter);
			sendBroadcast(new Intent(
					Intent.ACTION_MEDIA_MOUNTED,
					Uri.parse("file://"
							+ Environment.getExternalStorageDirectory()
									.getAbsolutePath())));
		}
	}

	/**
	 * 调用系统相机返回后进行上传
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK is only logged, and super.onActivityResult is not called
		// for it.
		if (resultCode != RESULT_OK) {
			LogUtils.i("Intent跳转错误");
		} else {
			switch (requestCode) {
			case PHOTO_REQUEST_CAMERA:
				if (SDcardUtils.isSDCardEnable()) {
					// The photo is wrapped as a one-item list, marked with isupload 1 and the
					// picture media type, and uses the file name as both title and file name.
					List<FileItem> listPhoto = new ArrayList<FileItem>();
					FileItem fileItem = new FileItem();
					fileItem.setSModifiedTime(DateUtils.getCreateTime(""));
					fileItem.setIsupload(1);
					fileItem.setLocalPath(tempFile.getPath());
					fileItem.setTitle(tempFile.getName());
					fileItem.setFileName(tempFile.getName());
					fileItem.setMediatype(Constants.MEDIA_TYPE_PICTURE);
					listPhoto.add(fileItem);
					filesFragment.addImportList(listPhoto);
				} else {
					ToastUtil.ShowNormalToast("未找到存储卡，无法存储照片！");
				}
				break;
			case PHOTO_REQUEST_GALLERY:
				break;
			case RESULT_FOR_MAKE_AUDIO:
				// The audio result is saved straight to the database as a FileBean. It is not
				// added to the files fragment the way photos are.
				if (data != null) {
					mAudioFileItem = (FileItem)data.getSerializableExtra(MakeAudioActivity.KEY_AUDIO_FILE);
					if(mAudioFileItem ==null){
						ToastUtil.ShowNormalToast("回传文件信息失败");
						return;
					}
					FileBean mFileBean = new FileBean();
					mFileBean.setLocalPath(mAudioFileItem.getLocalPath());
					mFileBean.setIsupload(1);
					mFileBean.setTitle(mAudioFileItem.getTitle());
					mFileBean.setMediatype(mAudioFileItem.getMediatype());
					mFileBean.setSModifiedTime(DateUtils.getCreateTime(null));
					// The user id is read from filesFragment.info, so that fragment must have
					// loaded its info before an audio result comes back.
					mFileBean.setUserId(filesFragment.info.userId);
					mFileBean.setFid(mAudioFileItem.getId());
					FileBeanDaoHelper.getInstance(this).save(mFileBean);
				}
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	/**
	 * Set by the first back press and cleared 2000 ms later. A second press inside that window
	 * exits, while a press after it restarts the cycle.
	 */
	boolean doubleBackToExitPressedOnce = false;
	@Override
	public void onBackPressed() {
		if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
        } else {
			this.doubleBackToExitPressedOnce = true;
	        ToastUtil.ShowNormalToast("再按一次退出程序");
	        
	        new Handler().postDelayed(new Runnable() {

	            @Override
	            public void run() {
	                doubleBackToExitPressedOnce = false;                       
	            }
	        }, 2000);
        }
	}

	/**
     * 打开视频录制
     */
    private void openVideo() {
        Intent intent = new Intent(IndexActivity.this,MediaRecorderActivity.class);
        startActivity(intent);
    }

    /**
     * 每次打开APP就获取云盘总容量和已用容量并且保存到SharedPreferences
     */
    public void checkUpAddSpace() {
    	// The quota is requested only when Utils.hasInternet reports a connection. The date is
    	// formatted as year-month-day, since it becomes part of the signature.
    	if (Utils.hasInternet(IndexActivity.this)) {
    		String curDate = DateUtils.formatDate("yyyy-MM-dd");
			requestAddSpace(curDate);
		}
    }
    /**
     * 请求云盘的总大小及已经使用的大小
     */
    private void requestAddSpace(String date) {
    	RequestQueue requestQueue = BaseApplication.getInstance().getRequestQueue();
		Map<String, String> map = new HashMap<String, String>();
		// The stored user is a Base64-encoded object under "UserInfo". If decoding gives null, no
		// request is sent.
		Object userInfo = SPUtils.get(this, "UserInfo", "");
		UserInfo info = (UserInfo) Base64Utils.decodeBase64((String) userInfo);
		if (info!=null) {
			String userId = info.userId;
			// The signature is the MD5 of userId, then the date, then a fixed suffix, so it
			// changes each day for the same user.
			String signature = userId + date + "YOUR_SIGNATURE_SALT";
			String mSignature = MD5Tools.MD5(signature);
			map.put("userId", userId);
			map.put("signature", mSignature);
			String paramUrl = AccessService.requestUrl(map, "th_addspaceMax");
			JsonObjectRequest jsonObjRequest = new JsonObjectRequest(
					com.android.volley.Request.Method.POST, paramUrl, null, 
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							LogUtils.i("SETTING_ADD_SPACE--success="+ response.toString());
							// dismissProgress runs on both the success and the error path.
							dismissProgress();
							// The fields are read from body.content of the response.
							JSONObject contentObj = response.optJSONObject("body").optJSONObject("content");
							String result = contentObj.optString("result");
							// Result codes "0", "2" and "3" leave the stored values unchanged. Any
							// other value, for example "1", saves spaceMax under "max_space" and
							// spaceNow under "min_space".
							switch (result) {
							case "0":
								break;
							case "2":
								break;
							case "3":
								break;
							default:
								String spaceMax = contentObj.optString("spaceMax");
								String spaceNow = contentObj.optString("spaceNow");
								SPUtils.put(BaseApplication.getInstance(), "max_space", spaceMax);
								SPUtils.put(BaseApplication.getInstance(), "min_space", spaceNow);
								break;
							}
						}
			}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							LogUtils.i("SETTING_ADD_SPACE--error="
									+ error.toString());
							dismissProgress();
						}
			});
			requestQueue.add(jsonObjRequest);
		}
    }

    public void showToast(String info) {
        // A single Toast is reused and only its text is changed, so quick repeated calls replace
        // the message instead of queuing several toasts.
        if (null == toast) {
            toast = Toast.makeText(this, info, Toast.LENGTH_SHORT);
        }
        toast.setText(info);
        toast.show();
    }

    private static final String PHOTO_FILE_SUFFIX = ".jpg";
	/**
	 * Request codes sent with startActivityForResult and matched in onActivityResult. They must
	 * stay distinct from one another.
	 */
	private static final int PHOTO_REQUEST_CAMERA = 1;
	private static final int PHOTO_REQUEST_GALLERY = 2;
	private static final int RESULT_FOR_MAKE_AUDIO=3;
}
