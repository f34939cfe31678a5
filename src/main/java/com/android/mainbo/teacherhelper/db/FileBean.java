/*
 * Carries one file record as plain mutable fields, with no logic beyond getters and setters. Every
 * field is a reference type, so numeric ones such as id, size, mediatype and isupload can be null.
 * A record built with the no-argument or id-only constructor leaves the rest null until setters
 * fill them, while the full constructor takes every field in declaration order and stores each
 * argument as given.
 */
package com.android.mainbo.teacherhelper.db;

public class FileBean {
    /**
     * A boxed Long, so null can stand for no id yet; unboxing a null id to long throws a
     * NullPointerException.
     */
    private Long id;
    private String fid;
    private String title;
    private String pid;
    private String realPath;
    private String localPath;
    /**
     * The creator is a Long while userId is a String, so comparing the two identifiers needs a
     * conversion first.
     */
    private Long sCreator;
    private String sCreatorName;
    /**
     * Times are kept as text, so any ordering or comparison depends on the string format, not on a
     * parsed date.
     */
    private String sCreateTime;
    private String sModifiedTime;
    private String resume;
    /**
     * Unboxing a null size to long throws, so callers doing arithmetic must check for null first.
     */
    private Long size;
    private String formatName;
    private String format;
    private String filename;
    private String userId;
    private String userName;
    private String breviaryPicPath;
    private String keywords;
    /**
     * An Integer code; a null value unboxed to int throws a NullPointerException.
     */
    private Integer mediatype;
    private String mediatypeName;
    private String typeContent;
    private String dataModifiedTime;
    /**
     * An Integer rather than a boolean, so it may hold null or any int; no range is enforced here.
     */
    private Integer isupload;
    /**
     * Five extra string fields with no behaviour attached in this class.
     */
    private String by1;
    private String by2;
    private String by3;
    private String by4;
    private String by5;

    /**
     * Leaves every field null.
     */
    public FileBean() {
    }

    /**
     * Sets only id; every other field stays null.
     */
    public FileBean(Long id) {
        this.id = id;
    }

    /**
     * All arguments are positional and many share the String type, so swapping two of them still
     * compiles; callers must pass them in exactly this order, which matches the field order.
     */
    public FileBean(Long id, String fid, String title, String pid, String realPath, String localPath, Long sCreator, String sCreatorName, String sCreateTime, String sModifiedTime, String resume, Long size, String formatName, String format, String filename, String userId, String userName, String breviaryPicPath, String keywords, Integer mediatype, String mediatypeName, String typeContent, String dataModifiedTime, Integer isupload, String by1, String by2, String by3, String by4, String by5) {
        this.id = id;
        this.fid = fid;
        this.title = title;
        this.pid = pid;
        this.realPath = realPath;
        this.localPath = localPath;
        this.sCreator = sCreator;
        this.sCreatorName = sCreatorName;
        this.sCreateTime = sCreateTime;
        this.sModifiedTime = sModifiedTime;
        this.resume = resume;
        this.size = size;
        this.formatName = formatName;
        this.format = format;
        this.filename = filename;
        this.userId = userId;
        this.userName = userName;
        this.breviaryPicPath = breviaryPicPath;
        this.keywords = keywords;
        this.mediatype = mediatype;
        this.mediatypeName = mediatypeName;
        this.typeContent = typeContent;
        this.dataModifiedTime = dataModifiedTime;
        this.isupload = isupload;
        this.by1 = by1;
        this.by2 = by2;
        this.by3 = by3;
        this.by4 = by4;
        this.by5 = by5;
    }

    public Long getId() {
        return id;
    }

    /**
     * Setters assign directly with no validation, so null or any value is accepted.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getRealPath() {
        return realPath;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /**
     * Under the JavaBeans naming rule, getSCreator yields the property name SCreator, because its
     * first two letters are uppercase, rather than the field name sCreator.
     */
    public Long getSCreator() {
        return sCreator;
    }

    public void setSCreator(Long sCreator) {
        this.sCreator = sCreator;
    }

    public String getSCreatorName() {
        return sCreatorName;
    }

    public void setSCreatorName(String sCreatorName) {
        this.sCreatorName = sCreatorName;
    }

    public String getSCreateTime() {
        return sCreateTime;
    }

    public void setSCreateTime(String sCreateTime) {
        this.sCreateTime = sCreateTime;
    }

    public String getSModifiedTime() {
        return sModifiedTime;
    }

    public void setSModifiedTime(String sModifiedTime) {
        this.sModifiedTime = sModifiedTime;
    }

    public String getResume() {
        return resume;
    }

    public void setResume(String resume) {
        this.resume = resume;
    }

    /**
     * May return null; unbox only after a check.
     */
    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public String getFormatName() {
        return formatName;
    }

    public void setFormatName(String formatName) {
        this.formatName = formatName;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getBreviaryPicPath() {
        return breviaryPicPath;
    }

    public void setBreviaryPicPath(String breviaryPicPath) {
        this.breviaryPicPath = breviaryPicPath;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    /**
     * May return null if no type was ever set.
     */
    public Integer getMediatype() {
        return mediatype;
    }

    public void setMediatype(Integer mediatype) {
        this.mediatype = mediatype;
    }

    public String getMediatypeName() {
        return mediatypeName;
    }

    public void setMediatypeName(String mediatypeName) {
        this.mediatypeName = mediatypeName;
    }

    public String getTypeContent() {
        return typeContent;
    }

    public void setTypeContent(String typeContent) {
        this.typeContent = typeContent;
    }

    public String getDataModifiedTime() {
        return dataModifiedTime;
    }

    public void setDataModifiedTime(String dataModifiedTime) {
        this.dataModifiedTime = dataModifiedTime;
    }

    /**
     * May return null, so comparing it with an int literal through unboxing can throw.
     */
    public Integer getIsupload() {
        return isupload;
    }

    public void setIsupload(Integer isupload) {
        this.isupload = isupload;
    }

    public String getBy1() {
        return by1;
    }

    public void setBy1(String by1) {
        this.by1 = by1;
    }

    public String getBy2() {
        return by2;
    }

    public void setBy2(String by2) {
        this.by2 = by2;
    }

    public String getBy3() {
        return by3;
    }

    public void setBy3(String by3) {
        this.by3 = by3;
    }

    public String getBy4() {
        return by4;
    }

    public void setBy4(String by4) {
        this.by4 = by4;
    }

    /**
     * Returns whatever was last stored, or null if it was never set.
     */
    public String getBy5() {
        return by5;
    }

    public void setBy5(String by5) {
        this.by5 = by5;
    }
}
