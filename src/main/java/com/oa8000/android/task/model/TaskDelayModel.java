/*
 * Holds one task postponement request as a serializable bean: applicant id, requested date,
 * request text and postpone record id as raw strings, plus the attached files. Values come in
 * through the five-argument constructor or the setters and are returned unchanged by the getters.
 */
package com.oa8000.android.task.model;

import com.oa8000.android.common.model.AttachFileModel;

import java.io.Serializable;
import java.util.List;

/**
 * 任务延期申请model
 * 
 */
public class TaskDelayModel implements Serializable {

	/**
	 * Pinned so serialized instances stay readable as the class changes; altering it makes earlier
	 * serialized data fail to load.
	 */
	private static final long serialVersionUID = 2551004610204790L;

	private String applyUserId;
	private String delayDate;
	private String applyContent;
	private String taskPostponeId;
	/**
	 * Stores the caller's list reference, not a copy; as a field of a Serializable class, the list
	 * and its items must be serializable for the object to be written.
	 */
	private List<AttachFileModel> listAttach;

	public TaskDelayModel() {
	}

	public TaskDelayModel(String applyUserId, String delayDate, String applyContent, String taskPostponeId, List<AttachFileModel> listAttach) {
		this.applyUserId = applyUserId;
		this.delayDate = delayDate;
		this.applyContent = applyContent;
		this.taskPostponeId = taskPostponeId;
		this.listAttach = listAttach;
	}

	public List<AttachFileModel> getListAttach() {
		return listAttach;
	}

	public void setListAttach(List<AttachFileModel> listAttach) {
		this.listAttach = listAttach;
	}

	public String getApplyUserId() {
		return applyUserId;
	}

	public void setApplyUserId(String applyUserId) {
		this.applyUserId = applyUserId;
	}

	public String getDelayDate() {
		return delayDate;
	}

	public void setDelayDate(String delayDate) {
		this.delayDate = delayDate;
	}

	public String getApplyContent() {
		return applyContent;
	}

	public void setApplyContent(String applyContent) {
		this.applyContent = applyContent;
	}

	public String getTaskPostponeId() {
		return taskPostponeId;
	}

	public void setTaskPostponeId(String taskPostponeId) {
		this.taskPostponeId = taskPostponeId;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
