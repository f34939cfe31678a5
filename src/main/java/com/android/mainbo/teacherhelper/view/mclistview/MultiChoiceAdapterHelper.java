/*
 * Keeps the set of selected rows for a MultiChoiceBaseAdapter that delegates to it, and turns
 * clicks, long clicks and row checkbox toggles into changes of that set. setAdapterView installs
 * the helper as the item click listener, attaches the owner as adapter and reads the click policy
 * from the theme. Every toggle goes through setItemChecked, which updates the set, refreshes the
 * owner and reports the new count to the SelectedStateChanged callback. The flags checkFlag,
 * uploadFlag and uploadButtonFlag decide whether a click toggles a row, is forwarded to the outer
 * listener, or both. getView syncs recycled row views with the set, and
 * save/restoreSelectionFromSavedInstanceState round-trip it through a Bundle; restoring before
 * setAdapterView lets the restored count be reported.
 */
package com.android.mainbo.teacherhelper.view.mclistview;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.android.mainbo.teacherhelper.R;
import com.android.mainbo.teacherhelper.bean.FileItem;
import com.android.mainbo.teacherhelper.view.actionlistview.ActionSlideExpandableListView;

import java.util.HashSet;
import java.util.Set;

class MultiChoiceAdapterHelper implements AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {

	protected final static String TAG = MultiChoiceAdapterHelper.class.getSimpleName();

	/**
	 * Key under which save writes the selection as a long[] and restore reads it back.
	 */
	private final static String BUNDLE_KEY = "mca__selection";

	/**
	 * Selection handles, which are row positions because positionToSelectionHandle returns its
	 * argument; the set ignores duplicates and has no iteration order.
	 */
	private Set<Long> checkedItems = new HashSet<Long>();
	private AdapterView<? super MultiChoiceBaseAdapter> adapterView;
	private AdapterView.OnItemClickListener itemClickListener;
	private ActionMode actionMode;
	/**
	 * Null until set explicitly or until parseAttrs fills it in, so a policy set before
	 * setAdapterView overrides the styled value.
	 */
	private ItemClickInActionModePolicy itemClickInActionModePolicy = null;
	private MultiChoiceBaseAdapter owner;
	/**
	 * Null means not yet probed; the first view passed to getView decides this for every later
	 * row.
	 */
	private Boolean itemIncludesCheckBox;
	/**
	 * True while code sets a checkbox or Checkable itself, so onCheckedChanged does not treat the
	 * change as a user toggle.
	 */
	private boolean ignoreCheckedListener;
	/**
	 * Check mode: while true, onItemClick applies the action-mode policy; setItemChecked always
	 * turns it on.
	 */
	private boolean checkFlag = false;
	private boolean uploadFlag = false;
	/**
	 * In this mode, FileItem clicks and checkbox toggles both change the selection and reach the
	 * outer listener.
	 */
	private boolean uploadButtonFlag = false;
	private NotifyAdapterSelected mNotifyAdapterSelected;
	private SelectedStateChanged mSelectedStateChanged;
	private InterceptSelected mInterceptSelected;
	public boolean isCheckShowOrHidden() {
		return checkFlag;
	}

	MultiChoiceAdapterHelper(MultiChoiceBaseAdapter owner) {
		this.owner = owner;
	}

	/**
	 * A null bundle leaves the selection untouched; a bundle without the key empties it.
	 */
	void restoreSelectionFromSavedInstanceState(Bundle inState) {
		if (inState != null) {
			long[] savedSelection = inState.getLongArray(BUNDLE_KEY);
			checkedItems.clear();
			if (savedSelection != null)
				for (Long id : savedSelection)
					checkedItems.add(id);
		}
	}

	/**
	 * Always called when this is used. Sets the listview and initializes.
	 * 
	 * @param adapter
	 *            listview
	 */
	void setAdapterView(AdapterView<? super BaseAdapter> adapter) {
		adapterView = adapter;
		// Needs adapterView set first because parseAttrs reads its context.
		adapter.setOnItemClickListener(this);
		adapterView.setAdapter(owner);

		parseAttrs();

		// Reports a selection restored earlier, so listeners must already be registered.
		if (!checkedItems.isEmpty()) {
			onItemSelectedStateChanged();
		}
	}

	/**
	 * @param itemClickListener
	 *            the listener that receives the listview item clicks.
	 */
	void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	void save(Bundle outState) {
		// Unboxes each handle into an array sized to the current set.
		long[] selectionToSave = new long[checkedItems.size()];
		int i = 0;
		for (Long id : checkedItems) {
			selectionToSave[i++] = id;
		}

		outState.putLongArray(BUNDLE_KEY, selectionToSave);
	}

	/**
	 * Select the item
	 * 
	 * @param position
	 *            listview position
	 * @param value
	 *            is the item selected or not. If selected it is also added to the set.
	 */
	void setItemChecked(long position, boolean value) {
		// Any call, unchecking included, enters check mode; the interceptor can veto only
		// checking.
		checkFlag = true;
		if (value) {
			if(!isSelectionIntercepted()) {
				checkItem(position);
			}
		} else {
			uncheckItem(position);
		}
	}

	/**
	 * Select the item.
	 * 
	 * @param position
	 *            listview position
	 */
	void checkItem(long position) {
		// An already selected row, or a missing or empty adapter, causes no change and no
		// notification.
		boolean wasSelected = isChecked(position);
		if (!wasSelected) {
        	Adapter adpater = adapterView.getAdapter();
        	if(adpater!=null&&!adpater.isEmpty()) {
        		Object data = null;
        		// Only positions above 0 read the item, so position 0 keeps data null and goes to
        		// checkItemMode; position 3 holding a FileItem is added here and the count is
        		// reported.
        		if(Integer.parseInt(position+"")>0) {
        			data = adpater.getItem(Integer.parseInt(position+""));
        		}
        		if(data instanceof FileItem) {
    				checkedItems.add(position);
        			owner.notifyDataSetChanged();
    				int checkedCount = this.getCheckedItemCount();
    				notifySelectedStateChanged(checkedCount);
        		} else {
        			checkItemMode(position);
        		}
        	}
		}
	}

	void checkItemMode(long position) {
		// -1 adds nothing but still refreshes the owner and reports the count.
		if (position != -1)
		{
			checkedItems.add(position);
		}
        owner.notifyDataSetChanged();
        onItemSelectedStateChanged();
	}

	/**
	 * UnSelect the item, exit action mode when nothing is selected any more.
	 * 
	 * @param position
	 *            listview position
	 */
	void uncheckItem(long position) {
		boolean wasSelected = isChecked(position);
		if (wasSelected) {
			checkedItems.remove(position);
			owner.notifyDataSetChanged();
			this.onItemSelectedStateChanged();

			// Removing the last selected row ends the action mode.
			if (this.getCheckedItemCount() == 0) finishActionMode();
		}
	}

	Set<Long> getCheckedItems() {
		// Returns a copy, so callers cannot change the selection through it.
		return new HashSet<Long>(checkedItems);
	}

	/**
	 * @return the number of the selected items.
	 */
	int getCheckedItemCount() {
		return checkedItems.size();
	}

	/**
	 * @param position
	 *            of listview item
	 * @return true if the listview item is selected
	 */
	boolean isChecked(long position) {
		return checkedItems.contains(position);
	}

	void finishActionMode() {
		// With no action mode this does nothing, not even the notifications.
		if (actionMode != null)
		{
			actionMode.finish();
			notifySeleced(false);
			notifySelectedStateChanged(0);
			
		}
	}

	Context getContext() {
		return adapterView.getContext();
	}

	/**
	 * Defines the behavior when clicking on the listview items if single or multiple selection is active (= "in an action mode").
	 * 
	 * @param policy
	 */
	void setItemClickInActionModePolicy(ItemClickInActionModePolicy policy) {
		this.itemClickInActionModePolicy = policy;
	}

	ItemClickInActionModePolicy getItemClickInActionModePolicy() {
		return itemClickInActionModePolicy;
	}

	private void onItemSelectedStateChanged() {
		// Reports the current count to the SelectedStateChanged callback.
		int checkedCount = this.getCheckedItemCount();
		notifySelectedStateChanged(checkedCount);
		Resources res = adapterView.getResources();
		res.getQuantityString(R.plurals.selected_items, checkedCount, checkedCount);
	}

	void startActionMode() {
	}

	
	private void selectAll() {
		// Each index goes through setItemChecked, so the interceptor is consulted and a count is
		// reported per row.
		for (int i = 0; i < owner.getCount(); i++) {
        	Object data = adapterView.getAdapter().getItem(i);
        	if(data instanceof FileItem) {
        		setItemChecked(i, true);
        	} else {
        		setItemChecked(i, true);
        	}
		}

	}

	public boolean onActionItemClicked(final ActionMode mode, final MenuItem item) {
		
		// Only the select-all item is handled; the method returns true for every item.
		if (item.getItemId() == R.id.action_select_all) {
			selectAll();

		}
		
		return true;
	}

	private void parseAttrs() {
		final Context ctx = getContext();

		// With no attribute set, the values come from the theme's multiChoiceAdapterStyle or,
		// failing that, the default style.
		final TypedArray ta = ctx.obtainStyledAttributes(null, R.styleable.MultiChoiceAdapter, R.attr.multiChoiceAdapterStyle,
				R.style.MultiChoiceAdapter_DefaultSelectedItemStyle);

		if (itemClickInActionModePolicy == null) {
			// first attribute of the MultiChoiceAdapter styleable
			final int itemClickPolicyAsInt = ta.getInt(0,
					ItemClickInActionModePolicy.SELECT.ordinal());
			// The stored int is an ordinal: 0 maps to SELECT, 1 to OPEN, and SELECT is the
			// default.
			itemClickInActionModePolicy = ItemClickInActionModePolicy.values()[itemClickPolicyAsInt];
		}

		
		// The TypedArray must be recycled once read.
		ta.recycle();
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		boolean handled = false;
	
		// An expanded slide row is collapsed before the selection changes.
		if(parent instanceof ActionSlideExpandableListView) {
			ActionSlideExpandableListView slideView = (ActionSlideExpandableListView)parent;
			slideView.collapse();
		}
		if (owner.isItemCheckable(position)) {
			// Headers are subtracted before the position becomes a selection handle.
			position = correctPositionAccountingForHeader(parent, position);
			long selectionHandle = positionToSelectionHandle(position);
			boolean wasChecked = isChecked(selectionHandle);
			setItemChecked(selectionHandle, !wasChecked);
			handled = true;
		}

		return handled;
	}

	/**
	 * With 2 header views, position 5 becomes 3; a parent that is not a ListView keeps the
	 * position unchanged.
	 */
	private int correctPositionAccountingForHeader(final AdapterView<?> parent, int position) {
		ListView list = (parent instanceof ListView ? (ListView) parent : null);
		final int headerCount = (list == null ? 0 : list.getHeaderViewsCount());

		if (headerCount > 0) {
			position -= list.getHeaderViewsCount();
		}
		return position;
	}

	/**
	 * Returns the position unchanged; being protected, a subclass can map positions to other
	 * handles.
	 */
	protected long positionToSelectionHandle(int position) {
		return position;
	}

	/**
	 * Drops the action mode but leaves checkFlag as is, unlike the no-argument version, which
	 * clears checkFlag and keeps actionMode.
	 */
	void onDestroyActionMode(ActionMode mode) {
		checkedItems.clear();
		actionMode = null;
		notifySeleced(false);
		notifySelectedStateChanged(0);
		owner.notifyDataSetChanged();
	}
	
	void onDestroyActionMode() {
		checkedItems.clear();
		checkFlag = false;
		notifySeleced(false);
		notifySelectedStateChanged(0);
		owner.notifyDataSetChanged();
	}
	/**
	 * While set, each item click turns off check mode, so the click is forwarded instead of
	 * toggling.
	 */
	void onUpload(boolean flag) {
		uploadFlag = flag;
	}
	void onUploadButton(boolean flag) {
		uploadButtonFlag = flag;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object data = parent.getAdapter().getItem(position);
		if(data instanceof FileItem) {
			boolean wasChecked = isChecked(position);
			// In upload-button mode the click toggles the row and is forwarded, and the
			// action-mode policy is skipped. Otherwise only the SELECT policy below, in check mode,
			// toggles it.
			if(uploadButtonFlag) {
				setItemChecked(position,!wasChecked);
				itemClickListener.onItemClick(parent, view, position, id);
				return;
			}
		} 
		
		// The clear persists, so later clicks stay out of check mode until setCheckSeclect or
		// setItemChecked turns it back on.
		if(uploadFlag) {
			checkFlag = false;
		} 
		// SELECT toggles the row through onItemLongClick and does not forward the click; OPEN ends
		// the action mode and then forwards it.
		if (checkFlag) {
			switch (itemClickInActionModePolicy)
			{
				case SELECT:
					onItemLongClick(parent, view, position, id);
					return;
				case OPEN:
					finishActionMode();
					break;
				default:
					throw new RuntimeException("Invalid \"itemClickInActionMode\" value: " + itemClickInActionModePolicy);
			}
		} 
		
		// Outside check mode, or under OPEN, the click reaches the outer listener only if one is
		// set.
		if (itemClickListener != null) itemClickListener.onItemClick(parent, view, position, id);
		
	}

	View getView(int position, View convertView) {
		// A Checkable row view is set to match the selection without firing the checked listener.
		if (convertView instanceof Checkable) {
			long selectionHandle = positionToSelectionHandle(position);
			boolean isSelected = isChecked(selectionHandle);
			ignoreCheckedListener = true;
			((Checkable) convertView).setChecked(isSelected);
			ignoreCheckedListener = false;
		}

		// Rows containing the framework checkbox id also get their checkbox synced.
		if (itemIncludesCheckBox(convertView)) {
			initItemCheckbox(position, (ViewGroup) convertView);
		}

		return convertView;
	}

	private boolean itemIncludesCheckBox(View convertView) {
		// Caches the first answer, assuming all rows share one layout.
		if (itemIncludesCheckBox == null) {
			if (!(convertView instanceof ViewGroup)) {
				itemIncludesCheckBox = false;
			} else {
				itemIncludesCheckBox = (((ViewGroup) convertView).findViewById(android.R.id.checkbox) != null);
			}
		}
		return itemIncludesCheckBox;
	}

	private void initItemCheckbox(int position, ViewGroup convertView) {
		CheckBox cb = (CheckBox) convertView.findViewById(android.R.id.checkbox);
		boolean isChecked = isChecked(position);

		// The tag carries the position that onCheckedChanged reads back.
		cb.setTag(position);
		// A recycled checkbox still has this listener; the rebind is not a user toggle.
		ignoreCheckedListener = true;
		cb.setChecked(isChecked);
		ignoreCheckedListener = false;
		// The listener is attached after the rebind, so setChecked above never triggers a toggle.
		cb.setOnCheckedChangeListener(this);
	}

	public void disSelectAll() {
		// Unchecks each row; the last removal ends the action mode, and check mode stays on
		// because setItemChecked sets it.
		for (int i = 0; i < owner.getCount(); i++) {
        	Object data = adapterView.getAdapter().getItem(i);
        	if(data instanceof FileItem) {
        		setItemChecked(i, false);
        	} else {
        		setItemChecked(i, false);
        	}
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only user toggles act; rebinds in getView and initItemCheckbox set the guard flag.
		if (!ignoreCheckedListener) {
			// The row position comes from the tag set in initItemCheckbox.
			int position = (Integer) buttonView.getTag();
			setItemChecked(position, isChecked);
			/*启动上传*/
			if(uploadButtonFlag) {
				itemClickListener.onItemClick(adapterView, buttonView, position, 1);
			}
		}
	}
	

	public void setNotifyAdapterSelected(
			NotifyAdapterSelected mNotifyAdapterSelected) {
		this.mNotifyAdapterSelected = mNotifyAdapterSelected;
	}
	
	private void notifySeleced(boolean isSelected) {
		// Skipped when no callback is registered.
		if(mNotifyAdapterSelected!=null) {
			mNotifyAdapterSelected.notifyAdapterSelected(isSelected);
		}
	}

	public void setSelectedStateChanged(SelectedStateChanged mSelectedStateChanged) {
		this.mSelectedStateChanged = mSelectedStateChanged;
	}
	
	private void notifySelectedStateChanged(int selectCount) {
		// Skipped when no callback is registered.
		if(mSelectedStateChanged!=null) {
			mSelectedStateChanged.notifySelectedStateChanged(selectCount);
		}
	}
	
	public void setInterceptSelected(InterceptSelected mInterceptSelected) {
		this.mInterceptSelected = mInterceptSelected;
	}

	/**
	 * With no interceptor registered, checking is never blocked.
	 */
	private boolean isSelectionIntercepted() {
		boolean ret = false;
		if(mInterceptSelected!=null) {
			ret = mInterceptSelected.interceptSelected();
		}
		return ret;
	}

	/**
	 * Switches check mode directly without touching the selection.
	 */
	public void setCheckSeclect(boolean flag) {
		this.checkFlag = flag;
		
	}

}
