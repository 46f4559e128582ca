package com.oa8000.android.meeting.model;

import com.oa8000.android.common.model.AttachFileModel;
import com.oa8000.android.common.model.ObjectModel;

import java.io.Serializable;
import java.util.List;

/**
 * Every field's runtime value must be serializable, including the elements of resourceModelList,
 * listAttachFile and summaryAttachList, or writing the object throws NotSerializableException.
 * Fields inherited from ObjectModel are written only if ObjectModel is itself Serializable.
 */
public class MeetingModel extends ObjectModel implements Serializable{

     private String hostDept;
     private String hostId;
	 private String hostName;
     private String hostPhotoUrl;
     /**
      * A String, unlike the boolean summaryConcernFlg. It can be null or hold any text, so it has
      * more than two states.
      */
     private String isConcernFlg;
     private String meetingRoomName;
     private String meetingHostDept;
     /**
      * resourcePreparationList, resourceModelList and resourcePreparationIdList are set
      * independently. Nothing here keeps them consistent with each other.
      */
     private String resourcePreparationList;
     private List<MeetingResourceModel> resourceModelList;
     private String resourcePreparationIdList;
     private String meetingTypeId;      //会议属性Id
     private String  meetingTypeName;   //会议属性名称
     private String meetingHostDeptId;   //主持部门Id
     
     
     
    public String getMeetingHostDeptId() {
		return meetingHostDeptId;
	}

	public void setMeetingHostDeptId(String meetingHostDeptId) {
		this.meetingHostDeptId = meetingHostDeptId;
	}

	public String getMeetingTypeId() {
		return meetingTypeId;
	}

	public void setMeetingTypeId(String meetingTypeId) {
		this.meetingTypeId = meetingTypeId;
	}

	public String getMeetingTypeName() {
		return meetingTypeName;
	}

	public void setMeetingTypeName(String meetingTypeName) {
		this.meetingTypeName = meetingTypeName;
	}

	public String getResourcePreparationIdList() {
		return resourcePreparationIdList;
	}

	public void setResourcePreparationIdList(String resourcePreparationIdList) {
		this.resourcePreparationIdList = resourcePreparationIdList;
	}

	/**
	 * @return the resourceModelList
	 */
	public List<MeetingResourceModel> getResourceModelList() {
		return resourceModelList;
	}

	/**
	 * @param resourceModelList the resourceModelList to set
	 */
	public void setResourceModelList(List<MeetingResourceModel> resourceModelList) {
		// Keeps the caller's list itself, not a copy, and does not update resourcePreparationList
		// or resourcePreparationIdList.
		this.resourceModelList = resourceModelList;
	}

	/**
	 * @return the meetingSummary
	 */
	public String getMeetingSummary() {
		return meetingSummary;
	}

	/**
	 * @param meetingSummary the meetingSummary to set
	 */
	public void setMeetingSummary(String meetingSummary) {
		this.meetingSummary = meetingSummary;
	}

	/**
	 * @return the meetingHostDept
	 */
	public String getMeetingHostDept() {
		return meetingHostDept;
	}

	/**
	 * @param meetingHostDept the meetingHostDept to set
	 */
	public void setMeetingHostDept(String meetingHostDept) {
		this.meetingHostDept = meetingHostDept;
	}
	
	/**
	 * @return the summaryFlg
	 */
	public boolean isSummaryFlg() {
		return summaryFlg;
	}

	/**
	 * @param summaryFlg the summaryFlg to set
	 */
	public void setSummaryFlg(boolean summaryFlg) {
		this.summaryFlg = summaryFlg;
	}

	 /**
	  * Declared after its accessors. Like every unset boolean here, it defaults to false.
	  */
	 private boolean summaryFlg;

	public String getIsConcernFlg() {
		return isConcernFlg;
	}

	public void setIsConcernFlg(String isConcernFlg) {
		this.isConcernFlg = isConcernFlg;
	}

	public String getMeetingRoomName() {
		return meetingRoomName;
	}

	public void setMeetingRoomName(String meetingRoomName) {
		this.meetingRoomName = meetingRoomName;
	}

	public String getHostDept() {
		return hostDept;
	}

	public void setHostDept(String hostDept) {
		this.hostDept = hostDept;
	}

	public String getHostId() {
		return hostId;
	}

	public void setHostId(String hostId) {
		this.hostId = hostId;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getHostPhotoUrl() {
		return hostPhotoUrl;
	}

	public void setHostPhotoUrl(String hostPhotoUrl) {
		this.hostPhotoUrl = hostPhotoUrl;
	}

	private String errorMsg;
	 private boolean errorFlag;
	     private String meetingId;
	     private String meetingTopic;
	     private String meetingRemark;
	     private String meetingRoomId;
	     private String meetingAddress;
	     private String userIdList;
	     private String userList;
	     private String summaryUserList;
	     private String summaryUserIdList;
	     private String deptList;
	     /**
	      * Times are kept as the raw strings given. Nothing here parses them or checks that
	      * endTime follows startTime.
	      */
	     private String startTime;
	     private String endTime;
	     /**
	      * orderFlag and reserveFlag are Integer, so they stay null unless set. Unboxing either
	      * into an int then throws NullPointerException.
	      */
	     private Integer orderFlag;
	     private String deptId;
	     private Integer reserveFlag;
	     private String createTime;
	     private String createUser;
	     private boolean attachmentsSign;
	     private List<AttachFileModel> listAttachFile;
	     
	     private String meetingSummary;        //会议纪要
	     
	     private List<AttachFileModel> summaryAttachList;  //会议纪要附件列表
	     private String meetingSummaryId; //会议纪要Id
	     /**
	      * Reads 0 when never set, the same as an explicit state of 0.
	      */
	     private int meetingState;       //会议状态

     /**
      * parentPos 第几组  childPos 第几项
      */
	 private int parentPos;
	 /**
	  * parentPos and childPos both default to 0 when never set. An unset model cannot be told
	  * apart from one placed at position 0.
	  */
	 private int childPos;
	 private boolean summaryConcernFlg;  //会议纪要是否关注
     
	 public MeetingModel(){}
     /**
      * Fills only the core meeting fields. Host, type, resource, summary and position fields keep
      * their defaults (null, false or 0) until set separately. userList comes before userIdList
      * here, the reverse of the field order, and both are plain Strings, so swapped arguments
      * still compile.
      */
     public MeetingModel(String meetingId, String meetingTopic,
			String meetingRemark, String meetingRoomId, String meetingAddress,
			String compere, String userList,String userIdList, String summaryUserList,
			String deptList, String startTime, String endTime,
			Integer orderFlag, String deptId, Integer reserveFlag,
			String createTime, String createUser) {
		super();
		this.meetingId = meetingId;
		this.meetingTopic = meetingTopic;
		this.meetingRemark = meetingRemark;
		this.meetingRoomId = meetingRoomId;
		this.meetingAddress = meetingAddress;
		this.userList = userList;
		this.userIdList = userIdList;
		this.summaryUserList = summaryUserList;
		this.deptList = deptList;
		this.startTime = startTime;
		this.endTime = endTime;
		this.orderFlag = orderFlag;
		this.deptId = deptId;
		this.reserveFlag = reserveFlag;
		this.createTime = createTime;
		this.createUser = createUser;
	}

     /**
      * errorFlag and errorMsg are set independently, so setting a message does not raise the flag.
      */
     public boolean isErrorFlag() {
 		return errorFlag;
 	}
 	
 	public void setErrorFlag(boolean errorFlag) {
 		this.errorFlag = errorFlag;
 	}
 	
 	public String getErrorMsg() {
 		return errorMsg;
 	}
 	
 	public void setErrorMsg(String errorMsg) {
 		this.errorMsg = errorMsg;
 	}

	/**
	 * @return the meetingId
	 */
	public String getMeetingId() {
		return meetingId;
	}

	/**
	 * @param meetingId the meetingId to set
	 */
	public void setMeetingId(String meetingId) {
		this.meetingId = meetingId;
	}

	/**
	 * @return the meetingTopic
	 */
	public String getMeetingTopic() {
		return meetingTopic;
	}

	/**
	 * @param meetingTopic the meetingTopic to set
	 */
	public void setMeetingTopic(String meetingTopic) {
		this.meetingTopic = meetingTopic;
	}

	/**
	 * @return the meetingRemark
	 */
	public String getMeetingRemark() {
		return meetingRemark;
	}

	/**
	 * @param meetingRemark the meetingRemark to set
	 */
	public void setMeetingRemark(String meetingRemark) {
		this.meetingRemark = meetingRemark;
	}

	/**
	 * @return the meetingRoomId
	 */
	public String getMeetingRoomId() {
		return meetingRoomId;
	}

	/**
	 * @return the userIdList
	 */
	public String getUserIdList() {
		return userIdList;
	}

	/**
	 * @param userIdList the userIdList to set
	 */
	public void setUserIdList(String userIdList) {
		this.userIdList = userIdList;
	}
	
	
	/**
	 * @param meetingRoomId the meetingRoomId to set
	 */
	public void setMeetingRoomId(String meetingRoomId) {
		this.meetingRoomId = meetingRoomId;
	}
	
	/**
	 * @return the meetingAddress
	 */
	public String getMeetingAddress() {
		return meetingAddress;
	}

	/**
	 * @param meetingAddress the meetingAddress to set
	 */
	public void setMeetingAddress(String meetingAddress) {
		this.meetingAddress = meetingAddress;
	}


	/**
	 * @param userList the userList to set
	 */
	public void setUserList(String userList) {
		this.userList = userList;
	}

	/**
	 * @return the userList
	 */
	public String getUserList() {
		return userList;
	}

	/**
	 * @return the summaryUserList
	 */
	public String getSummaryUserList() {
		return summaryUserList;
	}

	/**
	 * @param summaryUserList the summaryUserList to set
	 */
	public void setSummaryUserList(String summaryUserList) {
		this.summaryUserList = summaryUserList;
	}

	/**
	 * @return the deptList
	 */
	public String getDeptList() {
		return deptList;
	}

	/**
	 * @param deptList the deptList to set
	 */
	public void setDeptList(String deptList) {
		this.deptList = deptList;
	}

	/**
	 * @return the startTime
	 */
	public String getStartTime() {
		return startTime;
	}

	/**
	 * @param startTime the startTime to set
	 */
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	/**
	 * @return the endTime
	 */
	public String getEndTime() {
		return endTime;
	}

	/**
	 * @param endTime the endTime to set
	 */
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	/**
	 * @return the orderFlag
	 */
	public Integer getOrderFlag() {
		return orderFlag;
	}

	/**
	 * @param orderFlag the orderFlag to set
	 */
	public void setOrderFlag(Integer orderFlag) {
		this.orderFlag = orderFlag;
	}

	/**
	 * @return the deptId
	 */
	public String getDeptId() {
		return deptId;
	}

	/**
	 * @param deptId the deptId to set
	 */
	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	/**
	 * @return the reserveFlag
	 */
	public Integer getReserveFlag() {
		return reserveFlag;
	}

	/**
	 * @param reserveFlag the reserveFlag to set
	 */
	public void setReserveFlag(Integer reserveFlag) {
		this.reserveFlag = reserveFlag;
	}

	/**
	 * @return the createTime
	 */
	public String getCreateTime() {
		return createTime;
	}

	/**
	 * @param createTime the createTime to set
	 */
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * @return the createUser
	 */
	public String getCreateUser() {
		return createUser;
	}

	/**
	 * @param createUser the createUser to set
	 */
	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}
	
	/**
	 * Exposed under the property name attachments although the field is listAttachFile. Anything
	 * that maps by accessor name sees attachments, and anything that reads fields directly sees
	 * listAttachFile.
	 */
	public List<AttachFileModel> getAttachments() {
		return listAttachFile;
	}

	/**
	 * Stores the caller's list by reference, so later changes to that list show up here.
	 */
	public void setAttachments(List<AttachFileModel> attachments) {
		this.listAttachFile = attachments;
	}

	/**
	 * Set separately from listAttachFile. It may be true while the list is null or empty, or false
	 * while the list has entries.
	 */
	public boolean isAttachmentsSign() {
		return attachmentsSign;
	}

	public void setAttachmentsSign(boolean attachmentsSign) {
		this.attachmentsSign = attachmentsSign;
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
	public String getResourcePreparationList() {
		return resourcePreparationList;
	}

	public void setResourcePreparationList(String resourcePreparationList) {
		this.resourcePreparationList = resourcePreparationList;
	}

	public String getSummaryUserIdList() {
		return summaryUserIdList;
	}

	public void setSummaryUserIdList(String summaryUserIdList) {
		this.summaryUserIdList = summaryUserIdList;
	}

	public List<AttachFileModel> getSummaryAttachList() {
		return summaryAttachList;
	}

	public void setSummaryAttachList(List<AttachFileModel> summaryAttachList) {
		this.summaryAttachList = summaryAttachList;
	}

	public String getMeetingSummaryId() {
		return meetingSummaryId;
	}

	public void setMeetingSummaryId(String meetingSummaryId) {
		this.meetingSummaryId = meetingSummaryId;
	}

	/**
	 * Keep this value fixed. Changing it makes instances serialized under the old value fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -3917378197421074672L;

	public int getMeetingState() {
		return meetingState;
	}

	public void setMeetingState(int meetingState) {
		this.meetingState = meetingState;
	}

	public boolean isSummaryConcernFlg() {
		return summaryConcernFlg;
	}

	public void setSummaryConcernFlg(boolean summaryConcernFlg) {
		this.summaryConcernFlg = summaryConcernFlg;
	}
}
