/*
 * Part of the OA server stand-in (see OaServer): messages sent along an approval path (seed
 * tracePaths). A message's trace holds the path's steps, the current step and its approvers,
 * what they agreed, the step that waits for a choice (pending), the history and the status.
 * When the workflow finishes the message reaches its receivers.
 */
package oaserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TraceMethods {
	private final Store store;
	private final MessageMethods messageMethods;

	/** One workflow operation on a message whose trace runs, by one of the current approvers. */
	private interface Action {
		String run(Call call, JSONObject message, JSONObject trace) throws Exception;
	}

	TraceMethods(OaServer server) {
		store = server.store;
		messageMethods = server.messageMethods;
		server.register("getTraceMsgTypeContent", call -> {
			JSONObject message = messageMethods.visible(call.param("msgId"), call.user);
			if (message == null || !message.has("trace")) {
				return OaServer.error("The workflow does not exist");
			}
			JSONObject trace = message.getJSONObject("trace");
			boolean acts = waitsFor(message, call.user.id);
			JSONArray backSteps = new JSONArray();
			JSONArray history = trace.getJSONArray("history");
			for (int i = 0; i < history.length(); i++) {
				backSteps.put(new JSONObject().put("stepId", history.getJSONObject(i).get("stepId")).put("stepName", history.getJSONObject(i).get("stepName")));
			}
			JSONObject traceJson = new JSONObject().put("id", message.getString("msgId")).put("agreeFlg", acts).put("disagreeFlg", acts).put("addTagFlg", acts)
					.put("lastStepFlg", acts && history.length() > 0).put("overFlg", acts).put("backSteps", backSteps);
			return OaServer.ok(new JSONObject().put("message", messageMethods.toJson(message, call.user, "")).put("trace", traceJson)
					.put("yesButtonShow", "").put("noButtonShow", ""));
		});
		register(server, "sendMsgForTraceBySaveTrace", this::saveTrace);
		register(server, "sendMsgForTraceByActFinish", (call, message, trace) -> finish(message, trace));
		register(server, "sendMsgForTraceByAddPerson", this::addPerson);
		register(server, "sendMsgForTraceByBackStep", this::backStep);
		register(server, "sendMsgForTraceBySelectStep", (call, message, trace) -> {
			JSONObject step = pendingStep(trace);
			JSONArray selected = call.arrayParam("selectedSteps");
			List<String> users = new ArrayList<String>();
			List<String> names = new ArrayList<String>();
			int stepId = 0;
			for (int i = 0; i < selected.length(); i++) {
				JSONObject branch = branch(step, selected.getJSONObject(i).getString("tracePathDetailId"));
				String chosen = selected.getJSONObject(i).optString("userIdList");
				users.addAll(Store.ids(chosen.isEmpty() ? branch.getString("userIdList") : chosen));
				names.add(branch.getString("stepName"));
				stepId = branch.getInt("stepId");
			}
			return moveTo(trace, trace.getInt("pending"), stepId, String.join(", ", names), users, selected.length() > 1);
		});
		register(server, "sendMsgForTraceBySelectFree", (call, message, trace) -> {
			JSONObject step = pendingStep(trace);
			String name = step.getString("stepName");
			JSONArray actions = store.seed.getJSONArray("traceActions");
			for (int i = 0; i < actions.length(); i++) {
				if (actions.getJSONObject(i).getString("traceActionId").equals(call.param("traceActionDictId"))) {
					name = actions.getJSONObject(i).getString("traceActionName");
				}
			}
			return moveTo(trace, trace.getInt("pending"), step.getInt("stepId"), name, Store.ids(call.param("traceUserId")), "1".equals(call.param("isAndMode")));
		});
		register(server, "sendMsgForTraceBySelectUser", (call, message, trace) -> {
			JSONObject step = pendingStep(trace);
			return moveTo(trace, trace.getInt("pending"), step.getInt("stepId"), step.getString("stepName"), Store.ids(call.param("selectUserId")),
					step.optBoolean("freeOrderFlg"));
		});
		register(server, "sendMsgForTraceBySelectRole", (call, message, trace) -> {
			JSONObject step = pendingStep(trace);
			List<String> users = new ArrayList<String>();
			for (Store.User user : store.users.values()) {
				if (user.postId.equals(call.param("roleId"))) {
					users.add(user.id);
				}
			}
			return moveTo(trace, trace.getInt("pending"), step.getInt("stepId"), step.getString("stepName"), users, false);
		});
		server.register("getTraceMenuRankList", call -> OaServer.ok(functions(call.user, "5")));
		server.register("getReceiptDispatchMenuRankList", call -> OaServer.ok(functions(call.user, "1".equals(call.param("type")) ? "6" : "7")));
	}

	private void register(OaServer server, String name, Action action) {
		server.register(name, call -> {
			JSONObject message = messageMethods.find(call.param("msgId"));
			if (message == null || !message.has("trace") || !"running".equals(message.getJSONObject("trace").getString("status"))) {
				return OaServer.error("The workflow is not running");
			}
			JSONObject trace = message.getJSONObject("trace");
			if (!waitsFor(message, call.user.id)) {
				return OaServer.ok(new JSONObject().put("errorFlg", true).put("message", "You are not an approver of this step"));
			}
			messageMethods.update(message, call);
			return action.run(call, message, trace);
		});
	}

	/** Starts the workflow of a message sent along a path; the answer of the send. */
	static String start(Store store, JSONObject message, String pathId, String chosenUsers) throws Exception {
		JSONArray paths = store.seed.getJSONArray("tracePaths");
		for (int i = 0; i < paths.length(); i++) {
			JSONObject path = paths.getJSONObject(i);
			if (path.getString("pathId").equals(pathId)) {
				JSONObject trace = new JSONObject().put("pathId", pathId).put("steps", new JSONArray(path.getJSONArray("steps").toString()))
						.put("history", new JSONArray()).put("status", "running");
				JSONObject first = trace.getJSONArray("steps").getJSONObject(0);
				List<String> users = Store.ids(path.optBoolean("needSelUserFlag") ? chosenUsers : first.getString("userIdList"));
				if (users.isEmpty()) {
					return OaServer.error("Please choose the approvers");
				}
				message.put("trace", trace);
				moveTo(trace, 0, first.getInt("stepId"), first.getString("stepName"), users, false);
				return OaServer.ok(new JSONObject().put("id", message.getString("msgId")).put("message", "Sent to " + names(store, users) + " for approval"));
			}
		}
		return OaServer.error("No such approval path");
	}

	/** Whether the message waits for this user in its workflow (to approve, or to choose the next step). */
	static boolean waitsFor(JSONObject message, String userId) throws JSONException {
		if (!message.has("trace") || !"running".equals(message.getJSONObject("trace").getString("status"))) {
			return false;
		}
		JSONObject trace = message.getJSONObject("trace");
		return MessageMethods.has(trace, "approvers", userId) && (!MessageMethods.has(trace, "agreed", userId) || trace.getInt("pending") >= 0);
	}

	/** The current step becomes (index, stepId, name) with these approvers; the answer of the move. */
	private static String moveTo(JSONObject trace, int index, int stepId, String name, List<String> users, boolean andMode) throws Exception {
		trace.put("index", index).put("stepId", stepId).put("stepName", name).put("approvers", new JSONArray(users)).put("agreed", new JSONArray())
				.put("andMode", andMode).put("pending", -1);
		return OaServer.ok(new JSONObject().put("message", "Moved to " + name));
	}

	private String saveTrace(Call call, JSONObject message, JSONObject trace) throws Exception {
		JSONArray steps = trace.getJSONArray("steps");
		if (trace.getInt("pending") >= 0) {
			return choice(message, steps.getJSONObject(trace.getInt("pending")));
		}
		if ("1".equals(call.param("state"))) {
			record(trace);
			trace.put("status", "disagreed").put("approvers", new JSONArray());
			return OaServer.ok(new JSONObject().put("message", "Disagreed: the workflow has ended"));
		}
		trace.getJSONArray("agreed").put(call.user.id);
		if (trace.getBoolean("andMode") && trace.getJSONArray("agreed").length() < trace.getJSONArray("approvers").length()) {
			return OaServer.ok(new JSONObject().put("message", "Agreed: waiting for the others"));
		}
		int next = trace.getInt("index") + 1;
		if (next >= steps.length()) {
			return finish(message, trace);
		}
		record(trace);
		JSONObject step = steps.getJSONObject(next);
		if (!step.has("kind")) {
			return moveTo(trace, next, step.getInt("stepId"), step.getString("stepName"), Store.ids(step.getString("userIdList")), step.optBoolean("andMode"));
		}
		trace.put("pending", next);
		return choice(message, step);
	}

	/** The answer that asks the approver to choose the next step's approvers (by the step's kind). */
	private String choice(JSONObject message, JSONObject step) throws Exception {
		JSONObject answer = new JSONObject().put("id", message.getString("msgId")).put("target", step.getString("kind")).put("message", "Please choose the next step");
		JSONArray branches = new JSONArray();
		JSONArray stepBranches = step.optJSONArray("branches");
		for (int i = 0; stepBranches != null && i < stepBranches.length(); i++) {
			JSONObject branch = stepBranches.getJSONObject(i);
			branches.put(new JSONObject().put("stepId", branch.getInt("stepId")).put("pathTitle", branch.getString("stepName")).put("userIdList", branch.getString("userIdList")));
		}
		answer.put("tracePathDetailArray", branches).put("relationList", branches).put("moreRelationFlg", true);
		answer.put("mode", step.optInt("mode")).put("nextTraceUserList", step.optString("userIdList")).put("freeOrderFlg", step.optBoolean("freeOrderFlg"));
		answer.put("initDataStr", store.seed.getJSONArray("traceActions").toString());
		JSONArray roles = new JSONArray();
		for (Store.Post post : store.posts.values()) {
			roles.put(new JSONObject().put("roleId", post.id).put("roleName", post.name));
		}
		return OaServer.ok(answer.put("roleList", roles));
	}

	private String finish(JSONObject message, JSONObject trace) throws Exception {
		record(trace);
		trace.put("status", "finished").put("approvers", new JSONArray());
		message.put("delivered", true);
		return OaServer.ok(new JSONObject().put("target", "FINISH").put("message", "The workflow is finished"));
	}

	/** The current step into the history (the steps that can be sent back to). */
	private static void record(JSONObject trace) throws JSONException {
		trace.getJSONArray("history").put(new JSONObject().put("stepId", trace.getInt("stepId")).put("stepName", trace.getString("stepName"))
				.put("index", trace.getInt("index")).put("approvers", trace.getJSONArray("approvers")));
	}

	private String addPerson(Call call, JSONObject message, JSONObject trace) throws Exception {
		List<String> users = Store.ids(call.param("addUserIdList"));
		JSONObject added = new JSONObject().put("stepId", Integer.parseInt(store.newId("").trim())).put("stepName", "Added signers").put("userIdList",
				String.join(";", users)).put("andMode", "1".equals(call.param("jqCategory")));
		int index = trace.getInt("index");
		JSONArray steps = trace.getJSONArray("steps");
		if ("before".equals(call.param("addTraceMethod"))) {
			steps.put(index, frozen(trace));
			insert(steps, index, added);
			moveTo(trace, index, added.getInt("stepId"), added.getString("stepName"), users, added.getBoolean("andMode"));
		} else {
			insert(steps, index + 1, added);
		}
		return OaServer.ok(new JSONObject().put("message", "Added " + names(store, users)));
	}

	private String backStep(Call call, JSONObject message, JSONObject trace) throws Exception {
		JSONArray history = trace.getJSONArray("history");
		for (int i = history.length() - 1; i >= 0; i--) {
			JSONObject entry = history.getJSONObject(i);
			if (String.valueOf(entry.getInt("stepId")).equals(call.param("orderId"))) {
				JSONArray kept = new JSONArray();
				for (int j = 0; j < i; j++) {
					kept.put(history.get(j));
				}
				trace.put("history", kept);
				moveTo(trace, entry.getInt("index"), entry.getInt("stepId"), entry.getString("stepName"), MessageMethods.ids(entry, "approvers"), false);
				trace.getJSONArray("steps").put(entry.getInt("index"), frozen(trace));
				return OaServer.ok("success;Sent back to " + entry.getString("stepName"));
			}
		}
		return OaServer.ok("This step can't be sent back to");
	}

	/** The current step as a step of fixed approvers (so that going on from it needs no choice). */
	private static JSONObject frozen(JSONObject trace) throws JSONException {
		return new JSONObject().put("stepId", trace.getInt("stepId")).put("stepName", trace.getString("stepName")).put("userIdList",
				String.join(";", MessageMethods.ids(trace, "approvers")));
	}

	private static void insert(JSONArray array, int index, Object value) throws JSONException {
		for (int i = array.length(); i > index; i--) {
			array.put(i, array.get(i - 1));
		}
		array.put(index, value);
	}

	private static JSONObject pendingStep(JSONObject trace) throws JSONException {
		if (trace.getInt("pending") < 0) {
			throw new IllegalStateException("no next step waits for a choice");
		}
		return trace.getJSONArray("steps").getJSONObject(trace.getInt("pending"));
	}

	private static JSONObject branch(JSONObject step, String stepId) throws JSONException {
		JSONArray branches = step.getJSONArray("branches");
		for (int i = 0; i < branches.length(); i++) {
			if (String.valueOf(branches.getJSONObject(i).getInt("stepId")).equals(stepId)) {
				return branches.getJSONObject(i);
			}
		}
		throw new IllegalArgumentException("no branch " + stepId);
	}

	private static String names(Store store, List<String> users) {
		List<String> names = new ArrayList<String>();
		for (String id : users) {
			names.add(store.user(id).name);
		}
		return String.join(", ", names);
	}

	/** The menu functions of a module type that the user has the right of. */
	private JSONArray functions(Store.User user, String moduleTypeId) throws Exception {
		JSONArray result = new JSONArray();
		JSONArray functions = store.seed.getJSONArray("functions");
		for (int i = 0; i < functions.length(); i++) {
			JSONObject function = functions.getJSONObject(i);
			if (function.getString("moduleTypeId").equals(moduleTypeId) && BaseMethods.hasRight(user, function.getString("functionId"))) {
				result.put(function);
			}
		}
		return result;
	}
}
