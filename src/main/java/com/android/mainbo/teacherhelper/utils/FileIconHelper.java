/*
 * Maps lowercase file extensions and category names to drawable resource IDs, and sets the
 * matching icon on an ImageView. A static initializer fills one shared map through addItem.
 * getFileIcon looks a key up and falls back to the generic file icon, and both setIcon overloads
 * go through it. Entries are added in order, so a key registered twice keeps the icon from its
 * last registration.
 */
package com.android.mainbo.teacherhelper.utils;

import android.content.Context;
import android.widget.ImageView;

import com.android.mainbo.teacherhelper.R;
import com.android.mainbo.teacherhelper.bean.FileItem;

import java.util.HashMap;

public class FileIconHelper {

	private static final String LOG_TAG = "FileIconHelper";

	private static HashMap<ImageView, ImageView> imageFrames = new HashMap<ImageView, ImageView>();

	private static HashMap<String, Integer> fileExtToIcons = new HashMap<String, Integer>();

	static {
		// Setup icon for each type.
		addItem(
				new String[] { 
					""+FileCategoryHelper.FileCategory.MUS,
					"mp3",
					"wma",
					"amr",
					"aac", 
					"3gp", 
					"ra", 
					"ram",
					"mp2",
					"ogg",
					"aif",
					"mpega",
					"mid",
					"midi",
				 },R.drawable.mycloud_list_audio);

		// 3gp is already registered as audio above, and this later put replaces it, so 3gp files
		// show the video icon.
		addItem(
				new String[] { 
					""+FileCategoryHelper.FileCategory.MOV,
					"mkv",
					"avi", 
					"rmvb", 
					"mp4", 
					"mov", 
					"flv",
					"3gp", 
					"wmv", 
					"mpeg4", 
					"mpeg2",
					"mpga",
					"gt",
					"rm",
					"wmz",
					"wmd",
					"wvz",
					"wmd",
					"gt",
					"mkv",
					"swf",
					"mpg",
					"ts",
					"mpeg",
					"asf"
				 },R.drawable.mycloud_list_video);

		addItem(
				new String[] { 
					""+FileCategoryHelper.FileCategory.PIC,
					"jpg",
					"png", 
					"bmp", 
					"jpeg", 
					"gif", 
					"jpe", 
					"cur",
					"svg",
					"svgz",
					"tif",
					"tiff",
					"ico"
				 },R.drawable.mycloud_list_pic);

		addItem(new String[] { ""+FileCategoryHelper.FileCategory.OTHER },R.drawable.mycloud_list_file);

		addItem(
				new String[] { 
					""+FileCategoryHelper.FileCategory.DOC,
					"doc",
					"docx",
					"xls", 
					"xlsx", 
					"pdf",
					"ppt",
					"pptx",
					"rtf",
					"txt",
				 }, R.drawable.mycloud_list_file);

		addItem(
				new String[] { 
					""+FileCategoryHelper.FileCategory.ZIP,
					"zip",
					"tar",
					"rar",
					"7z",
				 }, R.drawable.mycloud_list_zip);

		addItem(
				new String[] { 
					""+FileCategoryHelper.FileCategory.APP,
					"apk", 
					"exe",
					"bin", 
					"msi", 
					"ipa"
					}, R.drawable.mycloud_list_app);
		// Added last, so the key other maps to the unknown icon and replaces any earlier entry
		// under that key.
		addItem(new String[] { "OTHER" },R.drawable.mycloud_list_unknow);
	}

	/**
	 * Keys are stored lowercased so that lookups ignore case, and a null array adds nothing.
	 */
	private static void addItem(String[] exts, int resId) {
		if (exts != null) {
			for (String ext : exts) {
				fileExtToIcons.put(ext.toLowerCase(), resId);
			}
		}
	}

	public FileIconHelper(Context context) {
	}

	/**
	 * ext is lowercased before the lookup, so "JPG" finds the picture icon, while an unregistered
	 * extension such as "xyz" gets the generic file icon. ext must not be null.
	 */
	public static int getFileIcon(String ext) {
		Integer iconId = fileExtToIcons.get(ext.toLowerCase());
		if (iconId != null) {
			return iconId.intValue();
		} else {
			return R.drawable.mycloud_list_file;
		}
	}

	public void setIcon(FileItem fileInfo, ImageView fileImage) {

		String ext = Utils.getExtFromFilename(fileInfo.getTitle());

		int id = getFileIcon(ext);

		fileImage.setImageResource(id);
	}

	/**
	 * A null ext returns early and leaves the ImageView's current image unchanged.
	 */
	public void setIcon(String ext, ImageView fileImage) {
		if (null == ext) {
			return;
		}
		int id = getFileIcon(ext);
		fileImage.setImageResource(id);
	}
}
