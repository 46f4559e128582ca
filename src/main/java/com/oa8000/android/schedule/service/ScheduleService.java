/*
 * Wraps the calendar web-service operations: each public method packs its arguments into
 * ServiceDataObjectModel pairs, calls the inherited getSoapResponse with an operation name, and
 * returns the JSONObject it yields, or null after printing the stack trace when that call throws.
 * getCalendarData also reads a per-user value from the "Calendar" SharedPreferences file, and
 * before that it empties the list screen's static cycleMap. saveCalendar is the only method that
 * builds its payload itself. It turns three model objects into JSON text by reflecting over their
 * getters and then writing certain keys explicitly.
 */
package com.oa8000.android.schedule.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.oa8000.android.App;
import com.oa8000.android.schedule.activity.ScheduleShowListActivity;
import com.oa8000.android.schedule.model.CalendarVOModel;
import com.oa8000.android.schedule.model.HiAwokeSetupModel;
import com.oa8000.android.schedule.model.HiCycleSetupModel;
import com.oa8000.android.service.BaseService;
import com.oa8000.android.service.model.ServiceDataObjectModel;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日程Serivce.
 * <p>Title：ScheduleService</p>
 * <p>Description：该类用于获取日程的数据</p>
 */
public class ScheduleService extends BaseService {

    /**
     * 获取日程首页数据系统版.
     * @param context       Context
     * @param isRefresh     是否需要刷新
     * @param showMoreData  获取更多数据
     * @return  JSONObject
     */
    public JSONObject getCalendarData(Context context, boolean isRefresh,
                                      String showMoreData) {

        // 清空Map中的数据(之前保存的)
        ScheduleShowListActivity.cycleMap.clear();

        // The "Calendar" preferences file is private to this app and holds the date value, keyed
        // per domain and user below.
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "Calendar",
                Context.MODE_PRIVATE);

        // 如果刷新则清除SharedPreferences的全部数据
        if (isRefresh) {
            // Clearing wipes every key in the file, not just this user's. commit() writes
            // synchronously, so the lookup below then returns the empty default and the request
            // carries an empty date.
            sharedPreferences.edit().clear().commit();
        }

        // The key joins the base domain, the user id and the literal "timeCalendar". When the key
        // is absent, "" is sent as the date.
        String date = sharedPreferences.getString(App.BASE_DOMAIN
                + App.USER_ID + "timeCalendar",
                "");

        JSONObject jsonObject = null;
        try {
            // The stored date and the caller's showMoreData go out as "date" and "otherData". Any
            // exception here leaves jsonObject null.
            jsonObject = super.getSoapResponse(
                    "getPersonAllCalendar",
                    true,
                    new ServiceDataObjectModel("date", date),
                    new ServiceDataObjectModel("otherData", showMoreData));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 获取作为日程Check用员工数据.
     * @return  JSONObject
     */
    public JSONObject getCheckOtherCalendarFlg() {
        JSONObject jsonObject = null;
        try {
            // Sends only an empty otherData. The result stays null if the request throws.
            jsonObject = super.getSoapResponse(
                    "getCheckOtherCalendarFlg",
                    true,
                    new ServiceDataObjectModel("otherData", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 获取对应日程内容数据.
     * @param calendarDetailId  日程内容Id
     * @param otherData other数据
     * @return  JSONObject
     */
    public JSONObject getCalendarInfo(String calendarDetailId, String otherData) {
        JSONObject jsonObject = null;
        try {
            // The detail id is sent under the key "calendarId".
            jsonObject = super.getSoapResponse(
                    "getCalendarInfo",
                    true,
                    new ServiceDataObjectModel("calendarId", calendarDetailId),
                    new ServiceDataObjectModel("otherData", otherData));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 删除日程方法.(此方法删除日程当天所有的循环日程内容)
     * @param calendarDetailId  日程内容Id
     * @param otherData other数据
     * @return      JSONObject
     */
    public JSONObject deleteCalendarDetail(String calendarDetailId, String otherData) {
        JSONObject jsonObject = null;
        try {
            // The arguments are the same as in deleteThisCalendarDetail. Only the operation name
            // differs, so the server-side operation alone decides how much is removed.
            jsonObject = super.getSoapResponse(
                    "deleteCalendarDetail",
                    true,
                    new ServiceDataObjectModel("calendarDetailId", calendarDetailId),
                    new ServiceDataObjectModel("otherData", otherData));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 删除当前日程循环内容中的一条.
     * (此方法只删除当期选中循环的日程内容，循环日程内容中的其它条不进行删除)
     * @param calendarDetailId  日程内容Id
     * @param otherData other数据
     * @return              JSONObject
     */
    public JSONObject deleteThisCalendarDetail(String calendarDetailId, String otherData) {
        JSONObject jsonObject = null;
        try {
            // The arguments are identical to those of deleteCalendarDetail, and only this
            // operation name tells the server to drop the single selected occurrence.
            jsonObject = super.getSoapResponse(
                    "deleteThisCalendarDetail",
                    true,
                    new ServiceDataObjectModel("calendarDetailId", calendarDetailId),
                    new ServiceDataObjectModel("otherData", otherData));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 保存日程新规或者修改方法.
     * @param calendar          日程内容Model
     * @param awokeSetup        唤醒规则
     * @param cycleSetup        循环规则
     * @param selectCycleFlg    选择循环日程内容修改或者只修改此条循环内容
     * @return              JSONObject
     */
    public JSONObject saveCalendar(CalendarVOModel calendar, HiAwokeSetupModel awokeSetup,
                                   HiCycleSetupModel cycleSetup,
                                   String selectCycleFlg) {
        // 日程内容的主数据
        JSONObject calendarJsonObject = new JSONObject();
        // 唤醒规则的数据
        JSONObject awokeSetupJsonObject = new JSONObject();
        // 循环规则的数据
        JSONObject cycleSetupJsonObject = new JSONObject();

        // A new formatter is created on each call and is used for every time field below, turning
        // Date values into "yyyy-MM-dd HH:mm:ss" text.
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // 主数据解析放入JSONOBJECT对象中
        try {
            // getDeclaredMethods covers only methods declared on the model's own class, including
            // private ones and excluding inherited ones. They come in no guaranteed order.
            Method[] methods = calendar.getClass()
                    .getDeclaredMethods();

            for (Method getMethod : methods) {
                String methodName = "";
                boolean getMethodFlg = false;

                // 等到gettet方法的名称
                if (getMethod.getName().startsWith("get")) {
                    getMethodFlg = true;
                    // Drops the "get" prefix, so "getUserId" becomes "UserId".
                    methodName = getMethod.getName().substring(3);

                }
                if (getMethodFlg) {
                    // 截取属性的名称
                    methodName = methodName.substring(0, 1).toLowerCase() + methodName.substring(1);
                    try {
                        // Keys ending in "Time" are skipped here because the time values are
                        // written afterwards as formatted strings and awokeTime is forced to
                        // empty. For example, "getCreateTime" yields "createTime" and is left out
                        // of this loop. createTime and updateTime are then formatted with no null
                        // check, so the model must carry both.
                        if (!methodName.endsWith("Time")) {
                            // A getter whose call throws, or that is not accessible, is only
                            // logged, and its key is omitted.
                            calendarJsonObject.put(methodName, getMethod.invoke(calendar));
                        }
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            }

            // 创建时间
            calendarJsonObject.put("createTime", sd.format(calendar.getCreateTime()));
            // 修改时间
            calendarJsonObject.put("updateTime", sd.format(calendar.getUpdateTime()));


            // startTime and overTime are sent only when set. actualEndTime is always present and
            // is sent as "" when it is missing.
            if (calendar.getStartTime() != null && !"".equals(calendar.getStartTime())) {
                calendarJsonObject.put("startTime", sd.format(calendar.getStartTime()));
            }
            if (calendar.getOverTime() != null && !"".equals(calendar.getOverTime())) {
                calendarJsonObject.put("overTime", sd.format(calendar.getOverTime()));
            }
            if (calendar.getActualEndTime() != null && !"".equals(calendar.getActualEndTime())) {
                calendarJsonObject.put("actualEndTime", sd.format(calendar.getActualEndTime()));
            } else {
                calendarJsonObject.put("actualEndTime", "");
            }
            // awokeTime always goes out empty, whatever the model holds.
            calendarJsonObject.put("awokeTime", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 唤醒规则解析放入JSONOBJECT对象中
        try {
            // A null awokeSetup leaves this object empty, and "{}" is still sent as
            // awokeSetupData.
            if (awokeSetup != null) {
                Method[] methods = awokeSetup.getClass()
                        .getDeclaredMethods();

                // Uses the same getter-to-key reflection as for the calendar, except that keys
                // ending in "Time" are kept here.
                for (Method getMethod : methods) {
                    String methodName = "";
                    boolean getMethodFlg = false;

                    // 等到gettet方法的名称
                    if (getMethod.getName().startsWith("get")) {
                        getMethodFlg = true;
                        methodName = getMethod.getName().substring(3);

                    }
                    if (getMethodFlg) {
                        // 截取属性的名称
                        methodName = methodName.substring(0, 1).toLowerCase() + methodName.substring(1);
                        try {
                            // The six fields written directly after this loop replace any
                            // same-named keys the loop produced, since put overwrites existing
                            // keys.
                            awokeSetupJsonObject.put(methodName, getMethod.invoke(awokeSetup));
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // 提醒时间（日历内容开始之前）
                awokeSetupJsonObject.put("beforeFlg", awokeSetup.beforeFlg);
                // 提醒时间（日历内容结束之前）
                awokeSetupJsonObject.put("endFlg", awokeSetup.endFlg);
                // 提醒时间（日历内容超时之前）
                awokeSetupJsonObject.put("beyondFlg", awokeSetup.beyondFlg);
                // 是否在App推送
                awokeSetupJsonObject.put("sendByMsg", awokeSetup.sendByMsg);
                // 是否短信送
                awokeSetupJsonObject.put("sendBySms", awokeSetup.sendBySms);
                // 是否Mail送
                awokeSetupJsonObject.put("sendByMail", awokeSetup.sendByMail);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 循环规则解析放入JSONOBJECT对象中
        try {
            // Only the seven keys below are sent, and a null cycleSetup sends "{}". weekDay goes
            // out one less than the model's value (3 becomes 2), and cycleDay is always "0".
            if (cycleSetup != null) {
                // 循环类型开始时间
                cycleSetupJsonObject.put("cycleStart", cycleSetup.getCycleStart());
                // 孤立日程分钟
                cycleSetupJsonObject.put("lonelyCalendarMinutes", cycleSetup.getLonelyCalendarMinutes());
                // 循环的间隔时间
                cycleSetupJsonObject.put("cycleDistanceMinutes", cycleSetup.getCycleDistanceMinutes());
                // 循环类型
                cycleSetupJsonObject.put("cycleType", cycleSetup.getCycleType());
                // 每周内循环重复之日

                cycleSetupJsonObject.put("weekDay", cycleSetup.getWeekDay() - 1);
                // 每月内循环重复之日
                cycleSetupJsonObject.put("monthDay", cycleSetup.getMonthDay());
                // 每年内循环重复之日
                cycleSetupJsonObject.put("cycleDay", "0");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The three objects travel as JSON text strings, not as nested objects.
        String calendarSO = calendarJsonObject.toString();

        String cycleSO = cycleSetupJsonObject.toString();

        String awokeSO = awokeSetupJsonObject.toString();

        JSONObject jsonObject = null;
        try {
            // calendar.getUserId() is passed as userIdList, and selectCycleFlg is passed as
            // updateCycleCalendarFlg.
            jsonObject = super.getSoapResponse(
                    "saveCalendarForCell",
                    true,
                    new ServiceDataObjectModel("calendarData", calendarSO),
                    new ServiceDataObjectModel("awokeSetupData", awokeSO),
                    new ServiceDataObjectModel("cycleSetupData", cycleSO),
                    new ServiceDataObjectModel("userIdList", calendar.getUserId()),
                    new ServiceDataObjectModel("updateCycleCalendarFlg",
                            selectCycleFlg),
                    new ServiceDataObjectModel("otherData", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * 完成日程内容方法.
     * @param detailId  日程内容Id
     * @return          JSONObject
     */
    public JSONObject finishCalendar(String detailId) {
        JSONObject jsonObject = null;
        try {
            // Sends the detail id under calendarId, as getCalendarInfo does.
            jsonObject = super.getSoapResponse(
                    "finishCalendar",
                    true,
                    new ServiceDataObjectModel("calendarId", detailId),
                    new ServiceDataObjectModel("otherData", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 查询日程紧急情况menu.
     *
     * @param otherData otherData
     * @return          JSONObject
     */
    public JSONObject getScheduleRankMenuList(String otherData) {
        JSONObject jsonObject = null;
        try {
            jsonObject = super.getSoapResponse(
                    "getScheduleRankMenuList",
                    true,
                    new ServiceDataObjectModel("otherData", otherData));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 新建日程首页itemClick时候生成的日程实体对象.
     * @return      JSONObject
     */
    public JSONObject getCalendarObject() {
        JSONObject jsonObject = null;
        try {
            // Uses the server's createCalendar operation and only returns its reply. Nothing in
            // this class stores the result.
            jsonObject = super.getSoapResponse(
                    "createCalendar",
                    true,
                    new ServiceDataObjectModel("otherData", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 取得被check的作为获取数据的列表.
     * @return      JSONObject
     */
    public JSONObject getCheckOtherCalendarUserList() {
        JSONObject jsonObject = null;
        try {
            // The operation name is getCalendarSelectIdList, not this method's name.
            jsonObject = super.getSoapResponse(
                    "getCalendarSelectIdList",
                    true,
                    new ServiceDataObjectModel("otherData", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 获取在获取列表中取得名字.
     * @param selectIdList  获取用的员工列表
     * @return              JSONObject
     */
    public JSONObject getUserAryFromUserIdList(String selectIdList) {
        JSONObject jsonObject = null;
        try {
            // The caller's list string is sent unchanged under selectedIdList.
            jsonObject = super.getSoapResponse(
                    "getUserAryFromUserIdList",
                    true,
                    new ServiceDataObjectModel("selectedIdList", selectIdList),
                    new ServiceDataObjectModel("otherData", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
