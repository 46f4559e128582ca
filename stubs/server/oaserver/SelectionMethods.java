/*
 * Part of the OA server stand-in (see OaServer): the people pickers' lists.
 */
package oaserver;

import org.json.JSONArray;

class SelectionMethods {
	SelectionMethods(OaServer server) {
		final Store store = server.store;
		server.register("getUserAryFromUserIdList", new OaServer.Method() {
			@Override
			public String call(Call call) throws Exception {
				JSONArray users = new JSONArray();
				for (String id : Store.ids(call.param("selectedIdList"))) {
					Store.User user = store.user(id);
					if (user != null) {
						users.put(store.userJson(user));
					}
				}
				return OaServer.ok(users);
			}
		});
	}
}
