/*
 * Client-side wrapper for the document-center remote operations. Each public method names one SOAP
 * operation, packs its arguments into ServiceDataObjectModel key/value pairs, passes them to the
 * inherited getSoapResponse and returns the resulting JSONObject. No state is kept between calls,
 * so the methods can be called in any order. Every method catches Exception, prints the stack
 * trace and returns null, so callers cannot tell a transport error from a bad argument and must
 * null-check the result. getDocumentCenterList, getRootFolder and folderAll pass false and add
 * App.LOGIN_S_ID themselves as checkUserInfo; all other methods pass true and send no
 * checkUserInfo pair.
 */
package com.oa8000.android.doc.service;

import com.oa8000.android.App;
import com.oa8000.android.service.BaseService;
import com.oa8000.android.service.model.ServiceDataObjectModel;

import org.json.JSONObject;

/**
 * 文档中心相关的service
 */
public class DocService extends BaseService {

    public JSONObject getDocumentCenterList() {
        // Starts as null so that, if getSoapResponse throws, the method returns null.
        JSONObject json = null;
        try {
            // No caller argument affects this request: it carries only the session value and an
            // empty otherData.
            json = super.getSoapResponse("getDocumentCenterList",
                            false,
                            new ServiceDataObjectModel("checkUserInfo", App.LOGIN_S_ID),
                            new ServiceDataObjectModel("otherData", ""));
        } catch (Exception e) {
            // The exception is swallowed here; control falls through to the return with json still
            // null.
            e.printStackTrace();
        }

        return json;
    }

    public JSONObject getRootFolder(int type) {
        JSONObject json = null;
        try {
            // Calls the remote operation getRootFolderId. type is a primitive int, so no unboxing
            // can fail while the arguments are built.
            json = super.getSoapResponse("getRootFolderId",
                        false,
                        new ServiceDataObjectModel("checkUserInfo", App.LOGIN_S_ID),
                        new ServiceDataObjectModel("type", type));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * 根据文件夹的Id或者文件Id，获取相关的文件内容
     *
     * @param baseDirId 基本的文件夹Id
     * @return
     */
    public JSONObject folderAll(String baseDirId) {
        // baseDirId is sent under the key commonDirId, unchanged; a null or empty id is not
        // rejected here, so the server decides what it means.
        JSONObject json = null;
        try {
            json = super.getSoapResponse("getDirsContent",
                        false,
                        new ServiceDataObjectModel("checkUserInfo", App.LOGIN_S_ID),
                        new ServiceDataObjectModel("commonDirId", baseDirId),
                        new ServiceDataObjectModel("otherData", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * 获取压缩文件包中文件的内容
     * @param fileId 文档Id
     * @return
     */
    public JSONObject getZipRarContent(String fileId) {
        JSONObject json = null;
        try {
            // The only payload is fileId; as with the other methods that pass true, no
            // checkUserInfo pair is added here.
            json = super.getSoapResponse("getZipRarContent",
                        true,
                        new ServiceDataObjectModel("fileId", fileId));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * 获取当前的压缩文件压缩包中文件的内容
     * @param filePath 当前文件夹的路径
     * @return 当前的文件内容
     */
    public JSONObject getRarZipContentByPath(String filePath, String relativePath) {
        JSONObject json = null;
        try {
            // Both the archive's filePath and the relativePath inside it are forwarded unchanged
            // as two separate pairs, in that order.
            json = super.getSoapResponse("getRarZipContentByPath",
                        true,
                        new ServiceDataObjectModel("filePath", filePath),
                        new ServiceDataObjectModel("relativePath", relativePath));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * 根据登录的Id获取相关的文件夹列表
     * @return json 文件夹的列表
     */
    public JSONObject getShareFolderUserAry() {
        JSONObject json = null;
        try {
            // Calls getDocumentShareToMe with no user id of its own; the only pair is an empty
            // otherData.
            json = super.getSoapResponse("getDocumentShareToMe",
                        true,
                        new ServiceDataObjectModel("otherData", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * 根据ownerId,获取ownerId对应的子文件夹列表
     * @param ownerId
     * @return
     */
    public JSONObject fetchFolderByShareMeWithOwnerId(String ownerId) {
        JSONObject json = null;
        try {
            // The ownerId argument goes out under the key userId.
            json = super.getSoapResponse("fetchFolderByShareMeWithOwnerId",
                        true,
                        new ServiceDataObjectModel("userId", ownerId));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * 根据提交的搜索词语 进行搜索得到文件夹和文档列表
     * @param searchModelList 需要查询的信息
     * @param moduleName 需要所属的搜索模块名称
     * @return 返回的json
     */
    public JSONObject searchFileAndDir(String searchModelList, int moduleName, String otherData) {
        JSONObject json = null;
        try {
            // moduleName is a primitive int, so nothing can be null-unboxed here; searchModelList
            // travels as one string, whatever encoding the caller gives it.
            json = super.getSoapResponse("searchFileAndDir",
                        true,
                        new ServiceDataObjectModel("searchModelList", searchModelList),
                        new ServiceDataObjectModel("moduleName", moduleName),
                        new ServiceDataObjectModel("otherData", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * 根据提交的文件夹Id和文件Id进行删除操作，可以为相关的文档
     * @param fileIdList 文档Id
     * @param dirIdList 文件夹Id
     * @param parentDirId 父文件夹Id
     * @return
     */
    public JSONObject deleteFileAndDir(String fileIdList, String dirIdList, String parentDirId, String otherData) {
        JSONObject json = null;
        try {
            // File ids and folder ids each travel as a single string, together with the parent
            // folder id; otherData is forwarded as given.
            json = super.getSoapResponse("deleteFileAndDir",
                        true,
                        new ServiceDataObjectModel("fileIdList", fileIdList),
                        new ServiceDataObjectModel("dirIdList", dirIdList),
                        new ServiceDataObjectModel("parentDirId", parentDirId),
                        new ServiceDataObjectModel("otherData", otherData));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * 根据提交文件的Id，进行文件名字的修改
     * @param fileStorageId
     * @param newName
     * @return
     */
    public JSONObject renameFileStorage(String fileStorageId, String newName, String otherData) {
        JSONObject json = null;
        try {
            // Targets a file by fileStorageId; the folder counterpart is renameCommonDir, which
            // has the same shape under a different operation and key.
            json = super.getSoapResponse("renameFileStorage",
                        true,
                        new ServiceDataObjectModel("fileStorageId", fileStorageId),
                        new ServiceDataObjectModel("newName", newName),
                        new ServiceDataObjectModel("otherData", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * 根据提交的文件Id，进行文件夹的重命名操作
     * @param commonDirId
     * @param newName
     * @return
     */
    public JSONObject renameCommonDir(String commonDirId, String newName, String otherData) {
        JSONObject json = null;
        try {
            // Same request shape as renameFileStorage, but the id goes under commonDirId and the
            // operation is renameCommonDir.
            json = super.getSoapResponse("renameCommonDir",
                        true,
                        new ServiceDataObjectModel("commonDirId", commonDirId),
                        new ServiceDataObjectModel("newName", newName),
                        new ServiceDataObjectModel("otherData", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;

    }

    /**
     * 根据Id获取文件夹路径
     * @param commonDirId
     * @return
     */
    public JSONObject getDirPath(String commonDirId, String otherData) {
        JSONObject json = null;
        try {
            // The folder id is sent under commonDirId and the path comes back inside the returned
            // JSON.
            json = super.getSoapResponse("getDirPath",
                        true,
                        new ServiceDataObjectModel("commonDirId", commonDirId),
                        new ServiceDataObjectModel("otherData", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * 根据提交的文件夹Id，保存相关的信息
     * @param commonDirId 文件夹Id
     * @param moduleName 模块名称
     * @param parentId 父文件夹Id
     * @param dispName 文件显示名称
     * @param keyWords 关键词
     * @param accessRight 全部权限
     * @param updateRight 更新权限
     * @param allRight 分享权限
     * @param downRight 下载权限
     * @param printRight 打印权限
     * @param modifyTrig 修改通知
     * @param personnelRight 查阅权限
     * @param updateChildFoldersFlg 更新文件夹权限的子文件夹
     * @return 返回的json
     */
    public JSONObject editCommonDir(String commonDirId,
                                    Integer moduleName,
                                    String parentId,
                                    String dispName,
                                    String keyWords,
                                    String accessRight,
                                    String updateRight,
                                    String allRight,
                                    Integer downRight,
                                    Integer printRight,
                                    Integer fileCodeChecked,
                                    Integer modifyTrig,
                                    String personnelRight,
                                    Integer updateChildFoldersFlg,
                                    String otherData) {
        JSONObject json = null;
        try {
            // Each Integer argument is unboxed with intValue() while the arguments are built
            // inside the try. A null moduleName, downRight, printRight, fileCodeChecked,
            // modifyTrig or updateChildFoldersFlg therefore throws NullPointerException before any
            // request is sent, and the catch turns that into a null return. The String rights
            // lists are sent unchanged, null included.
            json = super.getSoapResponse("editCommonDir",
                        true,
                        new ServiceDataObjectModel("commonDirId", commonDirId),
                        new ServiceDataObjectModel("moduleName", moduleName.intValue()),
                        new ServiceDataObjectModel("parentId", parentId),
                        new ServiceDataObjectModel("dispName", dispName),
                        new ServiceDataObjectModel("keyWords", keyWords),
                        new ServiceDataObjectModel("accessRight", accessRight),
                        new ServiceDataObjectModel("updateRight", updateRight),
                        new ServiceDataObjectModel("allRight", allRight),
                        new ServiceDataObjectModel("downRight", downRight.intValue()),
                        new ServiceDataObjectModel("printRight", printRight.intValue()),
                        new ServiceDataObjectModel("fileCodeChecked", fileCodeChecked.intValue()),
                        new ServiceDataObjectModel("modifyTrig", modifyTrig.intValue()),
                        new ServiceDataObjectModel("personnelRight", personnelRight),
                        new ServiceDataObjectModel("updateChildFoldersFlg", updateChildFoldersFlg.intValue()),
                        new ServiceDataObjectModel("otherData", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * 根据提交的文件信息，进行文件的修改
     * @param fileStorageId 文件的Id
     * @param newFileName 新的文件名称
     * @param attachmentStr 文件详细的信息
     * @param confirmFlg 是否需要双确认
     * @param topic 关键词
     * @param otherData 影响的模块信息
     * @return 返回的数据
     */
    public JSONObject editFileStorage(String fileStorageId,
                                      String newFileName,
                                      String attachmentStr,
                                      Integer confirmFlg,
                                      String topic,
                                      String otherData) {
        JSONObject json = null;
        try {
            // confirmFlg is the only Integer here, so a null confirmFlg makes the method return
            // null without contacting the server; the String values are passed through unchanged.
            json = super.getSoapResponse("editFileStorage",
                        true,
                        new ServiceDataObjectModel("fileStorageId", fileStorageId),     //文件id
                        new ServiceDataObjectModel("newFileName", newFileName),         //显示名字
                        new ServiceDataObjectModel("attachmentStr", attachmentStr),     //附件名字
                        new ServiceDataObjectModel("confirmFlg", confirmFlg.intValue()), //双确认标志
                        new ServiceDataObjectModel("topic", topic),                     //关键词
                        new ServiceDataObjectModel("otherData", ""));                        //绑定模块信息
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * 根据提交的附件，判断当前是否当前文件夹下之前改附件文件
     * @param attachmentStr
     * @param parentId
     * @return
     */
    public JSONObject checkSameNameFile(String attachmentStr, String parentId, String otherData) {
        JSONObject json = null;
        try {
            // Sends the attachment string and the target parent folder id so the server can report
            // whether a file with the same name already exists there.
            json = super.getSoapResponse("checkSameNameFile",
                        true,
                        new ServiceDataObjectModel("attachmentStr", attachmentStr),
                        new ServiceDataObjectModel("parentId", parentId),
                        new ServiceDataObjectModel("otherData", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * 根据文件夹的Id获取文件夹的相关权限的用户
     * @param commonDirId
     * @return
     */
    public JSONObject getDirUserNameList(String commonDirId, String otherData) {
        JSONObject json = null;
        try {
            // The folder id goes out under commonDirId; the user list comes back inside the
            // returned JSON.
            json = super.getSoapResponse("getDirUserNameList",
                        true,
                        new ServiceDataObjectModel("commonDirId", commonDirId),
                        new ServiceDataObjectModel("otherData", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * 根据文件夹Id返回文件夹的权限
     * @param commonDirId
     * @return
     */
    public JSONObject getDirInfo(String commonDirId, String otherData) {
        JSONObject json = null;
        try {
            // Unlike getDirPath and folderAll, this operation receives the folder id under the key
            // dirId.
            json = super.getSoapResponse("getDirInfo",
                        true,
                        new ServiceDataObjectModel("dirId", commonDirId),
                        new ServiceDataObjectModel("otherData", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }


    /**
     * 移动文件和文件夹
     * @param moveFlg 是否是移动功能
     * @param baseCommonDirId 基本的文件夹Id
     * @param fileIdList 文件的Id列表
     * @param commonDirIdList 文件夹的Id列表
     * @param confirmType 是否需要双确认
     * @param moduleName 所属的模板信息
     * @param filePath 当前选择的文件夹路径
     * @param otherData 相关的消息
     * @return
     */
    public JSONObject moveFile(Integer moveFlg, String baseCommonDirId,
                               String fileIdList, String commonDirIdList,
                               Integer confirmType, Integer moduleName,
                               String filePath, String otherData) {
        JSONObject json = null;
        try{
            // moveFlg, confirmType and moduleName are unboxed inside the try, so any of them being
            // null ends the call with a null return and no request. baseCommonDirId, the two id
            // lists and filePath are forwarded unchanged.
            json = super.getSoapResponse("moveFile",
                    true,
                    new ServiceDataObjectModel("moveFlg", moveFlg.intValue()),
                    new ServiceDataObjectModel("baseCommonDirId", baseCommonDirId),
                    new ServiceDataObjectModel("fileIdList", fileIdList),
                    new ServiceDataObjectModel("commonDirIdList", commonDirIdList),
                    new ServiceDataObjectModel("confirmType", confirmType.intValue()),
                    new ServiceDataObjectModel("moduleName", moduleName.intValue()),
                    new ServiceDataObjectModel("filePath", filePath),
                    new ServiceDataObjectModel("otherData", ""));
        }catch (Exception e){
            e.printStackTrace();
        }

        return json;
    }

    /**
     * 保存文件到文档中心
     * @param fileName 文件的名字
     * @param linkType 链接的模板
     * @param linkId 链接的Id
     * @param baseCommonDirId 基本的文件夹Id
     * @param confirmType 是否需要双确认
     * @param otherData 绑定的模块
     * @return
     */
    public JSONObject moveOtherModuleFile(String fileName, String linkType,
                                          String linkId, String baseCommonDirId,
                                          Integer confirmType, Integer moduleName, String otherData) {
        JSONObject json = null;
        try {
            // Sends the file name with linkType and linkId so the server can locate the source
            // file, plus the destination folder. confirmType and moduleName are unboxed, so null
            // values make the method return null.
            json = super.getSoapResponse("moveOtherModuleFile",
                            true,
                            new ServiceDataObjectModel("fileName", fileName),
                            new ServiceDataObjectModel("linkType", linkType),
                            new ServiceDataObjectModel("linkId", linkId),
                            new ServiceDataObjectModel("baseCommonDirId", baseCommonDirId),
                            new ServiceDataObjectModel("confirmType", confirmType.intValue()),
                            new ServiceDataObjectModel("moduleName", moduleName.intValue()),
                            new ServiceDataObjectModel("otherData", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * 获取相关的文件及文件夹路径
     * @param baseCommonDirId
     * @return json对象
     */
    public JSONObject getMoveFilePath(String baseCommonDirId, String otherData) {
        JSONObject json = null;
        try {
            // baseCommonDirId is sent under the key parentDirId, not baseCommonDirId.
            json = super.getSoapResponse("getMoveFilePath",
                    true,
                    new ServiceDataObjectModel("parentDirId", baseCommonDirId),
                    new ServiceDataObjectModel("otherData", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * 保存文件到文档中心
     * @param attachmentStr 上传文件的名称
     * @param parentId 父亲Id
     * @param reUploadFlg 重新上传标志
     * @param replaceFlg 替换标志
     * @param otherData 绑定的模块
     * @return
     */
    public JSONObject saveFileStorage(String attachmentStr,
            String parentId,
            Integer reUploadFlg,
            Integer replaceFlg,
            Integer moduleName,
            String otherData) {
        JSONObject json = null;
        try {
            // reUploadFlg, replaceFlg and moduleName are all unboxed before sending; if any one is
            // null, the method returns null without calling the server.
            json = super.getSoapResponse("saveFileStorage",
                        true,
                        new ServiceDataObjectModel("attachmentStr", attachmentStr),
                        new ServiceDataObjectModel("parentId", parentId),
                        new ServiceDataObjectModel("reUploadFlg", reUploadFlg.intValue()),
                        new ServiceDataObjectModel("replaceFlg", replaceFlg.intValue()),
                        new ServiceDataObjectModel("moduleName", moduleName.intValue()),
                        new ServiceDataObjectModel("otherData", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * 获取上传文档的路径
     * @param downloadPath 下载文件的路径
     * @return
     */
    public JSONObject getUploadFilePath(String downloadPath, String otherData) {
        JSONObject json = null;
        try {
            // The downloadPath argument is sent under the same key name; the upload path comes
            // back in the JSON.
            json = super.getSoapResponse("getUploadFilePath",
                        true,
                        new ServiceDataObjectModel("downloadPath", downloadPath),
                        new ServiceDataObjectModel("otherData", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * 根据文件夹Id查询可新建及非公开查阅的人员
     * @param commonDirId
     * @return
     */
    public JSONObject getDirRank(String commonDirId, String otherData) {
        JSONObject json = null;
        try {
            // As in getDirInfo, the folder id is sent under the key dirId.
            json = super.getSoapResponse("getDirRank",
                        true,
                        new ServiceDataObjectModel("dirId", commonDirId),
                        new ServiceDataObjectModel("otherData", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * 获取文件操作日志
     * @param fileId 文件id
     * @param pageNum 页码
     * @param otherData
     * @return
     */
    public JSONObject getFileOperationLog(String fileId, Integer pageNum, String otherData) {
        JSONObject json = null;
        try {
            // pageNum is unboxed, so null yields a null return. Otherwise it is forwarded without
            // any range check, so paging limits are enforced only by the server.
            json = super.getSoapResponse("getFileOperationLog",
                        true,
                        new ServiceDataObjectModel("fileId", fileId),
                        new ServiceDataObjectModel("pageNum", pageNum.intValue()),
                        new ServiceDataObjectModel("otherData", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    public JSONObject getFolderRank(String commonDirIds, String otherData) {
        // otherData is forwarded as given rather than replaced, and commonDirIds is passed as a
        // single string.
        JSONObject json = null;
        try {
            // commonDirIds is sent under the key folderIds.
            json = super.getSoapResponse("getFolderRank",
                        true,
                        new ServiceDataObjectModel("folderIds", commonDirIds),
                        new ServiceDataObjectModel("otherData", otherData));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }
}
