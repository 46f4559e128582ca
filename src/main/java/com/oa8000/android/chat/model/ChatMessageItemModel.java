/*
 * Holds one chat message as stored in and read from MessageDB. The constructor fills it once, and
 * getters read it. Only chatLatitude can change afterwards. setChatLatitude sets it for location
 * messages (type "4"), both those sent from ChatTalkActivity and those received by
 * ChatGetMessageThread, before they are saved through saveMsgForMap.
 */
package com.oa8000.android.chat.model;

/**
 * 聊天消息（MessageDB的聊天消息表的一行）
 */
public class ChatMessageItemModel {
	// 消息ID
	private String messageId;
	// 发送者ID
	private String sender;
	// 接收者ID
	private String receiver;
	// 发送者姓名
	private String senderName;
	// 接收者姓名
	private String receiverName;
	// 发送时间（显示用）
	private String chatTime;
	// 创建时间（排序用）
	private String createTime;
	// 消息内容
	private String message;
	// 群组ID，一对一聊天为空字符串
	private String groupId;
	// 图片的本地路径
	private String imgPath;
	// 语音的本地路径
	private String voicePath;
	// 语音长度（秒）
	private String voiceLength;
	// 客户端生成的消息编号
	private String clientId;
	// 发送状态
	private String receiverState;
	// 阅读状态：0未读，1已读
	private String readState;
	// 服务器上的文件路径
	private String downLoadPath;
	// HTML内容
	private String htmlMessage;
	// 消息类型：0文字，1图片，2语音，4位置
	private String type;
	// 预留1
	private String reserve1;
	// 预留2（位置消息的经度）
	private String reserve2;
	// 位置消息的纬度
	private String chatLatitude;

	/**
	 * Arguments follow the order of the field declarations, except chatLatitude, which is not
	 * taken here. Both callers pass the latitude of a location message in the htmlMessage slot and
	 * the longitude in reserve2.
	 */
	public ChatMessageItemModel(String messageId, String sender, String receiver, String senderName, String receiverName, String chatTime, String createTime, String message, String groupId, String imgPath, String voicePath, String voiceLength, String clientId, String receiverState, String readState, String downLoadPath, String htmlMessage, String type, String reserve1, String reserve2) {
		this.messageId = messageId;
		this.sender = sender;
		this.receiver = receiver;
		this.senderName = senderName;
		this.receiverName = receiverName;
		this.chatTime = chatTime;
		this.createTime = createTime;
		this.message = message;
		this.groupId = groupId;
		this.imgPath = imgPath;
		this.voicePath = voicePath;
		this.voiceLength = voiceLength;
		this.clientId = clientId;
		this.receiverState = receiverState;
		this.readState = readState;
		this.downLoadPath = downLoadPath;
		this.htmlMessage = htmlMessage;
		this.type = type;
		this.reserve1 = reserve1;
		this.reserve2 = reserve2;
	}

	public String getMessageId() {
		return messageId;
	}

	public String getSender() {
		return sender;
	}

	public String getReceiver() {
		return receiver;
	}

	public String getSenderName() {
		return senderName;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public String getChatTime() {
		return chatTime;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getMessage() {
		return message;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getImgPath() {
		return imgPath;
	}

	public String getVoicePath() {
		return voicePath;
	}

	public String getVoiceLength() {
		return voiceLength;
	}

	public String getClientId() {
		return clientId;
	}

	public String getReceiverState() {
		return receiverState;
	}

	/**
	 * Messages from the poller arrive with "0" and sent ones with "1". ChatTalkActivity writes "1"
	 * when it shows an unread message.
	 */
	public String getReadState() {
		return readState;
	}

	public String getDownLoadPath() {
		return downLoadPath;
	}

	public String getHtmlMessage() {
		return htmlMessage;
	}

	public String getType() {
		return type;
	}

	public String getReserve1() {
		return reserve1;
	}

	public String getReserve2() {
		return reserve2;
	}

	public String getChatLatitude() {
		return chatLatitude;
	}

	/**
	 * Called only for location messages, right after construction and before saving.
	 */
	public void setChatLatitude(String chatLatitude) {
		this.chatLatitude = chatLatitude;
	}
}
