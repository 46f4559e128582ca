/*
 * Serializable holder for the cooperation settings of one trace instance: three permission
 * booleans, the instance id, a URL, a process item with its flag text, and filing data (address,
 * address id and a filed boolean). There is no constructor logic or validation, so booleans start
 * false and strings start null until a setter runs.
 */
package com.oa8000.android.trace.model;

import java.io.Serializable;

public class TraceCooperateModel implements Serializable {
    /**
     * Fixed at 1L; changing it makes instances serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private boolean allowUpdateAttachmentFlg;
    private boolean allowUpdateProcessFlg;
    private boolean allowRevertFlg;
    private String traceInstanceIndexId;
    private String url;
    private String processItem;
    /**
     * Kept alongside filedAddressId, but the class does not keep the two in step: setting one
     * leaves the other unchanged.
     */
    private String filedAddress;
    private String filedAddressId;
    private boolean filedFlg;
    /**
     * Held as a String, not a boolean like filedFlg, so it may be null or any text.
     */
    private String processItemFlg;

    public String getFiledAddressId() {
        return filedAddressId;
    }

    public void setFiledAddressId(String filedAddressId) {
        this.filedAddressId = filedAddressId;
    }

    public String getTraceInstanceIndexId() {
        return traceInstanceIndexId;
    }

    public void setTraceInstanceIndexId(String traceInstanceIndexId) {
        this.traceInstanceIndexId = traceInstanceIndexId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getProcessItem() {
        return processItem;
    }

    public void setProcessItem(String processItem) {
        this.processItem = processItem;
    }

    /**
     * Boolean properties use the is prefix, as in isAllowRevertFlg, while the String ones use get.
     */
    public boolean isAllowRevertFlg() {
        return allowRevertFlg;
    }

    public void setAllowRevertFlg(boolean allowRevertFlg) {
        this.allowRevertFlg = allowRevertFlg;
    }

    public boolean isAllowUpdateProcessFlg() {
        return allowUpdateProcessFlg;
    }

    public void setAllowUpdateProcessFlg(boolean allowUpdateProcessFlg) {
        this.allowUpdateProcessFlg = allowUpdateProcessFlg;
    }

    public boolean isAllowUpdateAttachmentFlg() {
        return allowUpdateAttachmentFlg;
    }

    public void setAllowUpdateAttachmentFlg(boolean allowUpdateAttachmentFlg) {
        this.allowUpdateAttachmentFlg = allowUpdateAttachmentFlg;
    }

    public boolean isFiledFlg() {
        return filedFlg;
    }

    public void setFiledFlg(boolean filedFlg) {
        this.filedFlg = filedFlg;
    }

    public String getFiledAddress() {
        return filedAddress;
    }

    public void setFiledAddress(String filedAddress) {
        this.filedAddress = filedAddress;
    }

    public String getProcessItemFlg() {
        return processItemFlg;
    }

    public void setProcessItemFlg(String processItemFlg) {
        this.processItemFlg = processItemFlg;
    }

}
