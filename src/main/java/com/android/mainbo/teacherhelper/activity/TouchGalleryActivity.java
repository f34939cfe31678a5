/*
 * Shows one image from a list passed in the launching intent. The serialized list and the clicked
 * index pick the item, and the isLocal flag decides whether it is decoded from a file path or
 * loaded from a URL.
 */
package com.android.mainbo.teacherhelper.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.android.mainbo.teacherhelper.R;
import com.android.mainbo.teacherhelper.bean.TouchGallerySerializable;
import com.android.mainbo.teacherhelper.utils.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 图片浏览：显示点击的那张图片
 * isLocal 为 "1" 时列表中是本地路径，"0" 时是网络地址
 */
public class TouchGalleryActivity extends BaseActivity {
	private ImageView gallery_viewer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.touchgallery);
		gallery_viewer = (ImageView) findView(R.id.gallery_viewer);

		Bundle bundle = getIntent().getExtras();
		TouchGallerySerializable tg = (TouchGallerySerializable) bundle
				.getSerializable("touchGalleryItems");
		String isLocal = bundle.getString("isLocal");
		List<String> items = tg.getItems();
		int index = tg.getClickIndex();
		// 没有bucket名时列表为空，不显示图片
		if (index < items.size()) {
			String item = items.get(index);
			// Any value other than "1", including a missing one, takes the URL path.
			if ("1".equals(isLocal)) {
				gallery_viewer.setImageBitmap(ImageUtils.getBitmapByPath(item));
			} else {
				ImageLoader.getInstance().displayImage(item, gallery_viewer);
			}
		}
	}
}
