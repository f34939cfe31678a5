/*
 * Collects app-wide values: server addresses, upload result codes, selection codes, message-list
 * paging defaults, extra keys, font sizes, storage directory names, media type codes and the
 * database name. Several fields are static but not final, among them currentPage, pageSize and the
 * key strings, so an assignment anywhere changes the value every later reader sees.
 */
package com.android.mainbo.teacherhelper.constants;

public class Constants {

	public static final String UCLASS_URL = "http://172.16.6.70/zszs/";
	public static final String URL_LEFT = "http://172.16.6.70/zszs/appRequest";
	public static final String URL_BASE_LEFT = "http://172.16.6.70/zszs";
	
	public static final String UCLASS_URL_v3 = "http://host2.example/";
	public static final String URL_LEFT_v3 = "http://host2.example/appRequest";
	
	/**
	 * 1020 and 1021 are adjacent codes for success and failure, and they must stay distinct from
	 * each other and from any other code compared against them.
	 */
	public static final int UPLOAD_FILE_SUCCESS = 1020;
	
	public static final int UPLOAD_FILE_FAIL = 1021;

	public static final String RANDOM_ADD_SPACE_STRING = "ADD_SPACE_SIGN_PLACEHOLDER";//签名字符
	public static final String RANDOM_MODIFY_CLOUD_PWD_STRING = "MODIFY_CLOUD_PWD_SIGN_PLACEHOLDER";//签名字符
	public static final String LOCAL_MAX_SPACE = "max_space";
	public static final String LOCAL_MIN_SPACE = "min_space";
	public static final String KEY_ADD_SPACE = "add_space";//增加空间
	
	public static final int GO_SELECT_FRIENDS = 110;
	
	public static final int GO_SELECT_TAGS = 119;
	
	public static final String shareContent = "我用优课教师助手很方便得录制了一节微课，你也一起来试试吧";
	
	public static final int DEFAULT_NET = 0;
	public static final int DEFAULT_SAVE_NET = 2;

	/**
	 * 消息列表的默认当前页和每页的大小
	 */
	public static int currentPage = 1;
	/**
	 * Pages count from 1, not 0, by the default above, and pageSize is not final, so reassigning
	 * it changes the default size for every later list request.
	 */
	public static int pageSize = 20;
	
	public static String USER_ID = "uid";
	public static String TOPIC_ID = "topic_id";
	public static String TOPIC_TITLE = "topic_title";
	public static String TOPIC_DETAIL_BEAN = "topic_detail_bean";
	public static String KEY_ANNEX = "key_annex";
	
	/** 改变文字大小  */
	public static final int FONT_SMALL = 13;
	
	/**
	 * Sizes rise 13, 18, 22, 26 from small to extra large; no unit is fixed here, so it depends on
	 * where they are applied.
	 */
	public static final int FONT_MIDDLE = 18;
	
	public static final int FONT_LARGE = 22;
	
	public static final int FONT_LARGE_SUPER = 26;
	
    /**
     * 判断详情页面的数据获取方式
     */
    public static int TOPIC_DATA_FROM_BEAN = 0;
    /**
     * 0 and 1 tell the two data sources apart; neither is final, so they must not be reassigned to
     * the same value.
     */
    public static int TOPIC_DATA_FROM_INTENET = 1;
    
    /**
	 * 标记一键邀请
	 */
	public static final String INVITE_USER_BY_SUBJECT_SIGN = "invite_user_by_subject";
	public static final String INVITE_USER_BY_FOLLOW_SIGN = "invite_user_by_follow";

	/**
	 * 用户登录想要选取标签，并标记为首次登录时选取标签
	 */
	public static String CHOOSE_TAG_BY_LOGIN = "choose_tag_by_login";

	/**
	 * 标记从话题详情页面跳转到回复页面
	 */
	public static String TOPIC_DETAIL_ADD_REPLY = "topic_detail_add_reply";
	
		/**
		 * The root has a leading slash and no trailing one, while each subdirectory has both, so
		 * root plus subdirectory plus file name joins as /teacherHelp/audio/a.mp3 with no doubled
		 * slash.
		 */
		public static final String APP_ROOT_DIR = "/teacherHelp";
		public static final String APP_HEAD_DIR = "/head/";
		public static final String APP_AUDIO_DIR = "/audio/";
		public static final String APP_PHOTO_DIR = "/photo/";
		public static final String APP_VIDEO_DIR = "/video/";
		public static final String APP_OTHER_DIR = "/other/";
		
		/**
		 * 其他
		 */
		public static final int MEDIA_TYPE_OTHER = 270;

		/**
		 * 图片
		 */
		public static final int MEDIA_TYPE_PICTURE = 271;

		/**
		 * 音频
		 */
		public static final int MEDIA_TYPE_AUDIO = 272;

		/**
		 * 视频
		 */
		public static final int MEDIA_TYPE_VIDEO = 273;
		
		
		/**
		 * 数据库的名字
		 */
		public static final String DB_NAME = "teacherhelper_db";
	
		
		
		// 添加空间成功的消息
		public static final String MSG_SPACE_LISTENER = "msg_space_listener";
		
		
}
