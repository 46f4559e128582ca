/*
 * Part of the OA server stand-in (see OaServer): the diary, its replies and the diary menu.
 */
package oaserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class DiaryMethods {
	static final int PAGE_SIZE = 10;
	/** The diaries (without their replies). */
	private final List<JSONObject> diaries = new ArrayList<JSONObject>();
	/** The replies, oldest first, each with its diaryIndexId. */
	private final List<JSONObject> replies = new ArrayList<JSONObject>();
	private final Store store;

	DiaryMethods(OaServer server) {
		store = server.store;
		server.register("getDiaryMenuRankList", new OaServer.Method() {
			@Override
			public String call(Call call) throws Exception {
				return OaServer.ok(BaseMethods.menuRankList(store, call.user, "2"));
			}
		});
		server.register("getCheckOtherDiaryFlg", new OaServer.Method() {
			@Override
			public String call(Call call) throws Exception {
				return OaServer.ok(seesOthers(call.user) ? "1" : "0");
			}
		});
		server.register("getDiaryList", new OaServer.Method() {
			@Override
			public String call(Call call) throws Exception {
				boolean others = call.intParam("checkOtherFlg", 0) == 1;
				if (others && !seesOthers(call.user)) {
					return OaServer.error("You may not see others' diaries");
				}
				JSONObject search = call.jsonParam("searchModelList");
				String month = search.optString("年份") + "-" + search.optString("月份");
				List<JSONObject> found = new ArrayList<JSONObject>();
				for (JSONObject diary : diaries) {
					if (diary.getString("userId").equals(call.user.id) != others && (month.equals("-") || diary.getString("diaryDate").startsWith(month))) {
						found.add(diary);
					}
				}
				final String orderName = call.param("orderName").isEmpty() ? "diaryDate" : call.param("orderName");
				final int order = "asc".equalsIgnoreCase(call.param("orderType")) ? 1 : -1;
				Collections.sort(found, new Comparator<JSONObject>() {
					@Override
					public int compare(JSONObject a, JSONObject b) {
						return order * a.optString(orderName).compareTo(b.optString(orderName));
					}
				});
				JSONArray list = new JSONArray();
				for (JSONObject diary : page(found, call.intParam("pageNum", 1))) {
					list.put(new JSONObject(diary.toString()).put("replyCount", repliesOf(diary.getString("diaryIndexId")).size()));
				}
				return OaServer.ok(list);
			}
		});
		server.register("getDiaryDetail", new OaServer.Method() {
			@Override
			public String call(Call call) throws Exception {
				JSONObject diary = visible(call.user, call.param("diaryIndexId"));
				if (diary == null) {
					return OaServer.error("The diary does not exist");
				}
				List<JSONObject> diaryReplies = repliesOf(diary.getString("diaryIndexId"));
				return OaServer.ok(new JSONObject(diary.toString()).put("replyCount", diaryReplies.size()).put("replyList", new JSONArray(page(diaryReplies, 1))));
			}
		});
		server.register("getDiaryDetailContent", new OaServer.Method() {
			@Override
			public String call(Call call) throws Exception {
				JSONObject diary = visible(call.user, call.param("diaryId"));
				if (diary == null) {
					return OaServer.error("The diary does not exist");
				}
				return OaServer.ok(new JSONArray(page(repliesOf(diary.getString("diaryIndexId")), call.intParam("pageNum", 1))));
			}
		});
		server.register("saveDiaryIndex", new OaServer.Method() {
			@Override
			public String call(Call call) throws Exception {
				// New diary: memo, diaryDate, the attachments in otherData; save: diaryIndexId (empty for a new one), memo, attachmentList
				boolean newForm = call.params.containsKey("diaryDate");
				JSONObject diary = newForm ? null : find(call.param("diaryIndexId"));
				if (diary == null && !newForm && !call.param("diaryIndexId").isEmpty()) {
					return OaServer.error("The diary does not exist");
				} else if (diary != null && !diary.getString("userId").equals(call.user.id)) {
					return OaServer.error("Only the writer may change a diary");
				} else if (diary == null) {
					diary = new JSONObject();
					diary.put("diaryIndexId", store.newId("DIARY"));
					diary.put("userId", call.user.id);
					diary.put("userName", call.user.name);
					diary.put("deptName", store.userJson(call.user).getString("deptName"));
					diary.put("diaryDate", newForm && !call.param("diaryDate").isEmpty() ? call.param("diaryDate") : new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
					diaries.add(diary);
				}
				JSONArray attachments = call.arrayParam(newForm ? "otherData" : "attachmentList");
				diary.put("memo", call.param("memo"));
				diary.put("attachmentList", attachments);
				diary.put("attachmentFlg", attachments.length() > 0);
				return OaServer.ok(diary.getString("diaryIndexId"));
			}
		});
		server.register("saveDiaryDetail", new OaServer.Method() {
			@Override
			public String call(Call call) throws Exception {
				if (visible(call.user, call.param("diaryIndexId")) == null) {
					return OaServer.error("The diary does not exist");
				}
				JSONObject reply = new JSONObject();
				reply.put("diaryDetailId", store.newId("DREPLY"));
				reply.put("diaryIndexId", call.param("diaryIndexId"));
				reply.put("userId", call.user.id);
				reply.put("userName", call.user.name);
				reply.put("replyContent", call.param("replyContent"));
				reply.put("attachmentList", call.arrayParam("otherData"));
				reply.put("replyTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
				replies.add(reply);
				return OaServer.ok(reply.getString("diaryDetailId"));
			}
		});
		server.register("updateDiaryDetail", new OaServer.Method() {
			@Override
			public String call(Call call) throws Exception {
				for (JSONObject reply : replies) {
					if (reply.getString("diaryDetailId").equals(call.param("diaryDetailId")) && reply.getString("userId").equals(call.user.id)) {
						reply.put("replyContent", call.param("diaryContent"));
						return OaServer.ok("success");
					}
				}
				return OaServer.error("The reply does not exist");
			}
		});
		server.register("deleteDiaryDetailList", new OaServer.Method() {
			@Override
			public String call(Call call) throws Exception {
				List<String> ids = Store.ids(call.param("diaryDetailIdList"));
				for (int i = replies.size() - 1; i >= 0; i--) {
					JSONObject reply = replies.get(i);
					if (reply.getString("diaryIndexId").equals(call.param("diaryIndexId")) && ids.contains(reply.getString("diaryDetailId"))
							&& reply.getString("userId").equals(call.user.id)) {
						replies.remove(i);
					}
				}
				return OaServer.ok("success");
			}
		});
		server.register("deleteDiaryIndexList", new OaServer.Method() {
			@Override
			public String call(Call call) throws Exception {
				List<String> ids = Store.ids(call.param("diaryIndexIdList"));
				for (int i = diaries.size() - 1; i >= 0; i--) {
					JSONObject diary = diaries.get(i);
					if (ids.contains(diary.getString("diaryIndexId")) && diary.getString("userId").equals(call.user.id)) {
						replies.removeAll(repliesOf(diary.getString("diaryIndexId")));
						diaries.remove(i);
					}
				}
				return OaServer.ok("success");
			}
		});
	}

	/** Whether the user may see others' diaries (the seed's function right). */
	private boolean seesOthers(Store.User user) throws Exception {
		return BaseMethods.hasRight(user, store.seed.getJSONObject("diary").getString("othersFunctionId"));
	}

	private JSONObject find(String diaryIndexId) throws Exception {
		for (JSONObject diary : diaries) {
			if (diary.getString("diaryIndexId").equals(diaryIndexId)) {
				return diary;
			}
		}
		return null;
	}

	/** The diary when the user may read it, else null. */
	private JSONObject visible(Store.User user, String diaryIndexId) throws Exception {
		JSONObject diary = find(diaryIndexId);
		return diary != null && (diary.getString("userId").equals(user.id) || seesOthers(user)) ? diary : null;
	}

	private List<JSONObject> repliesOf(String diaryIndexId) throws Exception {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject reply : replies) {
			if (reply.getString("diaryIndexId").equals(diaryIndexId)) {
				found.add(reply);
			}
		}
		return found;
	}

	/** Page pageNum (from 1) of PAGE_SIZE items. */
	static List<JSONObject> page(List<JSONObject> items, int pageNum) {
		int from = Math.min(Math.max(pageNum - 1, 0) * PAGE_SIZE, items.size());
		return items.subList(from, Math.min(from + PAGE_SIZE, items.size()));
	}
}
