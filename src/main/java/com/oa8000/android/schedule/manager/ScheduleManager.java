/*
 * Calls ScheduleService and turns its JSON replies into strings, models and lists for the schedule
 * screens. getCalendarData pages calendar records from the server through three search phases and
 * saves each batch through the SQLite DAO. It publishes per-phase completion flags in the
 * "CalendarData" preferences and stores the server time in the "Calendar" preferences. Other code
 * can stop it between requests by setting App.isInteruptScheduleFlg, which it clears on entry and
 * polls before each request. The other methods each make one service call, read the reply's "type"
 * and "info" fields, and fall back to null, an empty model, an empty list or 0 when parsing fails.
 */
package com.oa8000.android.schedule.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.oa8000.android.App;
import com.oa8000.android.common.model.ObjectModel;
import com.oa8000.android.schedule.model.CalendarVOModel;
import com.oa8000.android.schedule.model.HiAwokeSetupModel;
import com.oa8000.android.schedule.model.HiCycleSetupModel;
import com.oa8000.android.schedule.service.ScheduleService;
import com.oa8000.android.schedule.util.SQLiteDAOImpl;
import com.oa8000.android.selection.model.SelectionPeopleModel;
import com.oa8000.android.task.model.TaskListModel;
import com.oa8000.android.util.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleManager {

	/**
	 * Every public method runs its service work only when this is non-null; the constructor sets
	 * it.
	 */
	private ScheduleService scheduleService;

	public ScheduleManager() {
		if (scheduleService == null) {
			scheduleService = new ScheduleService();
		}
	}

	/**
	 * getCalendarData() 获取日历数据
	 */
	public String getCalendarData(Context mContext, boolean clear,
			SQLiteDAOImpl dateBase) {
		// Cleared first so a stop request left over from an earlier run does not end this one
		// before its first request.
		App.isInteruptScheduleFlg = false;
		JSONObject result;
		// With no DAO from the caller, a new one is opened with the clear flag, so both the local
		// store and the service call see the same clear value.
		if (dateBase == null) {
			dateBase = new SQLiteDAOImpl(mContext, clear);
		}

		SharedPreferences timeSp = mContext.getSharedPreferences(
				"Calendar", Context.MODE_PRIVATE);
		SharedPreferences.Editor timeEditor = timeSp.edit();

		SharedPreferences flgSp = mContext.getSharedPreferences(
				"CalendarData", Context.MODE_PRIVATE);
		SharedPreferences.Editor flgEditor = flgSp.edit();
		// All three phases start as pending; every interrupt, null-reply and exception path below
		// sets all three true, so a stopped or failed run leaves no phase pending.
		flgEditor.putBoolean("currentDataFlg", false);
		flgEditor.putBoolean("laterDataFlg", false);
		flgEditor.putBoolean("previousDataFlg", false);
		flgEditor.commit();

		String serverTime = null;
		// clientNum is how many records of the current phase the client already has; searchState
		// selects the phase, 1 to 3, and reaching 4 ends the loop.
		Integer clientNum = 0;
		boolean visitServiceFlg = true;
		Integer searchState = 1;
		JSONObject dataNumObj = new JSONObject();
		// Without a service the loop is skipped and the method still writes a null time, which the
		// preferences editor treats as removing the key, and returns "success".
		if (scheduleService != null)
			while (visitServiceFlg) {
				// Checked once per pass, before each request, so a stop takes effect only between
				// server round trips.
				if (App.isInteruptScheduleFlg) {
					App.isInteruptScheduleFlg = false;
					flgEditor.putBoolean("currentDataFlg", true);
					flgEditor.putBoolean("laterDataFlg", true);
					flgEditor.putBoolean("previousDataFlg", true);
					flgEditor.commit();
					return null;
				}
				try {
					// The request body is, for example, {"clientNum":0,"searchState":1} on the
					// first pass.
					dataNumObj.put("clientNum", clientNum);
					dataNumObj.put("searchState", searchState);
				} catch (JSONException e) {
					e.printStackTrace();
					// Clearing the loop flag only stops the loop after this pass, so the request
					// below still runs once with whatever the body holds.
					visitServiceFlg = false;
					flgEditor.putBoolean("currentDataFlg", true);
					flgEditor.putBoolean("laterDataFlg", true);
					flgEditor.putBoolean("previousDataFlg", true);
					flgEditor.commit();
				}
				result = scheduleService.getCalendarData(mContext, clear,
						dataNumObj.toString());
				if (result == null) {
					// A null reply ends the method at once with every phase read as finished; no
					// timestamp is written.
					flgEditor.putBoolean("currentDataFlg", true);
					flgEditor.putBoolean("laterDataFlg", true);
					flgEditor.putBoolean("previousDataFlg", true);
					flgEditor.commit();
					return null;
				}
				try {
					String info = result.getString("info");
					JSONObject infoJson = new JSONObject(info);

					// Overwritten on every pass, so only the time from the last reply parsed is
					// saved at the end.
					serverTime = Util.getJasonValue(infoJson, "serverTime", "");
					String calendarJSONAryItem = Util.getJasonValue(infoJson,
							"calendarAry", "");
					// The returned count becomes the clientNum of the next request in the same
					// phase, letting the server continue from there.
					String clientNumstr = Util.getJasonValue(infoJson, "dataNum", "");
					// 判断该次查询的数据条数，然后决定是否继续向下查询
					if (clientNumstr != null && !"".equals(clientNumstr)) {
						clientNum = Integer.parseInt(clientNumstr);
					}

					// An empty array or a missing count ends the current phase. Trace: phase 1
					// empty gives phase 2, clientNum 0 and currentDataFlg; phase 2 empty gives 3
					// and laterDataFlg; phase 3 empty stops the loop, gives 4 and previousDataFlg.
					if ("[]".equals(calendarJSONAryItem)
							|| "".equals(clientNumstr)) {
						if (searchState == 3) {
							visitServiceFlg = false;
							searchState = searchState + 1;
						} else {
							searchState = searchState + 1;
							clientNum = 0;
						}
						if (searchState == 2) {
							flgEditor.putBoolean("currentDataFlg", true);
							flgEditor.commit();
						}
						if (searchState == 3) {
							flgEditor.putBoolean("laterDataFlg", true);
							flgEditor.commit();
						}
						if (searchState == 4) {
							flgEditor.putBoolean("previousDataFlg", true);
							flgEditor.commit();
						}
					}
					// Runs even on a phase-ending pass. A missing "calendarAry" with a count
					// present gives "", which JSONArray rejects, ending paging through the catch
					// below.
					JSONArray calendarJSONAry = new JSONArray(
							calendarJSONAryItem);

					// Each batch is written before the next request, so records from earlier
					// passes stay stored if a later pass fails.
					dateBase.saveCalendarData(calendarJSONAry);

				} catch (JSONException e) {
					e.printStackTrace();
					visitServiceFlg = false;
					flgEditor.putBoolean("currentDataFlg", true);
					flgEditor.putBoolean("laterDataFlg", true);
					flgEditor.putBoolean("previousDataFlg", true);
					flgEditor.commit();
					break;
				} catch (Exception e) {
					e.printStackTrace();
					visitServiceFlg = false;
					flgEditor.putBoolean("currentDataFlg", true);
					flgEditor.putBoolean("laterDataFlg", true);
					flgEditor.putBoolean("previousDataFlg", true);
					flgEditor.commit();
					break;
				}
			}
		String dateS = null;

		// The server time is underscore-separated; six fields a_b_c_d_e_f become "a-b-c d:e:f".
		// The loop rebuilds the same string from the first six fields on each pass, and fewer than
		// six fields throw out of the method.
		if (serverTime != null && !serverTime.equals("")) {
			String[] parts = serverTime.split("_");
			for (int i = 0; i < parts.length; i++) {
				dateS = parts[0] + "-" + parts[1] + "-" + parts[2] + " " + parts[3] + ":"
						+ parts[4] + ":" + parts[5];
			}
		}

		// The key joins domain and user id, so each account on each server keeps its own last sync
		// time.
		timeEditor.putString(
				App.BASE_DOMAIN + App.USER_ID + "timeCalendar", dateS);
		timeEditor.commit();
		return "success";
	}

	/**
	 * 判断是否监控别人的日历
	 * 
	 * */
	public int getCheckOtherCalendarFlg() {
		JSONObject result;
		int flg = 0;
		// A null reply, a missing "info" or a non-numeric value throws inside the try and leaves
		// the result at 0.
		if (scheduleService != null) {
			result = scheduleService.getCheckOtherCalendarFlg();
			try {
				String info = result.getString("info");
				if (info != null && !"".equals(info)) {
					flg = Integer.parseInt(info);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return flg;
	}

	/**
	 * getCalendarInfo(String calendarId) 根据日程ID获取日程详细信息
	 */
	public CalendarVOModel getCalendarInfo(String calendarId, String otherData) {
		JSONObject result;
		// The returned model is never null; it keeps its defaults when the service is missing, the
		// reply is null, "type" is not "1" or "info" is empty.
		CalendarVOModel calendarModel = new CalendarVOModel();
		if (scheduleService != null) {
			result = scheduleService.getCalendarInfo(calendarId, otherData);
			System.out.println("calendarModel getCalendarInfo result。。。"
					+ result);
			if (result != null) {
				if ("1".equals(Util.getJasonValue(result, "type", ""))) {
					String info = Util.getJasonValue(result, "info", "");
					if (!info.equals("")) {
						// Only JSONException is caught, so fields set before a parse error stay
						// set, while a NumberFormatException from a numeric field reaches the
						// caller.
						try {
							// 日历信息
							JSONObject jsonInfo = new JSONObject(info);
							// 提醒设置
							String awokeSet = Util.getJasonValue(jsonInfo,
									"awokeSet", "");
							if (!"".equals(awokeSet) && !"[]".equals(awokeSet)) {
								JSONArray jsonAwokeSet = new JSONArray(awokeSet);
								// state_type_flg "1" sets the before-start value, "2" the
								// before-end value and any other flag the after-timeout value; a
								// later entry of the same kind overwrites an earlier one.
								for (int i = 0; i < jsonAwokeSet.length(); i++) {
									JSONObject awokeObject = jsonAwokeSet
											.getJSONObject(i);
									String stateFlg = Util.getJasonValue(
											awokeObject, "state_type_flg", "");
									String startTimeParameters = Util
											.getJasonValue(awokeObject,
													"start_time_parameters",
													"");
									if ("1".equals(stateFlg)
											&& !"".equals(startTimeParameters)) {
										calendarModel
												.setAwokeStartBefore(Integer
														.parseInt(startTimeParameters));
									} else if ("2".equals(stateFlg)
											&& !"".equals(startTimeParameters)) {
										calendarModel.setAwokeEndBefore(Integer
												.parseInt(startTimeParameters));
									} else if (!"".equals(startTimeParameters)) {
										calendarModel
												.setAwokeAfterTimeout(Integer
														.parseInt(startTimeParameters));
									}
								}
							}
							// 用户名字
							String userName = Util.getJasonValue(jsonInfo,
									"userName", "");
							calendarModel.setUserName(userName);
							// 是否是监控的人的日程
							String isConcernFlg = Util.getJasonValue(jsonInfo,
									"concernFlg", "false");
							calendarModel.setIsConcernFlg(isConcernFlg);
							// 日历信息
							String calendar = Util.getJasonValue(jsonInfo,
									"calendar", "");
							// A missing "calendar" gives "", which JSONObject rejects, so only the
							// reminder values, user name and concern flag are set.
							JSONObject jsonBject = new JSONObject(calendar);
							// 创建时间
							String time = Util.getJasonValue(jsonBject,
									"createTime", "");
							// Dates come as nested objects whose "time" field is read as epoch
							// milliseconds, the unit Date(long) expects; the same pattern is used
							// for start, update, over and actual end times.
							if (!time.equals("")) {
								JSONObject createTime;
								createTime = new JSONObject(time);

								String times = Util.getJasonValue(createTime,
										"time", "");
								if (times != null && !"".equals(times)) {
									calendarModel
											.setCreateTime(new Date(Long
													.valueOf(times)));
								}
							}
							// 备忘录
							calendarModel.setMemo(Util.getJasonValue(jsonBject,
									"memo", ""));
							// 最后多少分钟提醒
							String timeslice = Util.getJasonValue(jsonBject,
									"awokeTimeslice", "");
							if (timeslice != null && !"".equals(timeslice)) {
								calendarModel.setAwokeTimeslice(Integer
										.parseInt(timeslice));
							}
							// 状态
							String state = Util.getJasonValue(jsonBject,
									"state", "");
							// Any value but "1", including a missing one, stores 0; the full-day
							// flag below follows the same rule.
							if ("1".equals(state)) {
								calendarModel.setState(1);
							} else {
								calendarModel.setState(0);
							}
							// 扩展字段
							calendarModel.setLinkMode(Util.getJasonValue(
									jsonBject, "linkMode", ""));
							calendarModel.setAwokeConfig(Util.getJasonValue(
									jsonBject, "awokeConfig", ""));
							// 日程循环详情
							String calendarCircleDetail = Util.getJasonValue(
									jsonBject, "calendarCircleDetail", "");
							if (!"".equals(calendarCircleDetail)) {
								calendarModel.setCalendarCircleDetail(Integer
										.parseInt(calendarCircleDetail));
							}

							// 开始时间
							String startTime = Util.getJasonValue(jsonBject,
									"startTime", "");
							if (!"".equals(startTime)) {
								JSONObject stime = new JSONObject(startTime);
								String startTimeTime = Util.getJasonValue(
										stime, "time", "");
								if (!"".equals(startTimeTime)) {
									calendarModel.setStartTime(new Date(Long
											.valueOf(startTimeTime)));
								}
							}
							// 父ID
							calendarModel.setParentId(Util.getJasonValue(
									jsonBject, "parentId", ""));
							calendarModel.setAuthor(Util.getJasonValue(
									jsonBject, "author", ""));
							String fullDayCalendar = Util.getJasonValue(
									jsonBject, "isFullDayCalendar", "");
							if ("1".equals(fullDayCalendar)) {
								calendarModel.setIsFullDayCalendar(1);
							} else {
								calendarModel.setIsFullDayCalendar(0);
							}
							calendarModel.setUserId(Util.getJasonValue(
									jsonBject, "userId", ""));
							// 日程类型
							calendarModel.setCalendarTypeFlg(Integer
									.parseInt(Util.getJasonValue(jsonBject,
											"calendarTypeFlg", "1")));
							calendarModel.setCalendarIndexId(Util
									.getJasonValue(jsonBject,
											"calendarIndexId", ""));
							calendarModel.setCreateUserId(Util.getJasonValue(
									jsonBject, "createUserId", ""));
							calendarModel.setGotoAddress(Util.getJasonValue(
									jsonBject, "gotoAddress", ""));

							String circleType = Util.getJasonValue(jsonBject,
									"calendarCircleType", "");
							if (!"".equals(circleType)) {
								calendarModel.setCalendarCircleType(Integer
										.parseInt(circleType));
							}
							String updateTime = Util.getJasonValue(jsonBject,
									"updateTime", "");
							if (!"".equals(updateTime)) {
								JSONObject upTime = new JSONObject(updateTime);
								String uptTimes = Util.getJasonValue(upTime,
										"time", "");
								if (!"".equals(uptTimes)) {
									calendarModel.setUpdateTime(new Date(Long
											.valueOf(uptTimes)));
								}
							}

							String overTime = Util.getJasonValue(jsonBject,
									"overTime", "");

							if (!"".equals(overTime)) {
								JSONObject ovTime = new JSONObject(overTime);
								String overTimes = Util.getJasonValue(ovTime,
										"time", "");
								if (!"".equals(overTimes)) {
									calendarModel.setOverTime(new Date(Long
											.valueOf(overTimes)));
								}
							}

							calendarModel.setCalendarTypeId(Util
									.getJasonValue(jsonBject, "calendarTypeId",
											""));
							String important = Util.getJasonValue(jsonBject,
									"important", "");
							if (!"".equals(important)) {
								calendarModel.setImportant(Integer
										.parseInt(important));
							}
							calendarModel.setUpdateUserId(Util.getJasonValue(
									jsonBject, "updateUserId", ""));
							String flag = Util.getJasonValue(jsonBject, "flag",
									"");
							if (!"".equals(flag)) {
								calendarModel.setFlag(Integer.parseInt(flag));
							}
							String ownerRecieveAwoke = Util.getJasonValue(
									jsonBject, "isOwnerRecieveAwoke", "");
							if (!"".equals(ownerRecieveAwoke)) {
								calendarModel.setIsOwnerRecieveAwoke(Integer
										.parseInt(ownerRecieveAwoke));
							}
							calendarModel.setLinkman(Util.getJasonValue(
									jsonBject, "linkman", ""));
							calendarModel.setCompanyId(Util.getJasonValue(
									jsonBject, "companyId", ""));
							String actualTime = Util.getJasonValue(jsonBject,
									"actualEndTime", "");
							if (!"".equals(actualTime)) {

								JSONObject actualEndTime = new JSONObject(
										actualTime);
								String actualTimes = Util.getJasonValue(
										actualEndTime, "time", "");
								if (!"".equals(actualTimes)) {
									calendarModel
											.setActualEndTime(new Date(Long
													.valueOf(actualTimes)));
								}
							}
							calendarModel.setCalendarDetailId(Util
									.getJasonValue(jsonBject,
											"calendarDetailId", ""));
							String isAuthorRecieveAwoke = Util.getJasonValue(
									jsonBject, "isAuthorRecieveAwoke", "");
							if (!"".equals(isAuthorRecieveAwoke)) {
								calendarModel.setIsAuthorRecieveAwoke(Integer
										.parseInt(isAuthorRecieveAwoke));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return calendarModel;
	}

	/**
	 * deleteCalendarDetail() 删除指定日程信息
	 */
	public String deleteCalendarDetail(String calendarDetailId, String otherData) {
		// "success" only when the reply's type is "1"; a missing service, another type or any
		// exception gives null.
		try {
			if (scheduleService != null) {
				JSONObject result = scheduleService.deleteCalendarDetail(
						calendarDetailId, otherData);
				if (Util.getJasonValue(result, "type", "").equals("1")) {
					return "success";
				} else {
					return null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * deleteThisCalendarDetail(String calendarDetailId)删除指定日程信息(指定日程内某次会议)
	 */
	public String deleteThisCalendarDetail(String calendarDetailId,
			String otherData) {
		// Same contract as deleteCalendarDetail, but it calls the service's
		// deleteThisCalendarDetail.
		try {
			if (scheduleService != null) {
				JSONObject result = scheduleService.deleteThisCalendarDetail(
						calendarDetailId, otherData);
				if (Util.getJasonValue(result, "type", "").equals("1")) {
					return "success";
				} else {
					return null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public String saveCalendar(CalendarVOModel calendar,
			HiAwokeSetupModel awokeSetup, HiCycleSetupModel cycleSetup,
			String updateCycleCalendarFlg) {
		JSONObject result;
		// Returns the reply's raw "info" text; null when the service is missing, the reply is null
		// or it has no "info" field.
		String re = null;
		if (scheduleService != null) {
			result = scheduleService.saveCalendar(calendar, awokeSetup,
					cycleSetup, updateCycleCalendarFlg);
			try {
				re = result.getString("info");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return re;
	}

	/**
	 * finishCalendar() 完成指定日程
	 */
	public String finishCalendar(String calendarId) {
		JSONObject result;
		String returnResult = null;
		if (scheduleService != null) {
			result = scheduleService.finishCalendar(calendarId);
			try {
				// Yields "" when "info" is absent and stays null if the service is missing or the
				// lookup throws.
				returnResult = Util.getJasonValue(result, "info", "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return returnResult;
	}

	/**
	 * getScheduleRankMenuList() 获取日程排行榜菜单栏列表
	 */
	public List<ObjectModel> getScheduleRankMenuList(String otherData) {
		List<ObjectModel> scheduleMenuList = new ArrayList<ObjectModel>();
		JSONObject result;
		if (scheduleService != null) {
			result = scheduleService.getScheduleRankMenuList(otherData);
			if (result != null
					&& "1".equals(Util.getJasonValue(result, "type", ""))) {
				try {
					JSONArray infoArray = result.getJSONArray("info");
					for (int i = 0; i < infoArray.length(); i++) {
						JSONObject json;

						// Each element is rebuilt from its text form, so a non-object element
						// throws and ends the loop, keeping the items already added.
						json = new JSONObject(infoArray.get(i).toString());

						// Items are TaskListModel instances held as ObjectModel, and every item's
						// module type is set to App.meetingId instead of a value from the reply.
						ObjectModel objectModel = new TaskListModel();
						objectModel.setFunctionId(Util.getJasonValue(json,
								"functionId", ""));
						objectModel.setParentId(Util.getJasonValue(json,
								"parentId", ""));
						objectModel.setModuleId(Util.getJasonValue(json,
								"moduleId", ""));

						objectModel.setModuleTypeId(App.meetingId);
						objectModel.setNameCn(Util.getJasonValue(json, "name",
								""));
						objectModel.setNameEn(Util.getJasonValue(json,
								"nameEn", ""));
						objectModel.setNameKn(Util.getJasonValue(json,
								"nameKn", ""));
						objectModel.setNameJp(Util.getJasonValue(json,
								"nameJp", ""));
						objectModel.setNameTw(Util.getJasonValue(json,
								"nameTw", ""));
						scheduleMenuList.add(objectModel);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return scheduleMenuList;
	}

	/**
	 * 
	 * 获取空的日历对象 getCalendarObject()
	 * 
	 */
	public CalendarVOModel getCalendarObject() {
		JSONObject result;
		// Null only when the service is missing or "info" cannot be read; an exception after the
		// model is created returns it partly filled.
		CalendarVOModel calen = null;
		if (scheduleService != null) {
			result = scheduleService.getCalendarObject();
			try {
				String info = result.getString("info");
				calen = new CalendarVOModel();
				JSONObject infoJson = new JSONObject(info);
				// New records default to the current user as author, with reminders on for the
				// owner and off for the author.
				calen.setAuthor(App.USER_ID);
				calen.setParentId("");
				calen.setLinkman("");
				calen.setLinkMode("");
				calen.setGotoAddress("");
				calen.setState(0);
				calen.setImportant(0);
				calen.setIsFullDayCalendar(0);
				calen.setUserId("");
				calen.setCalendarCircleType(null);
				calen.setCalendarCircleDetail(null);
				calen.setCalendarTypeId(Util.getJasonValue(infoJson,
						"calendarTypeId", ""));
				calen.setCalendarTypeFlg(1);// 默认为1是日历类型
				calen.setCalendarIndexId(Util.getJasonValue(infoJson,
						"calendarIndexId", ""));
				calen.setAwokeConfig(Util.getJasonValue(infoJson, "awokeConfig", ""));
				calen.setIsAuthorRecieveAwoke(0);
				calen.setIsOwnerRecieveAwoke(1);
				calen.setCompanyId(Util.getJasonValue(infoJson, "companyId", ""));
				// Creation and update times must be nested objects with a numeric "time";
				// otherwise parsing throws and every later field stays unset.
				JSONObject ctime = new JSONObject(Util.getJasonValue(infoJson,
						"createTime", ""));
				String createTime = Util.getJasonValue(ctime, "time", "");
				Date creaTime = new Date(Long.parseLong(createTime));
				calen.setCreateTime(creaTime);
				calen.setCreateUserId(Util.getJasonValue(infoJson, "createUserId",
						""));
				JSONObject uptime = new JSONObject(Util.getJasonValue(infoJson,
						"updateTime", ""));
				String updateTime = Util.getJasonValue(uptime, "time", "");
				Date upTime = new Date(Long.parseLong(updateTime));
				calen.setUpdateTime(upTime);
				calen.setUpdateUserId(Util.getJasonValue(infoJson, "updateUserId",
						""));

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return calen;
	}

	/**
	 * getCheckOtherCalendarUserList(); 其他人查看日历时，选择用户列表
	 * 
	 * */
	public String[] getCheckOtherCalendarUserList() {
		JSONObject result;
		String info;
		// Slot 0 collects user ids and slot 1 user names, each ending in ";" and in the same
		// order; users A and B give "A;B;". An empty or failed reply leaves both slots null.
		String[] userList = new String[2];
		if (scheduleService != null) {
			result = scheduleService.getCheckOtherCalendarUserList();
			System.out.println("result111111===" + result);
			try {
				info = result.getString("info");
				JSONArray jar = new JSONArray(info);

				for (int i = 0; i < jar.length(); i++) {
					JSONObject temp = jar.getJSONObject(i);
					if (null != userList[0]) {
						userList[0] = userList[0]
								+ Util.getJasonValue(temp, "userId", "") + ";";
					} else {
						userList[0] = Util.getJasonValue(temp, "userId", "")
								+ ";";
					}
					if (null != userList[1]) {
						userList[1] = userList[1]
								+ Util.getJasonValue(temp, "userName", "") + ";";
					} else {
						userList[1] = Util.getJasonValue(temp, "userName", "")
								+ ";";
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return userList;
	}

	/**
	 * 
	 * 根据登陆者用户ID得到该登陆者的协作人员信息 getUserAryFromUserIdList(String selectedIdList)
	 */
	public ArrayList<SelectionPeopleModel> getUserAryFromUserIdList(
			String selectedIdList) {

		ArrayList<SelectionPeopleModel> userAry = new ArrayList<SelectionPeopleModel>();
		JSONObject result;
		if (scheduleService != null) {
			result = scheduleService.getUserAryFromUserIdList(selectedIdList);
			System.out.println("result333333====" + result);
			try {
				JSONArray jary = result.getJSONArray("info");
				if (jary != null) {
					int count = jary.length();
					for (int i = 0; i < count; i++) {
						JSONObject joTemp = jary.getJSONObject(i);
						String userId = Util.getJasonValue(joTemp, "userId", "");
						// Entries whose userId is missing, empty or only whitespace are skipped,
						// so the list can be shorter than the reply array.
						if (userId != null && !"".equals(userId.trim())) {
							String userName = Util.getJasonValue(joTemp,
									"userName", "");
							SelectionPeopleModel item = new SelectionPeopleModel();
							item.setUserName(userName);
							item.setUserId(userId);
							userAry.add(item);
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return userAry;
	}
}
