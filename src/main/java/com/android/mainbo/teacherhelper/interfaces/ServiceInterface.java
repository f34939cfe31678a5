/*
 * Constants that name the server actions which request methods pass, with their parameter maps, to
 * AccessService.requestUrl. Most are short action names; a few are paths that begin with a slash
 * and end in .anys.
 */
package com.android.mainbo.teacherhelper.interfaces;

public interface ServiceInterface {
	// 登录接口
	String TH_LOGIN = "th_login";
	// 注册接口--》获取验证码
	String TH_PHONE_SN = "th_phone_sn"; // 验证码
	/**
	 * Registers a new account with account and password.
	 */
	String TH_REG_ACCOUNT = "th_reg_account";
    // 忘记密码
	String TH_EDIT_PASSWORD = "th_edit_password";
	// 获取文件列表
	String MYFILELIST = "th_getFile";
	//第三方平台登录接口
	String AUTH_LOGIN_v3 = "auth_login";
	//第三方账号登录回调接口
	String THIRDLOGIN = "th_accountCallback";
	//获取用户的空间信息
	String SETTING_GET_USER_SPACE = "th_rc_user";
    //文件上传OSS鉴权
    String OSS_SIGNATURE = "th_signature";
    //获取bucketName
    String GET_BUCKET_NAME = "/th/getBucket.anys";
    //存储阿里云的URL
    String OSS_UPLOAD_FILE_PATH = "th_upload_file_path";
    //存储文件接口
    String OSS_SAVE_FILE = "/cloudFile/saveCloudFileDataAndroid.anys";
    /**
     * Holds the same action string as TH_EDIT_HEAD, so either name reaches the same action.
     */
    String SETTING_UPLOAD_HEAD = "th_edit_head";
    // 三方账户登录心跳
    String AUTH_HEART = "auth_heart";
    // 三方登出
    String AUTH_LOGOUT = "auth_logout";
    // 三方登录
    String AUTH_LOGINED = "auth_logined";
    // 空间增加
    String SETTING_ADD_SPACE = "th_addspaceMax";
    //APP升级
    String SETTING_GET_PACKAGE = "th_update_pack";

    String SETTING_UPLOAD_HEAD2 = "/jszs/editHead.anys";
    String SETTING_UPLOAD_HEAD64 = "/jszs/editHeadbase64.anys";
    //三方账号登录接口
    String TH_ACCOUNTCALLBACK = "th_accountCallback";
    //编辑用户头像
    String TH_EDIT_HEAD = "th_edit_head";
    //重命名文件
    String TH_RENAMEFILE = "th_renameFile";
    //删除文件接口
    String TH_DELETEFILE = "th_deleteFile";
    //意见反馈
    String TH_FEEDBACK = "th_feedback";
}
