/*
 * Lets a class hand out its data as a list of any element type.
 */
package com.android.mainbo.teacherhelper.interfaces;

import java.util.List;

/**
 * 对外提供 List 数据
 * */
public interface AbstractProvider {

    List<?> getList();

}
