/*
 * Sends the getMeetingMenuRankList SOAP request through BaseService, with the caller's otherData
 * as its only parameter. It returns the JSON reply, or null after printing any exception.
 */
package com.oa8000.android.meeting.service;

import com.oa8000.android.service.BaseService;
import com.oa8000.android.service.model.ServiceDataObjectModel;

import org.json.JSONObject;

/**
 * 会议后台调用服务
 */
public class MeetingService extends BaseService {

	/**
	 * 获取会议的菜单权限<br>
	 * 参数描述：<br>
	 * otherData/String 备用字段<br>
	 * */
	public JSONObject getMeetingMenuRankList(String otherData) {
		JSONObject jsonObject = null;
		try {
			jsonObject = super.getSoapResponse(
					"getMeetingMenuRankList",
					true,
					new ServiceDataObjectModel("otherData", otherData));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
}
