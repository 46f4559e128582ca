/*
 * Part of the OA server stand-in (see OaServer): the calls that every module shares
 * (rights, approval paths, follows, the location setting).
 */
package oaserver;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BaseMethods {
	/** What the users follow. */
	private final List<JSONObject> concerns;

	BaseMethods(final OaServer server) {
		final Store store = server.store;
		concerns = store.concerns;
		server.register("getRankFlg", new OaServer.Method() {
			@Override
			public String call(Call call) throws Exception {
				JSONObject flags = new JSONObject();
				for (String functionId : Store.ids(call.param("functionIdList"))) {
					flags.put(functionId, String.valueOf(hasRight(call.user, functionId)));
				}
				return OaServer.ok(flags);
			}
		});
		server.register("getChildBtnRankList", new OaServer.Method() {
			@Override
			public String call(Call call) throws Exception {
				JSONArray children = new JSONArray();
				JSONArray functions = store.seed.getJSONArray("functions");
				for (int i = 0; i < functions.length(); i++) {
					JSONObject function = functions.getJSONObject(i);
					if (function.getString("parentId").equals(call.param("parentId")) && hasRight(call.user, function.getString("functionId"))) {
						children.put(function);
					}
				}
				return OaServer.ok(children);
			}
		});
		server.register("getTracePathFlg", new OaServer.Method() {
			@Override
			public String call(Call call) throws Exception {
				JSONArray paths = new JSONArray();
				JSONArray seedPaths = store.seed.optJSONArray("tracePaths");
				for (int i = 0; seedPaths != null && i < seedPaths.length(); i++) {
					JSONObject path = seedPaths.getJSONObject(i);
					if (path.getInt("traceType") == call.intParam("traceType", 0)) {
						paths.put(path);
					}
				}
				return OaServer.ok(paths);
			}
		});
		server.register("getSendLocationToServerFlg", new OaServer.Method() {
			@Override
			public String call(Call call) throws Exception {
				JSONObject location = new JSONObject(store.seed.getJSONObject("location").toString());
				if (!call.user.rights.contains("attendanceFlag")) {
					location.put("sendFlg", "0");
				}
				return OaServer.ok(location);
			}
		});
		server.register("createConcernList", new OaServer.Method() {
			@Override
			public String call(Call call) throws Exception {
				List<String> titles = Store.ids(call.param("titleList"));
				List<String> linkIds = Store.ids(call.param("linkIdList"));
				for (int i = 0; i < linkIds.size(); i++) {
					JSONObject concern = new JSONObject();
					concern.put("concernListId", linkIds.get(i));
					concern.put("userId", call.user.id);
					concern.put("title", i < titles.size() ? titles.get(i) : "");
					for (String field : new String[] { "linkType", "linkModuleType", "linkModuleFunctionId", "linkModuleMenuType", "linkModuleMenuKey" }) {
						concern.put(field, call.param(field));
					}
					concerns.add(concern);
				}
				return OaServer.ok("success");
			}
		});
		server.register("deleteConcernListByLinkId", new OaServer.Method() {
			@Override
			public String call(Call call) throws Exception {
				List<String> linkIds = Store.ids(call.param("concernListId"));
				for (int i = concerns.size() - 1; i >= 0; i--) {
					JSONObject concern = concerns.get(i);
					if (concern.getString("userId").equals(call.user.id) && linkIds.contains(concern.getString("concernListId"))) {
						concerns.remove(i);
					}
				}
				return OaServer.ok("success");
			}
		});
		server.register("getCategoryList", new OaServer.Method() {
			@Override
			public String call(Call call) throws Exception {
				Set<String> categories = new LinkedHashSet<String>();
				for (JSONObject concern : concerns) {
					if (concern.getString("userId").equals(call.user.id) && concern.getString("linkType").equals(call.param("categoryType"))) {
						categories.add(concern.getString("linkModuleMenuType"));
					}
				}
				return OaServer.ok(new JSONArray(categories));
			}
		});
	}

	/** Whether the user follows the thing of this link id. */
	boolean follows(String userId, String linkId) throws JSONException {
		for (JSONObject concern : concerns) {
			if (concern.getString("userId").equals(userId) && concern.getString("concernListId").equals(linkId)) {
				return true;
			}
		}
		return false;
	}

	/** Whether the user has the right of a function (seed functionRights). */
	static boolean hasRight(Store.User user, String functionId) throws Exception {
		JSONArray rights = user.seed.optJSONArray("functionRights");
		for (int i = 0; rights != null && i < rights.length(); i++) {
			if (rights.getString(i).equals(functionId)) {
				return true;
			}
		}
		return false;
	}

	/** A module's menu: the seed functions of its module type id, without a parent, that the user has the right of. */
	static JSONArray menuRankList(Store store, Store.User user, String moduleTypeId) throws Exception {
		JSONArray menu = new JSONArray();
		JSONArray functions = store.seed.getJSONArray("functions");
		for (int i = 0; i < functions.length(); i++) {
			JSONObject function = functions.getJSONObject(i);
			if (function.getString("moduleTypeId").equals(moduleTypeId) && function.getString("parentId").isEmpty()
					&& hasRight(user, function.getString("functionId"))) {
				menu.put(function);
			}
		}
		return menu;
	}
}
