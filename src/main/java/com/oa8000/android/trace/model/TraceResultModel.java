/*
 * Holds the outcome of a document operation as a result URL, an info text and an error flag.
 */
package com.oa8000.android.trace.model;

/**
 * 公文操作结果Model
 */
public class TraceResultModel {

    private String mResultUrl;

    private String mResultInfo;

    public String getResultUrl() {
        return mResultUrl;
    }

    public void setResultUrl(String resultUrl) {
        this.mResultUrl = resultUrl;
    }

    public String getResultInfo() {
        return mResultInfo;
    }

    public void setResultInfo(String resultInfo) {
        this.mResultInfo = resultInfo;
    }

    public boolean isErrorFlag() {
        return mErrorFlag;
    }

    public void setErrorFlag(boolean errorFlag) {
        this.mErrorFlag = errorFlag;
    }

    /**
     * Starts true, so a result counts as an error until setErrorFlag(false) is called.
     */
    private boolean mErrorFlag = true;

}
