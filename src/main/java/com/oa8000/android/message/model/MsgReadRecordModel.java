/*
 * Holds one read record of a message: the reader's name and the read time, both fixed at
 * construction.
 */
package com.oa8000.android.message.model;

/**
 * 消息的阅读记录：谁、何时
 */
public class MsgReadRecordModel {
	private String userName;
	private String readTime;

	public MsgReadRecordModel(String userName, String readTime) {
		this.userName = userName;
		this.readTime = readTime;
	}

	public String getUserName() {
		return userName;
	}

	public String getReadTime() {
		return readTime;
	}
}
