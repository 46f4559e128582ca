/*
 * Part of the OA server stand-in (see OaServer): attendance (clocking in and out, location
 * reports, the history of a user and of a manager's subordinates).
 */
package oaserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HrWorkMethods {
	/** The attendance records, oldest first (flg 0 clock in, 1 clock out, others location reports). */
	private final List<JSONObject> records = new ArrayList<JSONObject>();

	HrWorkMethods(OaServer server) throws JSONException {
		final Store store = server.store;
		final JSONObject attendance = store.seed.getJSONObject("attendance");
		server.register("isHaveOnlineAttendanceFlag", new OaServer.Method() {
			@Override
			public String call(Call call) throws Exception {
				return OaServer.ok(String.valueOf(BaseMethods.hasRight(call.user, attendance.getString("onlineFunctionId"))));
			}
		});
		server.register("setPhoneLocationOnlineTime", new OaServer.Method() {
			@Override
			public String call(Call call) throws Exception {
				Date now = new Date();
				JSONObject record = new JSONObject();
				record.put("recordId", store.newId("ATT"));
				record.put("userId", call.user.id);
				record.put("userName", call.user.name);
				record.put("date", new SimpleDateFormat("yyyy-MM-dd").format(now));
				record.put("time", new SimpleDateFormat("HH:mm:ss").format(now));
				for (String field : new String[] { "flg", "address", "longitude", "latitude", "recordPic", "memo" }) {
					record.put(field, call.param(field));
				}
				records.add(record);
				return OaServer.ok(record);
			}
		});
		server.register("getSubUserIdList", new OaServer.Method() {
			@Override
			public String call(Call call) throws Exception {
				JSONArray users = new JSONArray();
				JSONArray ids = attendance.getJSONObject("subordinates").optJSONArray(call.user.id);
				for (int i = 0; ids != null && i < ids.length(); i++) {
					users.put(store.userJson(store.user(ids.getString(i))));
				}
				return OaServer.ok(users);
			}
		});
		server.register("getAttendanceHistoryList", new OaServer.Method() {
			@Override
			public String call(Call call) throws Exception {
				String userId = call.param("userId").isEmpty() ? call.user.id : call.param("userId");
				JSONArray ids = attendance.getJSONObject("subordinates").optJSONArray(call.user.id);
				if (!userId.equals(call.user.id) && (ids == null || !ids.toString().contains("\"" + userId + "\""))) {
					return OaServer.error("You may not see this user's attendance");
				}
				List<JSONObject> history = new ArrayList<JSONObject>();
				for (int i = records.size() - 1; i >= 0; i--) {
					if (records.get(i).getString("userId").equals(userId)) {
						history.add(records.get(i));
					}
				}
				return OaServer.ok(new JSONArray(DiaryMethods.page(history, call.intParam("pageNum", 1))));
			}
		});
	}
}
