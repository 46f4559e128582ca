/*
 * Holds one conversation-window row of MessageDB: the person or group the chat is with, the last
 * message and its time, and the unread count. ChatTalkActivity looks a row up by its ID and writes
 * it back with uncheckNum "0" once the messages are shown. ChatUtil.saveChatNew is called with
 * every sent or received message to keep the row current.
 */
package com.oa8000.android.chat.model;

/**
 * 消息窗口（一个聊天对象或群组，MessageDB的消息窗口表的一行）
 */
public class ChatNewItemModel {
	// 窗口ID：本人ID加对方ID（或群组ID）
	private String id;
	// 对方ID
	private String senderId;
	// 对方姓名
	private String senderName;
	// 聊天类型：1一对一，2群聊，4讨论组
	private String typeFlg;
	// 群组ID
	private String groupId;
	// 群组名
	private String groupName;
	// 最后一条消息
	private String content;
	// 最后一条消息的发送时间
	private String sendTime;
	// 创建时间
	private String createTime;
	// 更新时间
	private String updateTime;
	// 未读条数
	private String uncheckNum;
	// 本人ID
	private String userId;
	// 头像路径
	private String imagePath;

	/**
	 * A no-argument form, for building a row field by field with the setters.
	 */
	public ChatNewItemModel() {
	}

	/**
	 * Takes every field except imagePath, which only setImagePath fills.
	 */
	public ChatNewItemModel(String id, String senderId, String senderName, String typeFlg, String groupId, String groupName, String content, String sendTime, String createTime, String updateTime, String uncheckNum, String userId) {
		this.id = id;
		this.senderId = senderId;
		this.senderName = senderName;
		this.typeFlg = typeFlg;
		this.groupId = groupId;
		this.groupName = groupName;
		this.content = content;
		this.sendTime = sendTime;
		this.createTime = createTime;
		this.updateTime = updateTime;
		this.uncheckNum = uncheckNum;
		this.userId = userId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSenderId() {
		return senderId;
	}

	public String getSenderName() {
		return senderName;
	}

	public String getTypeFlg() {
		return typeFlg;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getUncheckNum() {
		return uncheckNum;
	}

	/**
	 * The count is kept as a string, and "0" means nothing is unread; this is the value
	 * ChatTalkActivity tests for and writes.
	 */
	public void setUncheckNum(String uncheckNum) {
		this.uncheckNum = uncheckNum;
	}

	public String getUserId() {
		return userId;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
