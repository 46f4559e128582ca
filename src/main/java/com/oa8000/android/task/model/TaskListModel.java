/*
 * Describes one task as a serializable bean that extends ObjectModel: identifiers, names and times
 * kept as raw strings, attachment and feedback lists, and a set of boolean permission flags saying
 * which actions are allowed on the task. Instances are filled either by the long positional
 * constructor or by the no-argument constructor followed by setters. Every getter returns the
 * stored field unchanged, and no method validates or converts anything. The parentId accessors
 * override ObjectModel's, so code holding the object as an ObjectModel reads and writes this
 * class's parentId field.
 */
package com.oa8000.android.task.model;

import com.oa8000.android.common.model.AttachFileModel;
import com.oa8000.android.common.model.ObjectModel;

import java.io.Serializable;
import java.util.List;

/**
 * 任务对象model
 * 
 */
public class TaskListModel extends ObjectModel implements Serializable {

	/**
	 * Pinned so the serialized form stays compatible when fields are added; without it Java would
	 * derive the id from the class structure, and instances serialized earlier would fail to load
	 * after such a change.
	 */
	private static final long serialVersionUID = 8452013212540987181L;
	private String taskId;// 任务ID
	private String taskTitle;// 任务 标题
	private String responsiblePerson;// 任务负责人
	private String responsiblePersonId;// 任务负责人ID
	/**
	 * Progress is a string here; this class does no numeric parsing or range check, so callers
	 * must interpret it.
	 */
	private String taskProgress; // 任务进度
	/**
	 * Nothing in this class compares startTime with endTime or checks the format of either.
	 */
	private String startTime;// 任务开始时间
	private String endTime;// 任务结束时间
	private String assignUser;// 任务下达人
	private String assignUserId;// 任务下达人ID
	private String keyword;// 关键字
	private String taskContent;// 任务内容
	private String category;// 任务分类
	private String categoryId;// 任务分类ID
	private String monitorUser;// 任务监控人
	private String monitorUserId;// 任务监控人Id
	private String referenceUser;// 任务参考人
	private String referenceUserId;// 任务参考人ID
	/**
	 * Holds the caller's list itself rather than a copy, so later changes to that list show
	 * through getListAttach; the list and its items must be serializable for the object to be
	 * written.
	 */
	private List<AttachFileModel> listAttach;// 任务附件
	/**
	 * The permission flags below default to false, so an object built with the no-argument
	 * constructor allows no action until the matching setters run.
	 */
	private boolean progressRank;// 任务进度修改权限
	private boolean feedBackRank;// 任务反馈权限
	private boolean feedbackConfirmFinishRank;// 反馈结果确定完成权限
	private boolean confirmFinishRank;// 确认完成权限
	private boolean updateRank;// 修改任务数据权限
	private boolean checkRank;// 任务检查权限
	private boolean delayCheckRank;// 延期确认权限
	private boolean delayApplyRank;// 延期申请权限
	private boolean addSubTaskRank;// 任务分解权限
	private boolean overRank;// 终止任务并归档
	private boolean changeMonitorRank;// 变更任务监控人
	private boolean changeReferenceRank;// 变更任务关注人
	private boolean changePerformerRank;// 变更任务执行人
	private boolean receiveRank;// 确认接收,确认否决,改写主要负责人权限
	/**
	 * Set independently of listAttach; no code here keeps this flag in step with whether the list
	 * has entries.
	 */
	private boolean attachmentsSign;// 附件标识
	private List<String> feedBackList;// 任务反馈列表
	/**
	 * Public, and also read and written by isSubTask() and setSubTask(), so direct field access
	 * and the accessors see the same value.
	 */
	public boolean isSubTask;// 是否分解任务
	private String taskState;// 任务状态
	private String taskImportant;// 任务重要程度
	/**
	 * Backing field for the overridden getParentId and setParentId.
	 */
	private String parentId;// 父ID
	private String parentName;// 父名称
	/**
	 * These flags are strings, not booleans, and are stored without interpretation; callers decide
	 * which values mean yes.
	 */
	private String needAssesmentFlg;// 是否需要考核
	private String assesmentNeedCheckFlg;// 考核分值是否需要确认
	private String taskCreaterName;// 创建人名称
	private String taskCreaterId;// 创建人id
	private String createrDept;// 创建人所在部门
	private String headPortraitUrl;// 头像地址
	private String isConcernFlg;// 是否关注
	/**
	 * colorFlg, stateSimp and assesmentScore are not constructor parameters and stay null until
	 * their setters are called.
	 */
	private String colorFlg;//颜色标记
	private String stateSimp;//是否通过
	private String assesmentScore;//任务考核得分
	

	/**
	 * Leaves every string and list null and every flag false; Java deserialization does not run
	 * this constructor, because field values are read from the stream instead.
	 */
	public TaskListModel() {
	}

	/**
	 * Arguments are matched purely by position, and many neighbouring parameters share a type
	 * (runs of Strings and a long run of booleans), so swapping two still compiles but puts values
	 * in the wrong fields. Lists are kept by reference and nulls are accepted for every object
	 * argument.
	 */
	public TaskListModel(String taskId, String taskTitle, String responsiblePerson, String responsiblePersonId, String taskProgress, String startTime, String endTime, String assignUser, String assignUserId, String keyword, String taskContent, String category, String categoryId, String monitorUser, String monitorUserId, String referenceUser, String referenceUserId, List<AttachFileModel> listAttach, boolean progressRank, boolean feedBackRank, boolean feedbackConfirmFinishRank, boolean confirmFinishRank, boolean updateRank, boolean checkRank, boolean delayCheckRank, boolean delayApplyRank, boolean addSubTaskRank, boolean overRank,
			boolean changeMonitorRank, boolean changeReferenceRank, boolean changePerformerRank, boolean receiveRank, boolean attachmentsSign, List<String> feedBackList, boolean isSubTask, String taskState, String taskImportant, String parentId, String parentName,String needAssesmentFlg,String assesmentNeedCheckFlg,String taskCreaterName,String taskCreaterId,String createrDept,String headPortraitUrl,String isConcernFlg) {
		this.taskId = taskId;
		this.taskTitle = taskTitle;
		this.responsiblePerson = responsiblePerson;
		this.responsiblePersonId = responsiblePersonId;
		this.taskProgress = taskProgress;
		this.startTime = startTime;
		this.endTime = endTime;
		this.assignUser = assignUser;
		this.assignUserId = assignUserId;
		this.keyword = keyword;
		this.taskContent = taskContent;
		this.category = category;
		this.categoryId = categoryId;
		this.monitorUser = monitorUser;
		this.monitorUserId = monitorUserId;
		this.referenceUser = referenceUser;
		this.referenceUserId = referenceUserId;
		this.listAttach = listAttach;
		this.progressRank = progressRank;
		this.feedBackRank = feedBackRank;
		this.feedbackConfirmFinishRank = feedbackConfirmFinishRank;
		this.confirmFinishRank = confirmFinishRank;
		this.updateRank = updateRank;
		this.checkRank = checkRank;
		this.delayCheckRank = delayCheckRank;
		this.delayApplyRank = delayApplyRank;
		this.addSubTaskRank = addSubTaskRank;
		this.overRank = overRank;
		this.changeMonitorRank = changeMonitorRank;
		this.changeReferenceRank = changeReferenceRank;
		this.changePerformerRank = changePerformerRank;
		this.receiveRank = receiveRank;
		this.attachmentsSign = attachmentsSign;
		this.feedBackList = feedBackList;
		this.isSubTask = isSubTask;
		this.taskState = taskState;
		this.taskImportant = taskImportant;
		// Sets the field read through the overridden getParentId, so callers holding an
		// ObjectModel see this value.
		this.parentId = parentId;
		this.parentName = parentName;
		this.needAssesmentFlg = needAssesmentFlg;
		this.assesmentNeedCheckFlg = assesmentNeedCheckFlg;
		this.taskCreaterName = taskCreaterName;
		this.taskCreaterId = taskCreaterId;
		this.createrDept = createrDept;
		this.headPortraitUrl = headPortraitUrl;
		this.isConcernFlg = isConcernFlg;
	}
	
	public String getTaskId() {
		return taskId;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public String getNeedAssesmentFlg() {
		return needAssesmentFlg;
	}

	public void setNeedAssesmentFlg(String needAssesmentFlg) {
		this.needAssesmentFlg = needAssesmentFlg;
	}

	public String getAssesmentNeedCheckFlg() {
		return assesmentNeedCheckFlg;
	}

	public void setAssesmentNeedCheckFlg(String assesmentNeedCheckFlg) {
		this.assesmentNeedCheckFlg = assesmentNeedCheckFlg;
	}

	/**
	 * Replaces the id without validation; a null or empty id is stored as given.
	 */
	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getTaskTitle() {
		return taskTitle;
	}

	public void setTaskTitle(String taskTitle) {
		this.taskTitle = taskTitle;
	}

	public String getResponsiblePerson() {
		return responsiblePerson;
	}

	public void setResponsiblePerson(String responsiblePerson) {
		this.responsiblePerson = responsiblePerson;
	}

	public String getResponsiblePersonId() {
		return responsiblePersonId;
	}

	public void setResponsiblePersonId(String responsiblePersonId) {
		this.responsiblePersonId = responsiblePersonId;
	}

	public String getTaskProgress() {
		return taskProgress;
	}

	public void setTaskProgress(String taskProgress) {
		this.taskProgress = taskProgress;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getAssignUser() {
		return assignUser;
	}

	public void setAssignUser(String assignUser) {
		this.assignUser = assignUser;
	}

	public String getAssignUserId() {
		return assignUserId;
	}

	public void setAssignUserId(String assignUserId) {
		this.assignUserId = assignUserId;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getTaskContent() {
		return taskContent;
	}

	public void setTaskContent(String taskContent) {
		this.taskContent = taskContent;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getMonitorUser() {
		return monitorUser;
	}

	public void setMonitorUser(String monitorUser) {
		this.monitorUser = monitorUser;
	}

	public String getMonitorUserId() {
		return monitorUserId;
	}

	public void setMonitorUserId(String monitorUserId) {
		this.monitorUserId = monitorUserId;
	}

	public String getReferenceUser() {
		return referenceUser;
	}

	public void setReferenceUser(String referenceUser) {
		this.referenceUser = referenceUser;
	}

	public String getReferenceUserId() {
		return referenceUserId;
	}

	public void setReferenceUserId(String referenceUserId) {
		this.referenceUserId = referenceUserId;
	}

	/**
	 * Returns the stored list itself, so a caller that adds or removes items changes this model's
	 * attachments.
	 */
	public List<AttachFileModel> getListAttach() {
		return listAttach;
	}

	public void setListAttach(List<AttachFileModel> listAttach) {
		this.listAttach = listAttach;
	}

	/**
	 * Each permission getter below is a plain field read; its value comes only from the
	 * constructor or the matching setter.
	 */
	public boolean isProgressRank() {
		return progressRank;
	}

	public void setProgressRank(boolean progressRank) {
		this.progressRank = progressRank;
	}

	public boolean isFeedBackRank() {
		return feedBackRank;
	}

	public void setFeedBackRank(boolean feedBackRank) {
		this.feedBackRank = feedBackRank;
	}

	public boolean isFeedbackConfirmFinishRank() {
		return feedbackConfirmFinishRank;
	}

	public void setFeedbackConfirmFinishRank(boolean feedbackConfirmFinishRank) {
		this.feedbackConfirmFinishRank = feedbackConfirmFinishRank;
	}

	public boolean isConfirmFinishRank() {
		return confirmFinishRank;
	}

	public void setConfirmFinishRank(boolean confirmFinishRank) {
		this.confirmFinishRank = confirmFinishRank;
	}

	public boolean isUpdateRank() {
		return updateRank;
	}

	public void setUpdateRank(boolean updateRank) {
		this.updateRank = updateRank;
	}

	public boolean isCheckRank() {
		return checkRank;
	}

	public void setCheckRank(boolean checkRank) {
		this.checkRank = checkRank;
	}

	public boolean isDelayCheckRank() {
		return delayCheckRank;
	}

	public void setDelayCheckRank(boolean delayCheckRank) {
		this.delayCheckRank = delayCheckRank;
	}

	public boolean isDelayApplyRank() {
		return delayApplyRank;
	}

	public void setDelayApplyRank(boolean delayApplyRank) {
		this.delayApplyRank = delayApplyRank;
	}

	public boolean isAddSubTaskRank() {
		return addSubTaskRank;
	}

	public void setAddSubTaskRank(boolean addSubTaskRank) {
		this.addSubTaskRank = addSubTaskRank;
	}

	public boolean isOverRank() {
		return overRank;
	}

	public void setOverRank(boolean overRank) {
		this.overRank = overRank;
	}

	public boolean isChangeMonitorRank() {
		return changeMonitorRank;
	}

	public void setChangeMonitorRank(boolean changeMonitorRank) {
		this.changeMonitorRank = changeMonitorRank;
	}

	public boolean isChangeReferenceRank() {
		return changeReferenceRank;
	}

	public void setChangeReferenceRank(boolean changeReferenceRank) {
		this.changeReferenceRank = changeReferenceRank;
	}

	public boolean isChangePerformerRank() {
		return changePerformerRank;
	}

	public void setChangePerformerRank(boolean changePerformerRank) {
		this.changePerformerRank = changePerformerRank;
	}

	public boolean isReceiveRank() {
		return receiveRank;
	}

	public void setReceiveRank(boolean receiveRank) {
		this.receiveRank = receiveRank;
	}

	public boolean isAttachmentsSign() {
		return attachmentsSign;
	}

	public void setAttachmentsSign(boolean attachmentsSign) {
		this.attachmentsSign = attachmentsSign;
	}

	/**
	 * Returns the live list, or null if none was set; changes made through it affect this object.
	 */
	public List<String> getFeedBackList() {
		return feedBackList;
	}

	public void setFeedBackList(List<String> feedBackList) {
		this.feedBackList = feedBackList;
	}

	/**
	 * Returns the public isSubTask field directly, so it reflects direct field writes as well as
	 * setSubTask.
	 */
	public boolean isSubTask() {
		return isSubTask;
	}

	public void setSubTask(boolean isSubTask) {
		this.isSubTask = isSubTask;
	}

	public String getTaskState() {
		return taskState;
	}

	public void setTaskState(String taskState) {
		this.taskState = taskState;
	}

	public String getTaskImportant() {
		return taskImportant;
	}

	public void setTaskImportant(String taskImportant) {
		this.taskImportant = taskImportant;
	}

	/**
	 * Overrides the ObjectModel accessor so calls through an ObjectModel reference return this
	 * class's parentId field.
	 */
	@Override
	public String getParentId() {
		return parentId;
	}

	/**
	 * Counterpart override: writing through an ObjectModel reference updates the same field
	 * getParentId reads.
	 */
	@Override
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getTaskCreaterName() {
		return taskCreaterName;
	}

	public void setTaskCreaterName(String taskCreaterName) {
		this.taskCreaterName = taskCreaterName;
	}

	public String getTaskCreaterId() {
		return taskCreaterId;
	}

	public void setTaskCreaterId(String taskCreaterId) {
		this.taskCreaterId = taskCreaterId;
	}

	public String getCreaterDept() {
		return createrDept;
	}

	public void setCreaterDept(String createrDept) {
		this.createrDept = createrDept;
	}

	public String getHeadPortraitUrl() {
		return headPortraitUrl;
	}

	public void setHeadPortraitUrl(String headPortraitUrl) {
		this.headPortraitUrl = headPortraitUrl;
	}

	/**
	 * Despite the is prefix this returns the raw concern string, not a boolean; null if never set.
	 */
	public String getIsConcernFlg() {
		return isConcernFlg;
	}

	public void setIsConcernFlg(String isConcernFlg) {
		this.isConcernFlg = isConcernFlg;
	}

	/**
	 * Static accessor for the fixed serialization id; it returns the same constant whatever
	 * instance or class it is called on.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Only this setter pair reaches colorFlg; its value is not interpreted anywhere in this class.
	 */
	public String getColorFlg() {
		return colorFlg;
	}

	public void setColorFlg(String colorFlg) {
		this.colorFlg = colorFlg;
	}

	/**
	 * Like colorFlg, stateSimp is filled only by setStateSimp and returned unchanged.
	 */
	public String getStateSimp() {
		return stateSimp;
	}

	public void setStateSimp(String stateSimp) {
		this.stateSimp = stateSimp;
	}

	public String getAssesmentScore() {
		return assesmentScore;
	}

	/**
	 * Stores the score as text with no numeric parsing, so a non-numeric value is accepted.
	 */
	public void setAssesmentScore(String assesmentScore) {
		this.assesmentScore = assesmentScore;
	}
}
