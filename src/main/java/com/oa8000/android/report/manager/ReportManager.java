/*
 * Turns the JSON replies of ReportService's SOAP calls into models and status strings for the
 * report screens. These cover menu entries, folder rights, folder and report listings, search
 * results, report URLs, and the outcome of rename, move and delete requests. Each public method
 * calls one ReportService method and, where it reads data, checks the reply's "type" field against
 * "1". Parse errors are caught and printed, and the method returns what it has built so far.
 * getFileReportContent and searchFileReport also store directory ids that getValue returns.
 * getFileReportContent also refills the lists that getSortList exposes, so those getters reflect
 * the latest listing or search call.
 */
package com.oa8000.android.report.manager;

import com.oa8000.android.App;
import com.oa8000.android.common.manager.BaseManager;
import com.oa8000.android.common.model.ObjectModel;
import com.oa8000.android.doc.model.DocModel;
import com.oa8000.android.report.service.ReportService;
import com.oa8000.android.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报表管理类
 */
public class ReportManager extends BaseManager {

    //报表
    private ReportService reportService;
    /**
     * Set only by getFileReportContent from the reply's "parentDirId". It is null until that call
     * runs.
     */
    private String parentDirId;
    /**
     * Set by getFileReportContent from "currentDirId" and overwritten by searchFileReport from
     * "parentIdForRank", so getValue reports whichever of the two ran last.
     */
    private String currentDirId;
    /**
     * Refilled by every getFileReportContent call: that listing's directories, and its reports,
     * in the order they are shown.
     */
    private List<DocModel> recodeFileList = new ArrayList<DocModel>(); //记录当前文件列表,供排序使用
    /**
     * Refilled together with recodeFileList, holding the report entries only. Both lists hold the
     * same DocModel instances as the list returned to the caller, so changing a model through one
     * shows in the other.
     */
    private List<DocModel> recodeReportList = new ArrayList<DocModel>();//记录当前文件列表,供排序使用

    public ReportManager() {
        super();
        //报表
        if (reportService == null) {
            // The service is created once per manager. Every method below still checks it for null
            // before use.
            reportService = new ReportService();
        }
    }

    /**
     * 获取交互的值
     *
     * @return 包括交互的值
     */
    public Map<String, String> getValue() {

        // Values come from the last listing or search call and are null if neither has run yet.
        Map<String, String> mapValue = new HashMap<String, String>();

        mapValue.put("parentDirId", parentDirId);
        mapValue.put("currentDirId", currentDirId);

        return mapValue;
    }

    /**
     * 获取需要排序的列表
     *
     * @return 需要排序的列表
     */
    public Map<String, List<DocModel>> getSortList() {

        // The map holds the live field lists, not copies. The next getFileReportContent call
        // clears and refills the lists a caller already received.
        HashMap<String, List<DocModel>> sortList = new HashMap<String, List<DocModel>>();
        sortList.put("fileList", recodeFileList);
        sortList.put("reportList", recodeReportList);
        return sortList;
    }

    /**
     * 获取报表菜单权限列表
     *
     * @return 权限列表
     */
    public List<ObjectModel> getFileReportMenuRankList() {
        // Returns an empty list when the service is missing, the reply is null, or its type is not
        // "1". A JSONException partway through keeps the entries parsed before it.
        JSONObject result = null;
        List<ObjectModel> reportMenuList = new ArrayList<ObjectModel>();
        if (reportService != null) {
            result = reportService.getFileReportMenuRankList();
            if (result != null) {
                String type = Util.getJasonValue(result, "type", "");
                //获取菜单权限列表成功
                if ("1".equals(type)) {
                    try {
                        JSONArray jaMenu = result.getJSONArray("info");
                        JSONObject joTemp;
                        for (int index = 0; index < jaMenu.length(); index++) {
                            // Each array element is turned back into text and parsed again as a
                            // JSONObject before its fields are read.
                            joTemp = new JSONObject(jaMenu.get(index).toString());
                            // Entries are created as DocModel but typed as ObjectModel. The module
                            // type comes from App.reportId, not from the reply.
                            ObjectModel objectModel = new DocModel();
                            objectModel.setFunctionId(Util.getJasonValue(joTemp, "functionId", ""));
                            objectModel.setParentId(Util.getJasonValue(joTemp, "parentId", ""));
                            objectModel.setModuleId(Util.getJasonValue(joTemp, "moduleId", ""));
                            objectModel.setModuleTypeId(App.reportId);
                            objectModel.setNameCn(Util.getJasonValue(joTemp, "name", ""));
                            objectModel.setNameEn(Util.getJasonValue(joTemp, "nameEn", ""));
                            objectModel.setNameKn(Util.getJasonValue(joTemp, "nameKn", ""));
                            objectModel.setNameJp(Util.getJasonValue(joTemp, "nameJp", ""));
                            objectModel.setNameTw(Util.getJasonValue(joTemp, "nameTw", ""));
                            reportMenuList.add(objectModel);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        return reportMenuList;
    }

    /**
     * 获取文件夹权限列表
     *
     * @param parentDirId 父级文件夹ID
     * @return 权限列表
     */
    public Map<String, String> getFileReportRank(String parentDirId) {
        JSONObject result = null;
        // Stays null unless the reply has type "1" and an "info" object. Missing flag keys are
        // stored as empty strings rather than left out of the map.
        Map<String, String> mapRank = null;
        if (reportService != null) {
            result = reportService.getFileReportRank(parentDirId);
            if (result != null) {
                String type = Util.getJasonValue(result, "type", "");
                //获取权限成功
                if ("1".equals(type)) {
                    try {
                        JSONObject joTemp = result.getJSONObject("info");
                        String deleteFlg = Util.getJasonValue(joTemp, "deleteFlg", "");
                        String updateFlg = Util.getJasonValue(joTemp, "updateFlg", "");
                        mapRank = new HashMap<String, String>();
                        mapRank.put("deleteFlg", deleteFlg);
                        mapRank.put("updateFlg", updateFlg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        return mapRank;
    }

    /**
     * 删除报表和文档
     */
    public String deleteReportAndDir(String dirIdList, String fileIdList, String parentDirId) {
        // The reply's content is not inspected. Any non-null reply gives "success", and null means
        // no reply came back.
        String resultStr = null;

        JSONObject result = null;
        if (reportService != null) {
            result = reportService.deleteReportAndDir(dirIdList, fileIdList, parentDirId);
        }
        if (result != null) {
            resultStr = "success";
        }
        return resultStr;
    }

    /**
     * 查找报表所有文件的目录列表
     *
     * @param parentId 父目录的ID
     * @return List<DocModel>
     */
    public List<DocModel> getFileReportContent(String parentId) {
        // Directories go first and then reports, each in reply order, all in one list.
        List<DocModel> docModelList = new ArrayList<DocModel>();
        // Clearing happens before the request, so the sort lists stay empty if the request or
        // parsing fails.
        recodeFileList.clear();
        recodeReportList.clear();
        if (reportService != null) {
            try {
                // A null reply makes the following reads throw. The catch below absorbs that, and
                // the method returns an empty list.
                JSONObject result = reportService.getFileReportContent(parentId);
                String type = Util.getJasonValue(result, "type", "");
                JSONObject fileObject = (JSONObject) result.get("info");
                String reportConcernListStr = fileObject.getString("reportConcernList");
                JSONArray reportArray = new JSONArray(reportConcernListStr);
                String reportArrayStr = reportArray.toString();
                // The concern list is rendered back to JSON text and split on commas, and each
                // piece is later matched to a report by position. Example: ["true","false"] splits
                // into ["true" and "false"], so report 0 is flagged and report 1 is not.
                String[] reportConcerns = reportArrayStr.split(",");
                // The directory ids are recorded before the type check, so they update even when
                // type is not "1".
                parentDirId = Util.getJasonValue(fileObject, "parentDirId", "");
                currentDirId = Util.getJasonValue(fileObject, "currentDirId", "");
                if (!"".equals(type) && "1".equals(type)) {

                    //载入目录
                    JSONArray jaDir = new JSONArray(Util.getJasonValue(fileObject, "DIR", ""));
                    JSONObject joTemp;
                    for (int index = 0; index < jaDir.length(); index++) {
                        joTemp = jaDir.getJSONObject(index);
                        DocModel doc = new DocModel();
                        doc.setId(joTemp.getString("commonDirId"));
                        doc.setName(joTemp.getString("dispName"));
                        doc.setIsShareDir(Util.getJasonValue(joTemp, "dirQuota", ""));
                        doc.setType(DocModel.FileType.TYPE_DIR);
                        String createTime = Util.getJasonValue(joTemp, "createTime", "");
                        // createTime holds a nested JSON object whose "time" member is read as a
                        // long. An empty or missing value throws here and ends parsing of
                        // everything after this entry.
                        JSONObject json = new JSONObject(createTime);
                        doc.setTime(json.getLong("time"));
                        // The full directory JSON is kept on the model alongside the parsed
                        // fields.
                        doc.setJSONStrForDir(joTemp.toString());
                        docModelList.add(doc);
                        recodeFileList.add(doc);
                    }
                    //载入文件
                    JSONArray jaFiles = new JSONArray(fileObject.getString("FILE"));
                    for (int index = 0; index < jaFiles.length(); index++) {
                        joTemp = jaFiles.getJSONObject(index);
                        DocModel doc = new DocModel();
                        doc.setId(joTemp.getString("fileReportId"));
                        doc.setName(joTemp.getString("topic"));
                        doc.setType(DocModel.FileType.TYPE_FILE);
                        String createTime = Util.getJasonValue(joTemp, "createdTime", "");
                        JSONObject json = new JSONObject(createTime);
                        doc.setTime(json.getLong("time"));
                        doc.setUrl(Util.getJasonValue(joTemp, "fileReportUrl", ""));
                        // The report's position in FILE picks its concern piece. A FILE array
                        // longer than the concern list throws ArrayIndexOutOfBoundsException,
                        // which the catch below absorbs, so reports from that point on are left
                        // out.
                        if (reportConcerns[index].contains("true")) {
                            doc.setConcernFlg(true);
                        } else {
                            doc.setConcernFlg(false);
                        }
                        doc.setJSONStrForFile(joTemp.toString());
                        docModelList.add(doc);
                        recodeReportList.add(doc);
                    }
                }
            } catch (Exception e) {
                // Any exception leaves the returned list and both sort lists holding whatever was
                // added before it.
                e.printStackTrace();
            }
        }
        return docModelList;
    }

    /**
     * 获取文件报表的URL
     *
     * @param fileReportId 文件ID
     * @return String URL
     */
    public String getFileReportUrl(String fileReportId) {
        // Set to the reply's "info" text only when type is "1". In every other case, including a
        // failed request, the method returns null.
        String url = null;
        if (reportService != null) {
            try {
                JSONObject result = reportService.getFileReportUrl(fileReportId);

                String type = Util.getJasonValue(result, "type", "");
                if (!"".equals(type) && "1".equals(type)) {
                    url = Util.getJasonValue(result, "info", null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return url;
    }

    /**
     * 查找报表文件列表
     *
     * @param searchModelList 搜索需要的相关信息
     * @return List<DocModel>
     */
    public List<DocModel> searchFileReport(String searchModelList) {
        // Stays null when the request fails or type is not "1". If an exception occurs after the
        // list is created, the partial list is returned instead.
        List<DocModel> docModelList = null;
        if (reportService != null) {
            try {
                JSONObject result = reportService.searchFileReport(searchModelList);
                String type = Util.getJasonValue(result, "type", "");
                JSONObject fileObject = (JSONObject) result.get("info");

                if (!"".equals(type) && "1".equals(type)) {
                    docModelList = new ArrayList<DocModel>();
                    // Overwrites currentDirId, which getValue then reports. parentDirId keeps
                    // whatever the last listing set.
                    currentDirId = Util.getJasonValue(fileObject, "parentIdForRank", "");
                    //载入目录
                    JSONArray jaDir = new JSONArray(Util.getJasonValue(fileObject, "dirAry", ""));
                    JSONObject joTemp;
                    for (int index = 0; index < jaDir.length(); index++) {
                        joTemp = jaDir.getJSONObject(index);
                        DocModel doc = new DocModel();
                        doc.setId(joTemp.getString("commonDirId"));
                        doc.setName(joTemp.getString("dispName"));
                        doc.setIsShareDir(Util.getJasonValue(joTemp, "dirQuota", ""));
                        doc.setType(DocModel.FileType.TYPE_DIR);
                        String createTime = Util.getJasonValue(joTemp, "createTime", "");
                        // A directory with an empty createTime is still kept, with no time set.
                        // The listing method instead throws in that case.
                        if (!createTime.equals("")) {
                            JSONObject json = new JSONObject(createTime);
                            doc.setTime(json.getLong("time"));
                        }
                        doc.setJSONStrForDir(joTemp.toString());
                        if (doc.getName().contains("报表中心")) {
                            System.out.println("setJSONStrForDir : " + joTemp.toString());
                        }
                        docModelList.add(doc);
                    }
                    //载入文件
                    JSONArray jaFiles = new JSONArray(fileObject.getString("reportAry"));
                    for (int index = 0; index < jaFiles.length(); index++) {
                        joTemp = jaFiles.getJSONObject(index);
                        DocModel doc = new DocModel();
                        doc.setId(joTemp.getString("fileReportId"));
                        doc.setName(joTemp.getString("topic"));
                        doc.setType(DocModel.FileType.TYPE_FILE);
                        String createTime = Util.getJasonValue(joTemp, "createdTime", "");
                        JSONObject json = new JSONObject(createTime);
                        doc.setTime(json.getLong("time"));
                        doc.setJSONStrForFile(joTemp.toString());
                        doc.setUrl(Util.getJasonValue(joTemp, "fileReportUrl", ""));
                        docModelList.add(doc);
                    }
                    // Concern flags are applied afterwards by position over the combined list,
                    // directories included. Example: with 2 directories and 3 reports, entries 0
                    // to 4 are read, and entries 0 and 1 go to the directories.
                    JSONArray jaReportConcern = new JSONArray(fileObject.getString("reportConcernList"));
                    for (int index = 0; index < docModelList.size(); index++) {
                        // If reportConcernList has fewer entries than there are models, getString
                        // throws. Models from that index on keep their default flag, and the list
                        // is still returned.
                        String reportConcern = jaReportConcern.getString(index);
                        boolean concernFlg = reportConcern.contains("true");
                        docModelList.get(index).setConcernFlg(concernFlg);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return docModelList;
    }

    /**
     * 报表重命名
     */
    public String renameFileReport(String fileReportId, String newName) {
        // A non-null reply means "success". Service errors are already caught in ReportService and
        // arrive here as null.
        String resultStr = null;

        JSONObject result = null;
        if (reportService != null) {
            try {
                result = reportService.renameFileReport(fileReportId, newName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (result != null) {
            resultStr = "success";
        }
        return resultStr;
    }

    /**
     * 移动报表
     */
    public String moveReport(String fileReportId, String commonDirId, Integer moveFlg) {
        // moveFlg is unboxed inside ReportService, where a null value throws and is caught there,
        // so this method then returns null.
        String resultStr = null;

        JSONObject result = null;
        if (reportService != null) {
            try {
                result = reportService.moveReport(fileReportId, commonDirId, moveFlg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (result != null) {
            resultStr = "success";
        }
        return resultStr;
    }

    /**
     * 获取文件夹权限列表
     *
     * @param folderIds
     */
    public String getFolderRank(List<DocModel> list, String folderIds) {
        // Updates the caller's list in place, setting updateFlg on each model whose id equals an
        // entry's "dirId". Entries with no matching model are ignored, and models with no entry
        // keep their flag.
        String resultStr = null;
        JSONObject result = null;
        if (reportService != null) {
            try {
                result = reportService.getFolderRank(folderIds);
                String type = Util.getJasonValue(result, "type", "");
                if (result != null) {
                    JSONArray jaMenu = result.getJSONArray("info");
                    JSONObject joTemp;
                    if (!"".equals(type) && "1".equals(type)) {
                        for (int index = 0; index < jaMenu.length(); index++) {
                            joTemp = new JSONObject(jaMenu.get(index).toString());
                            String commonDirId = Util.getJasonValue(joTemp, "dirId", "");
                            // Only a value whose text is exactly "true" counts. Any other value,
                            // or a missing key, gives false.
                            boolean updateFlg = Util.getJasonValue(joTemp, "updateFlg", "").equals("true");
                            for (DocModel doc : list) {
                                if (doc.getId().equals(commonDirId)) {
                                    doc.setUpdateFlg(updateFlg);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // "success" depends only on a reply arriving, even when type is not "1" and no flags
        // changed.
        if (result != null) {
            resultStr = "success";
        }
        return resultStr;
    }

    /**
     * 文件夹重命名
     */
    public String renameCommonDir(String commonDirId, String newName) {
        // Uses the same status rule as the other write calls: "success" for any reply, null when
        // none came back.
        String resultStr = null;
        JSONObject result = null;
        if (reportService != null) {
            try {
                result = reportService.renameCommonDir(commonDirId, newName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (result != null) {
            resultStr = "success";
        }
        return resultStr;
    }

}
