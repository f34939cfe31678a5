/*
 * Acts as the single shared access point to the table behind CloudPathBeanDao, with lookups and
 * deletes by several columns plus save, insert and update of transfer records. Rows are keyed by
 * filename. save checks isExist and then calls update, which copies curSize, continueUploadTime
 * and isComplete onto the first stored row with that filename. Otherwise it calls insert, which
 * first deletes every row with that filename and then inserts the new one. getInstance must run
 * before any other call, because it sets both dao and the db that the raw SQL methods use.
 */
package com.android.mainbo.teacherhelper.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.text.TextUtils;

import com.android.mainbo.teacherhelper.db.CloudPathBean;
import com.android.mainbo.teacherhelper.db.CloudPathBeanDao;
import com.android.mainbo.teacherhelper.db.FileBean;

import java.util.List;

public class CloudPathDaoHelper extends BaseDaoHelper<FileBean>{

	/**
	 * Created on the first getInstance call and reused afterwards, so the context passed to later
	 * calls is ignored.
	 */
	private static CloudPathDaoHelper instance;
	private CloudPathBeanDao dao;
	public static CloudPathDaoHelper getInstance(Context context){
		if (instance==null) {
			instance = new CloudPathDaoHelper();
			instance.dao = getDaoSession(context).getCloudPathBeanDao();
			// db is taken from the DAO so that raw execSQL statements run against the same
			// database as dao calls.
			instance.db = instance.dao.getDatabase();
		}
		return instance;
	}
	private CloudPathDaoHelper() {
		super();
	}
	
	public void delete(long uid) {
		log(dao.getTablename(), "delete(uid:" + uid + ")");
		dao.deleteByKey(uid);
	}
	
 
	/**
	 * Builds the WHERE clause by concatenation, which needs no quoting because both values are
	 * numbers; delete(long,int) below runs the identical statement.
	 */
	public void deleteAll(long id,int uid) {
		log(dao.getTablename(), "deleteAll(id:" + id + ",uid:" + uid + ")");
		db.execSQL("DELETE FROM " + dao.getTablename() + " WHERE id="
				+ id+ " AND uid="+uid );
	}
	public void delete(long id,int uid) {
		log(dao.getTablename(), "deleteAll(id:" + id + ",uid:" + uid + ")");
		db.execSQL("DELETE FROM " + dao.getTablename() + " WHERE id="
				+ id+ " AND uid="+uid );
	}
	/**
	 * The title is passed as a bind argument, so SQLite handles any quotes inside it.
	 */
	public void deleteByUTitle(String title) {
		db.execSQL("DELETE FROM " + dao.getTablename() + " WHERE TITLE=?",
				new Object[] { title });
	}
	public void delete(String title, int userid) {
		db.execSQL("DELETE FROM " + dao.getTablename() + " WHERE TITLE=? AND USER_ID="
				+ userid, new Object[] { title });
		
	}
	/**
	 * Java picks this overload only for long arguments; two int arguments select find(int,int),
	 * which matches TOPIC_ID instead of id. Either way the first match or null is returned.
	 */
	public CloudPathBean find(long id,long uid) {
		log(dao.getTablename(), "find(id:" + id + ",uid:" + uid + ")");
		List<CloudPathBean> result = dao.queryRaw("WHERE id =? AND uid=?", "" + id,uid+"");
		if(result!=null && result.size() > 0){
			return result.get(0);
		}
		return null;
	}
	public CloudPathBean find(int topicId,int uid) {
		log(dao.getTablename(), "find(topicId:" + topicId + ",uid:" + uid + ")");
		List<CloudPathBean> result = dao.queryRaw("WHERE TOPIC_ID =? AND uid=?", "" + topicId,uid+"");
		if(result!=null && result.size() > 0){
			return result.get(0);
		}
		return null;
	}
	
	
	public CloudPathBean find(String title,int userId) {
		log(dao.getTablename(), "find(id:" + title + ")");
		List<CloudPathBean> result = dao.queryRaw("WHERE TITLE=? AND USER_ID=?", title,""+userId);
		if(result!=null && result.size() > 0){
			return result.get(0);
		}
		return null;
	}
	/**
	 * userId is already a string here and is bound as-is, unlike the int overloads that convert it
	 * with string concatenation.
	 */
	public CloudPathBean findForPath(String path,String userId) {
		log(dao.getTablename(), "find(path:" + path + ")");
		List<CloudPathBean> result = dao.queryRaw("WHERE LOCAL_PATH=? AND USER_ID=?", path,userId);
		if(result!=null && result.size() > 0){
			return result.get(0);
		}
		return null;
	}
	
	/**
	 * Returns only the first of possibly many rows for this user, in whatever order the query
	 * yields them.
	 */
	public CloudPathBean find(int userId) {
		log(dao.getTablename(), "find(userId:" + userId + ")");
		List<CloudPathBean> result = dao.queryRaw("WHERE USER_ID=?", "" + userId);
		if(result!=null && result.size() > 0){
			return result.get(0);
		}
		return null;
	}
	
	
	
	/** 插入对象 */
	public void save(CloudPathBean cloudPathBean) {
		log(dao.getTablename(), "save(msg:" + cloudPathBean + ")");
		if(cloudPathBean == null || TextUtils.isEmpty(cloudPathBean.getFilename()))
			return;
		if(isExist(cloudPathBean)){
			update(cloudPathBean);
		}else{
			insert(cloudPathBean);
		}
	}
	/** 插入对象 */
	public void insert(CloudPathBean cloudPathBean) {
		log(dao.getTablename(), "save(msg:" + cloudPathBean + ")");
		if(cloudPathBean == null || TextUtils.isEmpty(cloudPathBean.getFilename()))
			return;
		// Removes every row with this filename before inserting. Each delete(String) call removes
		// one row and the loop makes one call per match, so three matches give three deletes.
		List<CloudPathBean> list = findByFilename(cloudPathBean.getFilename());
		if(list!=null&&list.size()>0){
			for (int i = 0; i < list.size(); i++) {
				delete(list.get(i).getFilename());
			}
		}
		try {
			log(dao.getTablename(), "insert(msg:插入成功)");
			dao.insert(cloudPathBean);
		} catch (SQLiteConstraintException e) {
			log(dao.getTablename(), "insert(msg:重复消息)");
		}
	}
	
	/**
	 * Returns null instead of an empty list when nothing matches, and update and updateBy test for
	 * exactly that null.
	 */
	public List<CloudPathBean> find(CloudPathBean cloudPathBean) {
		List<CloudPathBean> result = null;
		if(cloudPathBean == null || TextUtils.isEmpty(cloudPathBean.getFilename()))
			return result;
		result = dao.queryBuilder().where(CloudPathBeanDao.Properties.Filename.eq(cloudPathBean.getFilename())).list();
		if(result == null || result.size() <= 0){
			return null;
		}
		return result;
	}
	
	public List<CloudPathBean> findByFilename(String filename) {
		List<CloudPathBean> result = null;
		if(TextUtils.isEmpty(filename))
			return result;
		result = dao.queryBuilder().where(CloudPathBeanDao.Properties.Filename.eq(filename)).list();
		if(result == null || result.size() <= 0){
			return null;
		}
		return result;
	}
	
	
	/**
	 * Runs the same filename query as find but reports only whether any row came back.
	 */
	public boolean isExist(CloudPathBean cloudPathBean) {
		List<CloudPathBean> result = null;
		if(cloudPathBean == null || TextUtils.isEmpty(cloudPathBean.getFilename()))
			return false;
		result = dao.queryBuilder().where(CloudPathBeanDao.Properties.Filename.eq(cloudPathBean.getFilename())).list();
		if(result == null || result.size() <= 0){
			return false;
		}
		return true;
	}

	public void update(CloudPathBean cloudPathBean) {
		if(cloudPathBean == null || TextUtils.isEmpty(cloudPathBean.getFilename()))
			return;
		List<CloudPathBean> result = find(cloudPathBean);
		if(result!=null){
			// Only curSize, continueUploadTime and isComplete are copied onto the first stored
			// row; all other fields of cloudPathBean are ignored.
			CloudPathBean bean = result.get(0);
			bean.setCurSize(cloudPathBean.getCurSize());
			bean.setContinueUploadTime(cloudPathBean.getContinueUploadTime());
			bean.setIsComplete(cloudPathBean.getIsComplete());
			dao.update(bean);
		}
	}
	
	/**
	 * Takes exactly the same steps as update.
	 */
	public void updateBy(CloudPathBean cloudPathBean) {
		if(cloudPathBean == null || TextUtils.isEmpty(cloudPathBean.getFilename()))
			return;
		List<CloudPathBean> result = find(cloudPathBean);
		if(result!=null){
			CloudPathBean bean = result.get(0);
			bean.setCurSize(cloudPathBean.getCurSize());
			bean.setContinueUploadTime(cloudPathBean.getContinueUploadTime());
			bean.setIsComplete(cloudPathBean.getIsComplete());
			dao.update(bean);
		}
	}
	
	/**
	 * Deletes only the first row with this filename, and any exception thrown by the delete is
	 * swallowed.
	 */
	public void delete(String filename) {
		if(TextUtils.isEmpty(filename))
			return;
		List<CloudPathBean> result = findByFilename(filename);
		if(result!=null && result.size() > 0){
			try {
				CloudPathBean bean = result.get(0);
				dao.delete(bean);
			} catch (Exception e) {
			}
		}
	}
}
