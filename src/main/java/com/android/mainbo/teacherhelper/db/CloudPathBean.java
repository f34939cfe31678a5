/*
 * Holds one record of a file transfer between a local path and a cloud path. Each record carries
 * progress counts, start, resume and end times as strings, owner and media type details, a
 * completion flag and four spare text fields. The class has no behaviour beyond storing these
 * values. CloudPathDaoHelper reads and writes instances through CloudPathBeanDao, matching rows by
 * filename. Its update copies only the progress, resume time and completion flag onto the stored
 * row.
 */
package com.android.mainbo.teacherhelper.db;

public class CloudPathBean {

	
	
	/**
	 * Row key, which CloudPathDaoHelper.delete(long) removes by; boxed, so it can be null.
	 */
	private Long id;
	private Long cloudid;
	/**
	 * Filename is the match key that CloudPathDaoHelper uses for save, insert, update and delete,
	 * and those writers return without doing anything when it is null or empty.
	 */
	private String filename;
	private String cloudPath;
	private String localPath;
	/**
	 * Together with totalSize this gives progress, e.g. curSize 512 of totalSize 2048 is a quarter
	 * done; as an Integer it cannot exceed 2147483647 in whatever unit is used.
	 */
	private Integer curSize;//当前完成多少
	private Integer totalSize;//总大小
	/**
	 * The three time fields are plain strings, so no format is enforced here and callers must
	 * agree on one.
	 */
	private String startUploadTime; // 开始上传时间
	private String continueUploadTime; // 继续上传时间
	private String endUploadTime; // 结束上传时间
	private String format; // 文件后缀名
	private String userId;
	private String userName;
	/**
	 * Numeric media type kept beside mediatypeName, and nothing in this class keeps the two
	 * consistent.
	 */
	private Integer mediatype;
	private String mediatypeName;
	private String typeContent;
	/**
	 * An Integer flag rather than a boolean; the helper's update copies it onto the stored row
	 * along with curSize and continueUploadTime.
	 */
	private Integer isComplete;
	private String by1;
	private String by2;
	private String by3;
	private String by4;
	
	/**
	 * Leaves every field null, since all of them are boxed types or strings.
	 */
	public CloudPathBean() {
		super();
	}
	/**
	 * Sets only the key; every other field stays null.
	 */
	public CloudPathBean(Long id) {
		super();
		this.id = id;
	}
	/**
	 * Copies each argument into the field of the same name with no checks, so nulls pass straight
	 * through.
	 */
	public CloudPathBean(Long id, Long cloudid, String filename,
			String cloudPath, String localPath, Integer curSize,
			Integer totalSize, String startUploadTime,
			String continueUploadTime, String endUploadTime, String format,
			String userId, String userName, Integer mediatype,
			String mediatypeName, String typeContent, Integer isComplete,
			String by1, String by2, String by3, String by4) {
		super();
		this.id = id;
		this.cloudid = cloudid;
		this.filename = filename;
		this.cloudPath = cloudPath;
		this.localPath = localPath;
		this.curSize = curSize;
		this.totalSize = totalSize;
		this.startUploadTime = startUploadTime;
		this.continueUploadTime = continueUploadTime;
		this.endUploadTime = endUploadTime;
		this.format = format;
		this.userId = userId;
		this.userName = userName;
		this.mediatype = mediatype;
		this.mediatypeName = mediatypeName;
		this.typeContent = typeContent;
		this.isComplete = isComplete;
		this.by1 = by1;
		this.by2 = by2;
		this.by3 = by3;
		this.by4 = by4;
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Long getCloudid() {
		return cloudid;
	}
	public void setCloudid(Long cloudid) {
		this.cloudid = cloudid;
	}
	public String getFilename() {
		return filename;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	public String getCloudPath() {
		return cloudPath;
	}
	public void setCloudPath(String cloudPath) {
		this.cloudPath = cloudPath;
	}
	public String getLocalPath() {
		return localPath;
	}
	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
	public Integer getCurSize() {
		return curSize;
	}
	/**
	 * Not checked against totalSize, so a value larger than the total is accepted.
	 */
	public void setCurSize(Integer curSize) {
		this.curSize = curSize;
	}
	public Integer getTotalSize() {
		return totalSize;
	}
	public void setTotalSize(Integer totalSize) {
		this.totalSize = totalSize;
	}
	public String getStartUploadTime() {
		return startUploadTime;
	}
	public void setStartUploadTime(String startUploadTime) {
		this.startUploadTime = startUploadTime;
	}
	public String getContinueUploadTime() {
		return continueUploadTime;
	}
	public void setContinueUploadTime(String continueUploadTime) {
		this.continueUploadTime = continueUploadTime;
	}
	public String getEndUploadTime() {
		return endUploadTime;
	}
	public void setEndUploadTime(String endUploadTime) {
		this.endUploadTime = endUploadTime;
	}
	public String getFormat() {
		return format;
	}
	public void setFormat(String format) {
		this.format = format;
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
	public Integer getIsComplete() {
		return isComplete;
	}
	public void setIsComplete(Integer isComplete) {
		this.isComplete = isComplete;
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
	
	
}
