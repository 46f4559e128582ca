/*
 * Describes one handled step: approver, opinion, approval time and result text, plus its files as
 * both a path string and a list of AttachFileModel.
 */
package com.oa8000.android.trace.model;

import com.oa8000.android.common.model.AttachFileModel;

import java.io.Serializable;
import java.util.List;

/*
 * 公文步骤详细信息任务
 */
public class TraceStepDetailModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String mApprover;

	private String mOpinion;

	private String mApproveTime;
	
	private String mResult;

	private String mFileArrayPath;
	
	/**
	 * The caller's list is stored and returned by reference and is null until set. It is neither
	 * derived from mFileArrayPath nor kept in step with it.
	 */
	private List<AttachFileModel> mAttachFiles;
	
	public String getResult() {
		return mResult;
	}

	public void setResult(String result) {
		this.mResult = result;
	}

	public String getFileArrayPath() {
		return mFileArrayPath;
	}

	public void setFileArrayPath(String fileArrayPath) {
		this.mFileArrayPath = fileArrayPath;
	}

	public String getApprover() {
		return mApprover;
	}

	public void setApprover(String approver) {
		this.mApprover = approver;
	}

	public String getOpinion() {
		return mOpinion;
	}

	public void setOpinion(String opinion) {
		this.mOpinion = opinion;
	}

	public String getApproveTime() {
		return mApproveTime;
	}

	public void setApproveTime(String approveTime) {
		this.mApproveTime = approveTime;
	}

	public List<AttachFileModel> getAttachFiles() {
		return mAttachFiles;
	}

	public void setAttachFiles(List<AttachFileModel> attachFiles) {
		this.mAttachFiles = attachFiles;
	}

}
