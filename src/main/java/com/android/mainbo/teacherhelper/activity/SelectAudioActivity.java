/*
 * Lets the user tick audio files from the list AudioProvider returns and imports the ticked ones.
 * Selection lives in SelectAudioAdapter's static isCheckedMap, keyed by list position, and its
 * static selectList of Audio objects; row taps here and the adapter's select-all both change them,
 * and the counter label reads selectList's size. Import turns the adapter's selection into
 * FileItems, hands them to IndexActivity.setImportFileList and closes the screen. onDestroy sets
 * both static collections to null.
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
import com.android.mainbo.teacherhelper.adapter.SelectAudioAdapter;
import com.android.mainbo.teacherhelper.bean.Audio;
import com.android.mainbo.teacherhelper.bean.FileItem;
import com.android.mainbo.teacherhelper.constants.Constants;
import com.android.mainbo.teacherhelper.provider.AudioProvider;
import com.android.mainbo.teacherhelper.utils.DateUtils;
import com.android.mainbo.teacherhelper.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectAudioActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton imb_back;
    private TextView tv_select_all;
    private TextView tv_select_count;
    private ListView lv_audio;
    private List<Audio> listAudio;
    private SelectAudioAdapter mAdapter;
    private Button btn_import, btn_cancel;
    private boolean allCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_audio);
        init();
        setClick();
        getAudioList();
        // Counter starts at zero of the total; getAudioList must run first so listAudio is filled.
        setTextCount(tv_select_count, 0, listAudio.size());
    }


    private void init() {
        imb_back = (ImageButton) findView(R.id.imb_top_back);
        tv_select_all = (TextView) findView(R.id.tv_select_all);
        tv_select_count = (TextView) findView(R.id.tv_select_count);
        lv_audio = (ListView) findView(R.id.lv_audio);
        btn_import = (Button) findView(R.id.btn_import);
        btn_cancel = (Button) findView(R.id.btn_cancel);
    }

    private void setClick() {
        imb_back.setOnClickListener(this);
        tv_select_all.setOnClickListener(this);
        btn_import.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        lv_audio.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row view's tag holds the adapter's ViewHolder; after the checkbox flips, its
                // new state is copied to the map and list so they match what is shown.
                SelectAudioAdapter.ViewHolder holder = (SelectAudioAdapter.ViewHolder) view.getTag();
                // 改变CheckBox的状态
                holder.choose.toggle();

                boolean checked = holder.choose.isChecked();
                holder.name.setSelected(true);
                SelectAudioAdapter.isCheckedMap.put(position, checked);
                if (checked) {
                    SelectAudioAdapter.selectList.add(listAudio.get(position));
                } else {
                    // List.remove(Object) drops the first element equal to this Audio, so one
                    // untick removes one entry.
                    SelectAudioAdapter.selectList.remove(listAudio.get(position));
                }
                setTextCount(SelectAudioAdapter.selectList.size());
            }

        });

    }

    private void getAudioList() {
        AudioProvider providerAudio = new AudioProvider(SelectAudioActivity.this);
        listAudio = providerAudio.getList();

        mAdapter = new SelectAudioAdapter(this, listAudio);
        lv_audio.setAdapter(mAdapter);
        mAdapter.setActivity(this);
    }

    private void setTextCount(TextView tv, int present, int sum) {
        // R.string.import_count is formatted with the selected count first, then the total.
        tv.setText(String.format(getResources().getString(R.string.import_count), present, sum));
    }

    public void setTextCount(int present) {
        setTextCount(tv_select_count, present, listAudio.size());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imb_top_back:
                finish();
                break;
            // 全选
            case R.id.tv_select_all:
                // Flips on every tap, so the first tap selects all and the next clears; the count
                // is read after setAllCheck has changed selectList.
                allCheck = !allCheck;
                mAdapter.setAllCheck(allCheck);
                mAdapter.notifyDataSetChanged();
                setTextCount(SelectAudioAdapter.selectList.size());
                break;
            case R.id.btn_import:
                List<Audio> selectList = mAdapter.getSelectList();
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
     * One FileItem per selected Audio, in list order: the display name serves as both title and
     * file name, the modified time comes from the file at the audio path in the given pattern, and
     * each is marked as audio with isupload 1.
     */
    private List<FileItem> convertBean(List<Audio> listAudio) {
        List<FileItem> list = new ArrayList<FileItem>();
        for (int i = 0; i < listAudio.size(); i++) {
            FileItem fileItem = new FileItem();
            Audio audio = listAudio.get(i);

            fileItem.setTitle(audio.getDisplayName());
            fileItem.setFileName(audio.getDisplayName());
            fileItem.setSModifiedTime(DateUtils.getModifiedTime(new File(audio.getPath()), "yyyy-MM-dd HH:mm:ss"));
            fileItem.setLocalPath(audio.getPath());
            fileItem.setMediatype(Constants.MEDIA_TYPE_AUDIO);
            fileItem.setIsupload(1);

            list.add(fileItem);
        }

        return list;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.i("SelectAudioActivity---onDestroy");
        // These fields are static and outlive the activity, so the selection is dropped here
        // rather than carried into the next opening of this screen.
        SelectAudioAdapter.isCheckedMap=null;
        SelectAudioAdapter.selectList=null;
    }
}
