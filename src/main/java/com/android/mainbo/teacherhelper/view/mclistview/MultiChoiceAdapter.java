package com.android.mainbo.teacherhelper.view.mclistview;

/**
 * An adapter whose rows can be checked; MultiChoiceAdapterHelper asks its owner through this.
 */
public interface MultiChoiceAdapter {

	/**
	 * @param position list position, header rows included
	 * @return true if the row at position can be checked
	 */
	public boolean isItemCheckable(int position);
}
