/*
 * Turns DocService's JSON replies into DocModel lists and simple results for the document-center
 * screens. Every reader returns null when the service returns null and builds its result from the
 * "info" member. On a JSONException the error is printed and whatever was built so far is
 * returned. Levels are typed: TYPE_ROOT for the share category's people and their shares, TYPE_DIR
 * for folders, and TYPE_RAR for .zip files and folders inside them; getContent picks the call for
 * each type. Write calls only report "success" or null.
 */
package com.oa8000.android.doc.manager;

import com.oa8000.android.common.manager.BaseManager;
import com.oa8000.android.doc.model.DocCenterModel;
import com.oa8000.android.doc.model.DocLogModel;
import com.oa8000.android.doc.model.DocModel;
import com.oa8000.android.doc.service.DocService;
import com.oa8000.android.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文档中心管理类：分类、文件夹和文件的浏览、搜索、上传保存、管理、转存
 */
public class DocManager extends BaseManager {
	/** 分享给我的分类 */
	public static final int SHARE_CATEGORY = 3;

	/**
	 * Created in the constructor, so every manager has its own service.
	 */
	private DocService docService;

	public DocManager() {
		super();
		if (docService == null) {
			docService = new DocService();
		}
	}

	/**
	 * 文档中心的分类；失败时为null
	 */
	public List<DocCenterModel> getDocumentCenterList() {
		List<DocCenterModel> list = null;
		try {
			JSONObject result = docService.getDocumentCenterList();
			if (result != null) {
				JSONArray ja = result.getJSONArray("info");
				list = new ArrayList<DocCenterModel>();
				for (int index = 0; index < ja.length(); index++) {
					JSONObject joTemp = ja.getJSONObject(index);
					// The type doubles as the moduleName that searches, moves and stores send.
					list.add(new DocCenterModel(joTemp.getInt("type"), Util.getJasonValue(joTemp, "name", "")));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 分类的根文件夹ID；失败时为null
	 */
	public String getRootFolder(int type) {
		JSONObject result = docService.getRootFolder(type);
		return result == null ? null : Util.getJasonValue(result, "info", "");
	}

	/**
	 * 分类最上面的一层：分享给我的分类为分享的人的列表（TYPE_ROOT，ID为空），其他分类为其根文件夹；失败时为null
	 */
	public DocModel getCategoryRoot(DocCenterModel category) {
		DocModel root = new DocModel();
		root.setName(category.getName());
		// The share category has no root folder; the empty ID marks the sharer-list level for
		// getContent.
		if (category.getType() == SHARE_CATEGORY) {
			root.setId("");
			root.setType(DocModel.FileType.TYPE_ROOT);
		} else {
			root.setId(getRootFolder(category.getType()));
			root.setType(DocModel.FileType.TYPE_DIR);
		}
		// Null only when getRootFolder fails, which can happen only outside the share category.
		return root.getId() == null ? null : root;
	}

	/**
	 * 分类中当前一层（dirStack的最后一个）的内容：dirStack为空时先放入分类最上面的一层；失败时为null
	 */
	public List<DocModel> getLevelContent(DocCenterModel category, List<DocModel> dirStack) {
		// Changes the caller's list, so after one call the stack always has a bottom level.
		if (dirStack.isEmpty()) {
			DocModel root = getCategoryRoot(category);
			if (root == null) {
				return null;
			}
			dirStack.add(root);
		}
		return getContent(dirStack.get(dirStack.size() - 1));
	}

	/**
	 * 一层的内容：分享的人（TYPE_ROOT，ID为空）、某人分享的文件夹（TYPE_ROOT）、压缩文件（TYPE_RAR）或文件夹；失败时为null
	 */
	public List<DocModel> getContent(DocModel dir) {
		if (dir.getType() == DocModel.FileType.TYPE_ROOT) {
			// Share trace: root "" → list of sharers, each TYPE_ROOT with a user ID → that user's
			// shared folders (TYPE_DIR) → folderAll from there on.
			return "".equals(dir.getId()) ? getShareFolderUserAry() : fetchFolderByShareMeWithOwnerId(dir.getId());
		} else if (dir.getType() == DocModel.FileType.TYPE_RAR) {
			return getZipContent(dir);
		}
		return folderAll(dir.getId());
	}

	/**
	 * 文件夹中的文件夹和文件；失败时为null
	 */
	public List<DocModel> folderAll(String baseDirId) {
		List<DocModel> docModelList = null;
		try {
			JSONObject result = docService.folderAll(baseDirId);
			if (result != null) {
				JSONObject fileObject = result.getJSONObject("info");
				docModelList = new ArrayList<DocModel>();
				// Folders come before files; if the "FILE" array is missing, the folders already
				// added are returned.
				addDirs(docModelList, fileObject.getJSONArray("DIR"));
				addFiles(docModelList, fileObject.getJSONArray("FILE"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return docModelList;
	}

	/**
	 * 文件夹的路径（如 /分类/文件夹）；失败时为null
	 */
	public String getDirPath(String commonDirId) {
		JSONObject result = docService.getDirPath(commonDirId, "");
		return result == null ? null : Util.getJasonValue(result, "info", "");
	}

	/**
	 * 分享给我文件夹的人（TYPE_ROOT，ID为人员ID）；失败时为null
	 */
	public List<DocModel> getShareFolderUserAry() {
		List<DocModel> list = null;
		try {
			JSONObject result = docService.getShareFolderUserAry();
			if (result != null) {
				JSONArray ja = result.getJSONArray("info");
				list = new ArrayList<DocModel>();
				for (int index = 0; index < ja.length(); index++) {
					JSONObject joTemp = ja.getJSONObject(index);
					DocModel doc = new DocModel();
					doc.setId(joTemp.getString("userId"));
					doc.setName(joTemp.getString("userName"));
					doc.setType(DocModel.FileType.TYPE_ROOT);
					list.add(doc);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 某人分享给我的文件夹；失败时为null
	 */
	public List<DocModel> fetchFolderByShareMeWithOwnerId(String ownerId) {
		List<DocModel> list = null;
		try {
			JSONObject result = docService.fetchFolderByShareMeWithOwnerId(ownerId);
			if (result != null) {
				list = new ArrayList<DocModel>();
				addDirs(list, result.getJSONArray("info"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 在分类中按名称搜索文件夹和文件；失败时为null
	 */
	public List<DocModel> searchFileAndDir(String searchModelList, int moduleName) {
		List<DocModel> list = null;
		try {
			JSONObject result = docService.searchFileAndDir(searchModelList, moduleName, "");
			if (result != null) {
				JSONObject fileObject = result.getJSONObject("info");
				list = new ArrayList<DocModel>();
				addDirs(list, fileObject.getJSONArray("dirAry"));
				addFiles(list, fileObject.getJSONArray("fileAry"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 压缩文件中的内容（getZipRarContent）或其中一个文件夹的内容（getRarZipContentByPath）：
	 * 文件夹为TYPE_RAR（dirPath为其在压缩文件中的路径），文件的url为下载的路径；失败时为null
	 */
	public List<DocModel> getZipContent(DocModel zip) {
		List<DocModel> list = null;
		try {
			// A .zip opened from a folder has no dirPath and is read by file ID. Folders inside it
			// carry the reply's filePath in url and relativePath in dirPath, and are read by path.
			JSONObject result = zip.getDirPath() == null ? docService.getZipRarContent(zip.getId())
					: docService.getRarZipContentByPath(zip.getUrl(), zip.getDirPath());
			if (result != null) {
				JSONObject info = result.getJSONObject("info");
				String filePath = info.getString("filePath");
				JSONArray ja = info.getJSONArray("list");
				list = new ArrayList<DocModel>();
				for (int index = 0; index < ja.length(); index++) {
					JSONObject joTemp = ja.getJSONObject(index);
					DocModel doc = new DocModel();
					doc.setName(joTemp.getString("name"));
					if (joTemp.getBoolean("dirFlg")) {
						doc.setType(DocModel.FileType.TYPE_RAR);
						// Inner folders keep the zip's ID and TYPE_RAR, so getContent keeps
						// routing them here.
						doc.setId(zip.getId());
						doc.setUrl(filePath);
						doc.setDirPath(joTemp.getString("relativePath"));
					} else {
						doc.setType(DocModel.FileType.TYPE_FILE);
						// Inner files get no ID or JSON, so the activity offers no management menu
						// for them.
						doc.setSize(joTemp.getLong("size"));
						doc.setUrl(joTemp.getString("downloadPath"));
					}
					list.add(doc);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 删除文件和文件夹（";"分隔的ID）
	 */
	public String deleteFileAndDir(String fileIdList, String dirIdList, String parentDirId) {
		// For example, file f1 sends ("f1;", "", parentId).
		return success(docService.deleteFileAndDir(fileIdList, dirIdList, parentDirId, ""));
	}

	public String renameFileStorage(String fileStorageId, String newName) {
		return success(docService.renameFileStorage(fileStorageId, newName, ""));
	}

	public String renameCommonDir(String commonDirId, String newName) {
		return success(docService.renameCommonDir(commonDirId, newName, ""));
	}

	/**
	 * 修改文件夹的名称、关键词和权限（人员为";"分隔的ID）
	 */
	public String editCommonDir(String commonDirId, Integer moduleName, String parentId, String dispName, String keyWords, String accessRight,
			String updateRight, String allRight, Integer downRight, Integer printRight, Integer fileCodeChecked, Integer modifyTrig,
			String personnelRight, Integer updateChildFoldersFlg) {
		return success(docService.editCommonDir(commonDirId, moduleName, parentId, dispName, keyWords, accessRight, updateRight, allRight,
				downRight, printRight, fileCodeChecked, modifyTrig, personnelRight, updateChildFoldersFlg, ""));
	}

	/**
	 * 移动（moveFlg 1）或复制（0）文件和文件夹到baseCommonDirId
	 */
	public String moveFile(Integer moveFlg, String baseCommonDirId, String fileIdList, String commonDirIdList, Integer moduleName, String filePath) {
		return success(docService.moveFile(moveFlg, baseCommonDirId, fileIdList, commonDirIdList, 0, moduleName, filePath, ""));
	}

	/**
	 * 可以移入的文件夹（ID和路径dirPath）；失败时为null
	 */
	public List<DocModel> getMoveFilePath(String baseCommonDirId) {
		List<DocModel> list = null;
		try {
			JSONObject result = docService.getMoveFilePath(baseCommonDirId, "");
			if (result != null) {
				JSONArray ja = result.getJSONArray("info");
				list = new ArrayList<DocModel>();
				for (int index = 0; index < ja.length(); index++) {
					JSONObject joTemp = ja.getJSONObject(index);
					DocModel doc = new DocModel();
					doc.setId(joTemp.getString("commonDirId"));
					doc.setDirPath(joTemp.getString("dirPath"));
					doc.setType(DocModel.FileType.TYPE_DIR);
					list.add(doc);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 把其他模块的文件（linkType、linkId）转存到文件夹
	 */
	public String moveOtherModuleFile(String fileName, String linkType, String linkId, String baseCommonDirId, Integer moduleName) {
		return success(docService.moveOtherModuleFile(fileName, linkType, linkId, baseCommonDirId, 0, moduleName, ""));
	}

	/**
	 * 文件夹中是否已有同名的文件："true"、"false"；失败时为null
	 */
	public String checkSameNameFile(String attachmentStr, String parentId, String otherData) {
		JSONObject result = docService.checkSameNameFile(attachmentStr, parentId, otherData);
		// The default is null, so a reply without "info" also comes back as null.
		return result == null ? null : Util.getJasonValue(result, "info", null);
	}

	/**
	 * 把上传的附件保存到文件夹："success"；失败时为null
	 */
	public String saveFileStorage(String attachmentStr, String parentId, Integer reUploadFlg, Integer replaceFlg, Integer moduleName,
			String otherData) {
		return success(docService.saveFileStorage(attachmentStr, parentId, reUploadFlg, replaceFlg, moduleName, otherData));
	}

	/**
	 * 对文件夹有权限的人员的姓名；失败时为null
	 */
	public List<String> getDirUserNameList(String commonDirId) {
		List<String> list = null;
		try {
			JSONObject result = docService.getDirUserNameList(commonDirId, "");
			if (result != null) {
				JSONArray ja = result.getJSONArray("info");
				list = new ArrayList<String>();
				for (int index = 0; index < ja.length(); index++) {
					list.add(ja.getJSONObject(index).getString("userName"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 文件夹的信息和权限（人员为";"分隔的ID，完整的JSON在JSONStrForDir中）；失败时为null
	 */
	public DocModel getDirInfo(String commonDirId) {
		DocModel doc = null;
		try {
			JSONObject result = docService.getDirInfo(commonDirId, "");
			if (result != null) {
				JSONObject joTemp = result.getJSONObject("info");
				doc = parseDir(joTemp);
				// String fields default to "", but the three ints are required; if one is missing,
				// the partly filled doc is still returned.
				doc.setParentId(Util.getJasonValue(joTemp, "parentId", ""));
				doc.setKeyWords(Util.getJasonValue(joTemp, "keyWords", ""));
				// accessRight maps to All, updateRight to Update, allRight to Share and
				// personnelRight to Personnel; the activity's RIGHTS order relies on this.
				doc.setAllStuffList(Util.getJasonValue(joTemp, "accessRight", ""));
				doc.setUpdateStuffList(Util.getJasonValue(joTemp, "updateRight", ""));
				doc.setShareStuffList(Util.getJasonValue(joTemp, "allRight", ""));
				doc.setPersonnelStuffList(Util.getJasonValue(joTemp, "personnelRight", ""));
				doc.setDownRight(joTemp.getInt("downRight"));
				doc.setModifyTrig(joTemp.getInt("modifyTrig"));
				doc.setHasFileCodeFlg(joTemp.getInt("fileCodeChecked"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return doc;
	}

	/**
	 * 可新建（updateUserNames）及非公开查阅（personnelUserNames）的人员；失败时为null
	 */
	public Map<String, String> getDirRank(String commonDirId) {
		Map<String, String> mapRank = null;
		JSONObject result = docService.getDirRank(commonDirId, "");
		if (result != null) {
			try {
				JSONObject joTemp = result.getJSONObject("info");
				mapRank = new HashMap<String, String>();
				mapRank.put("updateUserNames", Util.getJasonValue(joTemp, "updateUserNames", ""));
				mapRank.put("personnelUserNames", Util.getJasonValue(joTemp, "personnelUserNames", ""));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mapRank;
	}

	/**
	 * 文件或文件夹的操作日志（一页）；失败时为null
	 */
	public List<DocLogModel> getFileOperationLog(String fileId, int pageNum) {
		List<DocLogModel> list = null;
		try {
			JSONObject result = docService.getFileOperationLog(fileId, pageNum, "");
			if (result != null) {
				JSONArray ja = result.getJSONArray("info");
				list = new ArrayList<DocLogModel>();
				for (int index = 0; index < ja.length(); index++) {
					JSONObject joTemp = ja.getJSONObject(index);
					DocLogModel log = new DocLogModel();
					log.setLogId(Util.getJasonValue(joTemp, "logId", ""));
					log.setLogOperaterContent(Util.getJasonValue(joTemp, "logOperaterContent", ""));
					log.setLogOperateDate(Util.getJasonValue(joTemp, "logOperateDate", ""));
					log.setLogOperateUserId(Util.getJasonValue(joTemp, "logOperateUserId", ""));
					log.setLogOperateUserName(Util.getJasonValue(joTemp, "logOperateUserName", ""));
					log.setLogOperateUserDept(Util.getJasonValue(joTemp, "logOperateUserDept", ""));
					list.add(log);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 文件夹的更新权限：列表中ID相同的文件夹设定updateFlg；有回答时为"success"
	 */
	public String getFolderRank(List<DocModel> list, String folderIds) {
		String resultStr = null;
		JSONObject result = docService.getFolderRank(folderIds, "");
		if (result != null) {
			try {
				JSONArray jaMenu = result.getJSONArray("info");
				for (int index = 0; index < jaMenu.length(); index++) {
					JSONObject joTemp = jaMenu.getJSONObject(index);
					String commonDirId = Util.getJasonValue(joTemp, "dirId", "");
					// Only the text "true" sets the flag; any other value, or none, gives false.
					boolean updateFlg = Util.getJasonValue(joTemp, "updateFlg", "").equals("true");
					// Each reply entry updates every list item with the same ID; items the reply
					// does not mention keep their flag.
					for (DocModel doc : list) {
						if (commonDirId.equals(doc.getId())) {
							doc.setUpdateFlg(updateFlg);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Reports "success" whenever there was a reply, even if parsing stopped partway.
			resultStr = "success";
		}
		return resultStr;
	}

	private static String success(JSONObject result) {
		// Only checks that a reply arrived; its content is not inspected.
		return result == null ? null : "success";
	}

	private static DocModel parseDir(JSONObject joTemp) throws JSONException {
		DocModel doc = new DocModel();
		doc.setId(joTemp.getString("commonDirId"));
		doc.setName(joTemp.getString("dispName"));
		doc.setIsShareDir(Util.getJasonValue(joTemp, "dirQuota", ""));
		doc.setType(DocModel.FileType.TYPE_DIR);
		// createTime.time is required; if it is missing, the exception ends the caller's whole
		// list.
		doc.setTime(joTemp.getJSONObject("createTime").getLong("time"));
		// The raw JSON is kept so parentId, moduleName and printRight can be read later.
		doc.setJSONStrForDir(joTemp.toString());
		return doc;
	}

	private static void addDirs(List<DocModel> list, JSONArray jaDir) throws JSONException {
		for (int index = 0; index < jaDir.length(); index++) {
			list.add(parseDir(jaDir.getJSONObject(index)));
		}
	}

	/**
	 * 文件：JSONStrForFile为附件的JSON（fileName、fileId、fileLength、downloadLink）；.zip为TYPE_RAR
	 */
	private static void addFiles(List<DocModel> list, JSONArray jaFiles) throws JSONException {
		for (int index = 0; index < jaFiles.length(); index++) {
			JSONObject joTemp = jaFiles.getJSONObject(index);
			DocModel doc = new DocModel();
			doc.setId(joTemp.getString("fileStorageId"));
			doc.setName(joTemp.getString("fileName"));
			// The check is case-insensitive, so "A.ZIP" becomes TYPE_RAR and is browsed through
			// getZipContent; other archive types stay TYPE_FILE.
			doc.setType(doc.getName().toLowerCase().endsWith(".zip") ? DocModel.FileType.TYPE_RAR : DocModel.FileType.TYPE_FILE);
			doc.setSize(joTemp.getLong("fileLength"));
			doc.setTime(joTemp.getJSONObject("createdTime").getLong("time"));
			doc.setUrl(Util.getJasonValue(joTemp, "downloadLink", ""));
			// The raw object is kept so the activity can turn it into an attachment and read its
			// parentId.
			doc.setJSONStrForFile(joTemp.toString());
			list.add(doc);
		}
	}
}
