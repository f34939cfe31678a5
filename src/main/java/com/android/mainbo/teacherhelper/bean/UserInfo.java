/*
 * Serializable holder of one user's account profile. Every field is public and written directly;
 * every value except sex is kept as a String.
 */
package com.android.mainbo.teacherhelper.bean;

import java.io.Serializable;

/**
 * 用户信息
 * @ClassName: UserInfo
 */
public class UserInfo implements Serializable {

	/**
	 * With no serialVersionUID declared, Java computes one from the class shape, so adding or
	 * removing a field makes older serialized copies unreadable.
	 */
	public String userId;
	public String phone;
	public String accountType;
	public String account;
	public String mail;
	public String name;
	public String cellphone;
	public String address;
	public String imgFolderId;
	public String videoFolderId;
	public String audioFolderId;
	public String iconUrl;
	public String platformUser;
	public String spaceMax;
	public String spaceNow;
	public String headimgurl;
	public String bucketName;
	public String CASTGC;
	public int sex;
}
