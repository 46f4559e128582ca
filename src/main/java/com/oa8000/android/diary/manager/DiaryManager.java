/*
 * Fetches the diary module's menu permissions from DiaryService and converts the reply with the
 * inherited toMenuRankList, passing an empty second argument.
 */
package com.oa8000.android.diary.manager;

import com.oa8000.android.common.manager.BaseManager;
import com.oa8000.android.common.model.ObjectModel;
import com.oa8000.android.diary.service.DiaryService;

import java.util.List;

/**
 * 日志管理
 */
public class DiaryManager extends BaseManager {
	/**
	 * Created in the constructor, so every manager owns its own service.
	 */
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
		return toMenuRankList(diaryService.getDiaryMenuRankList(otherData), "");
	}
}
