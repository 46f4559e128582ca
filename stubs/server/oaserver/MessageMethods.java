/*
 * Part of the OA server stand-in (see OaServer): the message centre. A message reaches its
 * receivers at once, or, sent along an approval path, when its workflow ends (TraceMethods).
 */
package oaserver;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MessageMethods {
	/** Messages a page of getMsgList holds. */
	static final int PAGE_SIZE = 10;
	/** The all-users token of a receiver, cc or bcc list, and the name shown for it. */
	static final String ALL_USERS = ";;";
	static final String ALL_USERS_NAME = "Everyone";

	/**
	 * The messages: msgId, msgType, title, content, htmlFlag, senderId, sendTime, receivers, cc,
	 * bcc (user ids), attachments, pics, importance, needReply, readers ({userId: time}), stars,
	 * archived, deleted (user ids), delivered, and trace while it goes along a path.
	 */
	final List<JSONObject> messages = new ArrayList<JSONObject>();
	private final Store store;
	private final BaseMethods baseMethods;

	MessageMethods(OaServer server) {
		store = server.store;
		baseMethods = server.baseMethods;
		server.register("getMsgModuleList", call -> {
			JSONArray rank = new JSONArray();
			JSONArray modules = store.seed.getJSONArray("msgModules");
			for (int i = 0; i < modules.length(); i++) {
				JSONObject module = modules.getJSONObject(i);
				String prefix = module.getString("functionPrefix");
				JSONArray typeAry = new JSONArray();
				typeAry.put(new JSONObject().put("FunctionId", prefix + "001").put("MenuName", "New"));
				typeAry.put(new JSONObject().put("FunctionId", prefix + "002").put("MenuName", "Sent"));
				typeAry.put(new JSONObject().put("FunctionId", prefix + "003").put("MenuName", "Inbox"));
				JSONObject item = new JSONObject();
				item.put("msgModuleName", module.getString("name"));
				item.put("msgType", module.getString("msgType"));
				item.put("msgNum", String.valueOf(unread(call.user.id, module.getString("msgType"))));
				item.put("typeAry", typeAry);
				rank.put(item);
			}
			return OaServer.ok(new JSONObject().put("rank", rank));
		});
		server.register("getMsgConfig", call -> {
			JSONArray modules = store.seed.getJSONArray("msgModules");
			for (int i = 0; i < modules.length(); i++) {
				if (modules.getJSONObject(i).getString("msgType").equals(call.param("msgTyp"))) {
					return OaServer.ok(modules.getJSONObject(i).getJSONObject("config"));
				}
			}
			return OaServer.error("No such message module");
		});
		server.register("getMsgList", call -> {
			boolean inbox = "1".equals(call.param("msgCategoryType"));
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (int i = messages.size() - 1; i >= 0; i--) {
				JSONObject message = messages.get(i);
				if (message.getString("msgType").equals(call.param("msgType")) && !has(message, "deleted", call.user.id)
						&& !has(message, "archived", call.user.id) && (inbox ? inInbox(message, call.user.id) : message.getString("senderId").equals(call.user.id))) {
					list.add(message);
				}
			}
			int page = call.intParam("pageNum", 1);
			JSONArray searchList = new JSONArray();
			for (int i = (page - 1) * PAGE_SIZE; i < Math.min(list.size(), page * PAGE_SIZE); i++) {
				searchList.put(toJson(list.get(i), call.user, ""));
			}
			return OaServer.ok(new JSONObject().put("lastPageNumber", (list.size() + PAGE_SIZE - 1) / PAGE_SIZE).put("searchList", searchList));
		});
		OaServer.Method getMsgInfo = call -> {
			JSONObject message = visible(call.param("msgId"), call.user);
			return message == null ? OaServer.error("The message does not exist") : OaServer.ok(toJson(message, call.user, call.param("link")));
		};
		server.register("getMsgInfo", getMsgInfo);
		server.register("getMsgInfoWithAttachmentDetail", getMsgInfo);
		server.register("setReadFlg", call -> {
			for (String id : Store.ids(call.param("msgIdList"))) {
				JSONObject message = visible(id, call.user);
				if (message != null && !message.getJSONObject("readers").has(call.user.id)) {
					message.getJSONObject("readers").put(call.user.id, now());
				}
			}
			return OaServer.ok("success");
		});
		server.registerOpen("getMsgViewList", call -> {
			JSONObject message = find(call.param("msgId"));
			if (message == null) {
				return OaServer.error("The message does not exist");
			}
			JSONArray records = new JSONArray();
			JSONObject readers = message.getJSONObject("readers");
			for (String userId : readers.keySet()) {
				records.put(new JSONObject().put("userName", store.user(userId).name).put("readTime", readers.getString(userId)));
			}
			return OaServer.ok(records);
		});
		server.register("replyMsg", call -> {
			JSONObject message = visible(call.param("msgId"), call.user);
			if (message == null) {
				return OaServer.error("The message does not exist");
			}
			String type = call.param("type");
			JSONObject form = toJson(message, call.user, "");
			Set<String> receivers = new LinkedHashSet<String>();
			List<String> cc = new ArrayList<String>();
			if (!"2".equals(type)) {
				receivers.add(message.getString("senderId"));
			}
			if ("1".equals(type)) {
				receivers.addAll(members(message, "receivers"));
				cc.addAll(members(message, "cc"));
				receivers.remove(call.user.id);
				cc.remove(call.user.id);
			}
			putPeople(form, "receiver", new ArrayList<String>(receivers));
			putPeople(form, "cc", cc);
			putPeople(form, "bcc", new ArrayList<String>());
			form.put("msgTitle", ("2".equals(type) ? "Fw: " : "Re: ") + message.getString("title"));
			form.put("msgContent", "\n\n---------- " + store.user(message.getString("senderId")).name + ":\n" + message.getString("content"));
			if (!"2".equals(type)) {
				form.put("attachmentAry", new JSONArray()).put("picAttchmentAry", new JSONArray());
			}
			return OaServer.ok(form);
		});
		server.register("sendMsgForPhone", call -> send(call, false));
		server.register("sendMsg", call -> send(call, true));
		server.register("saveStarMsg", call -> mark(call, "stars", true));
		server.register("cancelStarMsg", call -> mark(call, "stars", false));
		server.register("archiveMsg", call -> mark(call, "archived", true));
		server.register("deleteMsgList", call -> mark(call, "deleted", true));
	}

	/** A message sent (or sent along an approval path: see TraceMethods.start). */
	private String send(Call call, boolean htmlFlag) throws Exception {
		JSONObject data = call.jsonParam("otherData");
		JSONObject message = new JSONObject();
		message.put("msgId", store.newId("M"));
		message.put("msgType", call.param("type"));
		message.put("senderId", call.user.id);
		message.put("sendTime", now());
		message.put("htmlFlag", htmlFlag);
		update(message, call);
		message.put("readers", new JSONObject()).put("stars", new JSONArray()).put("archived", new JSONArray()).put("deleted", new JSONArray());
		String pathId = data.optString("tracePathIndexId");
		if (pathId.isEmpty()) {
			if (ids(message, "receivers").isEmpty()) {
				return OaServer.error("Please choose a receiver");
			}
			message.put("delivered", true);
			messages.add(message);
			return OaServer.ok(message.getString("msgId"));
		}
		message.put("delivered", false);
		String answer = TraceMethods.start(store, message, pathId, data.optString("traceUserIdList"));
		if (message.has("trace")) {
			messages.add(message);
		}
		return answer;
	}

	/**
	 * Fields of a message from a send or a workflow step: otherData and the attachments. The bcc
	 * is the sender's alone (no one else is shown it), so only the sender's call sets it.
	 */
	void update(JSONObject message, Call call) throws Exception {
		JSONObject data = call.jsonParam("otherData");
		message.put("receivers", people(data.optString("receiver")));
		message.put("cc", people(data.optString("cc")));
		if (message.getString("senderId").equals(call.user.id)) {
			message.put("bcc", people(data.optString("bcc")));
		}
		message.put("title", data.optString("msgTitle"));
		message.put("content", decode(data.optString("msgContent")));
		message.put("importance", data.optInt("importance"));
		message.put("needReply", data.optInt("needReply"));
		message.put("attachments", call.arrayParam("attachmentAry"));
		message.put("pics", call.arrayParam("picAttchmentAry"));
	}

	/** Ids of a receiver list; the all-users token is kept as it is. */
	private JSONArray people(String list) {
		return new JSONArray(ALL_USERS.equals(list.trim()) ? List.of(ALL_USERS) : Store.ids(list));
	}

	/** The user ids of a receiver, cc or bcc list, the all-users token read as every user. */
	private List<String> members(JSONObject message, String field) throws JSONException {
		return has(message, field, ALL_USERS) ? new ArrayList<String>(store.users.keySet()) : ids(message, field);
	}

	/** Text sent as encodeBase64StringForCS: Base64 with "#6x;" for '+' and "#7x;" for '='. */
	static String decode(String text) {
		return new String(Base64.getDecoder().decode(text.replace("#6x;", "+").replace("#7x;", "=")), StandardCharsets.UTF_8);
	}

	private String mark(Call call, String field, boolean on) throws Exception {
		for (String id : Store.ids(call.param("msgIdList"))) {
			JSONObject message = visible(id, call.user);
			if (message == null) {
				return OaServer.error("The message does not exist");
			}
			JSONArray users = message.getJSONArray(field);
			if (on && !has(message, field, call.user.id)) {
				users.put(call.user.id);
			} else if (!on) {
				for (int i = users.length() - 1; i >= 0; i--) {
					if (users.getString(i).equals(call.user.id)) {
						users.remove(i);
					}
				}
			}
		}
		return OaServer.ok("success");
	}

	JSONObject find(String msgId) throws JSONException {
		for (JSONObject message : messages) {
			if (message.getString("msgId").equals(msgId)) {
				return message;
			}
		}
		return null;
	}

	/** The message, if the user sent it or may see it in the inbox. */
	JSONObject visible(String msgId, Store.User user) throws JSONException {
		JSONObject message = find(msgId);
		return message != null && (message.getString("senderId").equals(user.id) || inInbox(message, user.id)) ? message : null;
	}

	private boolean inInbox(JSONObject message, String userId) throws JSONException {
		if (message.getBoolean("delivered")) {
			return members(message, "receivers").contains(userId) || members(message, "cc").contains(userId) || members(message, "bcc").contains(userId);
		}
		return TraceMethods.waitsFor(message, userId);
	}

	static boolean has(JSONObject message, String field, String userId) throws JSONException {
		return ids(message, field).contains(userId);
	}

	static List<String> ids(JSONObject json, String field) throws JSONException {
		List<String> ids = new ArrayList<String>();
		JSONArray array = json.getJSONArray(field);
		for (int i = 0; i < array.length(); i++) {
			ids.add(array.getString(i));
		}
		return ids;
	}

	/** Names and ids of people as "field" ("a;b") and "fieldId". */
	private void putPeople(JSONObject json, String field, List<String> userIds) throws JSONException {
		List<String> names = new ArrayList<String>();
		for (String userId : userIds) {
			names.add(ALL_USERS.equals(userId) ? ALL_USERS_NAME : store.user(userId).name);
		}
		json.put(field, String.join(";", names)).put(field + "Id", String.join(";", userIds));
	}

	/** A message as the app reads it, for the user; link: the server address for picture links. */
	JSONObject toJson(JSONObject message, Store.User user, String link) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("msgId", message.getString("msgId"));
		json.put("msgType", message.getString("msgType"));
		JSONArray modules = store.seed.getJSONArray("msgModules");
		for (int i = 0; i < modules.length(); i++) {
			if (modules.getJSONObject(i).getString("msgType").equals(message.getString("msgType"))) {
				json.put("moduleName", modules.getJSONObject(i).getString("name"));
			}
		}
		json.put("msgTitle", message.getString("title"));
		json.put("sender", store.user(message.getString("senderId")).name);
		json.put("sendTime", message.getString("sendTime"));
		putPeople(json, "receiver", ids(message, "receivers"));
		putPeople(json, "cc", ids(message, "cc"));
		putPeople(json, "bcc", message.getString("senderId").equals(user.id) ? ids(message, "bcc") : new ArrayList<String>());
		json.put("msgContent", message.getString("content"));
		json.put("htmlFlag", message.getBoolean("htmlFlag"));
		json.put("importance", message.getInt("importance"));
		json.put("needReply", message.getInt("needReply"));
		json.put("attachmentAry", message.getJSONArray("attachments"));
		json.put("picAttchmentAry", message.getJSONArray("pics"));
		JSONArray pics = message.getJSONArray("pics");
		json.put("imgUrl", pics.length() == 0 ? "" : link + pics.getJSONObject(0).getString("downloadLink"));
		boolean received = !message.getString("senderId").equals(user.id);
		json.put("replyFlg", received && message.getBoolean("delivered"));
		json.put("revertFlg", message.getBoolean("delivered"));
		json.put("systemSend", false);
		json.put("readFlg", message.getJSONObject("readers").has(user.id));
		json.put("starFlg", has(message, "stars", user.id));
		json.put("concernFlg", baseMethods.follows(user.id, message.getString("msgId")));
		json.put("traceFlg", TraceMethods.waitsFor(message, user.id));
		return json;
	}

	/** Messages of a type that the user received and has not read. */
	int unread(String userId, String msgType) throws Exception {
		int count = 0;
		for (JSONObject message : messages) {
			if (message.getString("msgType").equals(msgType) && inInbox(message, userId) && !message.getJSONObject("readers").has(userId)) {
				count++;
			}
		}
		return count;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}
}
