/*
 * Feeds the share menu grid with four fixed entries. Each entry's icon and label come from two
 * parallel arrays indexed by position. getItem returns the position itself, which serves as the
 * share-way code.
 */
package com.android.mainbo.teacherhelper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.mainbo.teacherhelper.R;

/**
 * 分享菜单的格子：0 朋友圈，1 微信好友，2 QQ好友，3 QQ空间(与ShareMenuDialog的常量一致)
 */
public class ShareAdapter extends BaseAdapter {

	/**
	 * ICONS and NAMES must keep the same order and length, since getCount uses ICONS.length and
	 * getView indexes both.
	 */
	private static final int[] ICONS = { R.drawable.ic_pengyou, R.drawable.ic_weixin, R.drawable.ic_qq,
			R.drawable.ic_qzone };
	private static final String[] NAMES = { "朋友圈", "微信好友", "QQ好友", "QQ空间" };
	private Context mContext;

	public ShareAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return ICONS.length;
	}

	/**
	 * 返回分享方式
	 */
	@Override
	public Integer getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled through the ViewHolder tag, so only the icon and text are reset per
		// position.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.sharemenu_item, parent, false);
			holder.icon = (ImageView) convertView.findViewById(R.id.share_icon);
			holder.name = (TextView) convertView.findViewById(R.id.share_way);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.icon.setImageResource(ICONS[position]);
		holder.name.setText(NAMES[position]);
		return convertView;
	}

	static class ViewHolder {
		ImageView icon;
		TextView name;
	}
}
