/*
 * Logs in through LoginService and copies the server's reply into static fields of App, where the
 * rest of the app reads the session, user identity, keys and per-module permission flags. Each
 * public method sends one request and parses the reply's "info" value as JSON. It returns null
 * when the service returns null or the reply cannot be parsed. isGroup only reports what the most
 * recent getWapLogin parsed, and it is false before any login has run.
 */
package com.oa8000.android.login.manager;

import com.oa8000.android.App;
import com.oa8000.android.login.service.LoginService;
import com.oa8000.android.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录管理
 */
public class LoginManager {
	private LoginService loginService;
	// 是否是集团用户（最后一次登录的结果）
	private boolean groupFlg;

	public LoginManager() {
		if (loginService == null) {
			loginService = new LoginService();
		}
	}

	/**
	 * 登录，成功时把会话和用户信息、模块权限保存到App
	 * 
	 * @return 会话ID，失败时为null
	 */
	public String getWapLogin(String userName, String password) {
		JSONObject result = loginService.getWapLogin(userName, password);
		if (result == null) {
			return null;
		}
		try {
			// The "info" value is a JSON object held as a string, so it is parsed a second time;
			// "{}" is the fallback value that gets parsed when it is absent.
			JSONObject info = new JSONObject(Util.getJasonValue(result, "info", "{}"));
			App.LOGIN_S_ID = Util.getJasonValue(info, "sessionId", "");
			App.USER_ID = Util.getJasonValue(info, "userId", "");
			App.USER_NAME = Util.getJasonValue(info, "userName", "");
			App.USER_PW = password;
			App.API_KEY = Util.getJasonValue(info, "apiKey", "");
			App.BASE_KEY = Util.getJasonValue(info, "baseKey", "");
			App.SERVER_FLG = Util.getJasonValue(info, "serverFlg", "");
			// org.json's optBoolean gives false when the key is missing or is not a boolean, so a
			// reply without groupFlg counts as a non-group user.
			groupFlg = info.optBoolean("groupFlg");

			// An absent modules object is replaced by an empty one, so every flag below becomes
			// false instead of the parse failing.
			JSONObject modules = info.optJSONObject("modules");
			if (modules == null) {
				modules = new JSONObject();
			}
			// Every flag is overwritten on each login, so permissions from an earlier login never
			// carry over into this one.
			App.msgModule = modules.optBoolean("msgModule");
			App.fileModule = modules.optBoolean("fileModule");
			App.webModule = modules.optBoolean("webModule");
			App.trace01Module = modules.optBoolean("trace01Module");
			App.trace01Flg = modules.optBoolean("trace01Flg");
			App.trace03Module = modules.optBoolean("trace03Module");
			App.trace04Module = modules.optBoolean("trace04Module");
			App.showTrace03 = modules.optBoolean("showTrace03");
			App.showTrace04 = modules.optBoolean("showTrace04");
			App.attendanceModule = modules.optBoolean("attendanceModule");
			App.attendanceFlag = modules.optBoolean("attendanceFlag");
			App.meetingModule = modules.optBoolean("meetingModule");
			App.meetingFlg = modules.optBoolean("meetingFlg");
			App.taskModule = modules.optBoolean("taskModule");
			App.taskFlg = modules.optBoolean("taskFlg");
			App.addressModule = modules.optBoolean("addressModule");
			App.addressFlg = modules.optBoolean("addressFlg");
			App.chatModule = modules.optBoolean("chatModule");
			App.chatFlg = modules.optBoolean("chatFlg");
			App.calendarModule = modules.optBoolean("calendarModule");
			App.calendarFlg = modules.optBoolean("calendarFlg");
			App.diaryModule = modules.optBoolean("diaryModule");
			App.diaryFlg = modules.optBoolean("diaryFlg");
			App.reportModule = modules.optBoolean("reportModule");
			App.fileReport = modules.optBoolean("fileReport");

			// A fresh list replaces the previous login's names, and a missing htmlModule array
			// leaves the list empty.
			App.htmlModule = new ArrayList<String>();
			JSONArray htmlModule = info.optJSONArray("htmlModule");
			for (int i = 0; htmlModule != null && i < htmlModule.length(); i++) {
				App.htmlModule.add(htmlModule.getString(i));
			}
		} catch (JSONException e) {
			// Fields assigned before the failing line keep their new values even though null is
			// returned.
			e.printStackTrace();
			return null;
		}
		// The session ID is "" rather than null when the reply lacked sessionId, so callers that
		// check only for null treat that case as success.
		return App.LOGIN_S_ID;
	}

	/**
	 * 是否是集团用户
	 */
	public boolean isGroup() {
		return groupFlg;
	}

	/**
	 * 取得是否向服务器发送位置，以及上下班时间
	 */
	public String getSendLocationToServerFlg(String otherData) {
		JSONObject result = loginService.getSendLocationToServerFlg(otherData);
		if (result == null) {
			return null;
		}
		try {
			JSONObject info = new JSONObject(Util.getJasonValue(result, "info", "{}"));
			// Only the exact string "1" enables location sending. The "0" fallback means that a
			// missing flag, or any other value, leaves it off.
			App.sendLocationToServerFlg = "1".equals(Util.getJasonValue(info, "sendFlg", "0"));
			App.workStartTime = Util.getJasonValue(info, "workStartTime", "");
			App.workEndTime = Util.getJasonValue(info, "workEndTime", "");
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		// The result is "true" or "false" as text, and null means the request failed.
		return String.valueOf(App.sendLocationToServerFlg);
	}

	/**
	 * 上传推送ID
	 */
	public String updateBaiduId(String registrationId) {
		JSONObject result = loginService.updateBaiduId(registrationId);
		if (result == null) {
			return null;
		}
		// The registration ID is recorded in App only after the server has replied.
		App.JPUSH_ID = registrationId;
		return Util.getJasonValue(result, "info", "");
	}
}
