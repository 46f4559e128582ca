package com.oa8000.android.common.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.oa8000.android.App;
import com.oa8000.android.common.model.ObjectModel;
import com.oa8000.android.service.BaseService;
import com.oa8000.android.trace.model.TraceStepModel;
import com.oa8000.android.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业务manager的基类：各模块共用的人员信息和权限
 */
public class BaseManager {
	protected Context mContext;
	private BaseService baseService;

	public BaseManager() {
		if (baseService == null) {
			baseService = new BaseService();
		}
	}

	/**
	 * 人员头像的保存目录
	 */
	public static String getHeadImageDir() {
		return Environment.getExternalStorageDirectory() + "/" + App.APP_DIR_NAME + "/" + App.BASE_KEY + "/head/";
	}

	/**
	 * 从同步的通讯录中取得人员的姓名（name）、部门（dept）和头像路径（imagePath），没有时为空字符串
	 */
	public Map<String, String> exeGetContactInfo(String userId) {
		Map<String, String> contactMap = new HashMap<String, String>();
		contactMap.put("name", "");
		contactMap.put("dept", "");
		contactMap.put("imagePath", getHeadImageDir() + userId + ".jpg");
		Context context = mContext != null ? mContext : App.getAppContext();
		SharedPreferences sp = context.getSharedPreferences("SP", Context.MODE_PRIVATE);
		try {
			JSONArray list = new JSONArray(sp.getString(App.BASE_DOMAIN + "listCompany", "[]"));
			for (int i = 0; i < list.length(); i++) {
				JSONObject contact = list.getJSONObject(i);
				if (Util.getJasonValue(contact, "id", "").equals(userId)) {
					contactMap.put("name", Util.getJasonValue(contact, "name", ""));
					contactMap.put("dept", Util.getJasonValue(contact, "dept", ""));
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return contactMap;
	}

	/**
	 * 取得多个功能的权限（功能ID → 权限）
	 */
	public HashMap<String, ObjectModel> getRankFlg(String functionIdList, String otherData) {
		JSONObject result = baseService.getRankFlg(functionIdList, otherData);
		if (result == null) {
			return null;
		}
		HashMap<String, ObjectModel> rankMap = new HashMap<String, ObjectModel>();
		try {
			JSONObject info = new JSONObject(Util.getJasonValue(result, "info", "{}"));
			Iterator<String> keys = info.keys();
			while (keys.hasNext()) {
				String functionId = keys.next();
				ObjectModel objectModel = new ObjectModel();
				objectModel.setFunctionId(functionId);
				objectModel.setRankFlg("true".equals(Util.getJasonValue(info, functionId, "false")));
				rankMap.put(functionId, objectModel);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return rankMap;
	}

	/**
	 * 取得子功能按钮
	 */
	public List<ObjectModel> getChildBtnRankList(String parentId, String otherData) {
		return toMenuRankList(baseService.getChildBtnRankList(parentId, otherData), parentId);
	}

	/**
	 * 菜单、按钮权限的回答（info）转为列表，没有parentId的项为defaultParentId；失败时为null
	 */
	protected static List<ObjectModel> toMenuRankList(JSONObject result, String defaultParentId) {
		if (result == null) {
			return null;
		}
		List<ObjectModel> rankList = new ArrayList<ObjectModel>();
		try {
			JSONArray info = new JSONArray(Util.getJasonValue(result, "info", "[]"));
			for (int i = 0; i < info.length(); i++) {
				JSONObject jsonObject = info.getJSONObject(i);
				rankList.add(new ObjectModel(Util.getJasonValue(jsonObject, "functionId", ""), Util.getJasonValue(jsonObject, "parentId", defaultParentId),
						Util.getJasonValue(jsonObject, "moduleId", ""), Util.getJasonValue(jsonObject, "name", ""), Util.getJasonValue(jsonObject, "nameEn", ""),
						Util.getJasonValue(jsonObject, "nameKn", ""), Util.getJasonValue(jsonObject, "nameTw", ""), Util.getJasonValue(jsonObject, "nameJp", ""),
						Util.getJasonValue(jsonObject, "moduleTypeId", "")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return rankList;
	}

	/**
	 * 取得追踪路径；没有路径时为空列表，失败时为null
	 */
	public List<TraceStepModel> getTracePathFlg(int traceType) {
		JSONObject result = baseService.getTracePathFlg(traceType);
		if (result == null) {
			return null;
		}
		List<TraceStepModel> pathList = new ArrayList<TraceStepModel>();
		try {
			JSONArray info = new JSONArray(Util.getJasonValue(result, "info", "[]"));
			for (int i = 0; i < info.length(); i++) {
				JSONObject jsonObject = info.getJSONObject(i);
				TraceStepModel path = new TraceStepModel();
				path.setPathId(Util.getJasonValue(jsonObject, "pathId", ""));
				path.setPathTitle(Util.getJasonValue(jsonObject, "pathTitle", ""));
				path.setStepId(jsonObject.optInt("stepId"));
				path.setNeedSelUserFlag(jsonObject.optBoolean("needSelUserFlag"));
				path.setUserIdList(Util.getJasonValue(jsonObject, "userIdList", ""));
				path.setOverPointFlag(jsonObject.optInt("overPointFlag"));
				path.setTraceFlg(true);
				pathList.add(path);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return pathList;
	}

	/**
	 * 关注（模块名放在otherData中）；成功时为服务器的信息，失败时为null
	 */
	public String createConcernList(String title, String linkId, String linkType, String linkModuleType, String functionId, String attachmentFlg,
			String menuType, String menuKey, String moduleName) {
		JSONObject otherData = new JSONObject();
		try {
			otherData.put("moduleName", moduleName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject result = baseService.createConcernList(title, linkId, linkType, linkModuleType, functionId, attachmentFlg, menuType, menuKey,
				otherData.toString());
		return result == null ? null : Util.getJasonValue(result, "info", "");
	}

	/**
	 * 取消关注；成功时为服务器的信息，失败时为null
	 */
	public String deleteConcernListByLinkId(String linkId) {
		JSONObject result = baseService.deleteConcernListByLinkId(linkId, "");
		return result == null ? null : Util.getJasonValue(result, "info", "");
	}
}
