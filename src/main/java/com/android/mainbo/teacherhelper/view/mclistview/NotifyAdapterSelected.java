/*
 * Callback told whether the adapter's selection mode is active.
 */
package com.android.mainbo.teacherhelper.view.mclistview;

public interface NotifyAdapterSelected {

	public void notifyAdapterSelected(boolean isSelected);
}
