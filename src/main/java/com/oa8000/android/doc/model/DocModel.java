/*
 * Holds one entry of the document-center listing (the root, a folder, an ordinary file or an
 * archive, as told by FileType), together with the permission, notification, link and selection
 * values that screens read and write on it. Most members are plain field accessors; the one with
 * logic is setSize, which stores both a display label and the exact byte count in one call.
 * getSize and getExactSize therefore only carry meaningful values after setSize has run. Several
 * permission and option fields are public as well as having getters and setters, so they can be
 * changed without going through the accessors.
 */
package com.oa8000.android.doc.model;

import com.oa8000.android.common.model.ObjectModel;

/**
 * @file DocModel.java
 */
public class DocModel extends ObjectModel {
    private String description;

    private String msgId;
    /** 文档中心根据文档名搜索的时候,返回的meetingSummaryId */
    private String meetingSummaryId;

    private boolean updateFlg;
    /**
     * Read by isSelected and written by setSelected; it is a separate value from mIsSelected,
     * which isIsSelected and setIsSelected use, and nothing keeps the two in step.
     */
    private boolean selected;

    /** 关键字*/
    public String keyWords;

    /** 修改通知.0:不通知 1:邮件 2:短信 3:签收信息*/
    public Integer modifyTrig;

    /** 更新权限 */
    public String updateStuffList;

    /** 下载权限 */
    public Integer downRight;

    /** 文件编号:0:不生成，1:生成*/
    public Integer hasFileCodeFlg;

    /** 公共查阅权限 */
    public String personnelStuffList;

    /** 公共分享权限 */
    public String shareStuffList;

    /** 公共全部权限 */
    public String allStuffList;

    /** share me use which showed share mark */
    private String isShareDir;

    /**
     * Boxed Long, so getTime returns null until setTime has been called; callers that unbox it
     * into a long must check for null first.
     */
    private Long time;

    private String linkType;

    private String traceId;

    private String currentPath;

    /** 当前使用的名字*/
    private String mName;

    /** 当前的Size, bytes换算之后的大小 */
    private String mSize;

    /** 当前文件的精确大小，以bytes为单位 */
    private long mExactSize;
    /** 当前使用的type*/
    private FileType mType;

    /** 当前使用的ID*/
    private String mId;

    /** 当前使用文件的URL*/
    private String mUrl;

    /** 当前文件夹的路径*/
    private String mDirPath;

    /** 当前文件夹的提交，可以为文件列表*/
    private String mJSONStrForFile;

    /** 当前文件夹的提交，可以为文件夹列表*/
    private String mJSONStrForDir;

    /** 当前的选择状态*/
    private boolean mIsSelected;
    public boolean isUpdateFlg() {
        return updateFlg;
    }

    public void setUpdateFlg(boolean updateFlg) {
        this.updateFlg = updateFlg;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMeetingSummaryId() {
        return meetingSummaryId;
    }

    public void setMeetingSummaryId(String meetingSummaryId) {
        this.meetingSummaryId = meetingSummaryId;
    }

    public Long getTime() {
        return time;
    }

    public boolean isSelected() {
        return selected;
    }

    private boolean dirReName;

    private boolean dirUpdate;

    public boolean isDirReName() {
        return dirReName;
    }

    public void setDirReName(boolean dirReName) {
        this.dirReName = dirReName;
    }

    public boolean isDirUpdate() {
        return dirUpdate;
    }

    public void setDirUpdate(boolean isDirUpdate) {
        this.dirUpdate = isDirUpdate;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getKeyWords() {
        return keyWords;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    public Integer getModifyTrig() {
        return modifyTrig;
    }

    public void setModifyTrig(Integer modifyTrig) {
        this.modifyTrig = modifyTrig;
    }

    public String getUpdateStuffList() {
        return updateStuffList;
    }

    public void setUpdateStuffList(String updateStuffList) {
        this.updateStuffList = updateStuffList;
    }

    public Integer getDownRight() {
        return downRight;
    }

    public void setDownRight(Integer downRight) {
        this.downRight = downRight;
    }

    public Integer getHasFileCodeFlg() {
        return hasFileCodeFlg;
    }

    public void setHasFileCodeFlg(Integer hasFileCodeFlg) {
        this.hasFileCodeFlg = hasFileCodeFlg;
    }

    public String getPersonnelStuffList() {
        return personnelStuffList;
    }

    public void setPersonnelStuffList(String personnelStuffList) {
        this.personnelStuffList = personnelStuffList;
    }

    public String getShareStuffList() {
        return shareStuffList;
    }

    public void setShareStuffList(String shareStuffList) {
        this.shareStuffList = shareStuffList;
    }

    public String getAllStuffList() {
        return allStuffList;
    }

    public void setAllStuffList(String allStuffList) {
        this.allStuffList = allStuffList;
    }

    public String getCurrentPath() {
        return currentPath;
    }

    public void setCurrentPath(String currentPath) {
        this.currentPath = currentPath;
    }

    /**
     * Returns the label built by setSize, parentheses included, for example "(1.5KB)"; it is null
     * if setSize has never been called.
     */
    public String getSize() {
        return mSize;
    }

    public void setSize(long lSize) {
        // Picks the unit by comparing against 1048576 and 1024 bytes, largest first. It divides as
        // double so the fraction survives and prints one decimal. Examples: 2621440 gives
        // "(2.5MB)", 1536 gives "(1.5KB)", 500 gives "(500.0B)". Zero and negative sizes fall
        // through to the byte branch, so 0 gives "(0.0B)".
        double temp;
        if (lSize >= 1024 * 1024) {
            //形成MB
            temp = (double) lSize / (1024 * 1024);
            // String.format without a Locale uses the device default, so the decimal separator can
            // be a comma in some locales, for example "(2,5MB)". Rounding to one decimal also
            // means a value just under a threshold can print as the threshold: 1048575 bytes takes
            // the KB branch, is 1023.999, and shows as "(1024.0KB)".
            mSize = "(" + String.format("%.1f", temp) + "MB)";
        } else if (lSize >= 1024) {
            //形成KB
            temp = (double) lSize / 1024;
            mSize = "(" + String.format("%.1f", temp) + "KB)";
        } else {
            mSize = "(" + String.format("%.1f", (double) lSize) + "B)";
        }

        // setExactSize is private and this is its only caller, so getExactSize always equals the
        // last value passed to setSize, or 0 if setSize was never called.
        setExactSize(lSize);
    }

    /**
     * 获取当前的名字
     * @return mName 对应的当前名字
     */
    public String getName() {
        return mName;
    }

    /**
     * 设置当前名字
     * @param name 需要维护的名字
     */
    public void setName(String name) {
        mName = name;
    }

    /**
     * 获取TYPE
     * @return mType 对应的type
     */
    public FileType getType() {
        return mType;
    }

    /**
     * @param type
     * 设置Type
     */
    public void setType(FileType type) {
        this.mType = type;
    }

    /**
     * 获取ID
     * @return mId 对应的Id
     */
    public String getId() {
        return mId;
    }

    /**
     * @param id
     * 设置ID
     */
    public void setId(String id) {
        this.mId = id;
    }

    /**
     * 获取URL
     * @return mUrl 对应的URL
     */
    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    /**
     * 获取路径
     * @return mDirPath 对应的路径
     */
    public String getDirPath() {
        return mDirPath;
    }

    public void setDirPath(String dirPath) {
        this.mDirPath = dirPath;
    }

    /**
     * 获取当前的文件列表
     * @return
     */
    public String getJSONStrForFile() {
        return mJSONStrForFile;
    }

    public void setJSONStrForFile(String jSONString) {
        this.mJSONStrForFile = jSONString;
    }

    public String getJSONStrForDir() {
        return mJSONStrForDir;
    }

    public void setJSONStrForDir(String jSONStrForDir) {
        this.mJSONStrForDir = jSONStrForDir;
    }

    public boolean isIsSelected() {
        return mIsSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.mIsSelected = isSelected;
    }

    /**
     * 获取当前的精确大小，以Byte为单位
     * @return
     */
    public long getExactSize() {
        return mExactSize;
    }

    public String getIsShareDir() {
        return isShareDir;
    }

    public void setIsShareDir(String isShareDir) {
        this.isShareDir = isShareDir;
    }

    private void setExactSize(long exactSize) {
        this.mExactSize = exactSize;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    private boolean deleteFlg;

    public boolean isDeleteFlg() {
        return deleteFlg;
    }

    public void setDeleteFlg(boolean deleteFlg) {
        this.deleteFlg = deleteFlg;
    }

    /**
     *@Description 当前的文件类型
     *@file DocModel.java
     */
    public enum FileType {
        /** 根目录*/
        TYPE_ROOT(-1),
        /** 文件夹*/
        TYPE_DIR(0),
        /** 普通文件*/
        TYPE_FILE(1),
        /** Rar文件*/
        TYPE_RAR(2);

        /**
         * Codes run from -1 to 2 in declaration order and differ from ordinal(), which starts at
         * 0. For example, TYPE_FILE has value 1 but ordinal 1 is TYPE_DIR's position plus one only
         * by chance; TYPE_RAR has value 2 and ordinal 3.
         */
        public int value;

        FileType(int value) {
            this.value = value;
        }
    }
}
