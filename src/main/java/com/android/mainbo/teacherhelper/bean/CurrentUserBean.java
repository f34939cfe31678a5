/*
 * Single shared holder of the signed-in user's fields, created lazily and then mutated directly by
 * callers.
 */
package com.android.mainbo.teacherhelper.bean;

public class CurrentUserBean {
	private static  CurrentUserBean currentUserBean=null;

	/**
	 * Public, unsynchronized fields: any caller can overwrite them, and every holder of the
	 * instance sees the change.
	 */
	public String userID;
	public String userName;
	public String account;
	public String password;
	public int sex;
	public String telPhone;
	public String token;
	public String headImage;
	public int loginType;
	public static CurrentUserBean getInstance(){
		// The class-level lock makes concurrent first calls create exactly one instance.
		synchronized (CurrentUserBean.class){
			if(currentUserBean==null){
				currentUserBean=new CurrentUserBean();
			}
		}
		return currentUserBean;
	}
	
	/**
	 * The private constructor leaves getInstance as the only way to get an object.
	 */
	private CurrentUserBean(){}
}
