/*
 * Part of the OA server stand-in (see OaServer): the document centre. Categories (company,
 * my documents, shared with me), folders (the company's tree and one tree per user, seed
 * docFolders), files (their bytes are FileMethods' stored files, seed docFiles), the rights of
 * each folder (people named as ";"-separated ids, valid for the folders below too), the shares
 * and a log of what was done. A company folder is readable by all unless it or a folder above
 * it names its readers (personnelRight).
 */
package oaserver;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DocMethods {
	static final int COMPANY = 1;
	static final int PERSONAL = 2;
	static final int SHARED = 3;
	/** Log entries a page of getFileOperationLog holds. */
	private static final int LOG_PAGE_SIZE = 20;
	/** The right lists of a folder, in the order of editCommonDir. */
	private static final String[] RIGHTS = { "accessRight", "updateRight", "allRight", "personnelRight" };
	private static final String[] SETTINGS = { "downRight", "printRight", "fileCodeChecked", "modifyTrig" };

	private final Store store;
	private final FileMethods fileMethods;
	private final MessageMethods messageMethods;
	/** Folders: commonDirId, dispName, parentId, moduleName (COMPANY or PERSONAL), ownerId, keyWords, rights, settings, createTime. */
	private final Map<String, JSONObject> folders = new LinkedHashMap<String, JSONObject>();
	/** Files by stored file id: parentId, createdTime, createUserId (name and bytes: the stored file). */
	private final Map<String, JSONObject> files = new LinkedHashMap<String, JSONObject>();
	/** What was done: linkId (a file or folder), userId, time, content; newest last. */
	private final List<JSONObject> log = new ArrayList<JSONObject>();

	DocMethods(OaServer server) throws Exception {
		store = server.store;
		fileMethods = server.fileMethods;
		messageMethods = server.messageMethods;
		JSONArray seedFolders = store.seed.getJSONArray("docFolders");
		for (int i = 0; i < seedFolders.length(); i++) {
			addFolder(new JSONObject(seedFolders.getJSONObject(i).toString()));
		}
		JSONArray seedFiles = store.seed.getJSONArray("docFiles");
		for (int i = 0; i < seedFiles.length(); i++) {
			JSONObject seed = seedFiles.getJSONObject(i);
			FileMethods.StoredFile file = fileMethods.newFile(seed.getString("fileName"), "");
			if (seed.has("zip")) {
				ZipOutputStream zip = new ZipOutputStream(file.bytes);
				JSONObject entries = seed.getJSONObject("zip");
				for (String name : entries.keySet()) {
					zip.putNextEntry(new ZipEntry(name));
					zip.write(entries.getString(name).getBytes(StandardCharsets.UTF_8));
				}
				zip.close();
			} else {
				file.bytes.write(seed.getString("content").getBytes(StandardCharsets.UTF_8));
			}
			addFile(file, seed.getString("parentId"), seed.getString("createUserId"));
		}

		server.register("getDocumentCenterList", call -> OaServer.ok(store.seed.getJSONArray("docCategories")));
		server.register("getRootFolderId", call -> {
			int type = call.intParam("type", 0);
			for (JSONObject folder : folders.values()) {
				if (folder.getString("parentId").isEmpty() && folder.getInt("moduleName") == type
						&& (type == COMPANY || folder.getString("ownerId").equals(call.user.id))) {
					return OaServer.ok(folder.getString("commonDirId"));
				}
			}
			if (type != PERSONAL) {
				return OaServer.error("This category has no root folder");
			}
			JSONObject root = new JSONObject().put("commonDirId", store.newId("DIR")).put("dispName", "My documents").put("parentId", "")
					.put("moduleName", PERSONAL).put("ownerId", call.user.id);
			addFolder(root);
			return OaServer.ok(root.getString("commonDirId"));
		});
		server.register("getDirsContent", call -> {
			JSONObject folder = folders.get(call.param("commonDirId"));
			if (folder == null || !reads(call.user, folder)) {
				return OaServer.error("The folder does not exist or may not be read");
			}
			JSONArray dirs = new JSONArray();
			for (JSONObject child : folders.values()) {
				if (child.getString("parentId").equals(folder.getString("commonDirId")) && reads(call.user, child)) {
					dirs.put(dirJson(child));
				}
			}
			JSONArray list = new JSONArray();
			for (String id : files.keySet()) {
				if (files.get(id).getString("parentId").equals(folder.getString("commonDirId"))) {
					list.put(fileJson(id));
				}
			}
			return OaServer.ok(new JSONObject().put("currentDirId", folder.getString("commonDirId")).put("parentDirId", folder.getString("parentId"))
					.put("DIR", dirs).put("FILE", list));
		});
		server.register("getDirPath", call -> {
			JSONObject folder = readable(call);
			return folder == null ? OaServer.error("The folder does not exist or may not be read") : OaServer.ok(path(folder));
		});
		server.register("getDocumentShareToMe", call -> {
			Set<String> owners = new LinkedHashSet<String>();
			for (JSONObject folder : folders.values()) {
				if (shared(folder, call.user)) {
					owners.add(folder.getString("ownerId"));
				}
			}
			JSONArray list = new JSONArray();
			for (String owner : owners) {
				list.put(new JSONObject().put("userId", owner).put("userName", store.user(owner).name));
			}
			return OaServer.ok(list);
		});
		server.register("fetchFolderByShareMeWithOwnerId", call -> {
			JSONArray list = new JSONArray();
			for (JSONObject folder : folders.values()) {
				if (folder.getString("ownerId").equals(call.param("userId")) && shared(folder, call.user)) {
					list.put(dirJson(folder));
				}
			}
			return OaServer.ok(list);
		});
		server.register("searchFileAndDir", call -> {
			String word = call.param("searchModelList").trim().toLowerCase();
			int category = call.intParam("moduleName", 0);
			JSONArray dirs = new JSONArray();
			JSONArray list = new JSONArray();
			for (JSONObject folder : folders.values()) {
				if (category(call.user, folder) != category || !reads(call.user, folder)) {
					continue;
				}
				if (folder.getString("dispName").toLowerCase().contains(word)) {
					dirs.put(dirJson(folder));
				}
				for (String id : files.keySet()) {
					if (files.get(id).getString("parentId").equals(folder.getString("commonDirId"))
							&& fileMethods.files.get(id).name.toLowerCase().contains(word)) {
						list.put(fileJson(id));
					}
				}
			}
			return OaServer.ok(new JSONObject().put("dirAry", dirs).put("fileAry", list));
		});
		server.register("getZipRarContent", call -> {
			FileMethods.StoredFile zip = fileMethods.files.get(call.param("fileId"));
			if (zip == null || !files.containsKey(zip.id) || !reads(call.user, folders.get(files.get(zip.id).getString("parentId")))) {
				return OaServer.error("The file does not exist or may not be read");
			}
			return OaServer.ok(zipContent(zip, ""));
		});
		server.register("getRarZipContentByPath", call -> {
			FileMethods.StoredFile zip = fileMethods.byPath(call.param("filePath"));
			if (zip == null || !files.containsKey(zip.id) || !reads(call.user, folders.get(files.get(zip.id).getString("parentId")))) {
				return OaServer.error("The file does not exist or may not be read");
			}
			return OaServer.ok(zipContent(zip, call.param("relativePath")));
		});
		server.register("deleteFileAndDir", call -> {
			List<String> dirIds = Store.ids(call.param("dirIdList"));
			List<String> fileIds = Store.ids(call.param("fileIdList"));
			for (String id : dirIds) {
				JSONObject folder = folders.get(id);
				if (folder == null || folder.getString("parentId").isEmpty() || !updates(call.user, folder)) {
					return OaServer.error("No right to delete this folder");
				}
			}
			for (String id : fileIds) {
				if (!files.containsKey(id) || !updates(call.user, folders.get(files.get(id).getString("parentId")))) {
					return OaServer.error("No right to delete this file");
				}
			}
			for (String id : dirIds) {
				note(call, folders.get(id).getString("parentId"), "Deleted the folder " + folders.get(id).getString("dispName"));
				deleteFolder(id);
			}
			for (String id : fileIds) {
				note(call, files.get(id).getString("parentId"), "Deleted " + fileMethods.files.get(id).name);
				deleteFile(id);
			}
			return OaServer.ok("success");
		});
		server.register("renameFileStorage", call -> {
			String id = call.param("fileStorageId");
			if (!files.containsKey(id) || !updates(call.user, folders.get(files.get(id).getString("parentId")))) {
				return OaServer.error("No right to rename this file");
			}
			note(call, id, "Renamed " + fileMethods.files.get(id).name + " to " + call.param("newName"));
			fileMethods.files.get(id).name = call.param("newName");
			return OaServer.ok("success");
		});
		server.register("editCommonDir", call -> {
			JSONObject folder = folders.get(call.param("commonDirId"));
			if (folder == null || !administers(call.user, folder)) {
				return OaServer.error("No right to change this folder");
			}
			folder.put("dispName", call.param("dispName")).put("keyWords", call.param("keyWords"));
			List<JSONObject> changed = new ArrayList<JSONObject>();
			changed.add(folder);
			if (call.intParam("updateChildFoldersFlg", 0) == 1) {
				changed.addAll(below(folder.getString("commonDirId")));
			}
			for (JSONObject each : changed) {
				for (String right : RIGHTS) {
					each.put(right, call.param(right));
				}
				for (String setting : SETTINGS) {
					each.put(setting, call.intParam(setting, 0));
				}
			}
			note(call, folder.getString("commonDirId"), "Changed the rights");
			return OaServer.ok("success");
		});
		server.register("moveFile", call -> {
			JSONObject target = folders.get(call.param("baseCommonDirId"));
			boolean move = call.intParam("moveFlg", 1) == 1;
			if (target == null || !updates(call.user, target)) {
				return OaServer.error("No right to put files in this folder");
			}
			List<String> dirIds = Store.ids(call.param("commonDirIdList"));
			List<String> fileIds = Store.ids(call.param("fileIdList"));
			for (String id : dirIds) {
				JSONObject folder = folders.get(id);
				if (!move || folder == null || folder.getString("parentId").isEmpty() || !updates(call.user, folder)
						|| below(id).contains(target) || folder == target) {
					return OaServer.error("This folder can not be moved there");
				}
			}
			for (String id : fileIds) {
				if (!files.containsKey(id) || !updates(call.user, folders.get(files.get(id).getString("parentId")))) {
					return OaServer.error("No right to move this file");
				}
			}
			for (String id : dirIds) {
				JSONObject folder = folders.get(id);
				folder.put("parentId", target.getString("commonDirId"));
				for (JSONObject each : below(id)) {
					each.put("moduleName", target.getInt("moduleName")).put("ownerId", target.getString("ownerId"));
				}
				folder.put("moduleName", target.getInt("moduleName")).put("ownerId", target.getString("ownerId"));
				note(call, id, "Moved to " + call.param("filePath"));
			}
			for (String id : fileIds) {
				if (move) {
					files.get(id).put("parentId", target.getString("commonDirId"));
					note(call, id, "Moved to " + call.param("filePath"));
				} else {
					FileMethods.StoredFile source = fileMethods.files.get(id);
					String copy = addFile(fileMethods.copy(source, source.name, ""), target.getString("commonDirId"), call.user.id);
					note(call, copy, "Copied to " + call.param("filePath"));
				}
			}
			return OaServer.ok("success");
		});
		server.register("getMoveFilePath", call -> {
			JSONObject from = folders.get(call.param("parentDirId"));
			if (from == null || !reads(call.user, from)) {
				return OaServer.error("The folder does not exist or may not be read");
			}
			JSONArray targets = new JSONArray();
			for (JSONObject folder : folders.values()) {
				if (category(call.user, folder) == category(call.user, from) && updates(call.user, folder)) {
					targets.put(new JSONObject().put("commonDirId", folder.getString("commonDirId")).put("dirPath", path(folder)));
				}
			}
			return OaServer.ok(targets);
		});
		server.register("moveOtherModuleFile", call -> {
			JSONObject target = folders.get(call.param("baseCommonDirId"));
			if (target == null || !updates(call.user, target)) {
				return OaServer.error("No right to put files in this folder");
			}
			List<FileMethods.StoredFile> sources = new ArrayList<FileMethods.StoredFile>();
			if ("msg".equals(call.param("linkType"))) {
				// a message: its attachments
				JSONObject message = messageMethods.visible(call.param("linkId"), call.user);
				if (message == null) {
					return OaServer.error("The message does not exist");
				}
				JSONArray attachments = message.getJSONArray("attachments");
				for (int i = 0; i < attachments.length(); i++) {
					sources.add(fileMethods.files.get(attachments.getJSONObject(i).optString("fileId")));
				}
			} else if ("attachment".equals(call.param("linkType"))) {
				sources.add(fileMethods.files.get(call.param("linkId")));
			}
			if (sources.isEmpty() || sources.contains(null)) {
				return OaServer.error("There is no file to store");
			}
			for (FileMethods.StoredFile source : sources) {
				String name = sources.size() == 1 && !call.param("fileName").isEmpty() ? call.param("fileName") : source.name;
				note(call, addFile(fileMethods.copy(source, name, ""), target.getString("commonDirId"), call.user.id), "Stored from " + call.param("linkType"));
			}
			return OaServer.ok("success");
		});
		server.register("checkSameNameFile", call -> {
			JSONObject folder = folders.get(call.param("parentId"));
			if (folder == null || !reads(call.user, folder)) {
				return OaServer.error("The folder does not exist or may not be read");
			}
			JSONArray attachments = call.arrayParam("attachmentStr");
			for (int i = 0; i < attachments.length(); i++) {
				if (named(folder, attachments.getJSONObject(i).getString("fileName")) != null) {
					return OaServer.ok("true");
				}
			}
			return OaServer.ok("false");
		});
		server.register("saveFileStorage", call -> {
			JSONObject folder = folders.get(call.param("parentId"));
			if (folder == null || !updates(call.user, folder)) {
				return OaServer.error("No right to put files in this folder");
			}
			JSONArray attachments = call.arrayParam("attachmentStr");
			for (int i = 0; i < attachments.length(); i++) {
				if (!fileMethods.files.containsKey(attachments.getJSONObject(i).optString("fileId"))) {
					return OaServer.error("The file was not uploaded");
				}
			}
			for (int i = 0; i < attachments.length(); i++) {
				FileMethods.StoredFile file = fileMethods.files.get(attachments.getJSONObject(i).getString("fileId"));
				String old = named(folder, file.name);
				if (old != null && call.intParam("replaceFlg", 0) == 1) {
					deleteFile(old);
				}
				note(call, addFile(file, folder.getString("commonDirId"), call.user.id), old != null && call.intParam("replaceFlg", 0) == 1 ? "Replaced" : "Uploaded");
			}
			return OaServer.ok("success");
		});
		server.register("getDirUserNameList", call -> {
			JSONObject folder = readable(call);
			if (folder == null) {
				return OaServer.error("The folder does not exist or may not be read");
			}
			JSONArray list = new JSONArray();
			for (String id : people(folder, true, RIGHTS)) {
				list.put(new JSONObject().put("userId", id).put("userName", store.user(id).name));
			}
			return OaServer.ok(list);
		});
		server.register("getDirInfo", call -> {
			JSONObject folder = folders.get(call.param("dirId"));
			return folder == null || !reads(call.user, folder) ? OaServer.error("The folder does not exist or may not be read") : OaServer.ok(dirJson(folder));
		});
		server.register("getDirRank", call -> {
			JSONObject folder = folders.get(call.param("dirId"));
			if (folder == null || !reads(call.user, folder)) {
				return OaServer.error("The folder does not exist or may not be read");
			}
			return OaServer.ok(new JSONObject().put("updateUserNames", names(people(folder, true, "accessRight", "updateRight")))
					.put("personnelUserNames", names(people(folder, false, "personnelRight"))));
		});
		server.register("getFileOperationLog", call -> {
			String id = call.param("fileId");
			JSONObject folder = files.containsKey(id) ? folders.get(files.get(id).getString("parentId")) : folders.get(id);
			if (folder == null || !reads(call.user, folder)) {
				return OaServer.error("The file does not exist or may not be read");
			}
			JSONArray page = new JSONArray();
			int skip = (call.intParam("pageNum", 1) - 1) * LOG_PAGE_SIZE;
			for (int i = log.size() - 1; i >= 0 && page.length() < LOG_PAGE_SIZE; i--) {
				JSONObject entry = log.get(i);
				if (entry.getString("linkId").equals(id) && skip-- <= 0) {
					Store.User user = store.user(entry.getString("userId"));
					Store.Dept dept = store.depts.get(user.deptId);
					page.put(new JSONObject().put("logId", entry.getString("logId")).put("logOperaterContent", entry.getString("content"))
							.put("logOperateDate", entry.getString("time")).put("logOperateUserId", user.id).put("logOperateUserName", user.name)
							.put("logOperateUserDept", dept == null ? "" : dept.name));
				}
			}
			return OaServer.ok(page);
		});
	}

	/** Whether the id names a folder of the centre (getFolderRank and renameCommonDir serve reports and documents). */
	boolean hasFolder(String id) {
		return folders.containsKey(id);
	}

	boolean updates(Store.User user, String id) throws JSONException {
		return updates(user, folders.get(id));
	}

	/** renameCommonDir for a folder of the centre. */
	String renameFolder(Call call) throws JSONException {
		JSONObject folder = folders.get(call.param("commonDirId"));
		if (!updates(call.user, folder)) {
			return OaServer.error("No right to rename this folder");
		}
		note(call, folder.getString("commonDirId"), "Renamed " + folder.getString("dispName") + " to " + call.param("newName"));
		folder.put("dispName", call.param("newName"));
		return OaServer.ok("success");
	}

	private void addFolder(JSONObject folder) throws JSONException {
		folder.put("createTime", new JSONObject().put("time", System.currentTimeMillis()));
		for (String key : new String[] { "ownerId", "keyWords", "accessRight", "updateRight", "allRight", "personnelRight" }) {
			folder.put(key, folder.optString(key));
		}
		for (String setting : SETTINGS) {
			folder.put(setting, folder.optInt(setting));
		}
		folders.put(folder.getString("commonDirId"), folder);
	}

	private String addFile(FileMethods.StoredFile file, String parentId, String userId) throws JSONException {
		files.put(file.id, new JSONObject().put("parentId", parentId).put("createUserId", userId)
				.put("createdTime", new JSONObject().put("time", System.currentTimeMillis())));
		return file.id;
	}

	private void deleteFile(String id) {
		files.remove(id);
		fileMethods.files.remove(id);
	}

	private void deleteFolder(String id) throws JSONException {
		for (JSONObject folder : below(id)) {
			folders.remove(folder.getString("commonDirId"));
		}
		folders.remove(id);
		for (String fileId : new ArrayList<String>(files.keySet())) {
			if (!folders.containsKey(files.get(fileId).getString("parentId"))) {
				deleteFile(fileId);
			}
		}
	}

	/** The folders below a folder, at any depth. */
	private List<JSONObject> below(String id) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject folder : folders.values()) {
			if (folder.getString("parentId").equals(id)) {
				list.add(folder);
				list.addAll(below(folder.getString("commonDirId")));
			}
		}
		return list;
	}

	/** The id of the file of that name in the folder, or null. */
	private String named(JSONObject folder, String name) throws JSONException {
		for (String id : files.keySet()) {
			if (files.get(id).getString("parentId").equals(folder.getString("commonDirId")) && fileMethods.files.get(id).name.equals(name)) {
				return id;
			}
		}
		return null;
	}

	/** Whether another user's own folder is shared with the user. */
	private static boolean shared(JSONObject folder, Store.User user) throws JSONException {
		return folder.getInt("moduleName") == PERSONAL && !folder.getString("ownerId").equals(user.id) && listed(folder, "allRight", user.id);
	}

	private JSONObject readable(Call call) throws JSONException {
		JSONObject folder = folders.get(call.param("commonDirId"));
		return folder != null && reads(call.user, folder) ? folder : null;
	}

	private static boolean listed(JSONObject folder, String right, String userId) {
		return Store.ids(folder.optString(right)).contains(userId);
	}

	/** The folder and those above it. */
	private List<JSONObject> upwards(JSONObject folder) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject each = folder; each != null; each = folders.get(each.getString("parentId"))) {
			list.add(each);
		}
		return list;
	}

	/** Whether the user may read in the folder: a right there or above, or a company folder that names no readers. */
	private boolean reads(Store.User user, JSONObject folder) throws JSONException {
		boolean restricted = false;
		for (JSONObject each : upwards(folder)) {
			if (each.getString("ownerId").equals(user.id)) {
				return true;
			}
			for (String right : RIGHTS) {
				if (listed(each, right, user.id)) {
					return true;
				}
			}
			restricted |= !each.getString("personnelRight").isEmpty();
		}
		return folder.getInt("moduleName") == COMPANY && !restricted;
	}

	/** Whether the user may put files in the folder and change it: owner, all rights or the update right there or above. */
	private boolean updates(Store.User user, JSONObject folder) throws JSONException {
		return people(folder, true, "accessRight", "updateRight").contains(user.id);
	}

	/** Whether the user may change the rights of the folder: owner or all rights there or above. */
	private boolean administers(Store.User user, JSONObject folder) throws JSONException {
		return people(folder, true, "accessRight").contains(user.id);
	}

	/** The people named in these rights of the folder or above it, and the owner with owner. */
	private Set<String> people(JSONObject folder, boolean owner, String... rights) throws JSONException {
		Set<String> ids = new LinkedHashSet<String>();
		for (JSONObject each : upwards(folder)) {
			if (owner && !each.getString("ownerId").isEmpty()) {
				ids.add(each.getString("ownerId"));
			}
			for (String right : rights) {
				ids.addAll(Store.ids(each.getString(right)));
			}
		}
		return ids;
	}

	private String names(Set<String> ids) {
		StringBuilder names = new StringBuilder();
		for (String id : ids) {
			names.append(store.user(id).name).append(';');
		}
		return names.toString();
	}

	/** The category the user finds the folder in. */
	private static int category(Store.User user, JSONObject folder) throws JSONException {
		if (folder.getInt("moduleName") == COMPANY) {
			return COMPANY;
		}
		return folder.getString("ownerId").equals(user.id) ? PERSONAL : SHARED;
	}

	private String path(JSONObject folder) throws JSONException {
		StringBuilder path = new StringBuilder();
		for (JSONObject each : upwards(folder)) {
			path.insert(0, "/" + each.getString("dispName"));
		}
		return path.toString();
	}

	/** A folder as listed: its fields, and dirQuota "1" when it is shared. */
	private static JSONObject dirJson(JSONObject folder) throws JSONException {
		return new JSONObject(folder.toString()).put("dirQuota", folder.getString("allRight").isEmpty() ? "" : "1");
	}

	/** A file as listed: the attachment JSON of the stored file, with fileStorageId, parentId and createdTime. */
	private JSONObject fileJson(String id) throws Exception {
		JSONObject file = fileMethods.files.get(id).toJson().put("fileStorageId", id);
		for (String key : files.get(id).keySet()) {
			file.put(key, files.get(id).get(key));
		}
		return file;
	}

	/** The folders and files of a zip right under relativePath ("" for the top, else ending in "/"). */
	private static JSONObject zipContent(FileMethods.StoredFile zip, String relativePath) throws Exception {
		Set<String> dirs = new LinkedHashSet<String>();
		JSONArray list = new JSONArray();
		ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip.bytes.toByteArray()));
		for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
			if (!entry.getName().startsWith(relativePath) || entry.getName().equals(relativePath)) {
				continue;
			}
			String rest = entry.getName().substring(relativePath.length());
			if (rest.contains("/")) {
				String dir = rest.substring(0, rest.indexOf('/'));
				if (dirs.add(dir)) {
					list.put(new JSONObject().put("name", dir).put("dirFlg", true).put("relativePath", relativePath + dir + "/"));
				}
			} else {
				list.put(new JSONObject().put("name", rest).put("dirFlg", false).put("size", OaServer.readAll(in).length)
						.put("downloadPath", zip.path + "!/" + entry.getName()));
			}
		}
		return new JSONObject().put("filePath", zip.path).put("list", list);
	}

	private void note(Call call, String linkId, String content) throws JSONException {
		log.add(new JSONObject().put("logId", store.newId("LOG")).put("linkId", linkId).put("userId", call.user.id).put("content", content)
				.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
	}
}
