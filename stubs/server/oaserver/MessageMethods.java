/*
 * Part of the OA server stand-in (see OaServer): the message centre.
 */
package oaserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class MessageMethods {
	/** The messages, each with its receivers and who has read it. */
	final List<JSONObject> messages = new ArrayList<JSONObject>();

	MessageMethods(OaServer server) {
		final Store store = server.store;
		server.register("getMsgModuleList", new OaServer.Method() {
			@Override
			public String call(Call call) throws Exception {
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
			}
		});
	}

	/** Messages of a type that the user received and has not read. */
	int unread(String userId, String msgType) throws Exception {
		int count = 0;
		for (JSONObject message : messages) {
			if (message.getString("msgType").equals(msgType) && message.getJSONArray("receivers").toString().contains("\"" + userId + "\"")
					&& !message.getJSONArray("readers").toString().contains("\"" + userId + "\"")) {
				count++;
			}
		}
		return count;
	}
}
