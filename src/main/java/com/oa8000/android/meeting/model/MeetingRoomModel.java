package com.oa8000.android.meeting.model;

import com.oa8000.android.popmenu.PopuItem;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so the elements of roomResourceList must be Serializable too. Fields inherited
 * from PopuItem are written only if PopuItem is itself Serializable.
 */
public class MeetingRoomModel extends PopuItem implements Serializable{
	/**
	 * 会议室实体类
	 */

     private String meetingRoomId;
     private String meetingRoomName;
     private String roomCreaterId;
     private String roomCreaterName;
     private String roomCreaterDept;
     private String roomCreaterPhotoUrl;
     private String roomManagerId;
     private String roomManagerName;
     /**
      * Held as a String, not a number. It is stored as given and must be parsed before any numeric
      * comparison.
      */
     private String roomAccommodateNum;
     private List<MeetingResourceModel> roomResourceList;
     private String roomInstructions;
     /**
      * allowedUserId and allowedUserName are separate strings. Nothing here keeps them matched.
      */
     private String allowedUserId;
     private String allowedUserName;
     private boolean checkFlg;
     /**
      * Kept apart from roomResourceList, and setting either one does not update the other.
      */
     private String roomResourceListStr;
     /**
      * An int, so it reads 0 when never set.
      */
     private int allowedScope;
    
    /**
 	 * @return the allowedScope
 	 */
 	public int getAllowedScope() {
 		return allowedScope;
 	}

 	/**
 	 * @param allowedScope the allowedScope to set
 	 */
 	public void setAllowedScope(int allowedScope) {
 		this.allowedScope = allowedScope;
 	}
     
     
	/**
	 * @return the meetingRoomId
	 */
	public String getMeetingRoomId() {
		return meetingRoomId;
	}
	/**
	 * @param meetingRoomId the meetingRoomId to set
	 */
	public void setMeetingRoomId(String meetingRoomId) {
		this.meetingRoomId = meetingRoomId;
	}
	/**
	 * @return the meetingRoomName
	 */
	public String getMeetingRoomName() {
		return meetingRoomName;
	}
	/**
	 * @param meetingRoomName the meetingRoomName to set
	 */
	public void setMeetingRoomName(String meetingRoomName) {
		this.meetingRoomName = meetingRoomName;
	}
	/**
	 * @return the roomCreaterId
	 */
	public String getRoomCreaterId() {
		return roomCreaterId;
	}
	/**
	 * @param roomCreaterId the roomCreaterId to set
	 */
	public void setRoomCreaterId(String roomCreaterId) {
		this.roomCreaterId = roomCreaterId;
	}
	/**
	 * @return the roomCreaterName
	 */
	public String getRoomCreaterName() {
		return roomCreaterName;
	}
	/**
	 * @param roomCreaterName the roomCreaterName to set
	 */
	public void setRoomCreaterName(String roomCreaterName) {
		this.roomCreaterName = roomCreaterName;
	}
	/**
	 * @return the roomCreaterDept
	 */
	public String getRoomCreaterDept() {
		return roomCreaterDept;
	}
	/**
	 * @param roomCreaterDept the roomCreaterDept to set
	 */
	public void setRoomCreaterDept(String roomCreaterDept) {
		this.roomCreaterDept = roomCreaterDept;
	}
	/**
	 * @return the roomManagerId
	 */
	public String getRoomManagerId() {
		return roomManagerId;
	}
	/**
	 * @param roomManagerId the roomManagerId to set
	 */
	public void setRoomManagerId(String roomManagerId) {
		this.roomManagerId = roomManagerId;
	}
	/**
	 * @return the roomManagerName
	 */
	public String getRoomManagerName() {
		return roomManagerName;
	}
	/**
	 * @param roomManagerName the roomManagerName to set
	 */
	public void setRoomManagerName(String roomManagerName) {
		this.roomManagerName = roomManagerName;
	}
	/**
	 * @return the roomAccommodateNum
	 */
	public String getRoomAccommodateNum() {
		return roomAccommodateNum;
	}
	/**
	 * @param roomAccommodateNum the roomAccommodateNum to set
	 */
	public void setRoomAccommodateNum(String roomAccommodateNum) {
		this.roomAccommodateNum = roomAccommodateNum;
	}
	/**
	 * @return the roomResourceList
	 */
	public List<MeetingResourceModel> getRoomResourceList() {
		return roomResourceList;
	}
	/**
	 * @param roomResourceList the roomResourceList to set
	 */
	public void setRoomResourceList(List<MeetingResourceModel> roomResourceList) {
		// Stores the caller's list itself, not a copy.
		this.roomResourceList = roomResourceList;
	}
	/**
	 * @return the roomInstructions
	 */
	public String getRoomInstructions() {
		return roomInstructions;
	}
	/**
	 * @param roomInstructions the roomInstructions to set
	 */
	public void setRoomInstructions(String roomInstructions) {
		this.roomInstructions = roomInstructions;
	}
	/**
	 * @return the allowedUserId
	 */
	public String getAllowedUserId() {
		return allowedUserId;
	}
	/**
	 * @param allowedUserId the allowedUserId to set
	 */
	public void setAllowedUserId(String allowedUserId) {
		this.allowedUserId = allowedUserId;
	}
	/**
	 * @return the allowedUserName
	 */
	public String getAllowedUserName() {
		return allowedUserName;
	}
	/**
	 * @param allowedUserName the allowedUserName to set
	 */
	public void setAllowedUserName(String allowedUserName) {
		this.allowedUserName = allowedUserName;
	}
	/**
	 * @return the checkFlg
	 */
	@Override
	public boolean isCheckFlg() {
		// Overrides the PopuItem accessor and reads only this class's own checkFlg field, so calls
		// through a PopuItem reference see this value.
		return checkFlg;
	}
	/**
	 * @param checkFlg the checkFlg to set
	 */
	@Override
	public void setCheckFlg(boolean checkFlg) {
		// Writes only this class's checkFlg. Any state PopuItem keeps for the flag itself is left
		// unchanged.
		this.checkFlg = checkFlg;
	}
	
	/**
	 * @return the roomCreaterPhotoUrl
	 */
	public String getRoomCreaterPhotoUrl() {
		return roomCreaterPhotoUrl;
	}
	/**
	 * @param roomCreaterPhotoUrl the roomCreaterPhotoUrl to set
	 */
	public void setRoomCreaterPhotoUrl(String roomCreaterPhotoUrl) {
		this.roomCreaterPhotoUrl = roomCreaterPhotoUrl;
	}
	/**
	 * @return the roomResourceListStr
	 */
	public String getRoomResourceListStr() {
		return roomResourceListStr;
	}
	/**
	 * @param roomResourceListStr the roomResourceListStr to set
	 */
	public void setRoomResourceListStr(String roomResourceListStr) {
		this.roomResourceListStr = roomResourceListStr;
	}
	/**
	 * Keep this value fixed. Changing it breaks deserialization of instances written under the old
	 * value.
	 */
	private static final long serialVersionUID = -7070079027824206393L;
}
