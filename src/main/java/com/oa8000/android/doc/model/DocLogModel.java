/*
 * Serializable holder for one operation-log entry of a document: what was done, when, and by whom
 * (name, id, department, avatar path), plus the entry's own id. Every field is a String with a
 * plain getter and setter and no checks, so any value, including null, is stored exactly as given.
 */
package com.oa8000.android.doc.model;

import com.oa8000.android.common.model.ObjectModel;

import java.io.Serializable;

/**
 * @Description 操作日志model
 * @file DocLogModel.java
 */
public class DocLogModel extends ObjectModel implements Serializable {
	/**
	 * Fixed serialization id: if it changes, or the fields change incompatibly, instances
	 * serialized with the earlier class shape can no longer be read back.
	 */
	private static final long serialVersionUID = -1917270505474295754L;
	/**
	 * 操作内容
	 */
	private String logOperaterContent;

	/**
	 * 操作日期
	 */
	private String logOperateDate;
	/**
	 * 操作人
	 */
	private String logOperateUserName;
	/**
	 * 操作人id
	 */
	private String logOperateUserId;
	/**
	 * 操作人部门
	 */
	private String logOperateUserDept;
	/**头像路径*/
	private String headPortraitUrl;
	/**
	 * 操作信息Id
	 */
	private String logId;

	public String getLogOperaterContent() {
		return logOperaterContent;
	}

	public void setLogOperaterContent(String logOperaterContent) {
		this.logOperaterContent = logOperaterContent;
	}

	/**
	 * The date is kept as text, not parsed, so any sorting or reformatting of log entries is left
	 * to the caller.
	 */
	public String getLogOperateDate() {
		return logOperateDate;
	}

	public void setLogOperateDate(String logOperateDate) {
		this.logOperateDate = logOperateDate;
	}

	public String getLogOperateUserName() {
		return logOperateUserName;
	}

	public void setLogOperateUserName(String logOperateUserName) {
		this.logOperateUserName = logOperateUserName;
	}

	public String getLogOperateUserId() {
		return logOperateUserId;
	}

	public void setLogOperateUserId(String logOperateUserId) {
		this.logOperateUserId = logOperateUserId;
	}

	public String getLogOperateUserDept() {
		return logOperateUserDept;
	}

	public void setLogOperateUserDept(String logOperateUserDept) {
		this.logOperateUserDept = logOperateUserDept;
	}

	public String getHeadPortraitUrl() {
		return headPortraitUrl;
	}

	public void setHeadPortraitUrl(String headPortraitUrl) {
		this.headPortraitUrl = headPortraitUrl;
	}

	public String getLogId() {
		return logId;
	}

	public void setLogId(String logId) {
		this.logId = logId;
	}

}
