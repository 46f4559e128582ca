/*
 * Holds one feedback entry on a task: who gave it, their department, photo link, time, text and
 * progress, all as raw strings, plus the attached files and a selection flag. Values come in
 * through the nine-argument constructor or the setters and are returned unchanged by the getters,
 * with no checks or conversion.
 */
package com.oa8000.android.task.model;

import com.oa8000.android.common.model.AttachFileModel;

import java.util.List;

/**
 * 任务反馈model
 * 
 */
public class TaskFeedBackModel {

	private String feedbackId;// 任务反馈id
	private String feedbackUser;// 任务反馈人
	private String feedbackUserID;// 任务反馈人ID
	private String feedbackDept;// 任务反馈人员部门
	private String feedbackTime;// 任务反馈时间
	private String feedbackPhotoUrl;// 反馈人头像信息
	private String content;// 任务反馈信息
	/**
	 * Kept as a string; nothing in this class parses it or limits it to a range.
	 */
	private String progress;// 进度
	private List<AttachFileModel> listAttach;// 附件列表
	/**
	 * Public and also reached through isCheckFlg() and setCheckFlg(), so direct writes and setter
	 * calls change the same value; neither constructor sets it, so every new instance starts at
	 * false.
	 */
	public boolean isCheckFlg;//是否选中状态

	public TaskFeedBackModel() {

	}

	/**
	 * Stores all nine values as given, nulls included, and keeps the caller's attachment list
	 * itself rather than a copy; the selection flag is left at false.
	 */
	public TaskFeedBackModel(String feedbackId, String feedbackUser, String feedbackUserID, String feedbackDept, String feedbackTime, String feedbackPhotoUrl, String content, String progress, List<AttachFileModel> listAttach) {
		this.feedbackId = feedbackId;
		this.feedbackUser = feedbackUser;
		this.feedbackUserID = feedbackUserID;
		this.feedbackDept = feedbackDept;
		this.feedbackTime = feedbackTime;
		this.feedbackPhotoUrl = feedbackPhotoUrl;
		this.content = content;
		this.progress = progress;
		this.listAttach = listAttach;
	}

	public String getFeedbackId() {
		return feedbackId;
	}

	public void setFeedbackId(String feedbackId) {
		this.feedbackId = feedbackId;
	}

	public String getFeedbackUser() {
		return feedbackUser;
	}

	public void setFeedbackUser(String feedbackUser) {
		this.feedbackUser = feedbackUser;
	}

	public String getFeedbackUserID() {
		return feedbackUserID;
	}

	public void setFeedbackUserID(String feedbackUserID) {
		this.feedbackUserID = feedbackUserID;
	}

	public String getFeedbackDept() {
		return feedbackDept;
	}

	public void setFeedbackDept(String feedbackDept) {
		this.feedbackDept = feedbackDept;
	}

	public String getFeedbackTime() {
		return feedbackTime;
	}

	public void setFeedbackTime(String feedbackTime) {
		this.feedbackTime = feedbackTime;
	}

	public String getFeedbackPhotoUrl() {
		return feedbackPhotoUrl;
	}

	public void setFeedbackPhotoUrl(String feedbackPhotoUrl) {
		this.feedbackPhotoUrl = feedbackPhotoUrl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getProgress() {
		return progress;
	}

	public void setProgress(String progress) {
		this.progress = progress;
	}

	public List<AttachFileModel> getListAttach() {
		return listAttach;
	}

	public void setListAttach(List<AttachFileModel> listAttach) {
		this.listAttach = listAttach;
	}

	public boolean isCheckFlg() {
		return isCheckFlg;
	}

	public void setCheckFlg(boolean isCheckFlg) {
		this.isCheckFlg = isCheckFlg;
	}

}
