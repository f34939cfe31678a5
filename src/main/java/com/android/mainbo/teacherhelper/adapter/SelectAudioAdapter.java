/*
 * Lists audio files, each with a checkbox, and tracks which ones are picked for
 * SelectAudioActivity. A static map keyed by row position holds the checked state, and a static
 * list holds the picked Audio objects; building a new adapter replaces both. A checkbox click
 * changes the map and the list together and reports the new count to the activity, and setAllCheck
 * sets every entry at once. setActivity must be called before the first click, because onClick
 * casts that activity to SelectAudioActivity.
 */
package com.android.mainbo.teacherhelper.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.mainbo.teacherhelper.R;
import com.android.mainbo.teacherhelper.activity.SelectAudioActivity;
import com.android.mainbo.teacherhelper.bean.Audio;
import com.android.mainbo.teacherhelper.utils.DateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectAudioAdapter extends BaseAdapter implements View.OnClickListener {
	private List<Audio> mList;
	/**
	 * Static, so other code can read the current selection. Its keys are the positions 0 to size-1
	 * of the list passed to the constructor.
	 */
	public static Map<Integer, Boolean> isCheckedMap;
	public static List<Audio> selectList;
	private Activity mActivity;
	private Context mContext;

	public SelectAudioAdapter(Context context, List<Audio> list) {
		this.mContext = context;
		mList = list;
		// selectList and isCheckedMap are reset for each new adapter.
		selectList = new ArrayList<>();
		
		setCheckMapData();
	}
	
	public void setActivity(Activity activity){
		this.mActivity = activity;
	}

	/**
	 * Built once from the list size; for example, a list of 3 gives {0=false, 1=false, 2=false}.
	 */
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
	public Audio getItem(int position) {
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
					R.layout.lv_audio_item, parent, false);
			holder.thumb = (ImageView) convertView.findViewById(R.id.img_music);
			holder.name = (TextView) convertView
					.findViewById(R.id.tv_audio_name);
			holder.modifiedTime = (TextView) convertView
					.findViewById(R.id.tv_audio_modifiedTime);
			holder.choose = (CheckBox) convertView
					.findViewById(R.id.cb_choose);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Audio audio = mList.get(position);
		holder.name.setText(audio.getDisplayName());
		// Shows the modified time of the file on disk, read from its path on every bind.
		holder.modifiedTime.setText(DateUtils.getModifiedTime(new File(audio.getPath()), "yyyy-MM-dd HH:mm:ss"));
		holder.choose.setChecked(isCheckedMap.get(position));
		// Stores the position on the checkbox, so the single shared click listener can tell which
		// row was tapped.
		holder.choose.setTag(position);
		holder.choose.setOnClickListener(this);

		return convertView;
	}
	
	@Override
	public void onClick(View v) {
		Integer position = (Integer) v.getTag();
		// Toggles the row. Tapping an unchecked row 2 sets entry 2 to true, appends its Audio and
		// passes the new list size (for example 1) to the activity; tapping it again reverses both
		// steps.
		if (isCheckedMap.get(position)) {
			isCheckedMap.put(position, false);
			selectList.remove(mList.get(position));
			((SelectAudioActivity)mActivity).setTextCount(selectList.size());
		} else {
			isCheckedMap.put(position, true);
			selectList.add(mList.get(position));
			((SelectAudioActivity)mActivity).setTextCount(selectList.size());
		}
		// Redraws so every checkbox matches the map again.
		notifyDataSetChanged();
	}
	
	public void setAllCheck(boolean checkTag){
		for (int i = 0; i < isCheckedMap.size(); i++) {
			isCheckedMap.put(i, checkTag);
		}
		
		// Select-all copies the whole list in its order, and clearing empties it. Neither branch
		// redraws, so the caller must call notifyDataSetChanged.
		if (checkTag) {
			selectList.clear();
			selectList.addAll(mList);
		} else {
			selectList.clear();
		}
	}
	
	public List<Audio> getSelectList(){
		return selectList;
	}

	public final class ViewHolder {
		public ImageView thumb;
		public TextView name;
		public TextView modifiedTime;
		public CheckBox choose;
	}

}
