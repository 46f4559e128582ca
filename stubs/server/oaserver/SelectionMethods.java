/*
 * Part of the OA server stand-in (see OaServer): the people pickers' lists.
 */
package oaserver;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SelectionMethods {
	private final Store store;

	SelectionMethods(OaServer server) {
		store = server.store;
		server.register("getUserAryFromUserIdList", call -> {
			JSONArray users = new JSONArray();
			for (String id : Store.ids(call.param("selectedIdList"))) {
				Store.User user = store.user(id);
				if (user != null) {
					users.put(store.userJson(user));
				}
			}
			return OaServer.ok(users);
		});
		server.register("getDeptAryForM", call -> {
			JSONArray depts = new JSONArray();
			for (Store.Dept dept : store.depts.values()) {
				depts.put(new JSONObject().put("deptId", dept.id).put("deptName", dept.name));
			}
			return OaServer.ok(depts);
		});
		server.register("getUserArrayForM", call -> {
			JSONArray users = new JSONArray();
			for (Store.User user : store.users.values()) {
				if (call.param("deptId").isEmpty() || within(user.deptId, call.param("deptId"))) {
					users.put(pickerJson(user));
				}
			}
			return OaServer.ok(users);
		});
		server.register("getRoleList", call -> {
			JSONArray posts = new JSONArray();
			for (Store.Post post : store.posts.values()) {
				posts.put(new JSONObject().put("postId", post.id).put("postName", post.name));
			}
			return OaServer.ok(posts);
		});
		server.register("getUserListByPostId", call -> {
			List<String> among = Store.ids(call.param("userIdList"));
			JSONArray users = new JSONArray();
			for (Store.User user : store.users.values()) {
				if (user.postId.equals(call.param("postId")) && (among.isEmpty() || among.contains(user.id))) {
					users.put(pickerJson(user));
				}
			}
			return OaServer.ok(users);
		});
	}

	/** Whether a department is this one or below it. */
	private boolean within(String deptId, String ancestorId) {
		for (Store.Dept dept = store.depts.get(deptId); dept != null; dept = store.depts.get(dept.parentId)) {
			if (dept.id.equals(ancestorId)) {
				return true;
			}
		}
		return false;
	}

	private JSONObject pickerJson(Store.User user) throws JSONException {
		return store.userJson(user).put("pinyin", user.py);
	}
}
