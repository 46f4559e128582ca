/*
 * Groups the reading record of one document: a title, text fields for the handed-out people,
 * unread people and everyone with read permission, the showNoReadFlg switch, and a list of
 * per-reader TraceRecordListModel rows.
 */
package com.oa8000.android.trace.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 浏览记录model
 */
public class TraceReadRecordModel implements Serializable{
	private static final long serialVersionUID = 9016788211761288329L;
	
	//拥有阅读权限人数
	private String allUnderTakePerson;

	public String getAllUnderTakePerson() {
		return allUnderTakePerson;
	}

	public void setAllUnderTakePerson(String allUnderTakePerson) {
		this.allUnderTakePerson = allUnderTakePerson;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getHandOutToPerson() {
		return handOutToPerson;
	}

	public void setHandOutToPerson(String handOutToPerson) {
		this.handOutToPerson = handOutToPerson;
	}

	public String getUnReadPerson() {
		return unReadPerson;
	}

	public void setUnReadPerson(String unReadPerson) {
		this.unReadPerson = unReadPerson;
	}

	
	private String title;
	
	private String handOutToPerson;
	
	private String unReadPerson;

	private boolean showNoReadFlg;

	public List<TraceRecordListModel> getRecordList() {
		return recordList;
	}

	public void setRecordList(List<TraceRecordListModel>  recordList) {
		this.recordList = recordList;
	}

	/**
	 * Starts as an empty ArrayList, so getRecordList on a new instance returns a usable list.
	 * setRecordList replaces it with the caller's list, which may be null.
	 */
	private List<TraceRecordListModel> recordList = new ArrayList<TraceRecordListModel>();

	public boolean isShowNoReadFlg() {
		return showNoReadFlg;
	}

	public void setShowNoReadFlg(boolean showNoReadFlg) {
		this.showNoReadFlg = showNoReadFlg;
	}
	
}
