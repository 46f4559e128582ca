/*
 * Holds one message as a plain data object: its ID and module type, title, sender and send time,
 * recipients, cc and bcc as name and ID strings, body text, attachment and title-picture lists,
 * and a set of flags. Each field is read and written only through its own getter and setter.
 * Nothing is computed except in setIsConcernFlg, which turns text into a boolean, and hasAttach.
 * The recipient fields hold several people in one string separated by ';', so callers split them
 * themselves. isStarFlg is the only field that starts with a value other than the Java default.
 */
package com.oa8000.android.message.model;

import com.oa8000.android.common.model.AttachFileModel;

import java.util.List;

/**
 * 消息
 */
public class MsgInfoModel {
	// 消息ID
	private String id;
	// 消息模块类型
	private int type;
	// 模块名
	private String moduleName;
	// 标题
	private String title;
	// 发件人
	private String sender;
	// 发送时间
	private String time;
	// 收件人姓名（;分隔）
	private String receiver;
	// 收件人ID（;分隔）
	private String receiverId;
	// 抄送人姓名
	private String cc;
	// 抄送人ID
	private String ccId;
	// 密送人姓名
	private String bcc;
	// 密送人ID
	private String bccId;
	// 内容
	private String content;
	// 主题图片的地址
	private String imgUrl;
	// 重要
	private int important;
	// 需要回复
	private int needReply;
	// 附件
	private List<AttachFileModel> attachments;
	// 主题图片
	private List<AttachFileModel> picImageList;
	// 内容为HTML
	private boolean htmlFlag;
	// 可以回复
	private boolean replyFlg;
	// 可以转发
	private boolean revertFlg;
	// 系统发送
	private boolean systemSend;
	// 已读
	private boolean readFlg;
	// 待我处理的流程消息
	private boolean traceFlg;
	// 星标（"true"/"false"）
	private String isStarFlg = "false";
	// 已关注
	private boolean concernFlg;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getReceiverId() {
		return receiverId;
	}

	public void setReceiverId(String receiverId) {
		this.receiverId = receiverId;
	}

	public String getCc() {
		return cc;
	}

	public void setCc(String cc) {
		this.cc = cc;
	}

	public String getCcId() {
		return ccId;
	}

	public void setCcId(String ccId) {
		this.ccId = ccId;
	}

	public String getBcc() {
		return bcc;
	}

	public void setBcc(String bcc) {
		this.bcc = bcc;
	}

	public String getBccId() {
		return bccId;
	}

	public void setBccId(String bccId) {
		this.bccId = bccId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	/**
	 * important and needReply are ints, unlike the boolean flags, and this class puts no range on
	 * them.
	 */
	public int getImportant() {
		return important;
	}

	public void setImportant(int important) {
		this.important = important;
	}

	public int getNeedReply() {
		return needReply;
	}

	public void setNeedReply(int needReply) {
		this.needReply = needReply;
	}

	/**
	 * Returns the stored list itself, which stays null until setAttachments is called; hasAttach
	 * is the null-safe test.
	 */
	public List<AttachFileModel> getAttachments() {
		return attachments;
	}

	public void setAttachments(List<AttachFileModel> attachments) {
		this.attachments = attachments;
	}

	/**
	 * Like the attachment list, this is null until it is set.
	 */
	public List<AttachFileModel> getPicImageList() {
		return picImageList;
	}

	public void setPicImageList(List<AttachFileModel> picImageList) {
		this.picImageList = picImageList;
	}

	public boolean isHtmlFlag() {
		return htmlFlag;
	}

	public void setHtmlFlag(boolean htmlFlag) {
		this.htmlFlag = htmlFlag;
	}

	public boolean isReplyFlg() {
		return replyFlg;
	}

	public void setReplyFlg(boolean replyFlg) {
		this.replyFlg = replyFlg;
	}

	public boolean isRevertFlg() {
		return revertFlg;
	}

	public void setRevertFlg(boolean revertFlg) {
		this.revertFlg = revertFlg;
	}

	public boolean isSystemSend() {
		return systemSend;
	}

	public void setSystemSend(boolean systemSend) {
		this.systemSend = systemSend;
	}

	public boolean isReadFlg() {
		return readFlg;
	}

	public void setReadFlg(boolean readFlg) {
		this.readFlg = readFlg;
	}

	public boolean isTraceFlg() {
		return traceFlg;
	}

	public void setTraceFlg(boolean traceFlg) {
		this.traceFlg = traceFlg;
	}

	/**
	 * The star flag is kept as text, starting as "false", and is returned exactly as it was set,
	 * null included.
	 */
	public String getIsStarFlg() {
		return isStarFlg;
	}

	public void setIsStarFlg(String isStarFlg) {
		this.isStarFlg = isStarFlg;
	}

	public boolean isConcernFlg() {
		return concernFlg;
	}

	/**
	 * Unlike the other setters, this takes text: only exactly "true" sets the flag, so "TRUE",
	 * "1", an empty string or null all give false.
	 */
	public void setIsConcernFlg(String concernFlg) {
		this.concernFlg = "true".equals(concernFlg);
	}

	/**
	 * True only for a list that is non-null and non-empty; the title pictures in picImageList are
	 * not counted.
	 */
	public boolean hasAttach() {
		return attachments != null && !attachments.isEmpty();
	}
}
