/*
 * Holds six public boolean switches that are read and written directly, without accessors; all
 * start false, so a new instance asks for no reminder on any channel.
 */
package com.oa8000.android.schedule.model;

import java.io.Serializable;

/**
 * 日程的提醒规则
 */
public class HiAwokeSetupModel implements Serializable {
	private static final long serialVersionUID = 1L;
	// 日程开始之前提醒
	public boolean beforeFlg;
	// 日程结束之前提醒
	public boolean endFlg;
	// 日程超时之后提醒
	public boolean beyondFlg;
	// 推送提醒
	public boolean sendByMsg;
	// 短信提醒
	public boolean sendBySms;
	// 邮件提醒
	public boolean sendByMail;
}
