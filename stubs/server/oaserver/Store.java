/*
 * Part of the OA server stand-in (see OaServer): the company's people and rights, seeded
 * from seed.json, and the open sessions. Module state lives in each module's methods class.
 */
package oaserver;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Store {
	public static class User {
		public String id;
		public String loginName;
		public String password;
		public String name;
		public String py;
		public String deptId;
		public String postId;
		public String mobile;
		/** Module rights of the user (the xxxFlg names of the login answer). */
		public List<String> rights = new ArrayList<String>();
		public JSONObject seed;
	}

	public static class Dept {
		public String id;
		public String name;
		public String parentId;
	}

	public static class Post {
		public String id;
		public String name;
	}

	public static class Session {
		public final String id;
		public final String userId;
		public String pushId;

		Session(String id, String userId) {
			this.id = id;
			this.userId = userId;
		}
	}

	/** The whole seed, for the parts a module reads itself. */
	public final JSONObject seed;
	public final Map<String, User> users = new LinkedHashMap<String, User>();
	public final Map<String, Dept> depts = new LinkedHashMap<String, Dept>();
	public final Map<String, Post> posts = new LinkedHashMap<String, Post>();
	public final Map<String, Session> sessions = new HashMap<String, Session>();
	/** Stored files by path (photos, documents), read in pieces by getContentFilePath. */
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** What the users follow (createConcernList), read by the modules' lists. */
	public final List<JSONObject> concerns = new ArrayList<JSONObject>();
	private int nextId = 1000;

	Store() {
		try {
			InputStream in = Store.class.getResourceAsStream("seed.json");
			seed = new JSONObject(new String(OaServer.readAll(in), StandardCharsets.UTF_8));
			JSONArray deptArray = seed.getJSONArray("departments");
			for (int i = 0; i < deptArray.length(); i++) {
				JSONObject json = deptArray.getJSONObject(i);
				Dept dept = new Dept();
				dept.id = json.getString("id");
				dept.name = json.getString("name");
				dept.parentId = json.optString("parentId");
				depts.put(dept.id, dept);
			}
			JSONArray postArray = seed.getJSONArray("posts");
			for (int i = 0; i < postArray.length(); i++) {
				JSONObject json = postArray.getJSONObject(i);
				Post post = new Post();
				post.id = json.getString("id");
				post.name = json.getString("name");
				posts.put(post.id, post);
			}
			JSONArray userArray = seed.getJSONArray("users");
			for (int i = 0; i < userArray.length(); i++) {
				JSONObject json = userArray.getJSONObject(i);
				User user = new User();
				user.id = json.getString("id");
				user.loginName = json.getString("loginName");
				user.password = json.getString("password");
				user.name = json.getString("name");
				user.py = json.optString("py");
				user.deptId = json.getString("deptId");
				user.postId = json.optString("postId");
				user.mobile = json.optString("mobile");
				JSONArray rights = json.optJSONArray("rights");
				for (int j = 0; rights != null && j < rights.length(); j++) {
					user.rights.add(rights.getString(j));
				}
				user.seed = json;
				users.put(user.id, user);
			}
		} catch (Exception e) {
			throw new IllegalStateException("seed.json could not be read", e);
		}
	}

	public User user(String id) {
		return users.get(id);
	}

	public User userByLogin(String loginName) {
		for (User user : users.values()) {
			if (user.loginName.equals(loginName)) {
				return user;
			}
		}
		return null;
	}

	public Session openSession(User user) {
		Session session = new Session(UUID.randomUUID().toString().replace("-", ""), user.id);
		sessions.put(session.id, session);
		return session;
	}

	/** A new id for anything the stand-in stores. */
	public synchronized String newId(String prefix) {
		return prefix + (nextId++);
	}

	/** Whether the user follows what the link id names. */
	public boolean concerned(String userId, String linkId) throws JSONException {
		for (JSONObject concern : concerns) {
			if (concern.getString("userId").equals(userId) && concern.getString("concernListId").equals(linkId)) {
				return true;
			}
		}
		return false;
	}

	/** "id1;id2;" or "id1,id2" into ids, empty parts dropped. */
	public static List<String> ids(String list) {
		List<String> ids = new ArrayList<String>();
		for (String id : list.split("[;,]")) {
			if (!id.trim().isEmpty()) {
				ids.add(id.trim());
			}
		}
		return ids;
	}

	/** A JSON object of a user as the address books and pickers give it. */
	public JSONObject userJson(User user) throws JSONException {
		Dept dept = depts.get(user.deptId);
		Post post = posts.get(user.postId);
		return new JSONObject().put("userId", user.id).put("userName", user.name).put("deptId", user.deptId).put("deptName", dept == null ? "" : dept.name)
				.put("postId", user.postId).put("postName", post == null ? "" : post.name).put("personnelPy", user.py);
	}
}
