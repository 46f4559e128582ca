/*
 * Part of the OA server stand-in (see OaServer): the calendar store of each user.
 */
package oaserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class CalendarMethods {
	/** Entries a page of getPersonAllCalendar holds. */
	static final int PAGE_SIZE = 20;
	/** Days from its start over which a recurring entry gets its occurrences. */
	static final int RECUR_DAYS = 91;

	/** Calendar entries by calendarDetailId; deleted ones stay with flag -1 for the next sync. */
	final Map<String, JSONObject> entries = new LinkedHashMap<String, JSONObject>();
	/** Reminder settings by calendarDetailId, as getCalendarInfo answers them. */
	private final Map<String, JSONArray> awokeSets = new HashMap<String, JSONArray>();
	private final Store store;

	CalendarMethods(OaServer server) throws Exception {
		store = server.store;
		JSONArray seed = store.seed.getJSONArray("calendar");
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		for (int i = 0; i < seed.length(); i++) {
			JSONObject item = seed.getJSONObject(i);
			Calendar start = (Calendar) today.clone();
			start.add(Calendar.DAY_OF_MONTH, item.getInt("dayOffset"));
			start.set(Calendar.HOUR_OF_DAY, item.getInt("startHour"));
			long startTime = start.getTimeInMillis();
			put(newEntry(store.user(item.getString("userId")), item.getString("memo"), startTime, startTime + item.getInt("hours") * 3600000L));
		}
		server.register("getPersonAllCalendar", new OaServer.Method() {
			@Override
			public String call(Call call) throws Exception {
				return OaServer.ok(personAllCalendar(call));
			}
		});
		server.register("getCalendarInfo", new OaServer.Method() {
			@Override
			public String call(Call call) throws Exception {
				JSONObject entry = entries.get(call.param("calendarId"));
				if (entry == null || !entry.getString("userId").equals(call.user.id) && !watched(call.user).contains(entry.getString("userId"))) {
					return OaServer.error("The entry does not exist");
				}
				JSONArray awokeSet = awokeSets.get(entry.getString("calendarDetailId"));
				return OaServer.ok(new JSONObject().put("calendar", entry).put("userName", entry.getString("userName")).put("concernFlg", "false")
						.put("awokeSet", awokeSet == null ? new JSONArray() : awokeSet));
			}
		});
		server.register("createCalendar", new OaServer.Method() {
			@Override
			public String call(Call call) throws Exception {
				long now = System.currentTimeMillis();
				return OaServer.ok(new JSONObject().put("calendarIndexId", store.newId("IDX")).put("calendarTypeId", "").put("awokeConfig", "")
						.put("companyId", store.seed.getJSONObject("company").getString("baseKey")).put("createTime", time(now)).put("createUserId", call.user.id)
						.put("updateTime", time(now)).put("updateUserId", call.user.id));
			}
		});
		server.register("saveCalendarForCell", new OaServer.Method() {
			@Override
			public String call(Call call) throws Exception {
				return saveCalendar(call);
			}
		});
		server.register("deleteCalendarDetail", new OaServer.Method() {
			@Override
			public String call(Call call) throws Exception {
				return change(call, call.param("calendarDetailId"), true, "flag", "-1");
			}
		});
		server.register("deleteThisCalendarDetail", new OaServer.Method() {
			@Override
			public String call(Call call) throws Exception {
				return change(call, call.param("calendarDetailId"), false, "flag", "-1");
			}
		});
		server.register("finishCalendar", new OaServer.Method() {
			@Override
			public String call(Call call) throws Exception {
				String answer = change(call, call.param("calendarId"), false, "state", "1");
				JSONObject entry = entries.get(call.param("calendarId"));
				if (entry != null && "1".equals(entry.getString("state"))) {
					entry.put("actualEndTime", entry.getJSONObject("updateTime"));
				}
				return answer;
			}
		});
		server.register("getCheckOtherCalendarFlg", new OaServer.Method() {
			@Override
			public String call(Call call) throws Exception {
				return OaServer.ok(watched(call.user).isEmpty() ? "0" : "1");
			}
		});
		server.register("getCalendarSelectIdList", new OaServer.Method() {
			@Override
			public String call(Call call) throws Exception {
				JSONArray users = new JSONArray();
				for (String id : watched(call.user)) {
					users.put(new JSONObject().put("userId", id).put("userName", store.user(id).name));
				}
				return OaServer.ok(users);
			}
		});
		server.register("getScheduleRankMenuList", new OaServer.Method() {
			@Override
			public String call(Call call) throws Exception {
				JSONArray menu = new JSONArray();
				JSONArray seedMenu = store.seed.getJSONArray("calendarMenu");
				for (int i = 0; i < seedMenu.length(); i++) {
					if (!seedMenu.getJSONObject(i).optBoolean("watch") || !watched(call.user).isEmpty()) {
						menu.put(seedMenu.getJSONObject(i));
					}
				}
				return OaServer.ok(menu);
			}
		});
	}

	/** The users whose calendars a user may look at (seed calendarWatch). */
	List<String> watched(Store.User user) throws Exception {
		List<String> ids = new ArrayList<String>();
		JSONArray seedIds = store.seed.getJSONObject("calendarWatch").optJSONArray(user.id);
		for (int i = 0; seedIds != null && i < seedIds.length(); i++) {
			ids.add(seedIds.getString(i));
		}
		return ids;
	}

	/**
	 * Sets a field of one of the user's entries, or of its whole recurring series (the ROOT
	 * parent and its occurrences).
	 */
	private String change(Call call, String calendarId, boolean series, String field, String value) throws Exception {
		JSONObject entry = entries.get(calendarId);
		if (entry == null || !entry.getString("userId").equals(call.user.id) || "-1".equals(entry.getString("flag"))) {
			return OaServer.error("The entry does not exist");
		}
		for (JSONObject changed : series ? series(entry) : Collections.singletonList(entry)) {
			changed.put(field, value);
			put(changed);
		}
		return OaServer.ok("success");
	}

	/** An entry's recurring series: the ROOT parent and its occurrences; a single entry alone. */
	private List<JSONObject> series(JSONObject entry) throws Exception {
		String parentId = entry.getString("parentId");
		String rootId = "ROOT".equals(parentId) ? entry.getString("calendarDetailId") : parentId;
		List<JSONObject> series = new ArrayList<JSONObject>();
		for (JSONObject other : entries.values()) {
			if (rootId.isEmpty() ? other == entry : other.getString("calendarDetailId").equals(rootId) || other.getString("parentId").equals(rootId)) {
				series.add(other);
			}
		}
		return series;
	}

	/**
	 * A new entry (for each user of userIdList, the caller when empty) or a change of one:
	 * calendarData holds the getters of the app's CalendarVOModel, times as
	 * "yyyy-MM-dd HH:mm:ss". A recurrence (cycleType 1 daily, 2 weekly on weekDay 0 = Sunday,
	 * 3 monthly on monthDay) makes a ROOT parent and its occurrences for RECUR_DAYS days.
	 */
	private String saveCalendar(Call call) throws Exception {
		JSONObject data = call.jsonParam("calendarData");
		String memo = data.optString("memo").trim();
		if (memo.isEmpty() || data.optString("startTime").isEmpty() || data.optString("overTime").isEmpty()) {
			return OaServer.error("Please enter the memo and the time");
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long start = format.parse(data.getString("startTime")).getTime();
		long over = format.parse(data.getString("overTime")).getTime();
		JSONObject awoke = call.jsonParam("awokeSetupData");
		JSONArray awokeSet = new JSONArray();
		String[][] awokeKinds = { { "beforeFlg", "1", "awokeStartBefore" }, { "endFlg", "2", "awokeEndBefore" }, { "beyondFlg", "3", "awokeAfterTimeout" } };
		for (String[] kind : awokeKinds) {
			if (awoke.optBoolean(kind[0])) {
				awokeSet.put(new JSONObject().put("state_type_flg", kind[1]).put("start_time_parameters", String.valueOf(data.optInt(kind[2]))));
			}
		}

		String calendarId = data.optString("calendarDetailId");
		if (!calendarId.isEmpty()) {
			JSONObject entry = entries.get(calendarId);
			if (entry == null || !entry.getString("userId").equals(call.user.id) || "-1".equals(entry.getString("flag"))) {
				return OaServer.error("The entry does not exist");
			}
			for (JSONObject changed : "1".equals(call.param("updateCycleCalendarFlg")) ? series(entry) : Collections.singletonList(entry)) {
				changed.put("memo", memo);
				put(changed);
			}
			entry.put("startTime", time(start)).put("overTime", time(over)).put("isFullDayCalendar", data.optString("isFullDayCalendar", "0"));
			awokeSets.put(calendarId, awokeSet);
			return OaServer.ok("success");
		}

		List<String> owners = Store.ids(call.param("userIdList"));
		if (owners.isEmpty()) {
			owners.add(call.user.id);
		}
		JSONObject cycle = call.jsonParam("cycleSetupData");
		int cycleType = cycle.optInt("cycleType");
		for (String owner : owners) {
			Store.User user = store.user(owner);
			if (user == null) {
				return OaServer.error("Unknown user " + owner);
			}
			JSONObject first = newEntry(user, memo, start, over);
			first.put("author", call.user.id).put("authorName", call.user.name).put("isFullDayCalendar", data.optString("isFullDayCalendar", "0"))
					.put("important", data.optInt("important")).put("calendarIndexId", data.optString("calendarIndexId"));
			if (cycleType >= 1 && cycleType <= 3) {
				int weekDay = cycle.optInt("weekDay");
				first.put("parentId", "ROOT").put("calendarCircleType", cycleType)
						.put("calendarCircleDetail", cycleType == 2 ? (weekDay == 0 ? 7 : weekDay) : cycleType == 3 ? cycle.optInt("monthDay") : 0);
				Calendar day = Calendar.getInstance();
				day.setTimeInMillis(start);
				for (int i = 0; i < RECUR_DAYS; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
					if (cycleType == 1 || cycleType == 2 && day.get(Calendar.DAY_OF_WEEK) == weekDay + 1
							|| cycleType == 3 && day.get(Calendar.DAY_OF_MONTH) == cycle.optInt("monthDay")) {
						JSONObject occurrence = new JSONObject(first.toString());
						occurrence.put("calendarDetailId", store.newId("CAL")).put("parentId", first.getString("calendarDetailId"))
								.put("calendarCircleType", 0).put("calendarCircleDetail", 0)
								.put("startTime", time(day.getTimeInMillis())).put("overTime", time(day.getTimeInMillis() + over - start));
						put(occurrence);
						awokeSets.put(occurrence.getString("calendarDetailId"), awokeSet);
					}
				}
			}
			put(first);
			awokeSets.put(first.getString("calendarDetailId"), awokeSet);
		}
		return OaServer.ok("success");
	}

	/** A new entry of a user, as the app's local table reads it. */
	JSONObject newEntry(Store.User user, String memo, long startTime, long overTime) throws Exception {
		JSONObject entry = new JSONObject();
		entry.put("calendarDetailId", store.newId("CAL"));
		entry.put("parentId", "");
		entry.put("userId", user.id);
		entry.put("userName", user.name);
		entry.put("author", user.id);
		entry.put("authorName", user.name);
		entry.put("createUserId", user.id);
		entry.put("createUserName", user.name);
		entry.put("memo", memo);
		entry.put("startTime", time(startTime));
		entry.put("overTime", time(overTime));
		entry.put("createTime", time(System.currentTimeMillis()));
		entry.put("isFullDayCalendar", "0");
		entry.put("state", "0");
		entry.put("flag", "0");
		return entry;
	}

	/** Stores an entry, stamped with the time of the change. */
	void put(JSONObject entry) throws Exception {
		entry.put("updateTime", time(System.currentTimeMillis()));
		entries.put(entry.getString("calendarDetailId"), entry);
	}

	static JSONObject time(long millis) throws Exception {
		return new JSONObject().put("time", millis);
	}

	/**
	 * One page of the entries of the user and of those the user watches, changed since the
	 * given date: searchState 1 this month, 2 later, 3 earlier; clientNum entries of the phase
	 * were already sent. An empty page ends the phase.
	 */
	private JSONObject personAllCalendar(Call call) throws Exception {
		JSONObject paging = call.jsonParam("otherData");
		int clientNum = paging.optInt("clientNum");
		int searchState = paging.optInt("searchState", 1);
		long since = 0;
		if (!call.param("date").isEmpty()) {
			since = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(call.param("date")).getTime();
		}
		Calendar month = Calendar.getInstance();
		month.set(Calendar.DAY_OF_MONTH, 1);
		month.set(Calendar.HOUR_OF_DAY, 0);
		month.set(Calendar.MINUTE, 0);
		month.set(Calendar.SECOND, 0);
		month.set(Calendar.MILLISECOND, 0);
		long monthStart = month.getTimeInMillis();
		month.add(Calendar.MONTH, 1);
		long monthEnd = month.getTimeInMillis();

		List<JSONObject> phase = new ArrayList<JSONObject>();
		for (JSONObject entry : entries.values()) {
			long start = entry.getJSONObject("startTime").getLong("time");
			boolean inPhase = searchState == 1 ? start >= monthStart && start < monthEnd : searchState == 2 ? start >= monthEnd : start < monthStart;
			boolean visible = entry.getString("userId").equals(call.user.id) || watched(call.user).contains(entry.getString("userId"));
			if (inPhase && visible && entry.getJSONObject("updateTime").getLong("time") > since) {
				phase.add(entry);
			}
		}
		JSONArray page = new JSONArray();
		for (int i = clientNum; i < phase.size() && i < clientNum + PAGE_SIZE; i++) {
			page.put(phase.get(i));
		}
		JSONObject info = new JSONObject();
		info.put("serverTime", new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date()));
		info.put("calendarAry", page);
		if (page.length() > 0) {
			info.put("dataNum", String.valueOf(clientNum + page.length()));
		}
		return info;
	}
}
