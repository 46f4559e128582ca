/*
 * Carries one schedule entry as a plain Serializable bean: every field is private with a matching
 * getter and setter, and no method checks or changes a value. The primitive int fields start at 0
 * on a new object. state, calendarCircleType and calendarCircleDetail are Integer and start at
 * null, so for those three a reader must tell null and 0 apart.
 */
package com.oa8000.android.schedule.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 日程内容
 * <p>
 * ScheduleService把本类的getter（时间以外）作为JSON的key发送给服务器
 */
public class CalendarVOModel implements Serializable {
	/**
	 * Fixed at 1L so Java serialization can still read instances after compatible field changes;
	 * changing it makes older serialized forms fail to load.
	 */
	private static final long serialVersionUID = 1L;
	private String calendarDetailId; // 日程内容ID
	private String parentId; // 循环日程的父ID（ROOT：父日程）
	private String calendarIndexId;
	private String author; // 创建人ID
	private String authorName; // 创建人名称
	private String userId; // 所有人ID
	private String userName; // 所有人名称
	private String memo; // 内容
	private Date startTime; // 开始时间
	private Date overTime; // 结束时间
	private Date actualEndTime; // 实际结束时间
	/**
	 * Defaults to 0, so a new entry is not full-day until this is set to 1.
	 */
	private int isFullDayCalendar; // 是否全天（1：全天）
	/**
	 * Boxed: a new object holds null here, which is neither of the commented values 0 and 1, so a
	 * caller that unboxes it to int before it is set gets a NullPointerException.
	 */
	private Integer state; // 状态（0：未完成，1：完成）
	private int important;
	/**
	 * Defaults to 0, which is not the deleted value -1, so a freshly built entry counts as not
	 * deleted.
	 */
	private int flag; // 删除标志（-1：删除）
	private String linkman;
	private String linkMode;
	private String gotoAddress;
	private int awokeTimeslice; // 提醒时间片
	private String awokeConfig; // 提醒设置
	/**
	 * The three reminder offsets are minute counts and default to 0 on a new object; no setter
	 * rejects negative values.
	 */
	private int awokeStartBefore; // 开始前提醒（分）
	private int awokeEndBefore; // 结束前提醒（分）
	private int awokeAfterTimeout; // 超时后提醒（分）
	private int isAuthorRecieveAwoke;
	private int isOwnerRecieveAwoke;
	/**
	 * Boxed like state, so an entry built without recurrence data reports null here rather than 0.
	 */
	private Integer calendarCircleType; // 循环方式类型
	private Integer calendarCircleDetail; // 循环方式具体值
	private String calendarTypeId; // 业务类型ID
	/**
	 * Kept independent of calendarTypeId: setting one never touches the other, and this one
	 * defaults to 0 while the ID defaults to null.
	 */
	private int calendarTypeFlg; // 业务类型标志
	private String companyId;
	private String createUserId;
	private Date createTime;
	private String updateUserId;
	private Date updateTime;
	private String pageId;
	private String parameters;
	private String isConcernFlg; // 是否关注

	public String getCalendarDetailId() {
		return calendarDetailId;
	}

	public void setCalendarDetailId(String calendarDetailId) {
		this.calendarDetailId = calendarDetailId;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getCalendarIndexId() {
		return calendarIndexId;
	}

	public void setCalendarIndexId(String calendarIndexId) {
		this.calendarIndexId = calendarIndexId;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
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

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	/**
	 * Returns the stored Date itself, not a copy, so a caller that calls setTime on the result
	 * also changes this entry's start time. The same holds for every Date getter and setter here,
	 * and setters keep the caller's object.
	 */
	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getOverTime() {
		return overTime;
	}

	public void setOverTime(Date overTime) {
		this.overTime = overTime;
	}

	public Date getActualEndTime() {
		return actualEndTime;
	}

	public void setActualEndTime(Date actualEndTime) {
		this.actualEndTime = actualEndTime;
	}

	public int getIsFullDayCalendar() {
		return isFullDayCalendar;
	}

	public void setIsFullDayCalendar(int isFullDayCalendar) {
		this.isFullDayCalendar = isFullDayCalendar;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public int getImportant() {
		return important;
	}

	public void setImportant(int important) {
		this.important = important;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getLinkman() {
		return linkman;
	}

	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}

	public String getLinkMode() {
		return linkMode;
	}

	public void setLinkMode(String linkMode) {
		this.linkMode = linkMode;
	}

	public String getGotoAddress() {
		return gotoAddress;
	}

	public void setGotoAddress(String gotoAddress) {
		this.gotoAddress = gotoAddress;
	}

	public int getAwokeTimeslice() {
		return awokeTimeslice;
	}

	public void setAwokeTimeslice(int awokeTimeslice) {
		this.awokeTimeslice = awokeTimeslice;
	}

	public String getAwokeConfig() {
		return awokeConfig;
	}

	public void setAwokeConfig(String awokeConfig) {
		this.awokeConfig = awokeConfig;
	}

	public int getAwokeStartBefore() {
		return awokeStartBefore;
	}

	public void setAwokeStartBefore(int awokeStartBefore) {
		this.awokeStartBefore = awokeStartBefore;
	}

	public int getAwokeEndBefore() {
		return awokeEndBefore;
	}

	public void setAwokeEndBefore(int awokeEndBefore) {
		this.awokeEndBefore = awokeEndBefore;
	}

	public int getAwokeAfterTimeout() {
		return awokeAfterTimeout;
	}

	public void setAwokeAfterTimeout(int awokeAfterTimeout) {
		this.awokeAfterTimeout = awokeAfterTimeout;
	}

	/**
	 * Because getter names become JSON keys, names such as getIsAuthorRecieveAwoke must keep their
	 * exact spelling, or the server receives a different key.
	 */
	public int getIsAuthorRecieveAwoke() {
		return isAuthorRecieveAwoke;
	}

	public void setIsAuthorRecieveAwoke(int isAuthorRecieveAwoke) {
		this.isAuthorRecieveAwoke = isAuthorRecieveAwoke;
	}

	public int getIsOwnerRecieveAwoke() {
		return isOwnerRecieveAwoke;
	}

	public void setIsOwnerRecieveAwoke(int isOwnerRecieveAwoke) {
		this.isOwnerRecieveAwoke = isOwnerRecieveAwoke;
	}

	public Integer getCalendarCircleType() {
		return calendarCircleType;
	}

	public void setCalendarCircleType(Integer calendarCircleType) {
		this.calendarCircleType = calendarCircleType;
	}

	public Integer getCalendarCircleDetail() {
		return calendarCircleDetail;
	}

	public void setCalendarCircleDetail(Integer calendarCircleDetail) {
		this.calendarCircleDetail = calendarCircleDetail;
	}

	public String getCalendarTypeId() {
		return calendarTypeId;
	}

	public void setCalendarTypeId(String calendarTypeId) {
		this.calendarTypeId = calendarTypeId;
	}

	public int getCalendarTypeFlg() {
		return calendarTypeFlg;
	}

	public void setCalendarTypeFlg(int calendarTypeFlg) {
		this.calendarTypeFlg = calendarTypeFlg;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getCreateUserId() {
		return createUserId;
	}

	public void setCreateUserId(String createUserId) {
		this.createUserId = createUserId;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getUpdateUserId() {
		return updateUserId;
	}

	public void setUpdateUserId(String updateUserId) {
		this.updateUserId = updateUserId;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public String getPageId() {
		return pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public String getParameters() {
		return parameters;
	}

	public void setParameters(String parameters) {
		this.parameters = parameters;
	}

	/**
	 * Unlike the int flags, this flag is a String and starts at null; its value is not checked
	 * here.
	 */
	public String getIsConcernFlg() {
		return isConcernFlg;
	}

	public void setIsConcernFlg(String isConcernFlg) {
		this.isConcernFlg = isConcernFlg;
	}
}
