/*
 * Shows the splash layout, creates the local media folders and a shared storage client, then after
 * a delay of about one second opens either the main screen or the login screen. onCreate first
 * posts the delayed message in init, then creates the folders and the client on the main thread
 * while the delay runs. The handler acts only on GO_HOME, and goHome chooses the screen from the
 * saved login flag.
 */
package com.android.mainbo.teacherhelper.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.mainbo.teacherhelper.BaseApplication;
import com.android.mainbo.teacherhelper.R;
import com.android.mainbo.teacherhelper.oss.OssService;
import com.android.mainbo.teacherhelper.utils.SDcardUtils;
import com.android.mainbo.teacherhelper.utils.SPUtils;

public class WelcomeActivity extends Activity {
	
	private static final int GO_HOME = 1000;
	private static final int GO_GUIDE = 1001;
	
	private static final long SPLASH_DELAY_MILLIS = 1000;
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	
	/**
	 * Read in init from the first_pref preferences; it is true when the key has never been
	 * written.
	 */
	boolean isFirstIn = false;
	
	/**
	 * Static, so it outlives this activity and is shared by the whole process; only initOssService
	 * assigns it.
	 */
	public static OssService OssServiceInstance = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		init();
		
		initLocalDir();
		initOssService();
	}
	
	/**
	 * Reads the saved login flag. It defaults to false when the key is absent, so a fresh install
	 * goes to LoginActivity.
	 */
	private boolean lastLoginSuccess() {
		return (Boolean) SPUtils.get(BaseApplication.getInstance(), "login_success", false);
	}

	
	/**
	 * The message is posted with SPLASH_DELAY_MILLIS, so the handler receives it about 1000 ms
	 * after onCreate.
	 */
	private void init(){
		SharedPreferences preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
        //取得相应的值，如果没有该值，说明还未写入，用true作为默认值
        isFirstIn = preferences.getBoolean("isFirstIn", true);
        
        if(isFirstIn){
        	mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
        }else{
        	mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);
        }
	}
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GO_HOME:
                goHome();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
    };
    
    private void initOssService(){
    	String bucketName = (String) SPUtils.get(getApplicationContext(), "bucket_name", "");
		// Skipped when no bucket name is saved, or when an earlier launch in the same process
		// already built the client, so init runs at most once per process.
		if (!TextUtils.isEmpty(bucketName) && OssServiceInstance == null) {
			OssServiceInstance = OssService.getInstance();
			OssServiceInstance.init(getApplicationContext(), bucketName);
		}
    }
	
	private void goHome() {
		Intent intent = new Intent();
		/**
		 * 欢迎页面1秒钟后去主页面
		 */
		if (lastLoginSuccess()) {
			intent.setClass(WelcomeActivity.this, IndexActivity.class);
		} else {
			intent.setClass(WelcomeActivity.this, LoginActivity.class);
		}

		// Finishing first takes the splash off the back stack, so Back from the next screen does
		// not return here. startActivity still works because finish only marks the activity to
		// close.
		WelcomeActivity.this.finish();
		startActivity(intent);
	}
	
	/**
     * 初始化本地目录
     */
    private void initLocalDir(){
    	// Each folder is the app root plus a fixed name with a trailing slash, for example root +
    	// "/photo/".
    	String appRootDir = SDcardUtils.getAppRootDir();
		String pictureDir = appRootDir + "/photo/";
		String audioDir = appRootDir + "/audio/";
		String videoDir = appRootDir + "/video/";
		String headDir = appRootDir + "/head/";
		String otherDir = appRootDir + "/other/";
		SDcardUtils.createDir(pictureDir);
		SDcardUtils.createDir(audioDir);
		SDcardUtils.createDir(videoDir);
		SDcardUtils.createDir(headDir);
		SDcardUtils.createDir(otherDir);
    }

}
