package com.oa8000.android.schedule.activity;

import com.oa8000.android.common.activity.BaseAct;
import com.oa8000.android.schedule.model.CalendarVOModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 日程界面
 */
public class ScheduleShowListActivity extends BaseAct {
	// 循环日程（日程内容ID → 日程），同步时清空
	public static Map<String, CalendarVOModel> cycleMap = new HashMap<String, CalendarVOModel>();
	// 月视图每行的高度
	public static int itemHeight;
}
