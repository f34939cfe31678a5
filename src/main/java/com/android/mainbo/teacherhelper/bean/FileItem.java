/*
 * Serializable record for one resource or folder entry. It holds listing metadata plus a local
 * upload flag and path. Accessors store and return values as given, with no checks, conversion or
 * copying, so any layer can fill or read it field by field.
 */
package com.android.mainbo.teacherhelper.bean;

import java.io.Serializable;

public class FileItem implements Serializable{

	/**
	 * A fixed ID lets stored copies deserialize after compatible changes; changing it makes older
	 * serialized copies unreadable.
	 */
	private static final long serialVersionUID = 2393809687267978546L;

	/**
	 * Until a setter runs, String fields stay null and primitive numbers stay 0, so callers must
	 * handle null from each String getter.
	 */
	private String id;// 资源id
	private String title;// 资源标题
	private String pid;// 文件夹parentId
	private String relatedId; // 章节id
	private long relatedType; // 资源类型
	private long folderLevel;// 文件夹层级
	private String logicPathId;// 文件夹层级id
	private String logicPath;// 文件夹层级路径
	private String logicBasePath;// 文件夹基础路径
	private long ruleType;// 是否可被编辑 1 表可修改 0 不可修改
	private String realPath;// 图标
	private long sState;// 状态
	private long sCreator;// 创建人
	private long sCreatorName;// 创建人姓名
	private String sCreateTime;// 创建时间
	private String SModifiedTime;// 修改时间
	private String resume;// 简简历
	private long size; // 文档大小
	private String formatName;
	private String format;// 文档格式
	private String fileName;// 文件名
	private String userId;
	private String userName;
	private String breviaryPicPath;
	/**
	 * Width and height are boxed Longs and may be null; unboxing an unset value into a long throws
	 * NullPointerException.
	 */
	private Long breviaryPicWd;
	private Long breviaryPicHg;
	private String keywords;
	private int mediatype;
	private String mediatypeName;
	private String typeContent;
	private String dataModifiedTime;
	/**
	 * Every new instance starts at 0; the setter accepts any int, so nothing here keeps the value
	 * to 0 or 1.
	 */
	private int isupload=0;//0表示没上传，1表示已上传
	private String localPath;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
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
	public String getRelatedId() {
		return relatedId;
	}
	public void setRelatedId(String relatedId) {
		this.relatedId = relatedId;
	}
	public long getRelatedType() {
		return relatedType;
	}
	public void setRelatedType(long relatedType) {
		this.relatedType = relatedType;
	}
	public long getFolderLevel() {
		return folderLevel;
	}
	public void setFolderLevel(long folderLevel) {
		this.folderLevel = folderLevel;
	}
	public String getLogicPathId() {
		return logicPathId;
	}
	public void setLogicPathId(String logicPathId) {
		this.logicPathId = logicPathId;
	}
	public String getLogicPath() {
		return logicPath;
	}
	public void setLogicPath(String logicPath) {
		this.logicPath = logicPath;
	}
	public String getLogicBasePath() {
		return logicBasePath;
	}
	public void setLogicBasePath(String logicBasePath) {
		this.logicBasePath = logicBasePath;
	}
	public long getRuleType() {
		return ruleType;
	}
	public void setRuleType(long ruleType) {
		this.ruleType = ruleType;
	}
	public String getRealPath() {
		return realPath;
	}
	public void setRealPath(String realPath) {
		this.realPath = realPath;
	}
	/**
	 * Accessor names such as getsState follow the field names as written. JavaBeans introspection
	 * derives property names from these method names, so renaming them changes those names.
	 */
	public long getsState() {
		return sState;
	}
	public void setsState(long sState) {
		this.sState = sState;
	}
	public long getsCreator() {
		return sCreator;
	}
	public void setsCreator(long sCreator) {
		this.sCreator = sCreator;
	}
	public long getsCreatorName() {
		return sCreatorName;
	}
	public void setsCreatorName(long sCreatorName) {
		this.sCreatorName = sCreatorName;
	}
	public String getsCreateTime() {
		return sCreateTime;
	}
	public void setsCreateTime(String sCreateTime) {
		this.sCreateTime = sCreateTime;
	}
	public String getSModifiedTime() {
		return SModifiedTime;
	}
	public void setSModifiedTime(String sModifiedTime) {
		// No this. prefix is needed here because the parameter differs from the field only in
		// case, so it does not shadow it.
		SModifiedTime = sModifiedTime;
	}
	public String getResume() {
		return resume;
	}
	public void setResume(String resume) {
		this.resume = resume;
	}
	public long getSize() {
		return size;
	}
	public void setSize(long size) {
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
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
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
	public Long getBreviaryPicWd() {
		return breviaryPicWd;
	}
	public void setBreviaryPicWd(Long breviaryPicWd) {
		this.breviaryPicWd = breviaryPicWd;
	}
	public Long getBreviaryPicHg() {
		return breviaryPicHg;
	}
	public void setBreviaryPicHg(Long breviaryPicHg) {
		this.breviaryPicHg = breviaryPicHg;
	}
	public String getKeywords() {
		return keywords;
	}
	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}
	public int getMediatype() {
		return mediatype;
	}
	public void setMediatype(int mediatype) {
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
	 * An int, not a boolean, so code reading it must compare against 1 instead of testing truth.
	 */
	public int getIsupload() {
		return isupload;
	}
	public void setIsupload(int isupload) {
		this.isupload = isupload;
	}
	/**
	 * A plain String path; nothing here checks that it exists or stays in step with isupload.
	 */
	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
}
