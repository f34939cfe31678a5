/*
 * Callback that receives the number of currently selected items.
 */
package com.android.mainbo.teacherhelper.view.mclistview;

public interface SelectedStateChanged {
	
	public void notifySelectedStateChanged(int selectCount);

}
