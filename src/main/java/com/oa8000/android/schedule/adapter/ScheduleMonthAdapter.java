/*
 * Feeds a 6-by-7 month grid of 42 cells. A constructor works out the shown year and month from a
 * base date plus a month/year jump, then getCalendar fills dayNumber with the last days of the
 * previous month, the month itself and the first days of the next. It also loads the days that
 * have schedules from the SQLiteDAOImpl into existForMonthMap, and setMonthCalendarExit then marks
 * more days from the activity's parent schedules via getCalendarDay. getView colours each cell by
 * month, today, schedule marker and an optional selected cell set by setBg. getView reads
 * existForMonthMap, so getCalendar has to run first, as both full constructors do.
 */
package com.oa8000.android.schedule.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oa8000.android.App;
import com.oa8000.android.schedule.activity.ScheduleShowListActivity;
import com.oa8000.android.schedule.model.CalendarVOModel;
import com.oa8000.android.schedule.util.SQLiteDAOImpl;
import com.oa8000.android.util.OaPubDateManager;
import com.oa8000.android.util.SpecialCalendar;
import com.oa8000.android.util.Util;
import com.oa8000.androidphone.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ScheduleMonthAdapter extends BaseAdapter {

    /**
     * Keys are day-of-month numbers of the shown month, and true draws a marker; getView looks up
     * position - dayOfWeek + 1, so cells outside the month give keys of 0 or less, or above
     * daysOfMonth.
     */
    private Map<Integer, Boolean> existForMonthMap;
    /**
     * Holds the last view produced for each grid position.
     */
    public Map<Integer, View> recodeMap = new HashMap<Integer, View>();

    private boolean isLeapyear = false; // 是否为闰年
    private int daysOfMonth = 0; // 某月的天数
    private int dayOfWeek = 0; // 某月第一天是星期几
    private int lastDaysOfMonth = 0; // 上一个月的总天数
    private int flg = 0;
    /**
     * Each entry is "day.lunar" with an empty lunar part, e.g. "31.", so split("\\.")[0] yields
     * the day number.
     */
    private String[] dayNumber = new String[42]; // 一个gridview中的日期存入此数组中
    private SpecialCalendar sc = null;
    private Resources res = null;

    private List<CalendarVOModel> calDateTag = new ArrayList<CalendarVOModel>();
    private List<CalendarVOModel> list;

    private boolean checkToday = false;


    private String currentYear = "";
    private String currentMonth = "";
    private String currentDay = "";

    private String userIdList;

    /**
     * No zero padding, so month 3 formats as "3" and the parts compare directly with
     * String.valueOf(int) in getweek.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");

    /**
     * Stays -1 when the shown month does not contain today, so no cell gets the today style.
     */
    private int currentFlag = -1; // 用于标记当天
    private String showYear = ""; // 用于在头部显示的年份
    private String showMonth = ""; // 用于在头部显示的月份

    private String sysDate = "";
    private String sys_year = "";
    private String sys_month = "";
    private String sys_day = "";
    private HashMap<String, View> syncDateMap = new HashMap<String, View>();

    private ViewHolder viewHolder = new ViewHolder();

    private Context context;

    public ScheduleMonthAdapter() {
        super();
        Date date = new Date();
        sysDate = sdf.format(date); // 当期日期
        sys_year = sysDate.split("-")[0];
        sys_month = sysDate.split("-")[1];
        sys_day = sysDate.split("-")[2];
    }

    public ScheduleMonthAdapter(Context context, Resources rs, int jumpMonth, int jumpYear, int year_c, int month_c,
                                int day_c, List<CalendarVOModel> list, int flg, String userIdList, boolean checkToday) {
        this();
        this.context = context;
        // The context is cast to ScheduleShowListActivity, so this constructor throws
        // ClassCastException for any other context.
        this.dateBase = new SQLiteDAOImpl(context, false);
        this.listActivity = (ScheduleShowListActivity) context;
        sc = new SpecialCalendar();
        res = rs;
        this.list = list;
        this.flg = flg;
        this.userIdList = userIdList;
        // Example: month_c 11 with jumpMonth 3 gives 14, which becomes month 2 of the next year; a
        // sum of 12 stays month 12 of the same year; a sum of -3 becomes month 9 of the previous
        // year, since -3 / 12 is 0 and -3 % 12 is -3 in Java.
        int stepYear = year_c + jumpYear;
        int stepMonth = month_c + jumpMonth;
        this.checkToday = checkToday;
        if (stepMonth > 0) {
            if (stepMonth % 12 == 0) {
                stepYear = stepYear + stepMonth / 12 - 1;
                stepMonth = 12;
            } else {
                stepYear = stepYear + stepMonth / 12;
                stepMonth = stepMonth % 12;
            }
        } else {
            stepYear = stepYear - 1 + stepMonth / 12;
            stepMonth = stepMonth % 12 + 12;
        }

        currentYear = String.valueOf(stepYear); // 得到当前的年份
        currentMonth = String.valueOf(stepMonth); // 得到本月 （jumpMonth为滑动的次数，每滑动一次就增加一月或减一月）
        currentDay = String.valueOf(day_c); // 得到当前日期是哪天

        getCalendar(Integer.parseInt(currentYear), Integer.parseInt(currentMonth));

    }

    private SQLiteDAOImpl dateBase;
    private ScheduleShowListActivity listActivity;

    /**
     * Both full constructors set dateBase and listActivity, which getweek and setMonthCalendarExit
     * read.
     */
    public ScheduleMonthAdapter(Context context, Resources rs, int jumpMonth, int jumpYear, int year_c, int month_c,
                                int day_c, int flg, String userIdList, SQLiteDAOImpl dateBase,
                                ScheduleShowListActivity activity) {
        // This constructor leaves list null and checkToday false.
        this();
        this.dateBase = dateBase;
        this.listActivity = activity;

        this.context = context;
        sc = new SpecialCalendar();
        res = rs;
        this.flg = flg;
        this.userIdList = userIdList;
        int stepYear = year_c + jumpYear;
        int stepMonth = month_c + jumpMonth;
        if (stepMonth > 0) {
            if (stepMonth % 12 == 0) {
                stepYear = stepYear + stepMonth / 12 - 1;
                stepMonth = 12;
            } else {
                stepYear = stepYear + stepMonth / 12;
                stepMonth = stepMonth % 12;
            }
        } else {
            stepYear = stepYear - 1 + stepMonth / 12;
            stepMonth = stepMonth % 12 + 12;
        }

        currentYear = String.valueOf(stepYear); // 得到当前的年份
        currentMonth = String.valueOf(stepMonth); // 得到本月 （jumpMonth为滑动的次数，每滑动一次就增加一月或减一月）
        currentDay = String.valueOf(day_c); // 得到当前日期是哪天

        getCalendar(Integer.parseInt(currentYear), Integer.parseInt(currentMonth));

    }

    public List<String> getDayNumber() {
        List<String> listDay = new ArrayList<String>();
        for (int i = 0; i < dayCount; i++) {
            listDay.add(i, dayNumber[i].split("\\.")[0]);
        }
        return listDay;
    }

    /**
     * dayNumber holds 42 entries, so dayCount must not exceed 42; getCalendar sets it back to 42.
     */
    private int dayCount = 42;

    @Override
    public int getCount() {
        return dayCount;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private int lineNum = -1;

    private boolean isBgFlg;
    private int thePosition;

    /**
     * getView applies this selection after all other styling, so the selected cell's colours
     * override today and month colours.
     */
    public void setBg(boolean flg, int po) {
        this.isBgFlg = flg;
        this.thePosition = po;
    }

    public int getLineNum() {
        return lineNum;
    }

    // 创建视图
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater flater = LayoutInflater.from(context);
            convertView = flater.inflate(R.layout.calendar_adap, null);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.tvtext);
            viewHolder.tvl = (RelativeLayout) convertView.findViewById(R.id.tvL);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        recodeMap.put(position, convertView);

        RelativeLayout.LayoutParams params = null;
        // When the activity has not supplied a positive row height, the fallback is 82 times the
        // pixel value Util.dip2px gives for 1 dp.
        if (ScheduleShowListActivity.itemHeight > 0) {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScheduleShowListActivity.itemHeight);
        } else {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Util.dip2px(context, 1.0F) * 82);
        }

        String day = dayNumber[position].split("\\.")[0];
        viewHolder.textView.setText(day);
        // a cell view passed back drops the selection and marks of the day it showed
        convertView.setBackgroundResource(0);
        viewHolder.textView.setBackgroundResource(0);

        // 设置灰色
        if (position < daysOfMonth + dayOfWeek && position >= dayOfWeek) { // 设置本月
            viewHolder.textView.setTextColor(context.getResources().getColor(R.color.schedule_current_month_blue));
        } else { // 其他月
            viewHolder.textView.setTag("weekend"); // 将其他月的设置为灰色字
            viewHolder.textView.setTextColor(context.getResources().getColor(R.color.schedule_pre_grey));
        }
        // 设置当天
        if (currentFlag == position) { // 设置当天的背景
            viewHolder.textView.setTag("today");
            viewHolder.textView.setTextColor(Color.RED); // 将当天设置为红色
            // With checkToday, today's cell switches from red text to green text on a red cell
            // background.
            if (checkToday) {
                viewHolder.textView.setTextColor(res.getColor(R.color.classify_list_green)); // 将当天设置为绿色
                convertView.setBackgroundColor(res.getColor(R.color.color_red));
            }
        }

        // containsKey comes first because get returns null for a missing day, and unboxing null in
        // the if would throw.
        if (existForMonthMap.containsKey((position - dayOfWeek + 1))) {
            if (existForMonthMap.get(position - dayOfWeek + 1)) {
                viewHolder.textView.setBackgroundResource(R.drawable.schedule_has);
            }
        }

        viewHolder.textView.setLayoutParams(params);
        viewHolder.view = convertView;

        if (isBgFlg && position == thePosition) {
            viewHolder.textView.setTextColor(context.getResources().getColor(R.color.blue_line));
            convertView.setBackgroundColor(context.getResources().getColor(R.color.color_list_title));
        }
        return convertView;
    }

    class ViewHolder {
        public TextView textView;
        public RelativeLayout tvl;
        public View view;
    }

    /**
     * 得到某年的某月的天数且这月的第一天是星期几
     *
     * @param year
     * @param month
     */
    public void getCalendar(int year, int month) {
        isLeapyear = sc.isLeapYear(year); // 是否为闰年
        daysOfMonth = sc.getDaysOfMonth(isLeapyear, month); // 某月的总天数

        dayOfWeek = sc.getWeekdayOfMonth(year, month);// 某月第一天为星期几
        // Reusing this year's leap flag is enough: the only month whose length depends on it,
        // February, comes before March of the same year.
        lastDaysOfMonth = sc.getDaysOfMonth(isLeapyear, month - 1);// 上一个月的总天数
        dayCount = 42;
        getweek(year, month);

    }

    // 将一个月中的每一天的值添加入数组dayNuber中
    private void getweek(int year, int month) {
        int nextMonthDay = 1;
        String lunarDay = "";
        // dataMap is replaced with a new empty map on each call, so getCalendarDateMap returns an
        // empty map for the month just built.
        dataMap = new HashMap<String, List<CalendarVOModel>>();

        for (int i = 0; i < dayCount; i++) {
            if (i < dayOfWeek) { // 前一个月
                // Example: a previous month of 31 days with dayOfWeek 3 gives temp 29, so cells 0
                // to 2 show 29, 30 and 31.
                int temp = lastDaysOfMonth - dayOfWeek + 1;

                dayNumber[i] = (temp + i) + "." + lunarDay;
            } else if (i < daysOfMonth + dayOfWeek) { // 本月
                String day = String.valueOf(i - dayOfWeek + 1); // 得到的日期
                dayNumber[i] = (i - dayOfWeek + 1) + "." + lunarDay;

                // 对于当前月才去标记当前日期
                if (sys_year.equals(String.valueOf(year)) && sys_month.equals(String.valueOf(month))
                        && sys_day.equals(day)) {
                    // 标记当前日期
                    currentFlag = i;
                    // Example: today at cell 10 gives 10 / 7 + 1 = 2.
                    lineNum = currentFlag % 7 == 0 ? currentFlag / 7 : currentFlag / 7 + 1;
                }

                int currPositionDay = Integer.parseInt(day); // 按天显示

                new OaPubDateManager(year + "-" + month + "-" + currPositionDay);
                setShowYear(String.valueOf(year));
                setShowMonth(String.valueOf(month));

            } else { // 下一个月
                dayNumber[i] = nextMonthDay + "." + lunarDay;// 下月开头日期
                nextMonthDay++;
            }

        }

        // flg 1 loads the days of the users in userIdList and marks them from the other-calendar
        // parent list; any other value uses the signed-in user and the own parent list.
        if (flg == 1) {
            existForMonthMap = dateBase.getCalendarExistForMonth(year, month, userIdList);
            setMonthCalendarExit(true, year, month);
        } else {
            existForMonthMap = dateBase.getCalendarExistForMonth(year, month, App.USER_ID);
            setMonthCalendarExit(false, year, month);
        }
        String allDays = "";
        for (int i = 0; i < dayCount; i++) {
            allDays = allDays + dayNumber[i] + ":";
        }
        Log.d("DAYNUMBER", allDays);// 打印出所有的日期数据

    }

    public void setMonthCalendarExit(boolean otherFlg, int year, int month) {
        // getCalendarDay only puts the key of the current entry, which is already in the map, so
        // replacing values does not disturb this iterator.
        Iterator<Map.Entry<Integer, Boolean>> it = existForMonthMap.entrySet().iterator();
        List<CalendarVOModel> parentList = null;
        if (!otherFlg) {
            parentList = listActivity.getMyParentCalendarMap();
        } else {
            parentList = listActivity.getOtherParentCalendarMap();
        }
        while (it.hasNext()) {
            Map.Entry<Integer, Boolean> entry = it.next();
            boolean flag = entry.getValue();
            // Only days the DAO reported as false are re-checked against each parent schedule;
            // days already true are left as they are.
            if (!flag) {
                for (int i = 0; i < parentList.size(); i++) {
                    CalendarVOModel cal = parentList.get(i);
                    getCalendarDay(cal,new OaPubDateManager(year + "-" + month + "-" + String.valueOf(entry.getKey())),entry.getKey());
                }
            }
        }
    }

    /**
     * 点击每一个item时返回item中的日期
     *
     */
    public String getDateByClickItem(int position) {
        // Returns the raw "day.lunar" string, including the trailing dot.
        return dayNumber[position];// 这一天的阳历//这一天的阴历
    }

    /**
     * 当前月份第一天的position
     *
     */

    public int getStartPositon() {
        return dayOfWeek;// 对于当前月份的第一天的position
    }

    public int getEndPosition() {
        return (dayOfWeek + daysOfMonth - 1);// 这个月最后一天的position
        // + daysOfMonth减一的原因：如果当月1号是星期日的话，则dayOfWeek是0 ，
        // 如果直接加天数 ，则会定位到下一月了。
    }

    public String getShowYear() {
        return showYear;
    }

    public void setShowYear(String showYear) {
        this.showYear = showYear;
    }

    public String getShowMonth() {
        return showMonth;
    }

    public String getToday() {
        return this.currentDay;
    }

    public void setShowMonth(String showMonth) {
        this.showMonth = showMonth;
    }

    private HashMap<String, List<CalendarVOModel>> dataMap;

    public HashMap<String, List<CalendarVOModel>> getCalendarDateMap() {
        return dataMap;
    }

    public HashMap<String, View> getSyncDateMap() {
        return syncDateMap;
    }

    /**
     * dayOfMonth is the day to mark in existForMonthMap. A day is only ever set to true here,
     * never cleared, and days ending before the schedule's start are never marked.
     */
    public void getCalendarDay(CalendarVOModel cal, OaPubDateManager dateManager, int dayOfMonth) {
        dateManager.getDayStart();
        Date endD = dateManager.getDayEnd();
        // Circle type 1 marks the day when the day's end is at or after the schedule start, so
        // days before the start are never marked.
        if (cal.getCalendarCircleType() == 1) {// 不重复
            if (endD.getTime() - cal.getStartTime().getTime() >= 0) {// 点击跳转不可以向前推，同时还要判断日程结束
                existForMonthMap.put(dayOfMonth, true);
            }

        } else if (cal.getCalendarCircleType() == 2) {// 按周重复

            if (endD.getTime() - cal.getStartTime().getTime() >= 0 ) {// 点击跳转不可以向前推，同时还要判断日程结束
                // The stored detail is shifted before comparing with getWeekName: 1 becomes 2, 6
                // becomes 7 and 7 wraps to 1.
                int weekDay = cal.getCalendarCircleDetail();
                if (weekDay != 7) {
                    weekDay = weekDay + 1;
                } else {
                    weekDay = 1;
                }

                if (dateManager.getWeekName() != weekDay) {// 判断周几
                    OaPubDateManager startDateManager = new OaPubDateManager(cal.getStartTime());
                    OaPubDateManager endDateManager = new OaPubDateManager(cal.getOverTime());
                    // crossDay is the difference of the day-of-month numbers of over time and
                    // start time, capped at 6. If the repeat weekday falls within that many days
                    // before this day, the day is still marked. Example: start on the 10th and end
                    // on the 12th gives 2, so the two days after a repeat weekday are marked. A
                    // negative difference runs no loop and marks nothing.
                    int crossDay = endDateManager.getDay()- startDateManager.getDay();
                    if (crossDay > 6) {
                        crossDay = 6;
                    }
                    for (int k = 1; k <= crossDay; k++) {
                        OaPubDateManager prevDateManager = new OaPubDateManager( dateManager.subDay(k));
                        if (prevDateManager.getWeekName() == weekDay) {
                            existForMonthMap.put(dayOfMonth, true);
                            return;
                        }
                    }
                    return;
                }
                existForMonthMap.put(dayOfMonth, true);
            }
        } else if (cal.getCalendarCircleType() == 3) {// 按月重复
            if (endD.getTime() - cal.getStartTime().getTime() >= 0 ) {// 点击跳转不可以向前推，同时还要判断日程结束
                int monthDay = cal.getCalendarCircleDetail();
                // Same look-back as the weekly case, matching the day of month instead: a day is
                // marked if it is the repeat day or within crossDay days after it.
                if (dateManager.getDay() != monthDay) {// 判断月几号
                    OaPubDateManager startDateManager = new OaPubDateManager(cal.getStartTime());
                    OaPubDateManager endDateManager = new OaPubDateManager(cal.getOverTime());
                    int crossDay = endDateManager.getDay() - startDateManager.getDay() ;
                    if (crossDay > 32) {
                        crossDay = 31;
                    }
                    for (int k = 1; k <= crossDay; k++) {
                        OaPubDateManager prevDateManager = new OaPubDateManager( dateManager.subDay(k));
                        if (prevDateManager.getDay() == monthDay) {
                            existForMonthMap.put(dayOfMonth, true);
                            return;
                        }
                    }
                    return;
                }

                existForMonthMap.put(dayOfMonth, true);
            }
        }
    }

    public void addShowList(CalendarVOModel cal, Date endD) {// 添加已经显示的日程，用以比较

        // When today's end is at or after both the start and endD, the schedule is collected only
        // if cycleMap has no entry for its detail id, its state is 0, and endD's day start is not
        // after its start time. Otherwise it is collected only when its parent id is "ROOT", in
        // any letter case.
        Date todayEnd = new OaPubDateManager().getDayEnd(); //当前时间
        if (todayEnd.getTime() - cal.getStartTime().getTime() >= 0
                && todayEnd.getTime() >= endD.getTime()) {// 点击跳转不可以向前推，同时还要判断日程结束
            if (ScheduleShowListActivity.cycleMap.get(cal.getCalendarDetailId()) == null) {
                if (cal.getState() == 0) {
                    OaPubDateManager oDm = new OaPubDateManager(endD);
                    Date endDayStart = oDm.getDayStart();
                    Date sDate = cal.getStartTime();
                    if (endDayStart.getTime() <= sDate.getTime()) {
                        calDateTag.add(cal);

                    }
                }
            }

        } else {
            if (cal.getParentId().equalsIgnoreCase("ROOT")) {
                calDateTag.add(cal);

            }
        }
    }

}
