/*
 * Serializable record of one trace's history: the sender name, start time, title, attachments and
 * the ordered list of step data, with plain accessors and no validation.
 */
package com.oa8000.android.trace.model;

import com.oa8000.android.common.model.AttachFileModel;

import java.io.Serializable;
import java.util.List;

public class TraceHistoryModel implements Serializable {
    private static final long serialVersionUID = -7255654522617630082L;
    /**
     * Read and written through getTracerName and setTracerName; the m prefix is dropped in
     * accessor names.
     */
    private String mTracerName;
    /** 送签日期 */
    private String mTraceStartTime;
    /** 审批步骤每步的数据 */
    private List<TraceStepModel> mTraceSteps;
    
    private String mTitle;//标题
    /**
     * Stored by reference: the setter keeps the caller's list and the getter returns it as is.
     */
    private List<AttachFileModel> mAttachments;
    public String getTracerName() {
        return mTracerName;
    }

    public void setTracerName(String tracerName) {
        this.mTracerName = tracerName;
    }

    public String getTraceStartTime() {
        return mTraceStartTime;
    }

    public void setTraceStartTime(String traceStartTime) {
        this.mTraceStartTime = traceStartTime;
    }

    public List<TraceStepModel> getTraceSteps() {
        return mTraceSteps;
    }

    /**
     * The parameter name differs from the field, but the value lands in mTraceSteps.
     */
    public void setTraceSteps(List<TraceStepModel> approvalSteps) {
        this.mTraceSteps = approvalSteps;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public List<AttachFileModel> getAttachments() {
        return mAttachments;
    }

    public void setAttachments(List<AttachFileModel> attachments) {
        this.mAttachments = attachments;
    }

}
