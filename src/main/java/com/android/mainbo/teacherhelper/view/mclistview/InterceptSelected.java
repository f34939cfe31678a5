/*
 * Callback that returns true to block an item from being checked.
 */
package com.android.mainbo.teacherhelper.view.mclistview;

public interface InterceptSelected {

	public boolean interceptSelected();
}
