/*
 * Lets a class supply the ShareContent that is to be shared.
 */
package com.android.mainbo.teacherhelper.interfaces;

import com.android.mainbo.teacherhelper.bean.ShareContent;

/**
 * 对外提供 分享内容
 * */
public interface IShareContentProvider {

    ShareContent getShareContent();

}
