/*
 * Watches a content URI through ContentObserver. On each change it reads the newest inbox SMS body
 * and writes the first 4 to 6 digit run into the given EditText. The Handler passed in decides
 * which thread onChange runs on.
 */
package com.android.mainbo.teacherhelper.ContentObserver;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 监听短信数据库，读取最新一条收件箱短信中的验证码并填入输入框
 */
public class SmsContent extends ContentObserver {
    private Activity mActivity;
    private EditText mEditText;

    public SmsContent(Activity activity, Handler handler, EditText editText) {
        super(handler);
        this.mActivity = activity;
        this.mEditText = editText;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // 按时间倒序取收件箱第一条
        Cursor cursor = mActivity.getContentResolver().query(
                Uri.parse("content://sms/inbox"), new String[]{"body"},
                null, null, "date desc");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String body = cursor.getString(cursor.getColumnIndex("body"));
                // 验证码为4到6位数字
                Matcher matcher = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)").matcher(body);
                if (matcher.find()) {
                    mEditText.setText(matcher.group());
                }
            }
            // The cursor is closed even when the inbox is empty and moveToFirst fails.
            cursor.close();
        }
    }
}
