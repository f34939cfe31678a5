/*
 * Keeps the app's file records in one table and looks most of them up by title plus user id. A
 * single shared instance holds the FileBeanDao and its database handle, both taken from the
 * session on the first getInstance call, so getInstance must run before any other method.
 * Single-row finders return the first matching row or null, and list finders return null instead
 * of an empty list. save and saveByTitle turn a title/user match into an update by copying the
 * stored row's id onto the incoming bean, and insert it otherwise. The update methods edit title,
 * paths and the upload flag of an existing row in place.
 */
package com.android.mainbo.teacherhelper.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.text.TextUtils;

import com.android.mainbo.teacherhelper.bean.FileItem;
import com.android.mainbo.teacherhelper.db.FileBean;
import com.android.mainbo.teacherhelper.db.FileBeanDao;

import java.util.List;

/**
 * 文件记录数据库操作
 *
 */
public class FileBeanDaoHelper extends BaseDaoHelper<FileBean> {

    /**
     * Lazily built single instance that every caller shares.
     */
    private static FileBeanDaoHelper instance;
    private FileBeanDao dao;

    public static FileBeanDaoHelper getInstance(Context context) {
        // Only the first call reaches the session; later calls get the same object whatever
        // Context they pass.
        if (instance == null) {
            instance = new FileBeanDaoHelper();
            instance.dao = getDaoSession(context).getFileBeanDao();
            // db is the inherited handle used by the raw execSQL statements below, so raw deletes
            // and DAO calls run against the same database.
            instance.db=instance.dao.getDatabase();
        }
        return instance;
    }

    private FileBeanDaoHelper() {
    }

    /**
     * 删除记录
     *
     * @param uid
     */
    public void delete(long uid) {
        log(dao.getTablename(), "delete(uid:" + uid + ")");
        // The value passed as uid is used as the primary key, not matched against a uid column.
        dao.deleteByKey(uid);
    }

    /**
     * 删除记录
     *
     * @param id
     * @param uid
     */
    public void deleteAll(long id,int uid) {
        log(dao.getTablename(), "deleteAll(id:" + id + ",uid:" + uid + ")");
        // Numeric id and uid are concatenated into the statement; e.g. id 5 and uid 2 run DELETE
        // ... WHERE id=5 AND uid=2 and remove every row matching both.
        db.execSQL("DELETE FROM "+dao.getTablename()+" WHERE id="+id+" AND uid="+uid);
    }

    /**
     * 删除记录
     *
     * @param id
     * @param uid
     */
    public void delete(long id,int uid) {
        log(dao.getTablename(), "deleteAll(id:" + id + ",uid:" + uid + ")");
        // Runs the same statement and logs the same text as deleteAll(long,int).
        db.execSQL("DELETE FROM "+dao.getTablename()+" WHERE id="+id+" AND uid="+uid);
    }
    /**
     * 根据标题删除记录
     *
     * @param title
     */
    public void deleteByUTitle(String title) {
        // The title is bound as an argument and no user filter is applied, so rows with that title
        // are removed for every user.
        db.execSQL("DELETE FROM "+dao.getTablename()+" WHERE TITLE=?", new Object[]{title});
    }
    /**
     * 根据标题和用户id删除记录
     *
     * @param title
     * @param userid
     */
    public void delete(String title,int userid) {
        // Removes only this user's rows with that title; the user id is concatenated while the
        // title is bound.
        db.execSQL("DELETE FROM "+dao.getTablename()+" WHERE TITLE=? AND USER_ID="+userid, new Object[]{title});
    }

    /**
     * 根据id和uid查找记录
     *
     * @param id
     * @param uid
     * @return
     */
    public FileBean find(long id, long uid) {
        log(dao.getTablename(), "find(id:" + id + ",uid:" + uid + ")");
        // Both values are passed as strings, and only the first row is returned if several share
        // id and uid.
        List<FileBean> list = dao.queryRaw("WHERE id =? AND uid=?", id + "", uid + "");
        return list != null && list.size() > 0 ? list.get(0) : null;
    }
    /**
     * 根据topicId和uid查找记录
     *
     * @param topicId
     * @param uid
     * @return
     */
    public FileBean find(int  topicId, int  uid) {
        log(dao.getTablename(), "find(topicId:" + topicId + ",uid:" + uid + ")");
        List<FileBean> list = dao.queryRaw("WHERE TOPIC_ID =? AND uid=?", topicId + "", uid + "");
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    /**
     * 根据标题和用户id查找记录
     *
     * @param title
     * @param userId
     * @return
     */
    public FileBean find(String title,int userId) {
        log(dao.getTablename(), "find(id:" + title + ")");
        List<FileBean> list = dao.queryRaw("WHERE TITLE=? AND USER_ID=?", title,userId+"");
        return list != null && list.size() > 0 ? list.get(0) : null;
    }
    /**
     * 根据本地路径和用户id查找记录
     *
     * @param path
     * @param userId
     * @return
     */
    public FileBean findForPath(String path, String userId) {
        log(dao.getTablename(), "find(path:" + path + ")");
        List<FileBean> list = dao.queryRaw("WHERE LOCAL_PATH=? AND USER_ID=?", path, userId);
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    public FileBean find(int userId) {
        log(dao.getTablename(), "find(userId:" + userId + ")");
        // Returns only the first row for the user; findAllDataByUseId(int) returns all of them.
        List<FileBean> list = dao.queryRaw("WHERE USER_ID=?", userId + "");
        return list != null && list.size() > 0 ? list.get(0) : null;
    }
    /**
     * 保存记录，若已存在则更新，否则插入
     *
     * @param fileBean
     */
    public void save(FileBean fileBean) {

        log(dao.getTablename(), "save(msg:" + fileBean + ")");

        if (fileBean != null) {
            // Existence is decided by title and user id, the same pair that find(String,int) and
            // saveByTitle use.
            List<FileBean> list = dao.queryRaw("WHERE TITLE=? AND USER_ID=?", fileBean.getTitle(), fileBean.getUserId());
            if (list == null || list.size() == 0) {
                try {
                    log(dao.getTablename(), "insert(msg:插入成功)");
                    // A constraint failure on insert is caught and only logged, so the record is
                    // not stored and the caller is not told.
                    dao.insert(fileBean);
                } catch (SQLiteConstraintException e) {
                    log(dao.getTablename(), "insert(msg:重复消息)");
                }
            } else {
                FileBean existing = list.get(0);
                // Copying the stored id makes update target the existing row: an existing row with
                // id 7, title "a.ppt" and user 3, met by a new bean with the same title and user,
                // becomes an update of row 7 with the new bean's fields.
                fileBean.setId(existing.getId());
                dao.update(fileBean);
            }
        }
    }
    /**
     * 按标题和用户id保存记录，若已存在则更新，否则插入
     *
     * @param fileBean
     */
    public void saveByTitle(FileBean fileBean) {

        if (fileBean != null) {
            // The user id is held as a String and parsed here; an empty or non-numeric value
            // throws NumberFormatException before any database work.
            FileBean existing = find(fileBean.getTitle(),Integer.parseInt(fileBean.getUserId()));
            if (existing == null) {
                fileBean.setTitle(fileBean.getTitle());
                // Unlike save, a constraint failure here is not caught and reaches the caller.
                dao.insert(fileBean);
            } else {
                fileBean.setId(existing.getId());
                fileBean.setTitle(fileBean.getTitle());
                dao.update(fileBean);
            }
        }
    }

    /**
     * 根据用户id和上传状态查找记录
     *
     * @param userid
     * @param isupload
     * @return
     */
    public List<FileBean> findAllDataByUseId( int userid,int isupload) {
        // Both conditions must hold; an empty result becomes null, so callers must null-check
        // rather than iterate.
        List<FileBean> files = dao.queryBuilder().where(FileBeanDao.Properties.UserId.eq(userid), FileBeanDao.Properties.Isupload.eq(isupload)).list();
        return files != null && files.size() > 0 ? files : null;
    }

    /**
     * 根据用户id查找记录
     *
     * @param userid
     * @return
     */
    public List<FileBean> findAllDataByUseId( int userid) {
        List<FileBean> files = dao.queryBuilder().where(FileBeanDao.Properties.UserId.eq(userid)).list();
        return files != null && files.size() > 0 ? files : null;
    }
    /**
     * 更新数据
     */
    public void update(String oletitle, String newtitle, int userid) {

        // Only the first row with the old title for this user is renamed; nothing happens if there
        // is none.
        FileBean fileBean = find(oletitle,userid);
        if (fileBean != null) {
            fileBean.setTitle(newtitle);
            dao.update(fileBean);
        }
    }
    /**
     * 更新数据
     */
    public void update(String oletitle, FileItem mFileItem) {
        if (mFileItem != null) {
            // The lookup uses the old title with the item's user id; the found row then takes its
            // title, real path, local path and modified time from the item and gets upload flag 1.
            FileBean fileBean = find(oletitle,Integer.parseInt(mFileItem.getUserId()));
            if (fileBean != null) {
                fileBean.setTitle(mFileItem.getTitle());
                fileBean.setRealPath(mFileItem.getRealPath());
                fileBean.setLocalPath(mFileItem.getLocalPath());
                fileBean.setSModifiedTime(mFileItem.getSModifiedTime());
                fileBean.setIsupload(1);
                dao.update(fileBean);
            }
        }
    }
    /**
     * 更新数据
     */
    public void updateByTitle(String title, String userid) {
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(userid)) {
            // An empty title or user id skips the update; otherwise the row keeps its title and
            // only its upload flag is reset to 0.
            FileBean fileBean = find(title, Integer.parseInt(userid));
            if (fileBean != null) {
                fileBean.setTitle(title);
                fileBean.setIsupload(0);
                dao.update(fileBean);
            }
        }
    }

    public void updateLocalpath(FileBean mFileBean) {
        if (mFileBean != null) {
            // Only the local path is cleared, to an empty string; the row itself stays.
            mFileBean.setLocalPath("");
            dao.update(mFileBean);
        }
    }
}
