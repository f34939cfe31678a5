/*
 * Lists the device's external video entries from the media store, projecting just display name and
 * file path in default sort order, with one Video per row. If the resolver returns a null cursor
 * the list is simply empty; otherwise the cursor is read to the end and closed.
 */
package com.android.mainbo.teacherhelper.provider;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.android.mainbo.teacherhelper.bean.Video;
import com.android.mainbo.teacherhelper.interfaces.AbstractProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 从媒体库读取本机的视频文件
 */
public class VideoProvider implements AbstractProvider {
    private Context context;

    public VideoProvider(Context context) {
        this.context = context;
    }

    @Override
    public List<Video> getList() {
        List<Video> list = new ArrayList<Video>();
        // With no selection or arguments, every video row is returned.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA},
                null, null, MediaStore.Video.Media.DEFAULT_SORT_ORDER);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // These column lookups only succeed because DISPLAY_NAME and DATA are both in the
                // projection; any other column here would throw IllegalArgumentException.
                String displayName = cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                String path = cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                list.add(new Video(displayName, path));
            }
            cursor.close();
        }
        return list;
    }
}
