/*
 * Gives access to the FileBean DAO for one session, built from the configuration DaoMaster
 * registered.
 */
package com.android.mainbo.teacherhelper.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Session of the DAOs, in the form greenDAO 2.1's generator gives.
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig fileBeanDaoConfig;

    private final FileBeanDao fileBeanDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so each session gets its own identity scope while the master's config stays
        // unchanged. get returns null if FileBeanDao was never registered.
        fileBeanDaoConfig = daoConfigMap.get(FileBeanDao.class).clone();
        fileBeanDaoConfig.initIdentityScope(type);

        fileBeanDao = new FileBeanDao(fileBeanDaoConfig, this);

        // Maps FileBean to this DAO so the base session's generic entity methods can find it.
        registerDao(FileBean.class, fileBeanDao);
    }

    public FileBeanDao getFileBeanDao() {
        return fileBeanDao;
    }

}
