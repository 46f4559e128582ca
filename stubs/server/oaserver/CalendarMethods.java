/*
 * Part of the OA server stand-in (see OaServer): the calendar store of each user.
 */
package oaserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class CalendarMethods {
	/** Entries a page of getPersonAllCalendar holds. */
	static final int PAGE_SIZE = 20;

	/** Calendar entries by calendarDetailId; deleted ones stay with flag -1 for the next sync. */
	final Map<String, JSONObject> entries = new LinkedHashMap<String, JSONObject>();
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
	 * One page of the user's entries changed since the given date: searchState 1 this month,
	 * 2 later, 3 earlier; clientNum entries of the phase were already sent. An empty page ends
	 * the phase.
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
			if (inPhase && entry.getString("userId").equals(call.user.id) && entry.getJSONObject("updateTime").getLong("time") > since) {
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
