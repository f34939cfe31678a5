/*
 * Builds rows through the subclass's getViewImpl, then hands each row to a
 * MultiChoiceAdapterHelper, which owns the checked set and applies it to the row. The helper is
 * created with this adapter before the constructor body runs, so a saved selection can be restored
 * at once. setAdapterView links the list and must come before isItemCheckable is used, because
 * that check reads the list.
 */
package com.android.mainbo.teacherhelper.view.mclistview;

import android.os.Bundle;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * Base of adapters with checkable rows. Selection is kept by a MultiChoiceAdapterHelper; subclasses
 * build their rows in getViewImpl and the helper then marks them checked or not.
 */
public abstract class MultiChoiceBaseAdapter extends BaseAdapter implements ActionMode.Callback, MultiChoiceAdapter {

	private MultiChoiceAdapterHelper helper = new MultiChoiceAdapterHelper(this);
	private AdapterView<? super BaseAdapter> adapterView;

	/**
	 * @param savedInstanceState restores the selection saved there; may be null
	 */
	public MultiChoiceBaseAdapter(Bundle savedInstanceState) {
		helper.restoreSelectionFromSavedInstanceState(savedInstanceState);
	}

	/**
	 * Sets this adapter on the list and listens to its item clicks.
	 */
	public void setAdapterView(AdapterView<? super BaseAdapter> adapterView) {
		this.adapterView = adapterView;
		helper.setAdapterView(adapterView);
	}

	/**
	 * 只有数据行可选，头部和底部的行没有数据
	 */
	@Override
	public boolean isItemCheckable(int position) {
		return adapterView.getItemAtPosition(position) != null;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		return helper.getView(position, getViewImpl(position, convertView, parent));
	}

	protected abstract View getViewImpl(int position, View convertView, ViewGroup parent);

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		helper.onDestroyActionMode(mode);
	}
}
