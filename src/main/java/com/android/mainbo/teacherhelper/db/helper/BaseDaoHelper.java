/*
 * Lazily builds the single DaoSession shared by all helpers. The first getDaoSession call opens,
 * or creates, the database named Constants.DB_NAME through DaoMaster, and every later call returns
 * that same session.
 */
package com.android.mainbo.teacherhelper.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.android.mainbo.teacherhelper.constants.Constants;
import com.android.mainbo.teacherhelper.db.DaoMaster;
import com.android.mainbo.teacherhelper.db.DaoSession;
import com.android.mainbo.teacherhelper.utils.LogUtils;

/**
 * 数据库操作基类：全应用共用一个DaoSession
 *
 */
public class BaseDaoHelper<T> {

    private static DaoSession daoSession;
    protected SQLiteDatabase db;

    /**
     * 取得DaoSession，第一次调用时打开(或建立)数据库
     *
     * @param context
     * @return
     */
    public static DaoSession getDaoSession(Context context) {
        if (daoSession == null) {
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context, Constants.DB_NAME, null);
            // getWritableDatabase creates the file, or runs the open helper's create and upgrade
            // steps, when needed. Because this runs only once, the first caller pays that cost.
            DaoMaster daoMaster = new DaoMaster(helper.getWritableDatabase());
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    protected void log(String table, String msg) {
        // For example, log("FILE_BEAN", "insert ok") writes "FILE_BEAN--insert ok".
        LogUtils.i(table + "--" + msg);
    }
}
