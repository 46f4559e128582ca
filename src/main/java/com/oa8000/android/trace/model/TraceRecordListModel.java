/*
 * Holds one row of a reading record as Strings: the reader's name, user id, department, read time,
 * photo URL and an originalContent text. All of them are stored and returned unchanged, and the
 * time is never parsed.
 */
package com.oa8000.android.trace.model;

import java.io.Serializable;

/**
 * 浏览记录listview item
 */
public class TraceRecordListModel implements Serializable{
	private static final long serialVersionUID = -9149910401008256825L;

	public String getReadName() {
		return readName;
	}

	public void setReadName(String readName) {
		this.readName = readName;
	}

	public String getReadUserID() {
		return readUserID;
	}

	public void setReadUserID(String readUserID) {
		this.readUserID = readUserID;
	}

	public String getReadDept() {
		return readDept;
	}

	public void setReadDept(String readDept) {
		this.readDept = readDept;
	}

	public String getReadTime() {
		return readTime;
	}

	public void setReadTime(String readTime) {
		this.readTime = readTime;
	}

	/**
	 * Declared apart from the other fields, which has no effect; like them it is null until its
	 * setter runs.
	 */
	private String originalContent;

	public String getReadPhotoUrl() {
		return readPhotoUrl;
	}

	public void setReadPhotoUrl(String readPhotoUrl) {
		this.readPhotoUrl = readPhotoUrl;
	}

	private String readName;
	private String readUserID;
	private String readDept;
	private String readTime;
	private String readPhotoUrl;

	public String getOriginalContent() {
		return originalContent;
	}

	public void setOriginalContent(String originalContent) {
		this.originalContent = originalContent;
	}
}
