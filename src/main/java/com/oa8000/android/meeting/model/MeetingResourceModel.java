/*
 * Declares no fields besides serialVersionUID, so a serialized instance carries no data.
 */
package com.oa8000.android.meeting.model;

import java.io.Serializable;

/**
 * 会议资源（会议和会议室使用的设备等）
 */
public class MeetingResourceModel implements Serializable {
	private static final long serialVersionUID = 1L;
}
