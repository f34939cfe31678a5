/*
 * Wraps another list adapter and gives each row a panel that its toggle view shows or hides, with
 * at most one row open at a time. getView asks the wrapped adapter for the row. It then sets the
 * panel's visibility from the remembered open position and rebinds the toggle's click handler.
 * collapseLastOpen is the single place that closes a row, and it can also be called from outside.
 * The open row is held as a position plus the view last seen showing it. Counts, items, ids and
 * observer calls all go straight to the wrapped adapter.
 */
package com.android.mainbo.teacherhelper.view.actionlistview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * Wraps a list adapter so that each row's toggle button shows or hides the row's expandable
 * panel. Only one row is open at a time; the open row is kept by position, so recycled rows get
 * the right state back. Items, ids and data changes come from the wrapped adapter.
 */
public abstract class AbstractSlideExpandableListAdapter implements WrapperListAdapter {

	private ListAdapter wrapped;
	private OnItemExpandCollapseListener expandCollapseListener;
	// 当前展开的位置和它的行，-1为没有
	private int lastOpenPosition = -1;
	/**
	 * Null while the open row's view has scrolled away and been recycled. lastOpenPosition still
	 * marks the row as open, so the panel is shown again when the row comes back.
	 */
	private View lastOpenItem = null;

	public AbstractSlideExpandableListAdapter(ListAdapter wrapped) {
		this.wrapped = wrapped;
	}

	/**
	 * @return the view in the row that opens and closes the panel
	 */
	protected abstract View getExpandToggleButton(View parent);

	/**
	 * @return the panel in the row that is shown or hidden
	 */
	protected abstract View getExpandableView(View parent);

	public void setItemExpandCollapseListener(OnItemExpandCollapseListener listener) {
		expandCollapseListener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final View itemView = wrapped.getView(position, convertView, parent);
		final View target = getExpandableView(itemView);
		// Recycled views keep the visibility of whatever position they showed last, so it is set
		// on every call. Example: row 3 is open and its view is reused for row 10. getView(10)
		// hides the panel and drops lastOpenItem, while lastOpenPosition stays 3, so getView(3)
		// shows the panel again later.
		if (position == lastOpenPosition) {
			target.setVisibility(View.VISIBLE);
			lastOpenItem = itemView;
		} else {
			target.setVisibility(View.GONE);
			// 展开的行被回收给了别的位置
			if (lastOpenItem == itemView) {
				lastOpenItem = null;
			}
		}
		// The handler is replaced on every bind because it captures this call's position, row and
		// panel. A handler left on a recycled view would act on the row it was built for.
		getExpandToggleButton(itemView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the open row's toggle only closes it. Any other toggle first closes the
				// open row and then opens its own, so no more than one panel is left visible.
				if (lastOpenPosition == position) {
					collapseLastOpen();
				} else {
					collapseLastOpen();
					target.setVisibility(View.VISIBLE);
					lastOpenPosition = position;
					lastOpenItem = itemView;
					expandCollapseListener.onExpand(itemView, position);
				}
			}
		});
		return itemView;
	}

	/**
	 * Closes the open row.
	 * 
	 * @return true if a row was open
	 */
	public boolean collapseLastOpen() {
		// With nothing open, returns false and changes nothing, and no listener is told.
		if (lastOpenPosition == -1) {
			return false;
		}
		// The state is cleared before any view is touched, so during onCollapse the adapter
		// already reports no open row.
		int position = lastOpenPosition;
		View itemView = lastOpenItem;
		lastOpenPosition = -1;
		lastOpenItem = null;
		// 行已滚出屏幕时只清掉状态，重新显示时按位置收起
		if (itemView != null) {
			getExpandableView(itemView).setVisibility(View.GONE);
			expandCollapseListener.onCollapse(itemView, position);
		}
		return true;
	}

	@Override
	public ListAdapter getWrappedAdapter() {
		return wrapped;
	}

	/**
	 * Every member from here on forwards to the wrapped adapter. Observers registered on this
	 * wrapper are therefore notified by the wrapped adapter's own data changes.
	 */
	@Override
	public int getCount() {
		return wrapped.getCount();
	}

	@Override
	public Object getItem(int position) {
		return wrapped.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return wrapped.getItemId(position);
	}

	@Override
	public boolean hasStableIds() {
		return wrapped.hasStableIds();
	}

	@Override
	public int getItemViewType(int position) {
		return wrapped.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return wrapped.getViewTypeCount();
	}

	@Override
	public boolean isEmpty() {
		return wrapped.isEmpty();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return wrapped.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		return wrapped.isEnabled(position);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		wrapped.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		wrapped.unregisterDataSetObserver(observer);
	}

	/**
	 * Told when a row opens or closes; itemView is the whole row.
	 */
	public interface OnItemExpandCollapseListener {
		public void onExpand(View itemView, int position);

		public void onCollapse(View itemView, int position);
	}
}
