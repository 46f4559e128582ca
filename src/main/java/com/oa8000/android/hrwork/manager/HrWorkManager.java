/*
 * Asks the service whether online attendance is available and returns the server's info field as a
 * string.
 */
package com.oa8000.android.hrwork.manager;

import android.content.Context;

import com.oa8000.android.common.manager.BaseManager;
import com.oa8000.android.hrwork.service.HrWorkService;
import com.oa8000.android.util.Util;

import org.json.JSONObject;

/**
 * 考勤的业务
 */
public class HrWorkManager extends BaseManager {
	private HrWorkService hrWorkService;

	public HrWorkManager(Context context) {
		if (hrWorkService == null) {
			hrWorkService = new HrWorkService();
		}
		this.mContext = context;
	}

	/**
	 * 是否有在线考勤（服务器的信息，"true"为有）；失败时为null
	 */
	public String getAttendanceRank() {
		// Null when the service returns nothing; a reply without info gives an empty string.
		JSONObject result = hrWorkService.getAttendanceRank();
		return result == null ? null : Util.getJasonValue(result, "info", "");
	}
}
