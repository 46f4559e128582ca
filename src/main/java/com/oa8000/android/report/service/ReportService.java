/*
 * Wraps each report-module SOAP operation in one method. The method names the operation, passes
 * its arguments as named ServiceDataObjectModel pairs, and returns the JSONObject from
 * getSoapResponse. Each call passes true as the second argument and ends its parameters with an
 * empty "otherData" entry. Every method catches any exception, prints it, and returns null, so
 * ReportManager treats null as "no reply".
 */
package com.oa8000.android.report.service;

import com.oa8000.android.service.BaseService;
import com.oa8000.android.service.model.ServiceDataObjectModel;

import org.json.JSONObject;

public class ReportService extends BaseService {

    /**
     * 获取Report菜单权限列表
     *
     * @return 菜单权限列表
     */
    public JSONObject getFileReportMenuRankList() {
        // Sends no parameters other than the empty "otherData" entry.
        JSONObject result = null;
        try {
            result = super.getSoapResponse("getFileReportMenuRankList",
                    true, new ServiceDataObjectModel("otherData", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取文件(report) 夹权限列表
     *
     * @param parentDirId 父级文件夹ID
     * @return 权限列表
     */
    public JSONObject getFileReportRank(String parentDirId) {
        // The folder id is sent under the same name, "parentDirId", that ReportManager passes in.
        JSONObject result = null;
        try {
            result = super.getSoapResponse("getFileReportRank",
                    true, new ServiceDataObjectModel("parentDirId",
                            parentDirId), new ServiceDataObjectModel(
                            "otherData", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 删除文档和报表
     */
    public JSONObject deleteReportAndDir(String dirIdList, String fileIdList, String parentDirId) {
        // Directory ids and report ids travel as two separate strings, each passed through exactly
        // as the caller built it.
        JSONObject result = null;
        try {
            result = super.getSoapResponse("deleteReportAndDir",
                    true, new ServiceDataObjectModel("dirIdList",
                            dirIdList), new ServiceDataObjectModel("fileIdList", fileIdList), new ServiceDataObjectModel("parentDirId",
                            parentDirId), new ServiceDataObjectModel("otherData", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 报表重命名
     */
    public JSONObject renameFileReport(String fileReportId, String newName) {
        // The report id and the new name are sent as given, with no checks here.
        JSONObject result = null;
        try {
            result = super.getSoapResponse("renameFileReport",
                    true, new ServiceDataObjectModel("fileReportId",
                            fileReportId), new ServiceDataObjectModel("newName",
                            newName), new ServiceDataObjectModel("otherData", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取文件夹信息列表
     *
     * @return 文件夹信息列表
     */
    public JSONObject getFileReportContent(String parentId) {
        // parentId selects which folder's directories and reports the reply describes.
        JSONObject result = null;
        try {
            result = super.getSoapResponse("getFileReportContent",
                    true, new ServiceDataObjectModel("parentId",
                            parentId), new ServiceDataObjectModel(
                            "otherData", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取文件报表的URL
     *
     * @param fileReportId 文件报表ID
     * @return URL
     */
    public JSONObject getFileReportUrl(String fileReportId) {
        // Returns the raw reply, whose "type" and "info" fields ReportManager reads to get the
        // URL.
        JSONObject result = null;
        try {
            result = super.getSoapResponse("getFileReportUrl",
                    true, new ServiceDataObjectModel("fileReportId",
                            fileReportId), new ServiceDataObjectModel(
                            "otherData", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 查找报表文件列表
     *
     * @param searchModelList 搜索需要的相关信息
     * @return 查找结果
     */
    public JSONObject searchFileReport(String searchModelList) {
        // The search criteria travel as one string under "searchModelList", passed through
        // unchanged.
        JSONObject result = null;
        try {
            result = super.getSoapResponse("searchFileReport",
                    true, new ServiceDataObjectModel("searchModelList",
                            searchModelList), new ServiceDataObjectModel(
                            "otherData", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 移动报表
     */
    public JSONObject moveReport(String fileReportId, String commonDirId, Integer moveFlg) {
        JSONObject result = null;
        try {
            // moveFlg is unboxed to an int before sending. A null value throws here and is caught,
            // so the method returns null.
            result = super.getSoapResponse("moveReport", true,
                    new ServiceDataObjectModel("fileReportId",
                            fileReportId), new ServiceDataObjectModel("commonDirId",
                            commonDirId), new ServiceDataObjectModel("moveFlg",
                            moveFlg.intValue()), new ServiceDataObjectModel("otherData",
                            ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * 获取文件夹权限列表
     *
     * @param folderIds
     */
    public JSONObject getFolderRank(String folderIds) {
        // folderIds is sent as one string, and the reply carries one rights entry per folder.
        JSONObject result = null;
        try {
            result = super.getSoapResponse("getFolderRank",
                    true, new ServiceDataObjectModel("folderIds",
                            folderIds), new ServiceDataObjectModel(
                            "otherData", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * 文件夹重命名
     */
    public JSONObject renameCommonDir(String commonDirId, String newName) {
        // The folder id and the new name are sent as given, with no checks here.
        JSONObject result = null;
        try {
            result = super.getSoapResponse("renameCommonDir", true,
                    new ServiceDataObjectModel("commonDirId", commonDirId),
                    new ServiceDataObjectModel("newName", newName),
                    new ServiceDataObjectModel("otherData", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
