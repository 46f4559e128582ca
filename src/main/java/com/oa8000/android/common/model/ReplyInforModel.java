/*
 * Carries one reply: who replied (name, department, photo, user id), when, the original text, the
 * referenced text with its before and after parts, its attachments, nested child replies, a review
 * remark state and the people offered for the next step. Replies nest through subReplyModelList,
 * so one instance can hold a whole thread. Being Serializable, it takes its non-transient fields,
 * lists included, along when serialized. Only plain accessors; nothing is checked or derived.
 */
package com.oa8000.android.common.model;

import com.oa8000.android.trace.model.TraceUserRoleModel;

import java.io.Serializable;
import java.util.List;

/**
 * 回复信息实体Model。
 */
public class ReplyInforModel
	implements Serializable
{
	private static final long serialVersionUID = 1957978956287730956L;
	
	/**
	 * 回复信息ID
	 */
	private String replyInforID;
	
	/**
	 * 是否选择
	 */
	public boolean isCheckFlg;
	/**
	 * 回复姓名
	 */
	private String replyName;
	/**
	 * 部门名称
	 */
	private String replyDept;
	/**
	 * 头像路径
	 */
	private String replyPhotoUrl;
	/**
	 * 原文内容
	 */
	private String originalContent;
	/**
	 * 参考内容
	 */
	private String referenceContent;
	/**
	 * 参考前内容.
	 */
	private String beforeReferContent;
	/**
	 * 参考后内容
	 */
	private String aftereReferContent;
	/**
	 * 回复时间
	 */
	private String replyTime;
	/**
	 * 回复人ID
	 */
	private String replyUserID;
	/**
	 * 附件列表
	 */
	private List<AttachFileModel> attachFileList;
	/**
	 * 子回复
	 */
	private List<ReplyInforModel> subReplyModelList;
	
	/**
	 * 审核备注状态。
	 */
	private String remarkState;
	
	/**
	 * 下一环节人
	 */
	private List<TraceUserRoleModel> waitSelectPersonList;

	public String getReplyName()
	{
		return replyName;
	}

	public void setReplyName(String replyName)
	{
		this.replyName = replyName;
	}

	public String getReplyDept()
	{
		return replyDept;
	}

	public void setReplyDept(String replyDept)
	{
		this.replyDept = replyDept;
	}

	public String getReplyPhotoUrl()
	{
		return replyPhotoUrl;
	}

	public void setReplyPhotoUrl(String replyPhotoUrl)
	{
		this.replyPhotoUrl = replyPhotoUrl;
	}

	public List<AttachFileModel> getAttachFileList()
	{
		return attachFileList;
	}

	/**
	 * Stores the caller's list itself, so later changes the caller makes to it show up here.
	 */
	public void setAttachFileList(List<AttachFileModel> attachFileList)
	{
		this.attachFileList = attachFileList;
	}

	public String getReplyInforID()
	{
		return replyInforID;
	}

	public void setReplyInforID(String replyInforID)
	{
		this.replyInforID = replyInforID;
	}

	public String getReplyTime()
	{
		return replyTime;
	}

	public void setReplyTime(String replyTime)
	{
		this.replyTime = replyTime;
	}

	public String getReplyUserID()
	{
		return replyUserID;
	}

	public void setReplyUserID(String replyUserID)
	{
		this.replyUserID = replyUserID;
	}

	public boolean isCheckFlg()
	{
		return isCheckFlg;
	}

	public void setCheckFlg(boolean isCheckFlg)
	{
		this.isCheckFlg = isCheckFlg;
	}
	
	public String getOriginalContent()
	{
		return originalContent;
	}

	public void setOriginalContent(String originalContent)
	{
		this.originalContent = originalContent;
	}

	public String getReferenceContent()
	{
		return referenceContent;
	}

	public void setReferenceContent(String referenceContent)
	{
		this.referenceContent = referenceContent;
	}

	public String getBeforeReferContent()
	{
		return beforeReferContent;
	}

	public void setBeforeReferContent(String beforeReferContent)
	{
		this.beforeReferContent = beforeReferContent;
	}

	public String getAftereReferContent()
	{
		return aftereReferContent;
	}

	public void setAftereReferContent(String aftereReferContent)
	{
		this.aftereReferContent = aftereReferContent;
	}

	public List<ReplyInforModel> getSubReplyModelList()
	{
		return subReplyModelList;
	}

	/**
	 * Keeps the given list reference, as the other list setters do.
	 */
	public void setSubReplyModelList(List<ReplyInforModel> subReplyModelList)
	{
		this.subReplyModelList = subReplyModelList;
	}
	
	public String getRemarkState()
	{
		return remarkState;
	}

	public void setRemarkState(String remarkState)
	{
		this.remarkState = remarkState;
	}
	
	public List<TraceUserRoleModel> getWaitSelectPersonList()
	{
		return waitSelectPersonList;
	}

	/**
	 * Keeps the given list reference, as the other list setters do.
	 */
	public void setWaitSelectPersonList(
			List<TraceUserRoleModel> waitSelectPersonList)
	{
		this.waitSelectPersonList = waitSelectPersonList;
	}
}
