/*
 * Keeps a local SQLite copy of schedule entries and answers date and user queries from it. The
 * constructor opens a database file named after the filtered App.BASE_KEY through the shared
 * DBOpenHandler, optionally deleting that file first. saveCalendarData writes JSON schedule
 * objects into table CLIENT_CALENDAR_ plus the same key. The fetch methods build parameterised
 * selects filtered by a semicolon-separated user id list and turn each cursor into CalendarVOModel
 * objects through retCalendarAry. getCalendarExistForMonth calls fetchCalendarForDayCount once per
 * day on a single readable handle, and all times are stored and compared as epoch milliseconds.
 */
package com.oa8000.android.schedule.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.oa8000.android.App;
import com.oa8000.android.schedule.model.CalendarVOModel;
import com.oa8000.android.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Instances get their handler from DBOpenHandler.getInstance, so a reset done by one constructor
 * changes the shared handler that later instances receive.
 */
public class SQLiteDAOImpl {
    /**
     * Filtered App.BASE_KEY, used both as the suffix of the table name CLIENT_CALENDAR_ and as the
     * prefix of the database file name, so each key gets its own file and table.
     */
    private String tableName;
    private DBOpenHandler dbOpenHandler;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * With deleteFlg true the existing database file is removed before opening, so the handler
     * opened below works on a new file for this key.
     */
    public SQLiteDAOImpl(Context context, boolean deleteFlg) {
        this.tableName = Util.stringFilter(App.BASE_KEY);
        if (deleteFlg) {
            // The file is deleted before the shared handler is closed and cleared, and only then
            // is a handler requested again; the order keeps the new handler from starting on the
            // removed file's contents.
            DBOpenHandler.deleteDatabase(context, tableName + "calendar.db");
            // Closing and nulling the static mInstance keeps the closed handler from staying the
            // shared instance after the file is gone.
            if (DBOpenHandler.mInstance != null) {
                DBOpenHandler.mInstance.close();
                DBOpenHandler.mInstance = null;
            }
        }
        // The file name is the key plus "calendar.db", opened with no cursor factory and schema
        // version 1.
        dbOpenHandler = DBOpenHandler.getInstance(context, tableName + "calendar.db", null, 1);
        // Calling getWritableDatabase here opens the file at construction time, and write-ahead
        // logging lets reads from the fetch methods run while a save transaction is open.
        dbOpenHandler.getWritableDatabase().enableWriteAheadLogging();
    }

    /**
     * 保存日程数据到本地SQLite数据库
     *
     * @param calendarAry
     *            日程数组
     * @return 保存条数
     */
    public int saveCalendarData(JSONArray calendarAry) {
        // The returned count is 0 for a null or empty array as well as after a failed batch, so
        // callers cannot tell those cases apart from the result alone.
        int insertCount = 0;
        if ((calendarAry != null) && calendarAry.length() > 0) {
            SQLiteDatabase db = dbOpenHandler.getWritableDatabase();
            // REPLACE INTO removes any row that conflicts with the new one on a unique or primary
            // key before inserting; which columns form that key comes from the table definition.
            // The 35 placeholders are bound by position in the order of the column list, so
            // placeholder 1 is calendar_detail_id and placeholder 35 is parameters.
            String sql = "replace into " + "CLIENT_CALENDAR_"
                    + tableName
                    + " ('calendar_detail_id', 'author','parent_id', 'start_time','over_time', 'actual_end_time', 'awoke_time', 'memo', 'linkman', 'link_mode', 'goto_address', 'state', 'important', 'is_full_day_calendar', 'awoke_timeslice' , 'user_id', "
                    + "'calendar_circle_type','calendar_circle_detail','calendar_type_id','calendar_type_flg','calendar_index_id','awoke_config','is_author_recieve_awoke','is_owner_recieve_awoke','company_id','create_user_id','create_time','update_user_id','update_time','flag',"
                    + "'page_id', 'author_name', 'create_user_name', 'user_name', 'parameters') values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?,?, ?, ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            // All rows are written in one transaction. On any exception, setTransactionSuccessful
            // is skipped, so endTransaction rolls back the whole batch, not only the failing row,
            // and 0 is returned.
            db.beginTransaction();
            // The statement is compiled once and reused for every row, with clearBindings between
            // rows.
            SQLiteStatement stmt = db.compileStatement(sql);
            try {
                for (int i = 0; i < calendarAry.length(); i++) {
                    // getJSONObject throws when an element is not an object, which ends the loop
                    // and rolls back the whole batch.
                    JSONObject calendarObj = calendarAry.getJSONObject(i);
                    // 获取实际结束时间
                    String actualEndTimeDict = Util.getJasonValue(calendarObj, "actualEndTime", "");
                    long actualEndTime = 0;
                    if (!"".equals(actualEndTimeDict)) {
                        JSONObject actualEndTimeObj = new JSONObject(actualEndTimeDict);
                        String actualEndTimes = Util.getJasonValue(actualEndTimeObj, "time", "");
                        if (!"".equals(actualEndTimes)) {
                            actualEndTime = Long.valueOf(actualEndTimes);
                        }
                    }
                    // 获取创建人ID
                    String author = Util.getJasonValue(calendarObj, "author", "");
                    // 获取创建人名称
                    String authorName = Util.getJasonValue(calendarObj, "authorName", "");
                    // 获取提醒设置
                    String awokeConfig = Util.getJasonValue(calendarObj, "awokeConfig", "");
                    // 获取通知时间片
                    int awokeTimeslice = 0;
                    // The value is read twice; a non-numeric string makes parseInt throw
                    // NumberFormatException, which rolls back the batch.
                    if (!"".equals(Util.getJasonValue(calendarObj, "awokeTimeslice", ""))) {
                        awokeTimeslice = Integer.parseInt(Util.getJasonValue(calendarObj, "awokeTimeslice", ""));
                    }
                    // 日程循环方式具体值
                    int calendarCircleDetail = 0;
                    if (!"".equals(Util.getJasonValue(calendarObj, "calendarCircleDetail", ""))) {
                        calendarCircleDetail = Integer
                                .parseInt(Util.getJasonValue(calendarObj, "calendarCircleDetail", ""));
                    }
                    // 日程循环方式类型
                    int calendarCircleType = 0;
                    if (!"".equals(Util.getJasonValue(calendarObj, "calendarCircleType", ""))) {
                        calendarCircleType = Integer
                                .parseInt(Util.getJasonValue(calendarObj, "calendarCircleType", ""));
                    }
                    String calendarIndexId = Util.getJasonValue(calendarObj, "calendarIndexId", "");
                    // 获取日程ID
                    String calendarDetailId = Util.getJasonValue(calendarObj, "calendarDetailId", "");
                    // 获取日程业务类型标值
                    int calendarTypeFlg = Integer.parseInt(Util.getJasonValue(calendarObj, "calendarTypeFlg", "1"));
                    // 获取日程业务类型ID
                    String calendarTypeId = Util.getJasonValue(calendarObj, "calendarTypeId", "");
                    // 获取公司ID
                    String companyId = Util.getJasonValue(calendarObj, "companyId", "");
                    // createTime uses the same nested {"time": ...} form as actualEndTime and
                    // stays 0 when either level is missing or empty.
                    String time = Util.getJasonValue(calendarObj, "createTime", "");
                    long createTime = 0;
                    if (!time.equals("")) {
                        JSONObject createTimeObj = new JSONObject(time);
                        String times = Util.getJasonValue(createTimeObj, "time", "");
                        if (times != null && !"".equals(times)) {
                            createTime = Long.valueOf(times);
                        }
                    }
                    // 获取创建人
                    String createUserId = Util.getJasonValue(calendarObj, "createUserId", "");
                    String createUserName = Util.getJasonValue(calendarObj, "createUserName", "");
                    // 获取删除标志 -1：删除
                    int flag = 0;
                    // Only the text "-1" is kept; any other value, such as "1" or an absent key,
                    // is stored as 0, so the stored flag is always either -1 or 0.
                    String flagStr = Util.getJasonValue(calendarObj, "flag", "");
                    if ((flagStr != null) && ("-1".equals(flagStr))) {
                        flag = Integer.parseInt(flagStr);
                    }
                    // 获取前往何处
                    String gotoAddress = Util.getJasonValue(calendarObj, "gotoAddress", "");
                    // 获取重要信息
                    int important = 0;
                    String importantStr = Util.getJasonValue(calendarObj, "important", "");
                    if (!"".equals(importantStr)) {
                        important = Integer.parseInt(importantStr);
                    }
                    // (发起)获取是否被通知
                    String authorRecieveAwoke = Util.getJasonValue(calendarObj, "isAuthorRecieveAwoke", "");
                    int isAuthorRecieveAwoke = 0;
                    if (!"".equals(authorRecieveAwoke)) {
                        isAuthorRecieveAwoke = Integer.parseInt(authorRecieveAwoke);
                    }
                    // 获取是否全天日程
                    int isFullDayCalendar = Integer.parseInt(calendarObj.getString("isFullDayCalendar"));
                    // (接收)获取是否被通知
                    String ownerRecieveAwoke = Util.getJasonValue(calendarObj, "isOwnerRecieveAwoke", "");
                    int isOwnerRecieveAwoke = 0;
                    if (!"".equals(ownerRecieveAwoke)) {
                        isOwnerRecieveAwoke = Integer.parseInt(ownerRecieveAwoke);
                    }
                    // 获取联系模式
                    String linkMode = Util.getJasonValue(calendarObj, "linkMode", "");
                    // 获取联系人
                    String linkman = Util.getJasonValue(calendarObj, "linkman", "");
                    // 获取内容(必须)
                    String memo = calendarObj.getString("memo");
                    // Single quotes are replaced by spaces before storage, so "a'b" is saved as "a
                    // b"; the value is bound as a parameter either way.
                    memo = memo.replaceAll("'", " ");
                    // 获取结束时间 (必须)
                    JSONObject otime = new JSONObject(Util.getJasonValue(calendarObj, "overTime", ""));
                    // If the nested object has no "time" key, parseLong("") throws
                    // NumberFormatException.
                    long overTime = Long.parseLong(Util.getJasonValue(otime, "time", ""));
                    // 获取父日程编号ID (必须)
                    String parentId = calendarObj.getString("parentId");
                    // 获取开始时间(必须)
                    JSONObject jtime = new JSONObject(Util.getJasonValue(calendarObj, "startTime", ""));
                    long startTime = Long.parseLong(Util.getJasonValue(jtime, "time", ""));
                    // 获取日程状态
                    int state = 0;
                    String stateStr = Util.getJasonValue(calendarObj, "state", "");
                    if (!"".equals(stateStr)) {
                        state = Integer.parseInt(stateStr);
                    }
                    // 获取更新时间
                    long updateTime = 0;
                    String updateTimeStr = Util.getJasonValue(calendarObj, "updateTime", "");
                    if (!"".equals(updateTimeStr)) {
                        JSONObject upTime = new JSONObject(updateTimeStr);
                        String uptTimes = Util.getJasonValue(upTime, "time", "");
                        if (!"".equals(uptTimes)) {
                            updateTime = Long.valueOf(uptTimes);
                        }
                    }
                    // 获取更新人
                    String updateUserId = Util.getJasonValue(calendarObj, "updateUserId", "");
                    // 获取用户ID(必须)
                    String userId = calendarObj.getString("userId");
                    // 获取用户名称
                    String userName = Util.getJasonValue(calendarObj, "userName", "");
                    // pageId and parameters are stored as given, or as "" when absent;
                    // retCalendarAry copies them to the model only when non-empty.
                    String pageId = Util.getJasonValue(calendarObj, "pageId", "");
                    String parametersId = Util.getJasonValue(calendarObj, "parameters", "");
                    // 获取提醒时间
                    long awokeTime = 0;
                    // awokeTime is never read from the JSON, so column 7 is always written as 0 by
                    // this method.
                    stmt.bindString(1, calendarDetailId);
                    stmt.bindString(2, author);
                    stmt.bindString(3, parentId);
                    stmt.bindLong(4, startTime);
                    stmt.bindLong(5, overTime);
                    stmt.bindLong(6, actualEndTime);
                    stmt.bindLong(7, awokeTime);
                    stmt.bindString(8, memo);
                    stmt.bindString(9, linkman);
                    stmt.bindString(10, linkMode);
                    stmt.bindString(11, gotoAddress);
                    // Integer fields are bound as their decimal text, so state 2 is stored as "2";
                    // retCalendarAry parses these strings back with Integer.parseInt.
                    stmt.bindString(12, state + "");
                    stmt.bindString(13, important + "");
                    stmt.bindString(14, isFullDayCalendar + "");
                    stmt.bindString(15, awokeTimeslice + "");
                    stmt.bindString(16, userId);
                    stmt.bindString(17, calendarCircleType + "");
                    stmt.bindString(18, calendarCircleDetail + "");
                    stmt.bindString(19, calendarTypeId);
                    stmt.bindString(20, calendarTypeFlg + "");
                    stmt.bindString(21, calendarIndexId);
                    stmt.bindString(22, awokeConfig);
                    stmt.bindString(23, isAuthorRecieveAwoke + "");
                    stmt.bindString(24, isOwnerRecieveAwoke + "");
                    stmt.bindString(25, companyId);
                    stmt.bindString(26, createUserId);
                    // createTime and updateTime are bound as longs, matching the millisecond
                    // values that the time columns hold.
                    stmt.bindLong(27, createTime);
                    stmt.bindString(28, updateUserId);
                    stmt.bindLong(29, updateTime);
                    stmt.bindString(30, flag + "");
                    stmt.bindString(31, pageId);
                    stmt.bindString(32, authorName);
                    stmt.bindString(33, createUserName);
                    stmt.bindString(34, userName);
                    stmt.bindString(35, parametersId);
                    stmt.execute();
                    // clearBindings resets every placeholder so no value from this row remains for
                    // the next one.
                    stmt.clearBindings();
                    // The counter counts executed statements, so a REPLACE that overwrites an
                    // existing row still adds 1.
                    insertCount += 1;
                }
                // Reached only after every element has been written; marking the transaction
                // successful is what makes endTransaction commit instead of roll back.
                db.setTransactionSuccessful();
            }
            catch (Exception e) {
                e.printStackTrace();
                insertCount = 0;
            }
            finally {
                // The statement is closed before the transaction ends, on both the success and the
                // failure path.
                stmt.close();
                db.endTransaction();
            }
        }
        return insertCount;
    }

    /**
     * 从本地sqlLite数据库获取全天日程
     *
     * @param searchDate
     *            检索日期
     * @return 日程安排列表
     */
    public List<CalendarVOModel> fetchCalendarForFullDay(Date searchDate, String searchUserIdList) {
        // Stays null when searchUserIdList is null or empty, so callers get null rather than an
        // empty list in that case.
        List<CalendarVOModel> retAry = null;
        SQLiteDatabase db = dbOpenHandler.getReadableDatabase();
        if ((searchUserIdList != null) && !"".equals(searchUserIdList)) {
            // split(";") on "a;;b" gives "a", "" and "b"; the empty entry is skipped in the loop
            // below, giving "user_id in (?,?)" with arguments a and b.
            String[] idList = searchUserIdList.split(";");
            // Unlike fetchCalendarForDay, no day window is built here: a full-day row matches only
            // if its start and over times enclose this exact instant, so the time of day carried
            // by searchDate affects the result.
            long time = searchDate.getTime();
            StringBuilder searchSql = new StringBuilder("select * from " + "CLIENT_CALENDAR_" + tableName
                    + " where (flag is null or flag <> -1) and is_full_day_calendar = 1 and start_time <= ? and over_time >= ?");
            List<String> selectionArgs = new ArrayList<String>();
            selectionArgs.add(time + "");
            selectionArgs.add(time + "");
            // 按多个用户ID筛选
            if (idList.length > 0) {
                searchSql.append(" and user_id in (");
                for (int i = 0; i < idList.length; i++) {
                    if (!"".equals(idList[i])) {
                        // A comma is added only when the text does not end with "(", which is true
                        // for every placeholder after the first, so the list never starts with a
                        // comma.
                        if (!searchSql.toString().endsWith("(")) {
                            searchSql.append(",");
                        }
                        searchSql.append("?");
                        selectionArgs.add(idList[i]);
                    }
                }
                searchSql.append(")");
            }
            // The argument list holds the two time values first and then the user ids, in the same
            // order as the placeholders in the SQL text.
            Cursor cursor = db.rawQuery(searchSql.toString(), selectionArgs.toArray(new String[0]));
            retAry = retCalendarAry(cursor);
            cursor.close();
        }
        return retAry;
    }

    /**
     * 从本地sqlLite数据库获取每日日程安排
     *
     * @param searchDate
     *            检索日期
     * @return 日程安排列表
     */
    public List<CalendarVOModel> fetchCalendarForDay(Date searchDate, String searchUserIdList) {
        // Stays null when searchUserIdList is null or empty.
        List<CalendarVOModel> retAry = null;
        SQLiteDatabase db = dbOpenHandler.getReadableDatabase();
        // The day window runs from 00:00:00 to 23:59:59 in the default time zone, and milliseconds
        // are kept from searchDate.
        Calendar calendarStartTime = Calendar.getInstance();
        calendarStartTime.setTime(searchDate);
        // 日程开始时间 00:00:00
        calendarStartTime.set(Calendar.HOUR_OF_DAY, 0);
        calendarStartTime.set(Calendar.MINUTE, 0);
        calendarStartTime.set(Calendar.SECOND, 0);
        Date dayStart = calendarStartTime.getTime();
        Calendar calendarEndTime = Calendar.getInstance();
        calendarEndTime.setTime(searchDate);
        // 日程结束时间 23:59:59
        calendarEndTime.set(Calendar.HOUR_OF_DAY, 23);
        calendarEndTime.set(Calendar.MINUTE, 59);
        calendarEndTime.set(Calendar.SECOND, 59);
        Date dayEnd = calendarEndTime.getTime();
        // For a date in the day window, dayStartTime is that day's midnight and dayEndTime is
        // 23:59:59 of the same day, both in milliseconds.
        long dayStartTime = dayStart.getTime();
        long dayEndTime = dayEnd.getTime();
        if ((searchUserIdList != null) && !"".equals(searchUserIdList)) {
            String[] idList = searchUserIdList.split(";");
            // A row matches if it spans midnight at the day's start, such as one running from
            // 22:00 the day before to 01:00, or if it starts within the day, such as one starting
            // at 10:00. Full-day rows and rows with parent_id 'ROOT' are left out, and rows
            // flagged -1 are not excluded by this query.
            StringBuilder searchSql = new StringBuilder("select * from " + "CLIENT_CALENDAR_" + tableName
                    + " where ((start_time <= ? and over_time >= ?) or (start_time >= ? and start_time <= ?)) and is_full_day_calendar = 0 and parent_id <> 'ROOT'");
            List<String> selectionArgs = new ArrayList<String>();
            // The four arguments fill the four time placeholders in order: start, start, start,
            // end.
            selectionArgs.add(dayStartTime + "");
            selectionArgs.add(dayStartTime + "");
            selectionArgs.add(dayStartTime + "");
            selectionArgs.add(dayEndTime + "");
            // 按多个用户ID筛选
            if (idList.length > 0) {
                searchSql.append(" and user_id in (");
                for (int i = 0; i < idList.length; i++) {
                    if (!"".equals(idList[i])) {
                        if (!searchSql.toString().endsWith("(")) {
                            searchSql.append(",");
                        }
                        searchSql.append("?");
                        selectionArgs.add(idList[i]);
                    }
                }
                searchSql.append(")");
            }
            // The ordering is appended after the closing parenthesis of the user list, so it
            // applies to the whole query.
            searchSql.append(" order by start_time asc");
            // retCalendarAry reads every row before the cursor is closed here.
            Cursor cursor = db.rawQuery(searchSql.toString(), selectionArgs.toArray(new String[0]));
            retAry = retCalendarAry(cursor);
            cursor.close();
        }
        return retAry;
    }

    /**
     * 从本地sqlLite数据库获取循环日程/自定义日程
     *
     * @return 日程安排列表
     */
    public List<CalendarVOModel> getCycleCalendarList(String searchUserIdList) {
        // Stays null when searchUserIdList is null or empty.
        List<CalendarVOModel> retAry = null;
        SQLiteDatabase db = dbOpenHandler.getReadableDatabase();
        if ((searchUserIdList != null) && !"".equals(searchUserIdList)) {
            String[] idList = searchUserIdList.split(";");
            // Returns the ROOT rows that fetchCalendarForDay leaves out, limited to those with a
            // non-zero calendar_circle_type and not flagged -1; no date condition is applied.
            StringBuilder searchSql = new StringBuilder("select * from " + "CLIENT_CALENDAR_" + tableName
                    + " where (flag is null or flag <> -1) and parent_id = 'ROOT' and calendar_circle_type <> 0");
            // No fixed arguments precede the user ids, so the argument list holds only them.
            List<String> selectionArgs = new ArrayList<String>();
            // 按多个用户ID筛选
            if (idList.length > 0) {
                searchSql.append(" and user_id in (");
                for (int i = 0; i < idList.length; i++) {
                    if (!"".equals(idList[i])) {
                        if (!searchSql.toString().endsWith("(")) {
                            searchSql.append(",");
                        }
                        searchSql.append("?");
                        selectionArgs.add(idList[i]);
                    }
                }
                searchSql.append(")");
            }
            searchSql.append(" order by start_time asc");
            Cursor cursor = db.rawQuery(searchSql.toString(), selectionArgs.toArray(new String[0]));
            retAry = retCalendarAry(cursor);
            cursor.close();
        }
        return retAry;
    }

    /**
     * 从本地SQLite数据库判断查询日程是否存在;
     *
     * @param searchDate
     *            检索日期
     * @param searchUserIdList
     *            用户ID列表（以;分隔）
     * @param db
     *            SQLiteDatabase
     */
    public boolean fetchCalendarForDayCount(Date searchDate, String searchUserIdList, SQLiteDatabase db) {
        // Stays false when searchUserIdList is null or empty, as well as when no row matches.
        boolean retFlg = false;
        // The day window is built exactly as in fetchCalendarForDay, so both methods test the same
        // start and end milliseconds for a date.
        Calendar calendarStartTime = Calendar.getInstance();
        calendarStartTime.setTime(searchDate);
        // 日程开始时间 00:00:00
        calendarStartTime.set(Calendar.HOUR_OF_DAY, 0);
        calendarStartTime.set(Calendar.MINUTE, 0);
        calendarStartTime.set(Calendar.SECOND, 0);
        Date dayStart = calendarStartTime.getTime();
        Calendar calendarEndTime = Calendar.getInstance();
        calendarEndTime.setTime(searchDate);
        // 日程结束时间 23:59:59
        calendarEndTime.set(Calendar.HOUR_OF_DAY, 23);
        calendarEndTime.set(Calendar.MINUTE, 59);
        calendarEndTime.set(Calendar.SECOND, 59);
        Date dayEnd = calendarEndTime.getTime();
        long dayStartTime = dayStart.getTime();
        long dayEndTime = dayEnd.getTime();
        if ((searchUserIdList != null) && !"".equals(searchUserIdList)) {
            String[] idList = searchUserIdList.split(";");
            // Unlike fetchCalendarForDay, this count excludes rows flagged -1 and keeps full-day
            // rows; rows with parent_id 'ROOT' are still left out.
            StringBuilder searchSql = new StringBuilder("select count(*) from " + "CLIENT_CALENDAR_" + tableName
                    + " where (flag is null or flag <> -1) and ((start_time <= ? and over_time >= ?) or (start_time >= ? and start_time <= ?)) and parent_id <> 'ROOT'");
            List<String> selectionArgs = new ArrayList<String>();
            selectionArgs.add(dayStartTime + "");
            selectionArgs.add(dayStartTime + "");
            selectionArgs.add(dayStartTime + "");
            selectionArgs.add(dayEndTime + "");
            // 按多个用户ID筛选
            if (idList.length > 0) {
                searchSql.append(" and user_id in (");
                for (int i = 0; i < idList.length; i++) {
                    if (!"".equals(idList[i])) {
                        if (!searchSql.toString().endsWith("(")) {
                            searchSql.append(",");
                        }
                        searchSql.append("?");
                        selectionArgs.add(idList[i]);
                    }
                }
                searchSql.append(")");
            }
            searchSql.append(" order by start_time asc");
            // The database is the caller's handle and is not closed here; only the cursor is.
            Cursor cursor = db.rawQuery(searchSql.toString(), selectionArgs.toArray(new String[0]));
            if (cursor.moveToFirst()) {
                // A count query returns one row with the count in column 0, so any value above 0
                // makes the result true.
                int count = cursor.getInt(0);
                if (count > 0) {
                    retFlg = true;
                }
            }
            cursor.close();
        }
        return retFlg;
    }

    /**
     * 判断指定月份每一天是否存在日程
     *
     * @return 日期 -> 是否存在日程
     */
    public Map<Integer, Boolean> getCalendarExistForMonth(int year, int month, String searchUserIdList) {
        // One readable handle is fetched and passed into every per-day call rather than each day
        // opening its own.
        SQLiteDatabase db = dbOpenHandler.getReadableDatabase();
        Map<Integer, Boolean> existForMonthMap = new HashMap<Integer, Boolean>();
        Calendar cal = Calendar.getInstance();
        // Day 1 is set before the year and month so the lenient Calendar cannot roll over: on the
        // 31st of the current month, asking for month 2 without this would normalise February 31
        // into March and report 31 days.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.YEAR, year);
        // month is 1-based here, so 12 becomes Calendar.DECEMBER, which is 11.
        cal.set(Calendar.MONTH, month - 1);
        // For month 2 in a leap year this is 29, giving keys 1 to 29 in the map.
        final int lastDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);// 获得当月最大天数
        for (int dayNum = 1; dayNum <= lastDay; dayNum++) {
            // Only the day changes on each pass; the hours, minutes and seconds left from
            // getInstance are overwritten inside fetchCalendarForDayCount.
            cal.set(Calendar.DAY_OF_MONTH, dayNum);
            Date currentDate = cal.getTime();
            // One count query runs per day, so a 31-day month issues 31 queries.
            Boolean retFlg = fetchCalendarForDayCount(currentDate, searchUserIdList, db);
            existForMonthMap.put(dayNum, retFlg);
        }
        return existForMonthMap;
    }

    /**
     * 获取指定月份最后一天
     *
     * @return yyyy-MM-dd 格式的日期
     */
    public String getLastDayOfMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        // Setting day 1 first has the same rollover reason as in getCalendarExistForMonth.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // 设置年份
        cal.set(Calendar.YEAR, year);
        // 设置月份
        cal.set(Calendar.MONTH, month - 1);
        // 获取某月最大天数
        int lastDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        // 设置日历中月份的最大天数
        cal.set(Calendar.DAY_OF_MONTH, lastDay);
        // 格式化日期
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The time of day is not in the pattern, so only the date part reaches the result, for
        // example month 2 in a leap year ends with "-02-29".
        return sdf.format(cal.getTime());
    }

    /**
     * 获取日程信息
     *
     * @param cursor
     * @return 日程安排列表
     */
    public List<CalendarVOModel> retCalendarAry(Cursor cursor) {
        // Rows are read from the cursor's current position with moveToNext; a fresh cursor starts
        // before the first row, so every row is read. The caller closes the cursor.
        List<CalendarVOModel> retAry = new ArrayList<CalendarVOModel>();
        while (cursor.moveToNext()) {
            CalendarVOModel calendar = new CalendarVOModel();
            calendar.setCalendarDetailId(cursor.getString(cursor
                    .getColumnIndex("calendar_detail_id")));
            // 创建人
            calendar.setAuthor(cursor.getString(cursor.getColumnIndex("author")));
            // 创建人名称
            calendar.setAuthorName(cursor.getString(cursor.getColumnIndex("author_name")));
            // 状态
            String stateStr = cursor.getString(cursor.getColumnIndex("state"));
            // Integer columns stored as text are parsed only when non-empty; otherwise the model
            // keeps its own default.
            if ((stateStr != null) && !"".equals(stateStr)) {
                calendar.setState(Integer.parseInt(stateStr));
            }
            // 开始时间
            Date starTime = new Date(cursor.getLong(cursor.getColumnIndex("start_time")));
            calendar.setStartTime(starTime);
            // 结束时间
            Date overTime = new Date(cursor.getLong(cursor.getColumnIndex("over_time")));
            calendar.setOverTime(overTime);
            // 是否全天日程
            calendar.setIsFullDayCalendar(cursor.getInt(cursor.getColumnIndex("is_full_day_calendar")));
            // 用户ID
            calendar.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
            // 父日程ID
            calendar.setParentId(cursor.getString(cursor.getColumnIndex("parent_id")));
            // 通知时间片
            String awokeTimesliceStr = cursor.getString(cursor.getColumnIndex("awoke_timeslice"));
            if ((awokeTimesliceStr != null) && !"".equals(awokeTimesliceStr)) {
                calendar.setAwokeTimeslice(Integer.parseInt(awokeTimesliceStr));
            }
            // 提醒设置
            calendar.setAwokeConfig(cursor.getString(cursor.getColumnIndex("awoke_config")));
            // 日程循环方式类型
            calendar.setCalendarCircleType(cursor.getInt(cursor.getColumnIndex("calendar_circle_type")));
            // 日程循环方式具体值
            String calendarCircleDetailStr = cursor.getString(cursor.getColumnIndex("calendar_circle_detail"));
            if ((calendarCircleDetailStr != null) && !"".equals(calendarCircleDetailStr)) {
                calendar.setCalendarCircleDetail(Integer.parseInt(calendarCircleDetailStr));
            }
            // 描述
            calendar.setMemo(cursor.getString(cursor.getColumnIndex("memo")));
            // 页面ID
            String pageIdStr = cursor.getString(cursor.getColumnIndex("page_id"));
            // pageId and parameters are set only when non-empty, so a row saved with "" leaves the
            // model's own default.
            if ((pageIdStr != null) && !"".equals(pageIdStr)) {
                calendar.setPageId(pageIdStr);
            }
            // 参数
            String parametersId = cursor.getString(cursor.getColumnIndex("parameters"));
            if ((parametersId != null) && !"".equals(parametersId)) {
                calendar.setParameters(parametersId);
            }
            // 删除标记
            try {
                String flagStr = cursor.getString(cursor.getColumnIndex("flag"));
                // Only -1 is copied; saveCalendarData stores either -1 or 0, so a 0 flag leaves
                // the model's default.
                if ((flagStr != null) && ("-1".equals(flagStr))) {
                    calendar.setFlag(Integer.parseInt(flagStr));
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            retAry.add(calendar);
        }
        return retAry;
    }

    /**
     * 从本地sqlLite数据库获取日程信息
     *
     * @param calendarDetailId
     *            日程ID
     * @return 日程安排
     */
    public CalendarVOModel find(String calendarDetailId) {
        // Returns null when no row matches calendarDetailId. Start and over times are epoch
        // milliseconds, as saveCalendarData stores them.
        SQLiteDatabase db = dbOpenHandler.getReadableDatabase();
        // Only the first matching row is used if more than one has this id.
        Cursor cursor = db.rawQuery("select * from " + "CLIENT_CALENDAR_" + tableName + " where calendar_detail_id=?",
                new String[] { calendarDetailId });
        CalendarVOModel calendar = null;
        if (cursor.moveToFirst()) {
            calendar = new CalendarVOModel();
            // Unlike retCalendarAry, this method also fills userName, and it sets state, flag,
            // pageId and parameters unconditionally from the column values.
            calendar.setCalendarDetailId(cursor.getString(cursor.getColumnIndex("calendar_detail_id")));
            calendar.setAuthor(cursor.getString(cursor.getColumnIndex("author")));
            calendar.setAuthorName(cursor.getString(cursor.getColumnIndex("author_name")));
            calendar.setStartTime(new Date(cursor.getLong(cursor.getColumnIndex("start_time"))));
            calendar.setOverTime(new Date(cursor.getLong(cursor.getColumnIndex("over_time"))));
            calendar.setIsFullDayCalendar(cursor.getInt(cursor.getColumnIndex("is_full_day_calendar")));
            calendar.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
            calendar.setState(cursor.getInt(cursor.getColumnIndex("state")));
            calendar.setUserName(cursor.getString(cursor.getColumnIndex("user_name")));
            calendar.setAwokeTimeslice(cursor.getInt(cursor.getColumnIndex("awoke_timeslice")));
            calendar.setAwokeConfig(cursor.getString(cursor.getColumnIndex("awoke_config")));
            calendar.setParentId(cursor.getString(cursor.getColumnIndex("parent_id")));
            calendar.setCalendarCircleType(cursor.getInt(cursor.getColumnIndex("calendar_circle_type")));
            calendar.setCalendarCircleDetail(cursor.getInt(cursor.getColumnIndex("calendar_circle_detail")));
            calendar.setMemo(cursor.getString(cursor.getColumnIndex("memo")));
            calendar.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
            calendar.setPageId(cursor.getString(cursor.getColumnIndex("page_id")));
            calendar.setParameters(cursor.getString(cursor.getColumnIndex("parameters")));
        }
        cursor.close();
        return calendar;
    }

    /**
     * 从SQLite数据库删除安排日程
     *
     * @param calendarDetailId
     *            日程ID
     */
    public void delete(String calendarDetailId) {
        // Removes every row whose calendar_detail_id equals the argument. The id is bound as a
        // parameter.
        SQLiteDatabase db = dbOpenHandler.getWritableDatabase();
        // The statement runs outside any explicit transaction, so the delete takes effect as soon
        // as execSQL returns.
        db.execSQL("delete from " + "CLIENT_CALENDAR_" + tableName + " where calendar_detail_id=?", new Object[] { calendarDetailId });
    }
}
