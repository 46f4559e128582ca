/*
 * Part of the OA server stand-in (see OaServer): the address books. The company book is the
 * store's users and departments (getAddress gives what changed or left since a date); each user
 * has a personal book (seed addressBook); photos are stored files, read whole or in pieces.
 * getContentFilePath also reads the document centre's files by their path.
 */
package oaserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

import org.json.JSONArray;
import org.json.JSONObject;

class ContactMethods {
	/** The fields of a personal entry that saveAddressListDetail sends. */
	private static final String[] FIELDS = { "addressListCategoryId", "personnelName", "personnelAppellation", "personnelCompany", "personnelDeptment",
			"personalEmail", "businessEmail", "otherEmail", "personalTel", "businessTel", "personnelFax", "personnelMobile", "otherTel", "businessAddress",
			"businessPostcode", "personalAddress", "personalPostcode", "businessWeb", "personalWeb", "personnelMemo" };

	private final Store store;
	/** The company book as last given (user id → entry text), when each entry changed, when each left. */
	private final Map<String, String> known = new HashMap<String, String>();
	private final Map<String, Long> changed = new LinkedHashMap<String, Long>();
	private final Map<String, JSONObject> deleted = new LinkedHashMap<String, JSONObject>();
	/** The personal books: entry id → entry (with the owner's userId). */
	private final Map<String, JSONObject> entries = new LinkedHashMap<String, JSONObject>();

	ContactMethods(OaServer server) throws Exception {
		store = server.store;
		for (Store.User user : store.users.values()) {
			store.files.put("head/" + user.id + ".jpg", photo(user.id));
		}
		JSONArray seedBook = store.seed.getJSONArray("addressBook");
		for (int i = 0; i < seedBook.length(); i++) {
			JSONObject entry = new JSONObject(seedBook.getJSONObject(i).toString());
			entry.put("personnelPy", pinyin(entry.getString("personnelName")));
			setBirthday(entry, entry.optString("personnelBirthday"));
			if (entry.optBoolean("photo")) {
				store.files.put("address/" + entry.getString("addressListDetailId") + ".jpg", photo(entry.getString("addressListDetailId")));
			}
			entries.put(entry.getString("addressListDetailId"), entry);
		}
		server.register("getAddress", call -> {
			reconcile();
			String date = call.param("dateString").trim();
			long since = date.isEmpty() ? 0 : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
			JSONArray unDelete = new JSONArray();
			for (Map.Entry<String, Long> change : changed.entrySet()) {
				if (change.getValue() >= since) {
					unDelete.put(new JSONObject(known.get(change.getKey())));
				}
			}
			JSONArray delete = new JSONArray();
			for (JSONObject gone : deleted.values()) {
				if (gone.getLong("deletedTime") >= since) {
					delete.put(gone);
				}
			}
			return OaServer.ok(new JSONObject().put("unDelete", unDelete).put("delete", delete));
		});
		server.register("getAddressListByDeptId", call -> {
			List<String> ids = Store.ids(call.param("searchModelList"));
			if (ids.isEmpty()) {
				ids.add("");
			}
			JSONArray deptArray = new JSONArray();
			JSONArray personArray = new JSONArray();
			String deptName = null;
			for (String id : ids) {
				if (store.user(id) != null) {
					personArray.put(person(call.user, store.user(id)));
					continue;
				}
				Store.Dept browsed = store.depts.get(id);
				if (browsed == null && !id.isEmpty()) {
					return OaServer.error("No such department: " + id);
				}
				if (deptName == null) {
					deptName = browsed == null ? "" : browsed.name;
				}
				for (Store.Dept dept : store.depts.values()) {
					if (dept.parentId.equals(id)) {
						deptArray.put(new JSONObject().put("hrDeptId", dept.id).put("deptName", dept.name));
					}
				}
				for (Store.User user : store.users.values()) {
					if (user.deptId.equals(id)) {
						personArray.put(person(call.user, user));
					}
				}
			}
			return OaServer.ok(new JSONObject().put("deptName", deptName == null ? "" : deptName).put("deptArray", deptArray).put("personArray", personArray));
		});
		server.register("getAddressMenuRankList", call -> OaServer.ok(menu(store, call.user, "FUNCAddress")));
		server.register("getAddressList", call -> {
			String word = call.param("searchModelList").trim().toLowerCase();
			JSONArray list = new JSONArray();
			for (JSONObject entry : entries.values()) {
				if (entry.getString("userId").equals(call.user.id) && entry.optInt("categoryNum") == call.intParam("category", 0)
						&& (entry.getString("personnelName").toLowerCase().contains(word) || entry.getString("personnelPy").contains(word))) {
					list.put(new JSONObject(entry.toString()).put("concernFlg", String.valueOf(store.concerned(call.user.id, entry.getString("addressListDetailId")))));
				}
			}
			return OaServer.ok(list);
		});
		server.register("getAddressDetailInfo", call -> {
			JSONArray details = new JSONArray();
			for (String id : Store.ids(call.param("addressDetailIdList"))) {
				JSONObject entry = own(call.user, id);
				if (entry == null) {
					return OaServer.error("No such address entry: " + id);
				}
				details.put(new JSONObject().put("userShowId", call.user.loginName).put("concernFlg", store.concerned(call.user.id, id) ? "1" : "0")
						.put("addressDetail", entry));
			}
			return OaServer.ok(details);
		});
		server.register("getAddressListName", call -> {
			JSONArray titles = new JSONArray();
			JSONArray seedTitles = store.seed.getJSONArray("addressTitles");
			for (int i = 0; i < seedTitles.length(); i++) {
				JSONObject title = seedTitles.getJSONObject(i);
				// 1 = English, otherwise Chinese
				titles.put(new JSONObject().put("titleType", title.getString("titleType"))
						.put("titleName", title.getString(call.intParam("languageType", 0) == 1 ? "nameEn" : "name")));
			}
			return OaServer.ok(titles);
		});
		server.register("saveAddressListDetail", call -> {
			String id = call.param("addressListDetailId");
			JSONObject entry;
			if (id.isEmpty()) {
				id = store.newId("A");
				entry = new JSONObject().put("addressListDetailId", id).put("userId", call.user.id);
				entries.put(id, entry);
			} else if ((entry = own(call.user, id)) == null) {
				return OaServer.error("No such address entry: " + id);
			}
			for (String field : FIELDS) {
				entry.put(field, call.param(field));
			}
			entry.put("personnelPy", pinyin(call.param("personnelName")));
			entry.put("categoryNum", call.intParam("categoryNum", 0));
			setBirthday(entry, call.param("birthDay"));
			return OaServer.ok(id);
		});
		server.register("deleteAddressDetail", call -> {
			for (String id : Store.ids(call.param("deleteIdList"))) {
				if (own(call.user, id) != null) {
					entries.remove(id);
					store.files.remove("address/" + id + ".jpg");
				}
			}
			return OaServer.ok("success");
		});
		server.register("downloadAddressImages", call -> base64(store.files.get("head/" + call.param("userId") + ".jpg")));
		server.register("downloadNormalAddressImage", call -> base64(store.files.get("address/" + call.param("userId") + ".jpg")));
		server.register("getNormalAddressImageInfo", call -> {
			String path = "address/" + call.param("userId") + ".jpg";
			if (own(call.user, call.param("userId")) == null || !store.files.containsKey(path)) {
				return OaServer.error("No photo");
			}
			return OaServer.ok(new JSONObject().put("filePath", path).put("fileLength", String.valueOf(store.files.get(path).length)));
		});
		server.register("getContentFilePath", call -> {
			byte[] file = store.files.get(call.param("fileFullPath"));
			if (file == null) {
				// a stored file of the document centre (or an entry of a stored zip)
				file = server.fileMethods.bytes(call.param("fileFullPath"));
			}
			if (file == null) {
				throw new IllegalArgumentException("No such file: " + call.param("fileFullPath"));
			}
			int from = Math.min(call.intParam("filePointer", 0), file.length);
			int to = Math.min(from + call.intParam("getLength", 0), file.length);
			return Base64.getEncoder().encodeToString(java.util.Arrays.copyOfRange(file, from, to));
		});
		reconcile();
	}

	/** Notes the users that came, changed or left since the last look, with the time of it. */
	private void reconcile() throws Exception {
		long now = System.currentTimeMillis();
		for (Store.User user : store.users.values()) {
			Store.Dept dept = store.depts.get(user.deptId);
			String entry = new JSONObject().put("addressListDetailId", user.id).put("userName", user.name).put("deptId", user.deptId)
					.put("deptName", dept == null ? "" : dept.name).put("personnelMobile", user.mobile).put("businessTel", user.seed.optString("businessTel"))
					.put("personnelPy", user.py).toString();
			if (!entry.equals(known.put(user.id, entry))) {
				changed.put(user.id, now);
				deleted.remove(user.id);
			}
		}
		for (Iterator<Map.Entry<String, String>> it = known.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, String> entry = it.next();
			if (!store.users.containsKey(entry.getKey())) {
				deleted.put(entry.getKey(), new JSONObject(entry.getValue()).put("deletedTime", now));
				changed.remove(entry.getKey());
				it.remove();
			}
		}
	}

	private JSONObject person(Store.User viewer, Store.User user) throws Exception {
		return new JSONObject().put("addressListDetailId", user.id).put("personnelName", user.name).put("deptId", user.deptId)
				.put("personnelMobile", user.mobile).put("concernFlg", String.valueOf(store.concerned(viewer.id, user.id)));
	}

	private JSONObject own(Store.User user, String id) throws Exception {
		JSONObject entry = entries.get(id);
		return entry != null && entry.getString("userId").equals(user.id) ? entry : null;
	}

	/** The menu functions under a module that the user has the right of. */
	static JSONArray menu(Store store, Store.User user, String parentId) throws Exception {
		JSONArray menu = new JSONArray();
		JSONArray functions = store.seed.getJSONArray("functions");
		for (int i = 0; i < functions.length(); i++) {
			JSONObject function = functions.getJSONObject(i);
			if (function.getString("parentId").equals(parentId) && BaseMethods.hasRight(user, function.getString("functionId"))) {
				menu.put(function);
			}
		}
		return menu;
	}

	private static void setBirthday(JSONObject entry, String day) throws Exception {
		if (day.isEmpty()) {
			entry.remove("personnelBirthday");
		} else {
			entry.put("personnelBirthday", new JSONObject().put("time", new SimpleDateFormat("yyyy-MM-dd").parse(day).getTime()));
		}
	}

	private static String base64(byte[] bytes) {
		return bytes == null ? "" : Base64.getEncoder().encodeToString(bytes);
	}

	static String pinyin(String name) throws Exception {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		StringBuilder py = new StringBuilder();
		for (char c : name.toCharArray()) {
			String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
			if (readings != null && readings.length > 0) {
				py.append(readings[0]);
			} else if (Character.isLetterOrDigit(c)) {
				py.append(Character.toLowerCase(c));
			}
		}
		return py.toString();
	}

	/** A small JPEG of one colour, taken from the id: the photo the seed gives someone. */
	private static byte[] photo(String id) throws Exception {
		BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 32; x++) {
			for (int y = 0; y < 32; y++) {
				image.setRGB(x, y, id.hashCode() & 0xFFFFFF);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		return out.toByteArray();
	}
}
