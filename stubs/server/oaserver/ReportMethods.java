/*
 * Part of the OA server stand-in (see OaServer): the report centre. Report folders and reports
 * (seed reportFolders, reports); a folder's managers (and those of the folders above it) may
 * rename, move and delete in it; each report is served as a page under /OAapp/report/<id>.
 * getFolderRank and renameCommonDir serve the document centre's folders too (DocMethods).
 */
package oaserver;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class ReportMethods {
	private static final String REPORT_PATH = "/OAapp/report/";

	private final OaServer server;
	private final Store store;
	private final Map<String, JSONObject> folders = new LinkedHashMap<String, JSONObject>();
	private final Map<String, JSONObject> reports = new LinkedHashMap<String, JSONObject>();

	ReportMethods(OaServer oaServer) throws Exception {
		server = oaServer;
		store = server.store;
		JSONObject created = new JSONObject().put("time", System.currentTimeMillis());
		JSONArray seedFolders = store.seed.getJSONArray("reportFolders");
		for (int i = 0; i < seedFolders.length(); i++) {
			JSONObject folder = new JSONObject(seedFolders.getJSONObject(i).toString()).put("createTime", created);
			folders.put(folder.getString("commonDirId"), folder);
		}
		JSONArray seedReports = store.seed.getJSONArray("reports");
		for (int i = 0; i < seedReports.length(); i++) {
			JSONObject report = new JSONObject(seedReports.getJSONObject(i).toString()).put("createdTime", created);
			reports.put(report.getString("fileReportId"), report);
		}
		server.register("getFileReportMenuRankList", call -> OaServer.ok(ContactMethods.menu(store, call.user, "FUNCReport")));
		server.register("getFileReportContent", call -> {
			String parentId = call.param("parentId");
			if (!parentId.isEmpty() && !folders.containsKey(parentId)) {
				return OaServer.error("No such folder: " + parentId);
			}
			JSONArray dirs = new JSONArray();
			for (JSONObject folder : folders.values()) {
				if (folder.getString("parentId").equals(parentId)) {
					dirs.put(folder);
				}
			}
			JSONArray files = new JSONArray();
			JSONArray concerns = new JSONArray();
			for (JSONObject report : reports.values()) {
				if (report.getString("dirId").equals(parentId)) {
					files.put(file(report));
					concerns.put(String.valueOf(store.concerned(call.user.id, report.getString("fileReportId"))));
				}
			}
			return OaServer.ok(new JSONObject().put("currentDirId", parentId).put("parentDirId", parentId.isEmpty() ? "" : folders.get(parentId).getString("parentId"))
					.put("DIR", dirs).put("FILE", files).put("reportConcernList", concerns));
		});
		server.register("searchFileReport", call -> {
			String word = call.param("searchModelList").trim().toLowerCase();
			JSONArray dirs = new JSONArray();
			JSONArray files = new JSONArray();
			JSONArray concerns = new JSONArray();
			for (JSONObject folder : folders.values()) {
				if (folder.getString("dispName").toLowerCase().contains(word)) {
					dirs.put(folder);
					concerns.put(String.valueOf(store.concerned(call.user.id, folder.getString("commonDirId"))));
				}
			}
			for (JSONObject report : reports.values()) {
				if (report.getString("topic").toLowerCase().contains(word)) {
					files.put(file(report));
					concerns.put(String.valueOf(store.concerned(call.user.id, report.getString("fileReportId"))));
				}
			}
			// the search spans the whole centre, from its top
			return OaServer.ok(new JSONObject().put("parentIdForRank", "").put("dirAry", dirs).put("reportAry", files).put("reportConcernList", concerns));
		});
		server.register("getFileReportUrl", call -> {
			JSONObject report = reports.get(call.param("fileReportId"));
			return report == null ? OaServer.error("No such report") : OaServer.ok(url(report));
		});
		server.register("getFileReportRank", call -> {
			String flag = String.valueOf(manages(call.user, call.param("parentDirId")));
			return OaServer.ok(new JSONObject().put("deleteFlg", flag).put("updateFlg", flag));
		});
		server.register("getFolderRank", call -> {
			JSONArray ranks = new JSONArray();
			for (String id : Store.ids(call.param("folderIds"))) {
				if (folders.containsKey(id)) {
					ranks.put(new JSONObject().put("dirId", id).put("updateFlg", String.valueOf(manages(call.user, id))));
				} else if (server.docMethods.hasFolder(id)) {
					ranks.put(new JSONObject().put("dirId", id).put("updateFlg", String.valueOf(server.docMethods.updates(call.user, id))));
				}
			}
			return OaServer.ok(ranks);
		});
		server.register("deleteReportAndDir", call -> {
			List<String> dirIds = Store.ids(call.param("dirIdList"));
			List<String> fileIds = Store.ids(call.param("fileIdList"));
			for (String id : dirIds) {
				if (!manages(call.user, id)) {
					return OaServer.error("No right to delete this folder");
				}
			}
			for (String id : fileIds) {
				if (!reports.containsKey(id) || !manages(call.user, reports.get(id).getString("dirId"))) {
					return OaServer.error("No right to delete this report");
				}
			}
			for (String id : dirIds) {
				deleteFolder(id);
			}
			reports.keySet().removeAll(fileIds);
			return OaServer.ok("success");
		});
		server.register("renameFileReport", call -> {
			JSONObject report = reports.get(call.param("fileReportId"));
			if (report == null || !manages(call.user, report.getString("dirId"))) {
				return OaServer.error("No right to rename this report");
			}
			report.put("topic", call.param("newName"));
			return OaServer.ok("success");
		});
		server.register("renameCommonDir", call -> {
			JSONObject folder = folders.get(call.param("commonDirId"));
			if (folder == null && server.docMethods.hasFolder(call.param("commonDirId"))) {
				return server.docMethods.renameFolder(call);
			}
			if (folder == null || !manages(call.user, folder.getString("commonDirId"))) {
				return OaServer.error("No right to rename this folder");
			}
			folder.put("dispName", call.param("newName"));
			return OaServer.ok("success");
		});
		server.register("moveReport", call -> {
			JSONObject report = reports.get(call.param("fileReportId"));
			String target = call.param("commonDirId");
			if (report == null || !folders.containsKey(target) || !manages(call.user, report.getString("dirId")) || !manages(call.user, target)) {
				return OaServer.error("No right to move this report");
			}
			if (call.intParam("moveFlg", 1) == 0) {
				// 0 copies the report into the folder
				String id = store.newId("R");
				report = new JSONObject(report.toString()).put("fileReportId", id).put("createdTime", new JSONObject().put("time", System.currentTimeMillis()));
				reports.put(id, report);
			}
			report.put("dirId", target);
			return OaServer.ok("success");
		});
		server.registerHttp(REPORT_PATH, exchange -> {
			JSONObject report;
			synchronized (store) {
				report = reports.get(exchange.getRequestURI().getPath().substring(REPORT_PATH.length()));
			}
			byte[] page = (report == null ? "No such report"
					: "<html><head><title>" + OaServer.escape(report.optString("topic")) + "</title></head><body><h1>" + OaServer.escape(report.optString("topic"))
							+ "</h1>" + report.optString("content") + "</body></html>").getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/html;charset=utf-8");
			exchange.sendResponseHeaders(report == null ? 404 : 200, page.length);
			OutputStream out = exchange.getResponseBody();
			out.write(page);
			out.close();
		});
	}

	/** Whether the user manages the folder or one above it. */
	private boolean manages(Store.User user, String dirId) throws Exception {
		for (JSONObject folder = folders.get(dirId); folder != null; folder = folders.get(folder.getString("parentId"))) {
			JSONArray managers = folder.getJSONArray("managers");
			for (int i = 0; i < managers.length(); i++) {
				if (managers.getString(i).equals(user.id)) {
					return true;
				}
			}
		}
		return false;
	}

	private void deleteFolder(String id) throws Exception {
		folders.remove(id);
		reports.values().removeIf(report -> report.optString("dirId").equals(id));
		for (String child : new ArrayList<String>(folders.keySet())) {
			if (folders.containsKey(child) && folders.get(child).getString("parentId").equals(id)) {
				deleteFolder(child);
			}
		}
	}

	private JSONObject file(JSONObject report) throws Exception {
		return new JSONObject(report.toString()).put("fileReportUrl", url(report));
	}

	private String url(JSONObject report) throws Exception {
		return "http://" + server.getAddress() + REPORT_PATH + report.getString("fileReportId");
	}
}
