/*
 * Tracks raw Y deltas in onTouchEvent to grow a zero-height header at the top or count pull-up
 * distance at the bottom. On release it decides whether to call onRefresh or onLoadMore.
 * mPullRefreshing and mPullLoading block repeat calls until the owner calls stopRefresh or
 * stopLoadMore. The listener must be set before any gesture can trigger a callback.
 */
package com.android.mainbo.teacherhelper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.mainbo.teacherhelper.R;
import com.android.mainbo.teacherhelper.bean.FileItem;

import java.util.ArrayList;

/**
 * ListView with a pull-down refresh header (always list position 0, so rows are one ahead of the
 * data) and a load-more footer that loads on a click or a pull-up past the last row.
 */
public class XListView extends ListView {

	// 下拉距离与头部高度变化的比例
	private final static float OFFSET_RADIO = 1.8f;
	// 上拉超过这个距离(px)松开即加载更多
	private final static int PULL_LOAD_MORE_DELTA = 50;

	/**
	 * -1 means no gesture in progress; it is reset on release so the next event starts a fresh
	 * baseline.
	 */
	private float mLastY = -1;
	private IXListViewListener mListViewListener;

	// 头部
	private View mHeaderView;
	private ImageView mHeaderArrow;
	private ProgressBar mHeaderProgress;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	/**
	 * Full height of the header content, the threshold past which a release starts a refresh.
	 */
	private int mHeaderViewHeight;
	private boolean mPullRefreshing = false;

	// 底部
	private View mFooterContent;
	private ProgressBar mFooterProgress;
	private TextView mFooterHint;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;
	private float mPullUpDistance = 0;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);

		mHeaderView = inflater.inflate(R.layout.xlistview_header, this, false);
		View headerContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderArrow = (ImageView) mHeaderView.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		// 内容区高度固定，外层高度随下拉变化，从0开始隐藏
		mHeaderViewHeight = headerContent.getLayoutParams().height;
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		// Added with no data and not selectable, so it holds list position 0.
		addHeaderView(mHeaderView, null, false);

		View footerView = inflater.inflate(R.layout.xlistview_footer, this, false);
		mFooterContent = footerView.findViewById(R.id.xlistview_footer_content);
		mFooterProgress = (ProgressBar) footerView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footerView, null, false);
		// The footer view stays in the list and only its content hides, so it keeps the last
		// position.
		mFooterContent.setVisibility(View.GONE);
	}

	/**
	 * 底部加载更多的开关；count是已显示的条数，没有数据时不显示底部
	 */
	public void setPullLoadEnable(boolean enable, int count) {
		// An empty list hides the footer even when enabled: enable true with count 0 leaves
		// pull-up off.
		mEnablePullLoad = enable && count > 0;
		mFooterContent.setVisibility(mEnablePullLoad ? View.VISIBLE : View.GONE);
	}

	public void setPullLoadEnable(boolean enable, ArrayList<FileItem> list) {
		setPullLoadEnable(enable, list == null ? 0 : list.size());
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			// Collapses the header fully and restores the arrow for the next pull.
			setHeaderHeight(0);
			mHeaderProgress.setVisibility(View.GONE);
			mHeaderArrow.setVisibility(View.VISIBLE);
			mHeaderHint.setText(R.string.xlistview_header_hint_normal);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterProgress.setVisibility(View.GONE);
			mFooterHint.setVisibility(View.VISIBLE);
			mFooterHint.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	private void startLoadMore() {
		// Guards both entry points, click and pull-up, so onLoadMore is not called again while a
		// load is running.
		if (mEnablePullLoad && !mPullLoading) {
			mPullLoading = true;
			mFooterHint.setVisibility(View.GONE);
			mFooterProgress.setVisibility(View.VISIBLE);
			mListViewListener.onLoadMore();
		}
	}

	private void setHeaderHeight(int height) {
		AbsListView.LayoutParams lp = (AbsListView.LayoutParams) mHeaderView.getLayoutParams();
		lp.height = height;
		mHeaderView.setLayoutParams(lp);
	}

	private void updateHeaderHeight(float delta) {
		// Adds the damped delta to the current height, floored at 0 so pushing up never gives a
		// negative height.
		int height = Math.max(0, (int) delta + mHeaderView.getLayoutParams().height);
		setHeaderHeight(height);
		if (!mPullRefreshing) {
			// 超过头部高度时提示松开刷新
			if (height > mHeaderViewHeight) {
				mHeaderArrow.setRotation(180f);
				mHeaderHint.setText(R.string.xlistview_header_hint_ready);
			} else {
				mHeaderArrow.setRotation(0f);
				mHeaderHint.setText(R.string.xlistview_header_hint_normal);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Covers gestures whose DOWN was handled elsewhere, so the first delta is zero instead of
		// being measured from -1.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mPullUpDistance = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Header resizing wins whenever the top row shows and the header is open or the finger
			// moves down; a 90 px drag adds 50 px of header.
			if (getFirstVisiblePosition() == 0
					&& (mHeaderView.getLayoutParams().height > 0 || deltaY > 0)) {
				// 第一项可见时下拉拉出头部
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (mEnablePullLoad && !mPullLoading
					&& getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
				// 底部可见时上拉
				mPullUpDistance -= deltaY;
				mFooterHint.setText(mPullUpDistance > PULL_LOAD_MORE_DELTA
						? R.string.xlistview_footer_hint_ready
						: R.string.xlistview_footer_hint_normal);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			int height = mHeaderView.getLayoutParams().height;
			// A release past the full header height starts a refresh, pins the header at exactly
			// that height and shows the progress bar.
			if (!mPullRefreshing && height > mHeaderViewHeight) {
				mPullRefreshing = true;
				mHeaderArrow.setRotation(0f);
				mHeaderArrow.setVisibility(View.GONE);
				mHeaderProgress.setVisibility(View.VISIBLE);
				mHeaderHint.setText(R.string.xlistview_header_hint_loading);
				setHeaderHeight(mHeaderViewHeight);
				mListViewListener.onRefresh();
			} else if (height > 0) {
				// 刷新中停在头部高度，否则收起
				setHeaderHeight(mPullRefreshing ? Math.min(height, mHeaderViewHeight) : 0);
			}
			// Load-more is checked separately from the header logic; startLoadMore still requires
			// it to be enabled and idle.
			if (mPullUpDistance > PULL_LOAD_MORE_DELTA) {
				startLoadMore();
			}
			mPullUpDistance = 0;
			break;
		}
		// Always passes the event on, so normal list scrolling continues.
		return super.onTouchEvent(ev);
	}

	/**
	 * 下拉刷新和加载更多的回调
	 */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
