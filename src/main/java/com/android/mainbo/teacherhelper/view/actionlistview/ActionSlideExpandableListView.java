/*
 * Installs a wrapping adapter on the list, so each row gets the slide-open panel behaviour plus
 * click handlers on a set of action buttons. setAdapter must run before
 * setItemExpandCollapseListener or collapse, because both go through the wrapper it creates.
 * setItemActionListener must run before rows are built, because every getView walks the stored
 * button ids.
 */
package com.android.mainbo.teacherhelper.view.actionlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.android.mainbo.teacherhelper.R;
import com.android.mainbo.teacherhelper.view.XListView;

/**
 * XListView whose rows open an action panel (expandable) by their toggle button
 * (expandable_toggle_button); clicks on the panel's buttons go to an OnActionClickListener with
 * the row's data index.
 */
public class ActionSlideExpandableListView extends XListView {

	private AbstractSlideExpandableListAdapter mSlideAdapter;
	private OnActionClickListener mActionListener;
	private int[] mActionButtonIds;

	public ActionSlideExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 包装adapter，给每行加上展开/收起和操作按钮的点击
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		// The toggle and the panel are looked up by fixed ids, so every row layout must contain
		// both expandable_toggle_button and expandable.
		mSlideAdapter = new AbstractSlideExpandableListAdapter(adapter) {
			@Override
			protected View getExpandToggleButton(View parent) {
				return parent.findViewById(R.id.expandable_toggle_button);
			}

			@Override
			protected View getExpandableView(View parent) {
				return parent.findViewById(R.id.expandable);
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				final View itemView = super.getView(position, convertView, parent);
				// Passed to the listener so that it can look up items through the same adapter
				// that numbered the position.
				final ListAdapter listAdapter = this;
				// Every id must exist in the row. The handlers are set again on every bind because
				// they capture this call's position and row view, and both change as views are
				// recycled.
				for (int id : mActionButtonIds) {
					View button = itemView.findViewById(id);
					button.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							mActionListener.onActionClick(itemView, v, position, listAdapter);
						}
					});
				}
				return itemView;
			}
		};
		super.setAdapter(mSlideAdapter);
	}

	/**
	 * @param listener told when one of the buttons is clicked
	 * @param actionButtonIds ids of the buttons in each row
	 */
	public void setItemActionListener(OnActionClickListener listener, int... actionButtonIds) {
		mActionListener = listener;
		// The varargs array is stored as given. A call with no ids leaves no buttons wired.
		mActionButtonIds = actionButtonIds;
	}

	public void setItemExpandCollapseListener(AbstractSlideExpandableListAdapter.OnItemExpandCollapseListener listener) {
		mSlideAdapter.setItemExpandCollapseListener(listener);
	}

	/**
	 * 收起展开的行
	 * 
	 * @return true if a row was open
	 */
	public boolean collapse() {
		return mSlideAdapter.collapseLastOpen();
	}

	public interface OnActionClickListener {
		/**
		 * @param itemView the row
		 * @param clickedView the button clicked
		 * @param position index of the row's item in adapter
		 */
		public void onActionClick(View itemView, View clickedView, int position, ListAdapter adapter);
	}
}
