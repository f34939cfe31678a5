/*
 * Callback that receives changed data as a plain Object.
 */
package com.android.mainbo.teacherhelper.interfaces;

public interface OnChangeListener {

    void onChange(Object data);

}
