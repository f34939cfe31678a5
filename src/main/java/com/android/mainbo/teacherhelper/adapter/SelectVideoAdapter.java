/*
 * List adapter for picking videos; each row shows a name, a modification time and a check box. A
 * tap flips that position's entry in isCheckedMap, adds or removes the video in selectList, and
 * reports the new count to the hosting SelectVideoActivity. Both collections are static, so the
 * most recently built adapter replaces what any earlier one held. setActivity must be called
 * before the first tap.
 */
package com.android.mainbo.teacherhelper.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.mainbo.teacherhelper.R;
import com.android.mainbo.teacherhelper.activity.SelectVideoActivity;
import com.android.mainbo.teacherhelper.bean.Video;
import com.android.mainbo.teacherhelper.utils.DateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频选择列表，选中状态按位置存在静态的isCheckedMap中，选中的视频存在selectList中
 */
public class SelectVideoAdapter extends BaseAdapter implements View.OnClickListener {
	private List<Video> mList;
	/**
	 * Keyed by list position and seeded false for 0 to size-1 in setCheckMapData, so it must stay
	 * the same length as mList.
	 */
	public static Map<Integer, Boolean> isCheckedMap;
	/**
	 * Kept in tap order, not list order; setAllCheck(true) resets it to mList's order.
	 */
	public static List<Video> selectList;
	private Activity mActivity;
	private Context mContext;

	public SelectVideoAdapter(Context context, List<Video> list) {
		this.mContext = context;
		mList = list;
		selectList = new ArrayList<>();

		setCheckMapData();
	}

	public void setActivity(Activity activity){
		this.mActivity = activity;
	}

	private void setCheckMapData() {
		isCheckedMap = new HashMap<Integer, Boolean>();

		for (int i = 0; i < mList.size(); i++) {
			isCheckedMap.put(i, false);// 默认都未选中
		}
	}

	@Override
	public int getCount() {
		return (mList == null) ? 0 : mList.size();
	}

	@Override
	public Video getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.lv_video_item, parent, false);
			holder.name = (TextView) convertView
					.findViewById(R.id.tv_video_name);
			holder.modifiedTime = (TextView) convertView
					.findViewById(R.id.tv_video_modifiedTime);
			holder.choose = (CheckBox) convertView
					.findViewById(R.id.cb_choose);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Video video = mList.get(position);
		holder.name.setText(video.getDisplayName());
		holder.modifiedTime.setText(DateUtils.getModifiedTime(new File(video.getPath()), "yyyy-MM-dd HH:mm:ss"));
		// Auto-unboxing here needs an entry for every position, which setCheckMapData provides for
		// the list given at construction.
		holder.choose.setChecked(isCheckedMap.get(position));
		// 位置放在CheckBox的tag里，点击时据此找到对应的视频
		holder.choose.setTag(position);
		holder.choose.setOnClickListener(this);

		return convertView;
	}

	@Override
	public void onClick(View v) {
		Integer position = (Integer) v.getTag();
		if (isCheckedMap.get(position)) {
			isCheckedMap.put(position, false);
			// remove relies on equals, which the shown Video class does not override, so it
			// removes the exact instance that was added.
			selectList.remove(mList.get(position));
			((SelectVideoActivity)mActivity).setTextCount(selectList.size());
		} else {
			isCheckedMap.put(position, true);
			selectList.add(mList.get(position));
			((SelectVideoActivity)mActivity).setTextCount(selectList.size());
		}
		notifyDataSetChanged();
	}

	/**
	 * 全选或全不选，不刷新列表
	 */
	public void setAllCheck(boolean checkTag){
		// Loops over the map size, so it covers exactly the seeded positions. The caller must
		// refresh the list and the count label itself.
		for (int i = 0; i < isCheckedMap.size(); i++) {
			isCheckedMap.put(i, checkTag);
		}

		if (checkTag) {
			selectList.clear();
			selectList.addAll(mList);
		} else {
			selectList.clear();
		}
	}

	public List<Video> getSelectList(){
		return selectList;
	}

	public final class ViewHolder {
		public TextView name;
		public TextView modifiedTime;
		public CheckBox choose;
	}

}
