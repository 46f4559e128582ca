/*
 * Part of the OA server stand-in (see OaServer): chat. Groups (seeded "chatGroups", type 2) and
 * discussion groups (made by the app, type 4), chat settings, and the chat's plain HTTP side:
 * POST /OAapp/chat/send (a form: sender, receiver, group_id, content, client_id, type) and
 * POST /OAapp/chat/poll (receiver, session_id). Each answer line is the Base64 of JSON text;
 * "not found" when there is nothing (or no such receiver), "kick off" when the session is gone.
 * A message waits in each receiver's box until that receiver polls it, once.
 */
package oaserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatMethods {
	public static final String FILE_PATH = "/OAapp/chat/file/";

	public static class Group {
		public String id;
		public String name;
		/** "2" a group, "4" a discussion group */
		public String typeFlg;
		public final Set<String> members = new LinkedHashSet<String>();
	}

	public final Map<String, Group> groups = new LinkedHashMap<String, Group>();
	/** Every message sent, one copy per receiver. */
	public final List<JSONObject> messages = new ArrayList<JSONObject>();
	/** Messages not yet polled, by receiver. */
	final Map<String, List<JSONObject>> boxes = new HashMap<String, List<JSONObject>>();
	/** Uploaded pictures and voices, by file name. */
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** Chat settings, by user id. */
	public final Map<String, JSONObject> settings = new HashMap<String, JSONObject>();
	private final Store store;
	private long lastTime;

	ChatMethods(OaServer server) throws Exception {
		store = server.store;
		JSONArray seedGroups = store.seed.getJSONArray("chatGroups");
		for (int i = 0; i < seedGroups.length(); i++) {
			JSONObject json = seedGroups.getJSONObject(i);
			Group group = new Group();
			group.id = json.getString("id");
			group.name = json.getString("name");
			group.typeFlg = "2";
			group.members.addAll(Store.ids(json.getString("members")));
			groups.put(group.id, group);
		}
		server.register("saveChatSetup", new OaServer.Method() {
			@Override
			public String call(Call call) throws Exception {
				JSONObject setting = new JSONObject();
				for (String name : new String[] { "acceptNotificationFlg", "ringNotificationFlg", "groupRemindFlg", "acceptChatFromWapFlg",
						"acceptChatFromClientFlg" }) {
					setting.put(name, "1".equals(call.param(name)));
				}
				settings.put(call.user.id, setting);
				return OaServer.ok("success");
			}
		});
		server.register("getGroupList", new GroupList("2"));
		server.register("getDiscussionGroupList", new GroupList("4"));
		server.register("getGroupUserList", new OaServer.Method() {
			@Override
			public String call(Call call) throws Exception {
				Group group = groups.get(call.param("groupId"));
				if (group == null || !group.members.contains(call.user.id)) {
					return OaServer.error("No such group");
				}
				JSONArray users = new JSONArray();
				for (String id : group.members) {
					users.put(store.userJson(store.user(id)));
				}
				return OaServer.ok(users);
			}
		});
		server.register("addDiscussionGroup", new OaServer.Method() {
			@Override
			public String call(Call call) throws Exception {
				Group group = new Group();
				group.id = store.newId("DG");
				group.name = call.param("groupName");
				group.typeFlg = "4";
				group.members.add(call.user.id);
				groups.put(group.id, group);
				return OaServer.ok(group.id);
			}
		});
		server.register("addMoreUserInUserGroup", new GroupChange() {
			@Override
			String change(Call call, Group group) {
				for (String id : Store.ids(call.param("userIdList"))) {
					if (store.user(id) != null) {
						group.members.add(id);
					}
				}
				return null;
			}
		});
		server.register("renameUserGroup", new GroupChange() {
			@Override
			String change(Call call, Group group) {
				group.name = call.param("groupName");
				return null;
			}
		});
		server.register("removeGroupUser", new GroupChange() {
			@Override
			String change(Call call, Group group) {
				return group.members.remove(call.param("userId")) ? null : "Not in the group";
			}
		});
		server.registerOpen("uploadFileForWapChat", new OaServer.Method() {
			@Override
			public String call(Call call) throws Exception {
				boolean voice = !call.param("voiceLength").isEmpty();
				String fileName = call.param("clientId") + (voice ? ".amr" : ".jpg");
				JSONObject message = newMessage(call.param("senderId"), call.param("receiverId"), call.param("groupId"), "", call.param("clientId"),
						voice ? "2" : "1");
				message.put("download_path", FILE_PATH + fileName).put("voice_length", call.param("voiceLength"));
				if (!deliver(message)) {
					return OaServer.error("No such receiver");
				}
				files.put(fileName, call.bytesParam("bytes"));
				return OaServer.ok(message);
			}
		});
		server.registerOpen("sendLocationForChat", new OaServer.Method() {
			@Override
			public String call(Call call) throws Exception {
				String[] longAndLat = call.param("longAndLan").split(",");
				String location = new String(call.bytesParam("location"), StandardCharsets.UTF_8);
				JSONObject message = newMessage(call.param("senderId"), call.param("receiverId"), call.param("groupId"), location, call.param("clientId"), "4");
				message.put("html_content", longAndLat[1]).put("reserve_2", longAndLat[0]);
				return deliver(message) ? OaServer.ok(message) : OaServer.error("No such receiver");
			}
		});
		server.registerHttp("/OAapp/chat/send", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> form = form(exchange);
				String answer;
				synchronized (store) {
					try {
						JSONObject message = newMessage(form.get("sender"), form.get("receiver"), form.get("group_id"), form.get("content"),
								form.get("client_id"), form.get("type"));
						answer = deliver(message) ? base64(message.toString()) : "not found";
					} catch (JSONException e) {
						throw new IOException(e);
					}
				}
				send(exchange, 200, answer.getBytes(StandardCharsets.UTF_8));
			}
		});
		server.registerHttp("/OAapp/chat/poll", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> form = form(exchange);
				String answer;
				synchronized (store) {
					Store.Session session = store.sessions.get(form.get("session_id"));
					List<JSONObject> box = boxes.remove(form.get("receiver"));
					if (session == null || !session.userId.equals(form.get("receiver"))) {
						answer = "kick off";
						if (box != null) {
							boxes.put(form.get("receiver"), box);
						}
					} else {
						answer = box == null ? "not found" : base64(new JSONArray(box).toString());
					}
				}
				send(exchange, 200, answer.getBytes(StandardCharsets.UTF_8));
			}
		});
		server.registerHttp(FILE_PATH, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				byte[] file;
				synchronized (store) {
					file = files.get(exchange.getRequestURI().getPath().substring(FILE_PATH.length()));
				}
				send(exchange, file == null ? 404 : 200, file == null ? "not found".getBytes(StandardCharsets.UTF_8) : file);
			}
		});
	}

	/** Groups of one type that the caller is in. */
	private class GroupList implements OaServer.Method {
		private final String typeFlg;

		GroupList(String typeFlg) {
			this.typeFlg = typeFlg;
		}

		@Override
		public String call(Call call) throws Exception {
			JSONArray list = new JSONArray();
			for (Group group : groups.values()) {
				if (group.typeFlg.equals(typeFlg) && group.members.contains(call.user.id)) {
					list.put(new JSONObject().put("groupId", group.id).put("groupName", group.name));
				}
			}
			return OaServer.ok(list);
		}
	}

	/** A change of a discussion group by one of its members: an error message, or null. */
	private abstract class GroupChange implements OaServer.Method {
		abstract String change(Call call, Group group);

		@Override
		public String call(Call call) throws Exception {
			Group group = groups.get(call.param("groupId"));
			if (group == null || !"4".equals(group.typeFlg) || !group.members.contains(call.user.id)) {
				return OaServer.error("No such discussion group");
			}
			String error = change(call, group);
			return error == null ? OaServer.ok("success") : OaServer.error(error);
		}
	}

	/** A message with its id and times; create_time (ms) grows with each message. */
	private JSONObject newMessage(String sender, String receiver, String groupId, String content, String clientId, String type) throws JSONException {
		Store.User user = store.user(sender);
		lastTime = Math.max(lastTime + 1, System.currentTimeMillis());
		JSONObject message = new JSONObject();
		message.put("_id", store.newId("CM")).put("sender", sender).put("send_name", user == null ? "" : user.name);
		message.put("receiver", receiver == null ? "" : receiver).put("group_id", groupId == null ? "" : groupId);
		message.put("content", content == null ? "" : content).put("client_id", clientId).put("type", type == null ? "0" : type);
		message.put("chat_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(lastTime))).put("create_time", String.valueOf(lastTime));
		return message;
	}

	/** Puts a copy of the message in the box of each receiver (the group's members but the sender); false when there is none. */
	private boolean deliver(JSONObject message) throws JSONException {
		List<String> receivers = new ArrayList<String>();
		String groupId = message.getString("group_id");
		Group group = groups.get(groupId);
		if (store.user(message.getString("sender")) == null) {
			return false;
		} else if (groupId.isEmpty() && store.user(message.getString("receiver")) != null) {
			receivers.add(message.getString("receiver"));
			message.put("type_flg", "1");
		} else if (group != null && group.members.contains(message.getString("sender"))) {
			receivers.addAll(group.members);
			receivers.remove(message.getString("sender"));
			message.put("type_flg", group.typeFlg).put("group_name", group.name);
		} else {
			return false;
		}
		for (String id : receivers) {
			JSONObject copy = new JSONObject(message.toString()).put("receiver", id).put("receiver_name", store.user(id).name);
			messages.add(copy);
			List<JSONObject> box = boxes.get(id);
			if (box == null) {
				boxes.put(id, box = new ArrayList<JSONObject>());
			}
			box.add(copy);
		}
		return true;
	}

	private static Map<String, String> form(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : new String(OaServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0) {
				form.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
			}
		}
		return form;
	}

	private static String base64(String text) {
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)) + "\n";
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
