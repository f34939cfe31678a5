/*
 * Lets the user tick video files from the list VideoProvider returns and imports the ticked ones.
 * Which rows are ticked is kept in SelectVideoAdapter's static isCheckedMap, keyed by list
 * position, and its static selectList of Video objects; row taps here and the adapter's select-all
 * both update them, and the counter label shows selectList's size. Import converts the adapter's
 * selection into FileItems, passes them to IndexActivity.setImportFileList and finishes. onDestroy
 * sets both static collections to null.
 */
package com.android.mainbo.teacherhelper.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.mainbo.teacherhelper.R;
import com.android.mainbo.teacherhelper.adapter.SelectVideoAdapter;
import com.android.mainbo.teacherhelper.bean.FileItem;
import com.android.mainbo.teacherhelper.bean.Video;
import com.android.mainbo.teacherhelper.constants.Constants;
import com.android.mainbo.teacherhelper.provider.VideoProvider;
import com.android.mainbo.teacherhelper.utils.DateUtils;
import com.android.mainbo.teacherhelper.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectVideoActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton imb_back;
    private TextView tv_select_all;
    private TextView tv_select_count;
    private ListView lv_video;
    private List<Video> listVideo;
    private SelectVideoAdapter mAdapter;
    private Button btn_import, btn_cancel;
    private boolean allCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_video);
        init();
        setClick();
        getVideoList();
        // Counter starts at zero of the total; getVideoList must run first so listVideo is filled.
        setTextCount(tv_select_count, 0, listVideo.size());
    }


    private void init() {
        imb_back = (ImageButton) findView(R.id.imb_top_back);
        tv_select_all = (TextView) findView(R.id.tv_select_all);
        tv_select_count = (TextView) findView(R.id.tv_select_count);
        lv_video = (ListView) findView(R.id.lv_video);
        btn_import = (Button) findView(R.id.btn_import);
        btn_cancel = (Button) findView(R.id.btn_cancel);
    }

    private void setClick() {
        imb_back.setOnClickListener(this);
        tv_select_all.setOnClickListener(this);
        btn_import.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        lv_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row view's tag holds the adapter's ViewHolder; the checkbox is flipped first
                // and its new state then written to the map and list, keeping them in step with
                // the screen.
                SelectVideoAdapter.ViewHolder holder = (SelectVideoAdapter.ViewHolder) view.getTag();
                // 改变CheckBox的状态
                holder.choose.toggle();

                boolean checked = holder.choose.isChecked();
                holder.name.setSelected(true);
                SelectVideoAdapter.isCheckedMap.put(position, checked);
                if (checked) {
                    SelectVideoAdapter.selectList.add(listVideo.get(position));
                } else {
                    // List.remove(Object) drops the first element equal to this Video, so one
                    // untick removes one entry.
                    SelectVideoAdapter.selectList.remove(listVideo.get(position));
                }
                setTextCount(SelectVideoAdapter.selectList.size());
            }

        });

    }

    private void getVideoList() {
        VideoProvider providerVideo = new VideoProvider(SelectVideoActivity.this);
        listVideo = providerVideo.getList();

        mAdapter = new SelectVideoAdapter(this, listVideo);
        lv_video.setAdapter(mAdapter);
        mAdapter.setActivity(this);
    }

    private void setTextCount(TextView tv, int present, int sum) {
        // R.string.import_count receives the selected count, then the total.
        tv.setText(String.format(getResources().getString(R.string.import_count), present, sum));
    }

    public void setTextCount(int present) {
        setTextCount(tv_select_count, present, listVideo.size());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imb_top_back:
                finish();
                break;
            // 全选
            case R.id.tv_select_all:
                // Toggles on each tap: the first selects all, the second clears; selectList's size
                // is read only after setAllCheck has changed it.
                allCheck = !allCheck;
                mAdapter.setAllCheck(allCheck);
                mAdapter.notifyDataSetChanged();
                setTextCount(SelectVideoAdapter.selectList.size());
                break;
            case R.id.btn_import:

                List<Video> selectList = mAdapter.getSelectList();
                List<FileItem> fileItemsList = convertBean(selectList);
                IndexActivity.setImportFileList(fileItemsList);
                finish();
                break;
            case R.id.btn_cancel:
                finish();
                break;

            default:
                break;
        }

    }

    /**
     * Builds one FileItem per selected Video, in order: display name as title and file name,
     * modified time of the file at the video path in the given pattern, the local path, the video
     * media type and isupload 1.
     */
    private List<FileItem> convertBean(List<Video> listVideo) {
        List<FileItem> list = new ArrayList<FileItem>();
        for (int i = 0; i < listVideo.size(); i++) {
            FileItem fileItem = new FileItem();
            Video video = listVideo.get(i);

            fileItem.setTitle(video.getDisplayName());
            fileItem.setFileName(video.getDisplayName());
            fileItem.setSModifiedTime(DateUtils.getModifiedTime(new File(video.getPath()), "yyyy-MM-dd HH:mm:ss"));
            fileItem.setLocalPath(video.getPath());
            fileItem.setMediatype(Constants.MEDIA_TYPE_VIDEO);
            fileItem.setIsupload(1);

            list.add(fileItem);
        }

        return list;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.i("SelectVideoActivity---onDestroy");
        // Static fields would otherwise keep this screen's selection after it closes, so both are
        // cleared here.
        SelectVideoAdapter.isCheckedMap=null;
        SelectVideoAdapter.selectList=null;
    }
}
