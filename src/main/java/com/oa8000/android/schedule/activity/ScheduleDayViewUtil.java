package com.oa8000.android.schedule.activity;

import com.oa8000.android.schedule.model.CalendarVOModel;

import java.util.HashMap;
import java.util.List;

/**
 *
 * 业务描述：日程日视图和列表视图传输使用的Map
 *
 */
public class ScheduleDayViewUtil {
    /**
     * 我的日视图：Key为一天的开始时间（自制时间格式yyyy-mm-dd 00：00：00），value 为当前天的日程列表
     */
    public static HashMap<String, List<CalendarVOModel>> myDayMap = new HashMap<String, List<CalendarVOModel>>();

    /**
     * 他人日视图：Key为一天的开始时间（自制时间格式yyyy-mm-dd 00：00：00），value 为当前天的日程列表
     */
    public static HashMap<String, List<CalendarVOModel>> otherDayMap = new HashMap<String, List<CalendarVOModel>>();

    /**
     * 我的父日程Map： 无前缀(例如YB_)的日程ID为Key, 日程为value
     */
    public static HashMap<String, CalendarVOModel> myParentCalendarMap = new HashMap<String, CalendarVOModel>();

    /**
     * 他人父日程Map： 无前缀(例如YB_)的日程ID为Key, 日程为value
     */
    public static HashMap<String, CalendarVOModel> otherParentCalendarMap = new HashMap<String, CalendarVOModel>();

}
