package com.oa8000.android.diary.manager;

import com.oa8000.android.common.manager.BaseManager;
import com.oa8000.android.common.model.ObjectModel;
import com.oa8000.android.diary.service.DiaryService;
import com.oa8000.android.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志管理
 */
public class DiaryManager extends BaseManager {
	private DiaryService diaryService;

	public DiaryManager() {
		if (diaryService == null) {
			diaryService = new DiaryService();
		}
	}

	/**
	 * 获取日志的菜单权限，失败时为null
	 */
	public List<ObjectModel> getDiaryMenuRankList(String otherData) {
		JSONObject result = diaryService.getDiaryMenuRankList(otherData);
		if (result == null) {
			return null;
		}
		List<ObjectModel> diaryMenuList = new ArrayList<ObjectModel>();
		try {
			JSONArray infoArray = new JSONArray(Util.getJasonValue(result, "info", "[]"));
			for (int i = 0; i < infoArray.length(); i++) {
				JSONObject jsonObject = infoArray.getJSONObject(i);
				diaryMenuList.add(new ObjectModel(Util.getJasonValue(jsonObject, "functionId", ""), Util.getJasonValue(jsonObject, "parentId", ""), Util
						.getJasonValue(jsonObject, "moduleId", ""), Util.getJasonValue(jsonObject, "name", ""), Util.getJasonValue(jsonObject, "nameEn", ""), Util
						.getJasonValue(jsonObject, "nameKn", ""), Util.getJasonValue(jsonObject, "nameTw", ""), Util.getJasonValue(jsonObject, "nameJp", ""), Util
						.getJasonValue(jsonObject, "moduleTypeId", "")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return diaryMenuList;
	}
}
