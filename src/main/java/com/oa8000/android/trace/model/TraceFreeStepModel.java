/*
 * Serializable carrier for one step of a free-flow trace: step number, state, mode, target,
 * message, opinion, attachments and ids, plus role and step lists and an error flag. Several
 * values whose names suggest structures are stored as plain Strings: the next user list, the next
 * step map, the attachments and the init data. The two TraceStepModel lists are stored by
 * reference. Accessors drop the m prefix of the fields, so getId reads mId.
 */
package com.oa8000.android.trace.model;

import java.io.Serializable;
import java.util.List;

public class TraceFreeStepModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /** id */
    private String mId;
    /** 步骤号 */
    private int mStep;
    /** 状态 */
    private int mState;
    /** 目标 */
    private String mTarget;
    /**
     * A String, not a List, so any parsing of its contents happens outside this class.
     */
    private String mNextTraceUserList;
    
    private String tracePathDetailId;
    /** 附件 */
    private String attachFiles;
    
    /**
     * Raw text held as given; no parsing is done here.
     */
    private String initDataStr;
    
    private String traceInstanceIndexId;
    
    /** 步骤的类型 */
    private int mMode;
    /** 我的意见 */
    private String traceMind;
    /** 自由流 */
    private String nextStepMap;

    /** 单一 */
    private boolean isSingleRelationFlg;
    /** 可多选 */
    private boolean isMoreRelationFlg;
    /** 是否是自由流 */
    private boolean freeOrderFlg;
    /** 角色列表 */
    private List<TraceUserRoleModel> roleList;
    
    /**
     * Separate from mTracePathDetailArray; the two lists are set independently and never compared.
     */
    private List<TraceStepModel> relationList;

    /**
     * Initialized to false explicitly, the same as Java's default for a boolean field.
     */
    private boolean mErrorFlg = false;

    /** 流程节点对象集合 */
    private List<TraceStepModel> mTracePathDetailArray;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public int getStep() {
        return mStep;
    }

    public void setStep(int step) {
        this.mStep = step;
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        this.mState = state;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this
     * model.
     */
    public List<TraceStepModel> getTracePathDetailArray() {
        return mTracePathDetailArray;
    }

    public void setTracePathDetailArray(List<TraceStepModel> tracePathDetailArray) {
        this.mTracePathDetailArray = tracePathDetailArray;
    }

    public String getTarget() {
        return mTarget;
    }

    public void setTarget(String target) {
        this.mTarget = target;
    }

    /**
     * Reads mMessage, which is declared further down among the accessors.
     */
    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }

    public String getNextTraceUserList() {
        return mNextTraceUserList;
    }

    public void setNextTraceUserList(String nextTraceUserList) {
        this.mNextTraceUserList = nextTraceUserList;
    }

    /** 送签消息 */
    private String mMessage;

    public String getAttachFiles() {
        return attachFiles;
    }

    public void setAttachFiles(String attachFiles) {
        this.attachFiles = attachFiles;
    }

    public String getTraceMind() {
        return traceMind;
    }

    public void setTraceMind(String traceMind) {
        this.traceMind = traceMind;
    }

    public String getTracePathDetailId() {
        return tracePathDetailId;
    }

    public void setTracePathDetailId(String tracePathDetailId) {
        this.tracePathDetailId = tracePathDetailId;
    }

    /**
     * Like the other list setters, keeps the caller's list reference, so later changes to that
     * list affect this model.
     */
    public List<TraceUserRoleModel> getRoleList() {
        return roleList;
    }

    public void setRoleList(List<TraceUserRoleModel> roleList) {
        this.roleList = roleList;
    }

    // 是否是出错信息
    public boolean isErrorFlg() {
        return mErrorFlg;
    }

    public void setErrorFlg(boolean errorFlg) {
        this.mErrorFlg = errorFlg;
    }

    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        this.mMode = mode;
    }

    public String getNextStepMap() {
        return nextStepMap;
    }

    public void setNextStepMap(String nextStepMap) {
        this.nextStepMap = nextStepMap;
    }

    public boolean isFreeOrderFlg() {
        return freeOrderFlg;
    }

    public void setFreeOrderFlg(boolean freeOrderFlg) {
        this.freeOrderFlg = freeOrderFlg;
    }

    public String getInitDataStr() {
        return initDataStr;
    }

    public void setInitDataStr(String initDataStr) {
        this.initDataStr = initDataStr;
    }

    /**
     * This flag's accessors are isSingleRelationFlg and setSingleRelationFlg, while the other
     * relation flag uses getIsMoreRelationFlg and setIsMoreRelationFlg. Bean tools therefore see
     * the properties as singleRelationFlg and isMoreRelationFlg.
     */
    public boolean isSingleRelationFlg() {
        return isSingleRelationFlg;
    }

    public void setSingleRelationFlg(boolean isSingleRelationFlg) {
        this.isSingleRelationFlg = isSingleRelationFlg;
    }

    public String getTraceInstanceIndexId() {
        return traceInstanceIndexId;
    }

    public void setTraceInstanceIndexId(String traceInstanceIndexId) {
        this.traceInstanceIndexId = traceInstanceIndexId;
    }

    public boolean getIsMoreRelationFlg() {
        return isMoreRelationFlg;
    }

    public void setIsMoreRelationFlg(boolean isMoreRelationFlg) {
        this.isMoreRelationFlg = isMoreRelationFlg;
    }

    /**
     * Null until setRelationList is called, since the field has no initializer.
     */
    public List<TraceStepModel> getRelationList() {
        return relationList;
    }

    public void setRelationList(List<TraceStepModel> relationList) {
        this.relationList = relationList;
    }

}
