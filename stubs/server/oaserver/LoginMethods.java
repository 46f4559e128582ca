/*
 * Part of the OA server stand-in (see OaServer): logging in and the push id of a session.
 */
package oaserver;

import org.json.JSONObject;

class LoginMethods {
	LoginMethods(final OaServer server) {
		final Store store = server.store;
		server.registerOpen("getWapLogin", new OaServer.Method() {
			@Override
			public String call(Call call) throws Exception {
				Store.User user = store.userByLogin(call.param("userName"));
				if (user == null || !user.password.equals(call.param("password"))) {
					return OaServer.error("Wrong user name or password");
				}
				JSONObject company = store.seed.getJSONObject("company");
				JSONObject modules = new JSONObject(store.seed.getJSONObject("modules").toString());
				for (String right : user.rights) {
					modules.put(right, true);
				}
				JSONObject info = new JSONObject();
				info.put("sessionId", store.openSession(user).id);
				info.put("userId", user.id);
				info.put("userName", user.name);
				info.put("apiKey", company.getString("baseKey") + "-" + user.id);
				info.put("baseKey", company.getString("baseKey"));
				info.put("serverFlg", company.getString("serverFlg"));
				info.put("groupFlg", company.getBoolean("groupFlg"));
				info.put("modules", modules);
				info.put("htmlModule", store.seed.getJSONArray("htmlModule"));
				return OaServer.ok(info);
			}
		});
		server.register("updateBaiduId", new OaServer.Method() {
			@Override
			public String call(Call call) throws Exception {
				call.session.pushId = call.param("baiduId");
				return OaServer.ok("success");
			}
		});
	}
}
