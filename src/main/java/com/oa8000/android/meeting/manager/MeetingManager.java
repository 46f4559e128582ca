/*
 * Fetches the meeting menu entries the current user may see and converts each JSON entry into a
 * MeetingModel, returned as an ObjectModel. It returns null when the service call fails or the
 * reply cannot be parsed, and an empty list when info holds no entries.
 */
package com.oa8000.android.meeting.manager;

import com.oa8000.android.App;
import com.oa8000.android.common.manager.BaseManager;
import com.oa8000.android.common.model.ObjectModel;
import com.oa8000.android.meeting.model.MeetingModel;
import com.oa8000.android.meeting.service.MeetingService;
import com.oa8000.android.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会议管理
 */
public class MeetingManager extends BaseManager {
	private MeetingService meetingService;

	public MeetingManager() {
		if (meetingService == null) {
			meetingService = new MeetingService();
		}
	}

	/**
	 * 获取会议的菜单权限，失败时为null
	 */
	public List<ObjectModel> getMeetingMenuRankList(String otherData) {
		JSONObject result = meetingService.getMeetingMenuRankList(otherData);
		if (result == null) {
			return null;
		}
		List<ObjectModel> meetingMenuList = new ArrayList<ObjectModel>();
		try {
			// The "info" value is a JSON array held as a string, and the "[]" fallback yields an
			// empty list.
			JSONArray infoArray = new JSONArray(Util.getJasonValue(result, "info", "[]"));
			for (int i = 0; i < infoArray.length(); i++) {
				JSONObject jsonObject = infoArray.getJSONObject(i);
				ObjectModel objectModel = new MeetingModel();
				objectModel.setFunctionId(Util.getJasonValue(jsonObject, "functionId", ""));
				objectModel.setParentId(Util.getJasonValue(jsonObject, "parentId", ""));
				objectModel.setModuleId(Util.getJasonValue(jsonObject, "moduleId", ""));
				// The module type comes from App rather than from the reply, so every entry shares
				// App.meetingId.
				objectModel.setModuleTypeId(App.meetingId);
				// The Chinese name is read from the plain "name" key, while the other languages
				// use suffixed keys.
				objectModel.setNameCn(Util.getJasonValue(jsonObject, "name", ""));
				objectModel.setNameEn(Util.getJasonValue(jsonObject, "nameEn", ""));
				objectModel.setNameKn(Util.getJasonValue(jsonObject, "nameKn", ""));
				objectModel.setNameJp(Util.getJasonValue(jsonObject, "nameJp", ""));
				objectModel.setNameTw(Util.getJasonValue(jsonObject, "nameTw", ""));
				meetingMenuList.add(objectModel);
			}
		} catch (JSONException e) {
			// A single malformed entry discards the whole list rather than skipping that entry.
			e.printStackTrace();
			return null;
		}
		return meetingMenuList;
	}
}
