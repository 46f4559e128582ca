package com.oa8000.android.diary.model;

import com.oa8000.android.common.model.AttachFileModel;
import com.oa8000.android.common.model.ObjectModel;
import com.oa8000.android.common.model.ReplyInforModel;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable holder for one diary entry. Serializing it also serializes the attachment and reply
 * lists, so their contents must be serializable too. Getters return the stored references and
 * setters keep the caller's; nothing is copied.
 */
public class DiaryItemModel  extends ObjectModel implements Serializable {
	
	/**
	 * 序列化
	 */
	private static final long serialVersionUID = -1917270505474295754L;
	/**
	 * 日志ID
	 */
	private String diaryId;
	/**
	 * 日志日期
	 */
	private String diaryDate;
	/**
	 * 日志内容
	 */
	private String diaryContent;
	/**
	 * 简略日志内容
	 */
	private String diaryContentForList;
	/**
	 * 创建人名称
	 */
	private String diaryCreaterName;
	/**
	 * 创建人ID
	 */
	private String diaryCreaterId;
	/**
	 * 附件标识
	 */
	private boolean attachmentsFlg;

	
	/**
	 * 附件
	 */
	private List<AttachFileModel> listAttach;
	
	
	/**
	 * Replies for this entry. This stays null until set, because no field here gets a default.
	 */
	private List<ReplyInforModel> replyInforList;
	
	/**
	 * 大list顺序
	 */
	private int parentPos;
	
	/**
	 * 小list顺序
	 */
	private int childPos;
	
	private String createrDept;
	
	/**
	 * This is kept apart from attachmentsFlg. Nothing here keeps the two attachment flags in step,
	 * so each must be set on its own.
	 */
	private boolean mHasAttach;
	
	/**
	 * 创建人头像url
	 */
	private String headPortraitUrl;
	
	/**
	 * 是否点赞
	 */
	private String isConcernFlg;
	
	public String getDiaryDate() {
		return diaryDate;
	}

	public void setDiaryDate(String diaryDate) {
		this.diaryDate = diaryDate;
	}

	public String getDiaryContent() {
		return diaryContent;
	}

	public void setDiaryContent(String diaryContent) {
		this.diaryContent = diaryContent;
	}

	public String getDiaryContentForList() {
		return diaryContentForList;
	}

	public void setDiaryContentForList(String diaryContentForList) {
		this.diaryContentForList = diaryContentForList;
	}

	public String getDiaryCreaterName() {
		return diaryCreaterName;
	}

	public void setDiaryCreaterName(String diaryCreaterName) {
		this.diaryCreaterName = diaryCreaterName;
	}


	/**
	 * @return the diaryCreaterId
	 */
	public String getDiaryCreaterId() {
		return diaryCreaterId;
	}

	/**
	 * @param diaryCreaterId the diaryCreaterId to set
	 */
	public void setDiaryCreaterId(String diaryCreaterId) {
		this.diaryCreaterId = diaryCreaterId;
	}

	/**
	 * @return the attachmentsFlg
	 */
	public boolean isAttachmentsFlg() {
		return attachmentsFlg;
	}

	/**
	 * @param attachmentsFlg the attachmentsFlg to set
	 */
	public void setAttachmentsFlg(boolean attachmentsFlg) {
		this.attachmentsFlg = attachmentsFlg;
	}

	/**
	 * @return the diaryId
	 */
	public String getDiaryId() {
		return diaryId;
	}

	/**
	 * @param diaryId the diaryId to set
	 */
	public void setDiaryId(String diaryId) {
		this.diaryId = diaryId;
	}

	/**
	 * @return the listAttach
	 */
	public List<AttachFileModel> getListAttach() {
		return listAttach;
	}

	/**
	 * @param listAttach the listAttach to set
	 */
	public void setListAttach(List<AttachFileModel> listAttach) {
		this.listAttach = listAttach;
	}

	/**
	 * @return the replyInforList
	 */
	public List<ReplyInforModel> getReplyInforList() {
		return replyInforList;
	}

	/**
	 * @param replyInforList the replyInforList to set
	 */
	public void setReplyInforList(List<ReplyInforModel> replyInforList) {
		this.replyInforList = replyInforList;
	}

	/**
	 * @return the parentPos
	 */
	public int getParentPos() {
		return parentPos;
	}

	/**
	 * @param parentPos the parentPos to set
	 */
	public void setParentPos(int parentPos) {
		// Both positions default to 0 until set. An unset item therefore looks the same as one at
		// the first position.
		this.parentPos = parentPos;
	}

	/**
	 * @return the childPos
	 */
	public int getChildPos() {
		return childPos;
	}

	/**
	 * @param childPos the childPos to set
	 */
	public void setChildPos(int childPos) {
		this.childPos = childPos;
	}

	/**
	 * @return the createrDept
	 */
	public String getCreaterDept() {
		return createrDept;
	}

	/**
	 * @param createrDept the createrDept to set
	 */
	public void setCreaterDept(String createrDept) {
		this.createrDept = createrDept;
	}

	/**
	 * @return the headPortraitUrl
	 */
	public String getHeadPortraitUrl() {
		return headPortraitUrl;
	}

	/**
	 * @param headPortraitUrl the headPortraitUrl to set
	 */
	public void setHeadPortraitUrl(String headPortraitUrl) {
		this.headPortraitUrl = headPortraitUrl;
	}

	/**
	 * The like flag is held as a String, not a boolean. Its values are passed through unchecked.
	 */
	public String getIsConcernFlg() {
		return isConcernFlg;
	}

	public void setIsConcernFlg(String isConcernFlg) {
		this.isConcernFlg = isConcernFlg;
	}

	/**
	 * @return the mHasAttach
	 */
	public boolean ismHasAttach() {
		return mHasAttach;
	}

	/**
	 * @param mHasAttach the mHasAttach to set
	 */
	public void setmHasAttach(boolean mHasAttach) {
		this.mHasAttach = mHasAttach;
	}
	
	
}
