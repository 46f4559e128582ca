/*
 * Holds one undertaken-task record for display: its content, handling time and handler as text,
 * the total page count as text, the attached files and the list of replies. It only stores and
 * returns what callers set, with no parsing or checking, and every field stays null until its
 * setter runs.
 */
package com.oa8000.android.trace.model;

import com.oa8000.android.common.model.AttachFileModel;
import com.oa8000.android.common.model.ReplyInforModel;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the serialized id is derived from the class shape and
 * changes when fields change; both lists must hold serializable elements for serialization to
 * succeed.
 */
public class TraceUndertakeModel implements Serializable {
    // 任务内容
    private String traceContent;
    // 任务处理时间
    private String traceDate;
    // 任务处理人
    private String traceUser;
    // 总页数
    private String totalPage;
    // 附件
    private List<AttachFileModel> listAttach;
    // 回复信息集合
    private List<ReplyInforModel> listUndertake;

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public void setListUndertake(List<ReplyInforModel> listUndertake) {
        this.listUndertake = listUndertake;
    }

    public List<ReplyInforModel> getListUndertake() {
        return listUndertake;
    }

    public void setTraceDate(String traceDate) {
        this.traceDate = traceDate;
    }

    public void setTraceContent(String traceContent) {
        this.traceContent = traceContent;
    }

    public void setTraceUser(String traceUser) {
        this.traceUser = traceUser;
    }

    public void setListAttach(List<AttachFileModel> listAttach) {
        this.listAttach = listAttach;
    }

    public String getTraceDate() {
        return traceDate;
    }

    public String getTraceContent() {
        return traceContent;
    }

    public String getTraceUser() {
        return traceUser;
    }

    public List<AttachFileModel> getListAttach() {
        return listAttach;
    }

}
