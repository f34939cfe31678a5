/*
 * Queries the external media store for audio entries, asking only for display name and file path
 * in the store's default sort order, and turns each row into an Audio. A null cursor, which query
 * returns when the provider is unavailable, gives an empty list. A non-null cursor is closed after
 * its rows are read.
 */
package com.android.mainbo.teacherhelper.provider;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.android.mainbo.teacherhelper.bean.Audio;
import com.android.mainbo.teacherhelper.interfaces.AbstractProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 从媒体库读取本机的音频文件
 */
public class AudioProvider implements AbstractProvider {
    private Context context;

    public AudioProvider(Context context) {
        this.context = context;
    }

    @Override
    public List<Audio> getList() {
        List<Audio> list = new ArrayList<Audio>();
        // Passing no selection returns every audio row on external storage, not just music.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DATA},
                null, null, MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // getColumnIndexOrThrow throws IllegalArgumentException if a column is not in the
                // projection, so these two names must match the projection above.
                String displayName = cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
                String path = cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                list.add(new Audio(displayName, path));
            }
            cursor.close();
        }
        return list;
    }
}
