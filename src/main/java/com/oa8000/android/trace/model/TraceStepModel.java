/*
 * Carries one flow step between screens: a header, its detail list, and the path, step, selection
 * and chosen-user values around them. It can travel as Serializable or as Parcelable. On the
 * parcel path, writeToParcel writes ten values in a fixed order and CREATOR reads them back in
 * exactly that order, so adding, removing or reordering a field must change both sides together.
 */
package com.oa8000.android.trace.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 流程步骤model，一个步骤包含表头和多个明细
 */
public class TraceStepModel implements Serializable, Parcelable {
    /**
     * Used only by the Serializable path; the parcel path does not read it.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Header and details start null and are set separately; a null in either is written by
     * writeValue as a null marker and read back as null.
     */
    private TraceStepHeaderModel mHeader;
    private List<TraceStepDetailModel> mDetails;
    // 重复流程标记
    private int overPointFlag;
    // 流程名
    private String pathTitle;
    // 流程步骤ID
    private int stepId;
    // 流程ID
    private String pathId;
    // 是否需要选人
    private boolean needSelUserFlag;
    // 选择的人员列表的UserId
    private String userIdList;
    // 是否是选择的步骤
    private boolean isSelected;
    // 流程标记
    private boolean isTraceFlg;

    public TraceStepHeaderModel getHeader() {
        return mHeader;
    }

    public void setHeader(TraceStepHeaderModel header) {
        mHeader = header;
    }

    /**
     * @return 一个步骤对应的明细
     */
    public List<TraceStepDetailModel> getDetails() {
        return mDetails;
    }

    public void setDetails(List<TraceStepDetailModel> details) {
        mDetails = details;
    }

    public int getOverPointFlag() {
        return overPointFlag;
    }

    public void setOverPointFlag(int overPointFlag) {
        this.overPointFlag = overPointFlag;
    }

    public String getPathTitle() {
        return pathTitle;
    }

    public void setPathTitle(String pathTitle) {
        this.pathTitle = pathTitle;
    }

    public int getStepId() {
        return stepId;
    }

    public void setStepId(int stepId) {
        this.stepId = stepId;
    }

    public String getPathId() {
        return pathId;
    }

    public void setPathId(String pathId) {
        this.pathId = pathId;
    }

    public boolean isNeedSelUserFlag() {
        return needSelUserFlag;
    }

    public void setNeedSelUserFlag(boolean needSelUserFlag) {
        this.needSelUserFlag = needSelUserFlag;
    }

    public String getUserIdList() {
        return userIdList;
    }

    public void setUserIdList(String userIdList) {
        this.userIdList = userIdList;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isTraceFlg() {
        return isTraceFlg;
    }

    public void setTraceFlg(boolean isTraceFlg) {
        this.isTraceFlg = isTraceFlg;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field carries a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: pathId, pathTitle, needSelUserFlag, userIdList, stepId,
        // overPointFlag, header, isSelected, details, isTraceFlg; createFromParcel must read in
        // the same order or values land in the wrong fields.
        dest.writeString(pathId);
        dest.writeString(pathTitle);
        // The boolean is boxed and written with a type tag, which is why the reader casts
        // readValue to Boolean; a primitive is never null, so that unboxing never meets null.
        dest.writeValue(needSelUserFlag);
        dest.writeString(userIdList);
        dest.writeInt(stepId);
        dest.writeInt(overPointFlag);
        // The header and the detail elements go through writeValue as Serializable values.
        dest.writeValue(mHeader);
        dest.writeValue(isSelected);
        dest.writeValue(mDetails);
        dest.writeValue(isTraceFlg);
    }

    public static final Creator<TraceStepModel> CREATOR = new Creator<TraceStepModel>() {
        @Override
        public TraceStepModel createFromParcel(Parcel source) {
            TraceStepModel traceStepModel = new TraceStepModel();
            traceStepModel.pathId = source.readString();
            traceStepModel.pathTitle = source.readString();
            // getClass() here is the anonymous Creator, so its class loader is the app's loader,
            // which can resolve the app's own model classes inside the parcel.
            traceStepModel.needSelUserFlag = (Boolean) source.readValue(getClass().getClassLoader());
            traceStepModel.userIdList = source.readString();
            traceStepModel.stepId = source.readInt();
            traceStepModel.overPointFlag = source.readInt();
            traceStepModel.mHeader = (TraceStepHeaderModel) source.readValue(getClass()
                    .getClassLoader());
            traceStepModel.isSelected = (Boolean) source.readValue(getClass().getClassLoader());
            traceStepModel.mDetails = (List<TraceStepDetailModel>) source
                    .readValue(getClass().getClassLoader());
            traceStepModel.isTraceFlg = (Boolean) source.readValue(getClass().getClassLoader());
            return traceStepModel;
        }

        @Override
        public TraceStepModel[] newArray(int size) {
            return new TraceStepModel[size];
        }
    };
}
