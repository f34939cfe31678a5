/*
 * Maps FileBean objects to rows of the FILE_BEAN SQLite table and back, supplying the hooks
 * greenDAO's AbstractDao calls when it inserts, updates, loads and queries. Properties gives each
 * field an ordinal, Java type and column name. createTable declares the columns, bindValues binds
 * parameter ordinal+1, and both readEntity methods read cursor column offset+ordinal, so these
 * four places must change together. The Long id in column _id is the primary key, and after an
 * insert the row id SQLite assigned is written back through updateKeyAfterInsert. Every other
 * field may be null and round-trips as SQL NULL.
 */
package com.android.mainbo.teacherhelper.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "FILE_BEAN", in the form greenDAO 2.1's generator gives for the entity FileBean.
 */
public class FileBeanDao extends AbstractDao<FileBean, Long> {

    /**
     * The createTable and dropTable SQL spell this name out literally instead of using the
     * constant, so renaming the table means editing all three.
     */
    public static final String TABLENAME = "FILE_BEAN";

    /**
     * Properties of entity FileBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the only property flagged as primary key. Its column _id is declared
         * INTEGER PRIMARY KEY, so SQLite treats it as the rowid and assigns one when the bound
         * value is NULL.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * String properties from here on map to TEXT columns, and a null value is stored as SQL
         * NULL rather than an empty string.
         */
        public final static Property Fid = new Property(1, String.class, "fid", false, "FID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Pid = new Property(3, String.class, "pid", false, "PID");
        public final static Property RealPath = new Property(4, String.class, "realPath", false, "REAL_PATH");
        public final static Property LocalPath = new Property(5, String.class, "localPath", false, "LOCAL_PATH");
        /**
         * Unlike the other S_ fields, this one is a Long stored in an INTEGER column. The create
         * and modified times next to it are kept as strings, not numeric timestamps.
         */
        public final static Property SCreator = new Property(6, Long.class, "sCreator", false, "S_CREATOR");
        public final static Property SCreatorName = new Property(7, String.class, "sCreatorName", false, "S_CREATOR_NAME");
        public final static Property SCreateTime = new Property(8, String.class, "sCreateTime", false, "S_CREATE_TIME");
        public final static Property SModifiedTime = new Property(9, String.class, "sModifiedTime", false, "S_MODIFIED_TIME");
        public final static Property Resume = new Property(10, String.class, "resume", false, "RESUME");
        /**
         * Long in an INTEGER column, read back with getLong, so the full 64-bit range survives.
         */
        public final static Property Size = new Property(11, Long.class, "size", false, "SIZE");
        public final static Property FormatName = new Property(12, String.class, "formatName", false, "FORMAT_NAME");
        public final static Property Format = new Property(13, String.class, "format", false, "FORMAT");
        public final static Property Filename = new Property(14, String.class, "filename", false, "FILENAME");
        public final static Property UserId = new Property(15, String.class, "userId", false, "USER_ID");
        public final static Property UserName = new Property(16, String.class, "userName", false, "USER_NAME");
        public final static Property BreviaryPicPath = new Property(17, String.class, "breviaryPicPath", false, "BREVIARY_PIC_PATH");
        public final static Property Keywords = new Property(18, String.class, "keywords", false, "KEYWORDS");
        /**
         * One of only two Integer properties, the other being Isupload at ordinal 23. It is bound
         * with bindLong, which widens the int, and read back with getInt.
         */
        public final static Property Mediatype = new Property(19, Integer.class, "mediatype", false, "MEDIATYPE");
        public final static Property MediatypeName = new Property(20, String.class, "mediatypeName", false, "MEDIATYPE_NAME");
        public final static Property TypeContent = new Property(21, String.class, "typeContent", false, "TYPE_CONTENT");
        public final static Property DataModifiedTime = new Property(22, String.class, "dataModifiedTime", false, "DATA_MODIFIED_TIME");
        public final static Property Isupload = new Property(23, Integer.class, "isupload", false, "ISUPLOAD");
        /**
         * By1 to By5 take ordinals 24 to 28 and are the last parameters bound, 25 to 29.
         */
        public final static Property By1 = new Property(24, String.class, "by1", false, "BY1");
        public final static Property By2 = new Property(25, String.class, "by2", false, "BY2");
        public final static Property By3 = new Property(26, String.class, "by3", false, "BY3");
        public final static Property By4 = new Property(27, String.class, "by4", false, "BY4");
        public final static Property By5 = new Property(28, String.class, "by5", false, "BY5");
    };


    public FileBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when FILE_BEAN already exists, so
        // calling it on an existing database is harmless.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns appear in Properties order, and each SQLite type follows the property's Java
        // type: Long and Integer become INTEGER, String becomes TEXT. Adding a field means adding
        // a column here, a Property, a bind and two reads.
        db.execSQL("CREATE TABLE " + constraint + "\"FILE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FID\" TEXT," + // 1: fid
                "\"TITLE\" TEXT," + // 2: title
                "\"PID\" TEXT," + // 3: pid
                "\"REAL_PATH\" TEXT," + // 4: realPath
                "\"LOCAL_PATH\" TEXT," + // 5: localPath
                "\"S_CREATOR\" INTEGER," + // 6: sCreator
                "\"S_CREATOR_NAME\" TEXT," + // 7: sCreatorName
                "\"S_CREATE_TIME\" TEXT," + // 8: sCreateTime
                "\"S_MODIFIED_TIME\" TEXT," + // 9: sModifiedTime
                "\"RESUME\" TEXT," + // 10: resume
                "\"SIZE\" INTEGER," + // 11: size
                "\"FORMAT_NAME\" TEXT," + // 12: formatName
                "\"FORMAT\" TEXT," + // 13: format
                "\"FILENAME\" TEXT," + // 14: filename
                "\"USER_ID\" TEXT," + // 15: userId
                "\"USER_NAME\" TEXT," + // 16: userName
                "\"BREVIARY_PIC_PATH\" TEXT," + // 17: breviaryPicPath
                "\"KEYWORDS\" TEXT," + // 18: keywords
                "\"MEDIATYPE\" INTEGER," + // 19: mediatype
                "\"MEDIATYPE_NAME\" TEXT," + // 20: mediatypeName
                "\"TYPE_CONTENT\" TEXT," + // 21: typeContent
                "\"DATA_MODIFIED_TIME\" TEXT," + // 22: dataModifiedTime
                "\"ISUPLOAD\" INTEGER," + // 23: isupload
                "\"BY1\" TEXT," + // 24: by1
                "\"BY2\" TEXT," + // 25: by2
                "\"BY3\" TEXT," + // 26: by3
                "\"BY4\" TEXT," + // 27: by4
                "\"BY5\" TEXT);"); // 28: by5
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there raises an SQLiteException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FILE_BEAN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FileBean entity) {
        // The same compiled statement is reused for many entities, and null fields below are
        // skipped rather than bound. Without clearing, a skipped parameter would keep the previous
        // entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        // Statement parameters are 1-based, one more than the property ordinal: id (ordinal 0) is
        // parameter 1, and by5 (ordinal 28) is parameter 29.
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so on insert SQLite picks the next rowid for _id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String fid = entity.getFid();
        if (fid != null) {
            stmt.bindString(2, fid);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String pid = entity.getPid();
        if (pid != null) {
            stmt.bindString(4, pid);
        }
 
        String realPath = entity.getRealPath();
        if (realPath != null) {
            stmt.bindString(5, realPath);
        }
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(6, localPath);
        }
 
        Long sCreator = entity.getSCreator();
        // The null check comes before unboxing for bindLong, so a null sCreator never throws; it
        // is simply stored as NULL.
        if (sCreator != null) {
            stmt.bindLong(7, sCreator);
        }
 
        String sCreatorName = entity.getSCreatorName();
        if (sCreatorName != null) {
            stmt.bindString(8, sCreatorName);
        }
 
        String sCreateTime = entity.getSCreateTime();
        if (sCreateTime != null) {
            stmt.bindString(9, sCreateTime);
        }
 
        String sModifiedTime = entity.getSModifiedTime();
        if (sModifiedTime != null) {
            stmt.bindString(10, sModifiedTime);
        }
 
        String resume = entity.getResume();
        if (resume != null) {
            stmt.bindString(11, resume);
        }
 
        Long size = entity.getSize();
        // size follows the same pattern: a null Long is skipped, anything else goes in as a 64-bit
        // integer.
        if (size != null) {
            stmt.bindLong(12, size);
        }
 
        String formatName = entity.getFormatName();
        if (formatName != null) {
            stmt.bindString(13, formatName);
        }
 
        String format = entity.getFormat();
        if (format != null) {
            stmt.bindString(14, format);
        }
 
        String filename = entity.getFilename();
        if (filename != null) {
            stmt.bindString(15, filename);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(16, userId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(17, userName);
        }
 
        String breviaryPicPath = entity.getBreviaryPicPath();
        if (breviaryPicPath != null) {
            stmt.bindString(18, breviaryPicPath);
        }
 
        String keywords = entity.getKeywords();
        if (keywords != null) {
            stmt.bindString(19, keywords);
        }
 
        Integer mediatype = entity.getMediatype();
        if (mediatype != null) {
            // The Integer is unboxed and widened to long here, so 3 is stored as the integer 3.
            stmt.bindLong(20, mediatype);
        }
 
        String mediatypeName = entity.getMediatypeName();
        if (mediatypeName != null) {
            stmt.bindString(21, mediatypeName);
        }
 
        String typeContent = entity.getTypeContent();
        if (typeContent != null) {
            stmt.bindString(22, typeContent);
        }
 
        String dataModifiedTime = entity.getDataModifiedTime();
        if (dataModifiedTime != null) {
            stmt.bindString(23, dataModifiedTime);
        }
 
        Integer isupload = entity.getIsupload();
        if (isupload != null) {
            // Same pattern as mediatype: bound as a long, read back in readEntity with getInt.
            stmt.bindLong(24, isupload);
        }
 
        String by1 = entity.getBy1();
        if (by1 != null) {
            stmt.bindString(25, by1);
        }
 
        String by2 = entity.getBy2();
        if (by2 != null) {
            stmt.bindString(26, by2);
        }
 
        String by3 = entity.getBy3();
        if (by3 != null) {
            stmt.bindString(27, by3);
        }
 
        String by4 = entity.getBy4();
        if (by4 != null) {
            stmt.bindString(28, by4);
        }
 
        String by5 = entity.getBy5();
        if (by5 != null) {
            // Parameter 29 is the last one and matches the 29 columns created in createTable.
            stmt.bindString(29, by5);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the _id column, at offset+0, is read. offset allows this entity's columns to start
        // later in a joined row. isNull is checked first so SQL NULL becomes a null Long rather
        // than whatever getLong returns for it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FileBean readEntity(Cursor cursor, int offset) {
        // Calls the 29-argument constructor in ordinal order, reading each field at offset plus
        // its ordinal. For example, with offset 5 the title is read from cursor column 7 and by5
        // from column 33.
        FileBean entity = new FileBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // pid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // realPath
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // localPath
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // sCreator
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // sCreatorName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // sCreateTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // sModifiedTime
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // resume
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // size
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // formatName
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // format
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // filename
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // userId
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // userName
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // breviaryPicPath
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // keywords
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // mediatype
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // mediatypeName
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // typeContent
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // dataModifiedTime
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // isupload
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // by1
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // by2
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // by3
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // by4
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28) // by5
        );
        // The new entity has every field set from the row, and null columns come back as null, not
        // 0 or "".
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FileBean entity, int offset) {
        // Unlike the other readEntity, this one overwrites every field of an existing object,
        // setting null where the column is NULL, so nothing from the object's previous state
        // survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRealPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLocalPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSCreator(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setSCreatorName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSCreateTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSModifiedTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setResume(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // getLong for size mirrors bindLong in bindValues; the two Integer fields below use getInt
        // instead.
        entity.setSize(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setFormatName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setFormat(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setFilename(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUserId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setUserName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setBreviaryPicPath(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setKeywords(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setMediatype(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setMediatypeName(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setTypeContent(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setDataModifiedTime(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setIsupload(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setBy1(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setBy2(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setBy3(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setBy4(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        // by5 at offset+28 is the last column; a shorter cursor would make these reads fail.
        entity.setBy5(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FileBean entity, long rowId) {
        // rowId is the value SQLite stored in _id, its rowid alias. Copying it into the entity
        // lets later update or delete calls find the row, and the same value is returned as the
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FileBean entity) {
        // A null entity yields a null key instead of throwing. An entity that was never inserted
        // also yields null, because its id was never set.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Declares FileBean as a mutable entity, which fits the setters used by
        // updateKeyAfterInsert and the second readEntity.
        return true;
    }
    
}
