/*
 * Part of the OA server stand-in (see OaServer): the task store.
 * A task has one assigner (its creator), performers, monitors and readers; its state is
 * 0 waiting to be received, 1 in progress, 2 finished, 3 closed. What a user may do with a task
 * follows from the user's role on it and its state (rights(); the detail gives the same rights).
 * getTaskList: checkFlg 0 = tasks with any role of the user, 1 performer, 2 assigner, 3 monitor,
 * 4 reader; searchModelList = JSON array of {dbName, searchMode, value, startTime, endTime} over
 * the row's keys (searchMode "eq": one of the values "a;b", "like": contains, "between": from
 * startTime to endTime); orderName/orderType ("asc"/"desc") over the row's keys, newest first
 * without one; pages of 10. changeUserList: changeType 1 monitors, 2 performers, 3 readers.
 * Times: {"time": "yyyy-MM-dd HH:mm:ss"}; task dates "yyyy-MM-dd".
 */
package oaserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TaskMethods {
	static final int PAGE_SIZE = 10;
	static final String[] STATUS = { "Waiting", "In progress", "Finished", "Closed" };
	static final String NO_RIGHT = "You have no right to do this with the task";

	static class Task {
		String id, title, content, keywords, categoryId, parentId, importantFlg, beginDate, endDate, assignUserId, attachment;
		List<String> performers, monitors, references;
		int status, progress, needAssessmentFlg, needAssessmentTraceFlg;
		String assessmentResult = "";
		/** The pending postponement, null when none. */
		JSONObject postpone;
		final List<JSONObject> feedbacks = new ArrayList<JSONObject>();
		final List<JSONObject> changes = new ArrayList<JSONObject>();
		final List<JSONObject> visits = new ArrayList<JSONObject>();
	}

	/** The tasks, oldest first. */
	final List<Task> tasks = new ArrayList<Task>();
	private final Store store;

	TaskMethods(OaServer server) {
		store = server.store;
		server.register("getTaskList", new OaServer.Method() {
			@Override
			public String call(Call call) throws Exception {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				String parentId = call.param("parentId");
				JSONArray filters = call.arrayParam("searchModelList");
				for (int i = tasks.size() - 1; i >= 0; i--) {
					Task task = tasks.get(i);
					if (hasRole(task, call.user.id, call.intParam("checkFlg", 0)) && (parentId.isEmpty() || parentId.equals(task.parentId))) {
						JSONObject row = row(task, call.user.id);
						if (matches(row, filters)) {
							rows.add(row);
						}
					}
				}
				final String orderName = call.param("orderName");
				if (!orderName.isEmpty()) {
					Comparator<JSONObject> order = new Comparator<JSONObject>() {
						@Override
						public int compare(JSONObject a, JSONObject b) {
							return a.optString(orderName).compareTo(b.optString(orderName));
						}
					};
					Collections.sort(rows, "desc".equalsIgnoreCase(call.param("orderType")) ? Collections.reverseOrder(order) : order);
				}
				JSONObject info = page(rows, call.intParam("pageNum", 1));
				return OaServer.ok(new JSONObject().put("lastPageNumber", info.get("lastPageNumber")).put("searchList", info.get("list")));
			}
		});
		server.register("getTaskListDetail", new OaServer.Method() {
			@Override
			public String call(Call call) throws Exception {
				Task task = task(call, null);
				if (task == null) {
					return OaServer.error(NO_RIGHT);
				}
				task.visits.add(new JSONObject().put("userId", call.user.id).put("accessTime", now()));
				JSONObject detail = rights(task, call.user.id);
				detail.put("taskId", task.id).put("title", task.title).put("taskContent", task.content).put("keyword", task.keywords);
				detail.put("taskTime", task.beginDate + " - " + task.endDate).put("taskProgress", String.valueOf(task.progress));
				detail.put("taskStatus", STATUS[task.status]).put("taskStatusSimple", String.valueOf(task.status)).put("colorFlg", colorFlg(task));
				detail.put("assignUserId", task.assignUserId).put("assignUser", names(Collections.singletonList(task.assignUserId)));
				detail.put("performUserId", ids(task.performers)).put("performUser", names(task.performers));
				detail.put("monitorUserId", ids(task.monitors)).put("monitorUser", names(task.monitors));
				detail.put("referenceUserId", ids(task.references)).put("referenceUser", names(task.references));
				detail.put("categoryId", task.categoryId).put("category", categoryName(task.categoryId));
				Task parent = find(task.parentId);
				detail.put("parentId", task.parentId).put("parentTaskTitle", parent == null ? "" : parent.title);
				detail.put("importantState", task.importantFlg).put("needAssessmentFlg", String.valueOf(task.needAssessmentFlg));
				detail.put("needAssessmentTraceFlg", String.valueOf(task.needAssessmentTraceFlg)).put("assessmentResult", task.assessmentResult);
				if (new JSONArray(task.attachment).length() > 0) {
					detail.put("attachment", new JSONArray(task.attachment));
				}
				return OaServer.ok(detail);
			}
		});
		server.register("saveTaskList", new OaServer.Method() {
			@Override
			public String call(Call call) throws Exception {
				Task task;
				if (call.param("taskId").isEmpty()) {
					task = new Task();
					task.assignUserId = call.user.id;
				} else if ((task = find(call.param("taskId"))) == null || !rights(task, call.user.id).getBoolean("updateRank")) {
					return OaServer.error(NO_RIGHT);
				}
				List<String> performers = Store.ids(call.param("performerId"));
				if (call.param("title").trim().isEmpty()) {
					return OaServer.error("Please enter the title of the task");
				} else if (date(call.param("beginDate")) == null || date(call.param("endDate")) == null
						|| call.param("endDate").compareTo(call.param("beginDate")) < 0) {
					return OaServer.error("Please give the start and the end date (yyyy-MM-dd), the end not before the start");
				} else if (performers.isEmpty()) {
					return OaServer.error("Please choose the performers");
				} else if (!call.param("parentTaskId").isEmpty() && find(call.param("parentTaskId")) == null) {
					return OaServer.error("The parent task does not exist");
				}
				task.title = call.param("title");
				task.content = call.param("content");
				task.keywords = call.param("keywords");
				task.categoryId = call.param("categoryId");
				task.beginDate = call.param("beginDate");
				task.endDate = call.param("endDate");
				task.performers = performers;
				task.monitors = Store.ids(call.param("monitorId"));
				task.references = Store.ids(call.param("referenceId"));
				task.attachment = call.arrayParam("attachmentList").toString();
				task.parentId = call.param("parentTaskId");
				task.importantFlg = call.param("importantFlg");
				task.needAssessmentTraceFlg = call.intParam("needAssessmentTraceFlg", 0);
				task.needAssessmentFlg = call.intParam("needAssessmentFlg", 0);
				if (task.id == null) {
					task.id = store.newId("TASK");
					tasks.add(task);
					change(task, call, "Created the task");
				} else {
					change(task, call, "Edited the task");
				}
				return OaServer.ok(task.id);
			}
		});
		server.register("getTaskCategoryList", new OaServer.Method() {
			@Override
			public String call(Call call) throws Exception {
				return OaServer.ok(store.seed.getJSONArray("taskCategories"));
			}
		});
		server.register("getParentTask", new OaServer.Method() {
			@Override
			public String call(Call call) throws Exception {
				JSONArray parents = new JSONArray();
				for (Task task : tasks) {
					if (rights(task, call.user.id).getBoolean("addSubTaskRank")) {
						parents.put(new JSONObject().put("taskListId", task.id).put("taskTitle", task.title));
					}
				}
				return OaServer.ok(parents);
			}
		});
		server.register("getTaskPerformerList", new OaServer.Method() {
			@Override
			public String call(Call call) throws Exception {
				// 执行人: the users of the task module
				JSONArray users = new JSONArray();
				for (Store.User user : store.users.values()) {
					if (user.rights.contains("taskFlg")) {
						users.put(store.userJson(user));
					}
				}
				return OaServer.ok(users);
			}
		});
		OaServer.Method allUsers = new OaServer.Method() {
			@Override
			public String call(Call call) throws Exception {
				JSONArray users = new JSONArray();
				for (Store.User user : store.users.values()) {
					users.put(store.userJson(user));
				}
				return OaServer.ok(users);
			}
		};
		server.register("getTaskMonitorList", allUsers);
		server.register("getTaskReferenceList", allUsers);
		server.register("saveTaskFeedBack", new OaServer.Method() {
			@Override
			public String call(Call call) throws Exception {
				Task task = task(call, "feedBackRank");
				if (task == null) {
					return OaServer.error(NO_RIGHT);
				}
				boolean progressFlg = "1".equals(call.param("processFlg")) || "true".equals(call.param("processFlg"));
				String content = call.param("feedbackContent");
				if (progressFlg) {
					int progress = call.intParam("newTaskProcess", -1);
					if (!rights(task, call.user.id).getBoolean("progressRank")) {
						return OaServer.error(NO_RIGHT);
					} else if (progress < 0 || progress > 100) {
						return OaServer.error("The progress must be from 0 to 100");
					}
					change(task, call, "Progress " + task.progress + "% to " + progress + "%");
					task.progress = progress;
				} else if (content.trim().isEmpty()) {
					return OaServer.error("Please enter the feedback");
				}
				if (!content.trim().isEmpty()) {
					task.feedbacks.add(new JSONObject().put("feedbackId", store.newId("TFB")).put("content", content).put("feedbackUserId", call.user.id)
							.put("feedbackTime", now()).put("feedbackAttachment", call.arrayParam("attachmentList")));
				}
				return OaServer.ok("success");
			}
		});
		server.register("getTaskFeedbackList", new OaServer.Method() {
			@Override
			public String call(Call call) throws Exception {
				Task task = task(call, null);
				if (task == null) {
					return OaServer.error(NO_RIGHT);
				}
				JSONObject page = page(newestFirst(task.feedbacks), call.intParam("pageNum", 1));
				return OaServer.ok(new JSONObject().put("lastPageNumber", page.get("lastPageNumber")).put("changeList", page.get("list")));
			}
		});
		server.register("getTaskChangeList", new OaServer.Method() {
			@Override
			public String call(Call call) throws Exception {
				Task task = task(call, null);
				if (task == null) {
					return OaServer.error(NO_RIGHT);
				}
				JSONObject page = page(newestFirst(task.changes), call.intParam("pageNum", 1));
				// the page's rows grouped by day
				JSONArray groups = new JSONArray();
				JSONArray rows = page.getJSONArray("list");
				for (int i = 0; i < rows.length(); i++) {
					String day = rows.getJSONObject(i).getJSONObject("createTime").getString("time").substring(0, 10);
					JSONObject last = groups.length() == 0 ? null : groups.getJSONObject(groups.length() - 1);
					if (last == null || !last.getString("date").equals(day)) {
						groups.put(last = new JSONObject().put("date", day).put("dateList", new JSONArray()));
					}
					last.getJSONArray("dateList").put(rows.getJSONObject(i));
				}
				return OaServer.ok(new JSONObject().put("lastPageNumber", page.get("lastPageNumber")).put("changeList", groups));
			}
		});
		server.register("getTaskAccessLog", new OaServer.Method() {
			@Override
			public String call(Call call) throws Exception {
				Task task = task(call, null);
				if (task == null) {
					return OaServer.error(NO_RIGHT);
				}
				JSONObject page = page(newestFirst(task.visits), call.intParam("pageNum", 1));
				return OaServer.ok(new JSONObject().put("pageCount", page.get("lastPageNumber")).put("searchList", page.get("list")));
			}
		});
		server.register("changeUserList", new OaServer.Method() {
			@Override
			public String call(Call call) throws Exception {
				int changeType = call.intParam("changeType", 0);
				String[] rights = { "", "changeMonitorRank", "changePerformerRank", "changeReferenceRank" };
				String[] roles = { "", "Monitors", "Performers", "Readers" };
				if (changeType < 1 || changeType > 3) {
					return OaServer.error("Unknown change type " + changeType);
				}
				Task task = task(call, rights[changeType]);
				if (task == null) {
					return OaServer.error(NO_RIGHT);
				}
				List<String> users = Store.ids(call.param("newUserIdList"));
				if (changeType == 2 && users.isEmpty()) {
					return OaServer.error("Please choose the performers");
				} else if (changeType == 1) {
					task.monitors = users;
				} else if (changeType == 2) {
					task.performers = users;
				} else {
					task.references = users;
				}
				change(task, call, roles[changeType] + " changed to " + names(users) + (call.param("changeMemo").isEmpty() ? "" : ": " + call.param("changeMemo")));
				return OaServer.ok("success");
			}
		});
		server.register("receiveTask", new OaServer.Method() {
			@Override
			public String call(Call call) throws Exception {
				Task task = task(call, "ReceiveRank");
				if (task == null) {
					return OaServer.error(NO_RIGHT);
				}
				task.status = 1;
				change(task, call, "Received the task");
				return OaServer.ok("success");
			}
		});
		server.register("finishTask", new OaServer.Method() {
			@Override
			public String call(Call call) throws Exception {
				Task task = task(call, "feedbackConfirmFinishRank");
				if (task == null) {
					return OaServer.error(NO_RIGHT);
				}
				task.status = 2;
				task.progress = 100;
				change(task, call, "Finished the task");
				return OaServer.ok("success");
			}
		});
		server.register("overTask", new OaServer.Method() {
			@Override
			public String call(Call call) throws Exception {
				Task task = task(call, "overRank");
				if (task == null) {
					return OaServer.error(NO_RIGHT);
				}
				task.status = 3;
				change(task, call, "Closed the task" + (call.param("overContent").isEmpty() ? "" : ": " + call.param("overContent")));
				return OaServer.ok("success");
			}
		});
		server.register("saveTaskAssessment", new OaServer.Method() {
			@Override
			public String call(Call call) throws Exception {
				Task task = task(call, "checkRank");
				if (task == null) {
					return OaServer.error(NO_RIGHT);
				} else if (call.param("checkNum").trim().isEmpty()) {
					return OaServer.error("Please give the score");
				}
				task.assessmentResult = call.param("checkNum").trim();
				change(task, call, "Assessed " + task.assessmentResult + (call.param("assessmentContent").isEmpty() ? "" : ": " + call.param("assessmentContent")));
				return OaServer.ok("success");
			}
		});
		server.register("applyDelayTask", new OaServer.Method() {
			@Override
			public String call(Call call) throws Exception {
				Task task = task(call, "postponeFlg");
				if (task == null) {
					return OaServer.error(NO_RIGHT);
				} else if (date(call.param("date")) == null || call.param("date").compareTo(task.endDate) <= 0) {
					return OaServer.error("Please give a new end date (yyyy-MM-dd) after " + task.endDate);
				}
				task.postpone = new JSONObject().put("taskPostponeId", store.newId("TPP")).put("applyUserId", call.user.id)
						.put("applyContent", call.param("applyContent")).put("newEndTime", new JSONObject().put("time", call.param("date")))
						.put("attachmentList", call.arrayParam("attachmentList"));
				change(task, call, "Applied to postpone the end to " + call.param("date"));
				return OaServer.ok(task.postpone.getString("taskPostponeId"));
			}
		});
		server.register("getTaskPostpone", new OaServer.Method() {
			@Override
			public String call(Call call) throws Exception {
				Task task = task(call, null);
				if (task == null) {
					return OaServer.error(NO_RIGHT);
				}
				return OaServer.ok(task.postpone == null ? "" : task.postpone);
			}
		});
		server.register("traceDelayTask", new OaServer.Method() {
			@Override
			public String call(Call call) throws Exception {
				Task task = task(call, "delayCheckRank");
				if (task == null) {
					return OaServer.error(NO_RIGHT);
				} else if (!task.postpone.getString("taskPostponeId").equals(call.param("taskPostponeId"))) {
					return OaServer.error("The postponement has been decided already");
				}
				// the approver may give another date than the one applied for
				String date = call.param("date").isEmpty() ? task.postpone.getJSONObject("newEndTime").getString("time") : call.param("date");
				if (call.intParam("passFlg", 0) == 1) {
					if (date(date) == null || date.compareTo(task.beginDate) < 0) {
						return OaServer.error("Please give the new end date (yyyy-MM-dd)");
					}
					task.endDate = date;
					change(task, call, "Approved the postponement to " + date);
				} else {
					change(task, call, "Refused the postponement");
				}
				task.postpone = null;
				return OaServer.ok("success");
			}
		});
		server.register("getTaskRankMenuList", new OaServer.Method() {
			@Override
			public String call(Call call) throws Exception {
				JSONArray menus = new JSONArray();
				JSONArray seedMenus = store.seed.getJSONArray("taskMenus");
				for (int i = 0; i < seedMenus.length(); i++) {
					if (BaseMethods.hasRight(call.user, seedMenus.getJSONObject(i).getString("functionId"))) {
						menus.put(seedMenus.getJSONObject(i));
					}
				}
				return OaServer.ok(menus);
			}
		});
	}

	/** What the user may do with the task, by the user's role on it and its state. */
	JSONObject rights(Task task, String userId) throws JSONException {
		boolean open = task.status < 2;
		boolean assigner = task.assignUserId.equals(userId);
		boolean performer = task.performers.contains(userId);
		boolean monitor = task.monitors.contains(userId);
		JSONObject rights = new JSONObject();
		rights.put("ReceiveRank", performer && task.status == 0);
		rights.put("progressRank", performer && task.status == 1);
		rights.put("feedbackConfirmFinishRank", performer && task.status == 1);
		rights.put("postponeFlg", performer && task.status == 1 && task.postpone == null);
		rights.put("feedBackRank", open && (assigner || performer || monitor));
		rights.put("updateRank", assigner && open);
		rights.put("addSubTaskRank", (assigner || performer) && open);
		rights.put("changePerformerRank", assigner && open);
		rights.put("changeMonitorRank", assigner && open);
		rights.put("changeReferenceRank", assigner && open);
		rights.put("delayCheckRank", assigner && task.postpone != null);
		rights.put("confirmFinishRank", assigner && task.status == 2);
		rights.put("overRank", (assigner || monitor) && task.status != 3);
		rights.put("checkRank", assigner && task.status == 3 && task.needAssessmentFlg == 1 && task.assessmentResult.isEmpty());
		return rights;
	}

	/** Whether the user has the role of checkFlg on the task (0: any role). */
	static boolean hasRole(Task task, String userId, int checkFlg) {
		boolean[] roles = { false, task.performers.contains(userId), task.assignUserId.equals(userId), task.monitors.contains(userId),
				task.references.contains(userId) };
		return checkFlg == 0 ? roles[1] || roles[2] || roles[3] || roles[4] : checkFlg > 0 && checkFlg < roles.length && roles[checkFlg];
	}

	/** The task of the call's taskListId, when the user has a role on it and, if given, the right. */
	Task task(Call call, String right) throws JSONException {
		Task task = find(call.param("taskListId"));
		if (task == null || !hasRole(task, call.user.id, 0) || (right != null && !rights(task, call.user.id).getBoolean(right))) {
			return null;
		}
		return task;
	}

	Task find(String id) {
		for (Task task : tasks) {
			if (task.id.equals(id)) {
				return task;
			}
		}
		return null;
	}

	JSONObject row(Task task, String userId) throws JSONException {
		JSONObject row = new JSONObject();
		row.put("taskId", task.id).put("taskTitle", task.title).put("startTime", task.beginDate).put("endTime", task.endDate);
		row.put("responsiblePerson", names(task.performers)).put("performerUser", task.performers.get(0));
		row.put("taskStatus", STATUS[task.status]).put("taskStatusSimple", String.valueOf(task.status)).put("taskProgress", String.valueOf(task.progress));
		row.put("ReceiveRank", String.valueOf(rights(task, userId).getBoolean("ReceiveRank"))).put("subTaskFlg", String.valueOf(!task.parentId.isEmpty()));
		row.put("colorFlg", colorFlg(task)).put("importantFlg", task.importantFlg).put("categoryId", task.categoryId);
		row.put("attachmentFlg", String.valueOf(new JSONArray(task.attachment).length() > 0));
		return row;
	}

	/** Whether the row passes every filter of searchModelList. */
	static boolean matches(JSONObject row, JSONArray filters) throws JSONException {
		for (int i = 0; i < filters.length(); i++) {
			JSONObject filter = filters.getJSONObject(i);
			String value = row.optString(filter.optString("dbName"));
			String mode = filter.optString("searchMode");
			if ("like".equals(mode) ? !value.toLowerCase().contains(filter.optString("value").toLowerCase())
					: "between".equals(mode) ? value.compareTo(filter.optString("startTime")) < 0 || value.compareTo(filter.optString("endTime")) > 0
							: !Store.ids(filter.optString("value")).contains(value)) {
				return false;
			}
		}
		return true;
	}

	/** One page (from 1) of the rows: {lastPageNumber, list}. */
	static JSONObject page(List<JSONObject> rows, int pageNum) throws JSONException {
		int lastPage = Math.max(1, (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
		int from = Math.max(0, (pageNum - 1) * PAGE_SIZE);
		return new JSONObject().put("lastPageNumber", String.valueOf(lastPage))
				.put("list", new JSONArray(rows.subList(Math.min(from, rows.size()), Math.min(from + PAGE_SIZE, rows.size()))));
	}

	static List<JSONObject> newestFirst(List<JSONObject> list) {
		List<JSONObject> copy = new ArrayList<JSONObject>(list);
		Collections.reverse(copy);
		return copy;
	}

	void change(Task task, Call call, String text) throws JSONException {
		task.changes.add(new JSONObject().put("taskTitle", text).put("userId", call.user.id).put("createTime", now()));
	}

	/** "1" for an open task past its end date. */
	static String colorFlg(Task task) {
		return task.status < 2 && task.endDate.compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) < 0 ? "1" : "0";
	}

	String names(List<String> ids) {
		StringBuilder names = new StringBuilder();
		for (String id : ids) {
			Store.User user = store.user(id);
			names.append(names.length() == 0 ? "" : ",").append(user == null ? id : user.name);
		}
		return names.toString();
	}

	static String ids(List<String> ids) {
		StringBuilder text = new StringBuilder();
		for (String id : ids) {
			text.append(id).append(';');
		}
		return text.toString();
	}

	String categoryName(String categoryId) throws JSONException {
		JSONArray categories = store.seed.getJSONArray("taskCategories");
		for (int i = 0; i < categories.length(); i++) {
			if (categories.getJSONObject(i).getString("classId").equals(categoryId)) {
				return categories.getJSONObject(i).getString("className");
			}
		}
		return "";
	}

	static JSONObject now() throws JSONException {
		return new JSONObject().put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
	}

	/** The date of "yyyy-MM-dd" text, null when it is not one. */
	static Date date(String text) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		format.setLenient(false);
		try {
			return text.length() == 10 ? format.parse(text) : null;
		} catch (ParseException e) {
			return null;
		}
	}
}
