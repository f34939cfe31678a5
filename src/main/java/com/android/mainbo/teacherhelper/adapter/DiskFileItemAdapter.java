/*
 * Binds a list of FileItem rows for a multi-choice list whose rows can slide open an action area.
 * The base adapter takes the saved state and calls getViewImpl for each row. This class supplies
 * the data, the action-mode menu and the arrow animation for expand and collapse. The list is held
 * by reference and replaced whole through updateAdapter or setItems; getCount, getItem and
 * getViewImpl read whichever list is current. Rows are reused through a ViewHolder tag, so the
 * image, scale type, texts and upload marker are set again on every bind.
 */
package com.android.mainbo.teacherhelper.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mainbo.teacherhelper.R;
import com.android.mainbo.teacherhelper.activity.BaseActivity;
import com.android.mainbo.teacherhelper.bean.FileItem;
import com.android.mainbo.teacherhelper.constants.Constants;
import com.android.mainbo.teacherhelper.utils.FileIconHelper;
import com.android.mainbo.teacherhelper.view.ToastView;
import com.android.mainbo.teacherhelper.view.actionlistview.AbstractSlideExpandableListAdapter;
import com.android.mainbo.teacherhelper.view.mclistview.MultiChoiceBaseAdapter;

import java.util.ArrayList;

public class DiskFileItemAdapter extends MultiChoiceBaseAdapter implements AbstractSlideExpandableListAdapter.OnItemExpandCollapseListener{
	private BaseActivity mActivity;
	private ArrayList<FileItem> mList;
	private Handler mHandler;
	private FileIconHelper mFileIconHelper;

	public DiskFileItemAdapter(Bundle savedInstanceState, BaseActivity mActivity,ArrayList<FileItem> list, Handler myHandler) {
		super(savedInstanceState);
		this.mList = list;
		this.mActivity = mActivity;
		this.mHandler = myHandler;
		mFileIconHelper = new FileIconHelper(mActivity);
	}

	/**
	 * Replaces the list and redraws at once. Use it when the rows on screen must change.
	 */
	public void updateAdapter(ArrayList<FileItem> arrayList) {
		this.mList = arrayList;
		notifyDataSetChanged();
	}

	/**
	 * Replaces the list without calling notifyDataSetChanged, so the visible rows keep showing the
	 * old data until something calls it.
	 */
	public void setItems(ArrayList<FileItem> arrayList){
		this.mList = arrayList;
	}

	public ArrayList<FileItem> getAdapterData(){
		return mList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are shown.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes when items before it move or are removed.
		return position;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_share:
			doShare();
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		// Inflates the shared multi-choice menu, then forces menu_not_hide to be visible.
		mode.getMenuInflater().inflate(R.menu.menu_multiple_choice_mode, menu);
		menu.findItem(R.id.menu_not_hide).setVisible(true);
		return true;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// Returning false leaves the menu built in onCreateActionMode unchanged each time the mode
		// is refreshed.
		return false;
	}

	@Override
	protected View getViewImpl(int position, View convertView, ViewGroup parent) {
		// Clears the view that holds focus before each row is bound, so focus does not stay on a
		// view that is about to be reused.
		View focusView = mActivity.getCurrentFocus(); //获得当前的焦点对象
		if(focusView != null){
			focusView.clearFocus();   //清除焦点
		}
		
        final FileItem mFileItem = mList.get(position);
        final ViewHolder viewholder;
        // A new row is inflated once and its child views are cached in its tag; a recycled row
        // takes them back from the tag.
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = LayoutInflater.from(mActivity).inflate(
                    R.layout.item_disk_file, null);
            viewholder.mFileImage = (ImageView) convertView
                    .findViewById(R.id.file_image);
            viewholder.mShowAction = (LinearLayout) convertView.findViewById(R.id.expandable_toggle_button);
            viewholder.mFileName = (TextView) convertView
                    .findViewById(R.id.file_name);

            viewholder.mModifiedTime = (TextView) convertView
                    .findViewById(R.id.modified_time);
            viewholder.mFileCheckbox = (CheckBox) convertView
                    .findViewById(android.R.id.checkbox);
            viewholder.mShareLay = (LinearLayout)convertView.findViewById(R.id.item_share_lay);
            viewholder.favoriteIcon=(ImageView)convertView.findViewById(R.id.favorite_icon);
            viewholder.is_upload_icon=(ImageView)convertView.findViewById(R.id.is_upload_icon);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        
        // Picture and video rows crop the image to fill the icon; all other types are scaled to
        // fit inside it.
        if("PIC".equals(mFileItem.getTypeContent()) || "MOV".equals(mFileItem.getTypeContent())){
    		viewholder.mFileImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			if (!TextUtils.isEmpty(mFileItem.getBreviaryPicPath())
					|| "PIC".equals(mFileItem.getTypeContent())) {

			} else if ("MOV".equals(mFileItem.getTypeContent())) {

			}
    	} else {
    		viewholder.mFileImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    	}
    	
    	viewholder.mFileName.setText(mFileItem.getTitle());
    	viewholder.mModifiedTime.setText(mFileItem.getSModifiedTime());
    	
    	int picType = mFileItem.getMediatype();
    	// Only values 270 to 273 set an icon here; any other value shows none, as a new row does,
    	// rather than the image the recycled row already had.
    	viewholder.mFileImage.setImageDrawable(null);
    	if (picType > 0) {
    		switch (picType) {

    		case Constants.MEDIA_TYPE_OTHER:
    			viewholder.mFileImage.setImageResource(R.drawable.ic_type_music);
    			break;
    		case Constants.MEDIA_TYPE_PICTURE:
    			viewholder.mFileImage.setImageResource(R.drawable.ic_type_picture);
    			break;
    		case Constants.MEDIA_TYPE_AUDIO:
    			viewholder.mFileImage.setImageResource(R.drawable.ic_type_music);
    			break;
    		case Constants.MEDIA_TYPE_VIDEO:
    			viewholder.mFileImage.setImageResource(R.drawable.ic_type_weike);
    			break;
    		}
    	}
    	// A value of 0 shows the upload marker and any other value hides it. Both branches set the
    	// visibility, so a recycled row never keeps the previous row's marker.
    	int isUpload = mFileItem.getIsupload();
    	if (isUpload == 0) {
    		viewholder.is_upload_icon.setVisibility(View.VISIBLE);
		} else {
			viewholder.is_upload_icon.setVisibility(View.GONE);
		}

    	return convertView;
	}

	/**
	 * Child views are looked up once per inflated row and stored as that row's tag.
	 */
	private static final class ViewHolder {
		public CheckBox mFileCheckbox;
		public ImageView mFileImage;
		public TextView mFileName;
		public LinearLayout mShowAction;
		public LinearLayout mShareLay;
		public TextView mModifiedTime;
		public LinearLayout mDownloadLay;
		public TextView downloadTxt;
		public ImageView downloadIcon;
		public ImageView favoriteIcon;
		public ImageView is_upload_icon;
	}

	/**
	 * makeText must be called before show, because ToastView is used through this pair of static
	 * calls.
	 */
	private void doShare() {
		ToastView.makeText(mActivity, "分享", Toast.LENGTH_SHORT);
		ToastView.show();
	}

	
	@Override
	public void onExpand(View itemView, final int position) {
		ImageView image = (ImageView)itemView.findViewById(R.id.expandable_toggle_img);
		RotateAnimation  rotateAnimation = new RotateAnimation(0f, 180f,image.getWidth()/2,image.getHeight()/2 );  
        rotateAnimation.setDuration(500);  
        rotateAnimation.setFillAfter(true);  
        image.startAnimation(rotateAnimation);

	}

	@Override
	public void onCollapse(View itemView, int position) {
		ImageView image = (ImageView)itemView.findViewById(R.id.expandable_toggle_img);
		RotateAnimation  rotateAnimation = new RotateAnimation(180f, 0f ,image.getWidth()/2,image.getHeight()/2);  
        rotateAnimation.setDuration(500);  
        rotateAnimation.setFillAfter(true);  
        image.startAnimation(rotateAnimation);
	}
}
