/*
 * Serializable set of switches for trace actions. Each of the 16 boolean flags, from agree through
 * the free-flow ones, has a matching String field holding a method name, and all are read and
 * written through plain accessors. The class keeps no link between a flag and its string, so a
 * flag can be true while its string is still null. All flags start false and all strings start
 * null.
 */
package com.oa8000.android.trace.model;

import java.io.Serializable;

public class TraceEditModel implements Serializable {
    /**
     * Fixed at 1L; changing it stops previously serialized instances from deserializing.
     */
    private static final long serialVersionUID = 1L;
    private boolean agreeFlg; // 同意标识
    private boolean disagreeFlg; // 不同意标识
    private boolean proofFlg; // 会签标识
    private boolean readFlg; // 阅读标识
    private boolean handOutFlg; // 续办标识
    private boolean overFlg; // 办结标识
    private boolean backFlg; // 回退标识
    private boolean addTagFlg; // 加签标识
    /**
     * Paired with addTagFlg as finer variants; each of the three flags is independent, so any
     * combination of them can be true at once.
     */
    private boolean addAfterFlg; // 后加签标识
    private boolean addBeforeFlg; // 前加签标识
    private boolean showPathFlg; //显示流程路径
    private boolean sendFlg; // 起草标识
    private boolean saveFlg; // 保存标识
    /**
     * Free-flow counterpart of sendFlg, paired with freeTraceSendJsMethod; setting one of the two
     * send flags leaves the other unchanged.
     */
    private boolean freeTraceSendFlg;
    /**
     * Free-flow counterpart of saveFlg, paired with freeTraceSaveJsMethod.
     */
    private boolean freeTraceSaveFlg;
    /**
     * Paired with setFreeTraceJsMethod; its setter is named setSetFreeTraceFlg because the field
     * name itself starts with "set".
     */
    private boolean setFreeTraceFlg;

    /**
     * Method name for the agree action. Each String below pairs by name with one flag above,
     * though the order differs: send and save come last here.
     */
    private String agreeJsMethod;
    private String disagreeJsMethod;
    private String proofJsMethod;
    private String readJsMethod;
    private String handOutJsMethod;
    private String overJsMethod;
    private String backJsMethod;
    private String addTagJsMethod;
    private String addAfterJsMethod;
    private String addBeforeJsMethod;
    private String showPathJsMethod;

    /**
     * Free-flow method names, matching freeTraceSendFlg, freeTraceSaveFlg and setFreeTraceFlg.
     */
    private String freeTraceSendJsMethod;
    private String freeTraceSaveJsMethod;
    private String setFreeTraceJsMethod;

    /**
     * Names for the draft and save actions, matching sendFlg and saveFlg.
     */
    private String sendJsMethod;
    private String saveJsMethod;

    /**
     * Boolean getters use the is prefix and String getters use get, which is what JavaBean-style
     * property lookup expects.
     */
    public boolean isAgreeFlg() {
        return agreeFlg;
    }

    public void setAgreeFlg(boolean agreeFlg) {
        this.agreeFlg = agreeFlg;
    }

    public boolean isDisagreeFlg() {
        return disagreeFlg;
    }

    public void setDisagreeFlg(boolean disagreeFlg) {
        this.disagreeFlg = disagreeFlg;
    }

    public boolean isProofFlg() {
        return proofFlg;
    }

    public void setProofFlg(boolean proofFlg) {
        this.proofFlg = proofFlg;
    }

    public boolean isReadFlg() {
        return readFlg;
    }

    public void setReadFlg(boolean readFlg) {
        this.readFlg = readFlg;
    }

    public boolean isHandOutFlg() {
        return handOutFlg;
    }

    public void setHandOutFlg(boolean handOutFlg) {
        this.handOutFlg = handOutFlg;
    }

    public boolean isOverFlg() {
        return overFlg;
    }

    public void setOverFlg(boolean overFlg) {
        this.overFlg = overFlg;
    }

    public boolean isBackFlg() {
        return backFlg;
    }

    public void setBackFlg(boolean backFlg) {
        this.backFlg = backFlg;
    }

    public boolean isAddTagFlg() {
        return addTagFlg;
    }

    public void setAddTagFlg(boolean addTagFlg) {
        this.addTagFlg = addTagFlg;
    }

    public boolean isAddAfterFlg() {
        return addAfterFlg;
    }

    public void setAddAfterFlg(boolean addAfterFlg) {
        this.addAfterFlg = addAfterFlg;
    }

    public boolean isAddBeforeFlg() {
        return addBeforeFlg;
    }

    public void setAddBeforeFlg(boolean addBeforeFlg) {
        this.addBeforeFlg = addBeforeFlg;
    }
    
    public boolean isShowPathFlg() {
        return showPathFlg;
    }

    public void setShowPathFlg(boolean showPathFlg) {
        this.showPathFlg = showPathFlg;
    }

    public boolean isFreeTraceSendFlg() {
        return freeTraceSendFlg;
    }

    public void setFreeTraceSendFlg(boolean freeTraceSendFlg) {
        this.freeTraceSendFlg = freeTraceSendFlg;
    }

    public boolean isFreeTraceSaveFlg() {
        return freeTraceSaveFlg;
    }

    public void setFreeTraceSaveFlg(boolean freeTraceSaveFlg) {
        this.freeTraceSaveFlg = freeTraceSaveFlg;
    }

    public boolean isSetFreeTraceFlg() {
        return setFreeTraceFlg;
    }

    /**
     * The doubled "Set" follows the bean rule: the setter for property setFreeTraceFlg is "set"
     * plus its capitalized name.
     */
    public void setSetFreeTraceFlg(boolean setFreeTraceFlg) {
        this.setFreeTraceFlg = setFreeTraceFlg;
    }

    public boolean isSendFlg() {
        return sendFlg;
    }

    public void setSendFlg(boolean sendFlg) {
        this.sendFlg = sendFlg;
    }

    public boolean isSaveFlg() {
        return saveFlg;
    }

    public void setSaveFlg(boolean saveFlg) {
        this.saveFlg = saveFlg;
    }

    /**
     * Returns whatever was last set, or null if the setter was never called; no default method
     * name is supplied.
     */
    public String getAgreeJsMethod() {
        return agreeJsMethod;
    }

    public void setAgreeJsMethod(String agreeJsMethod) {
        this.agreeJsMethod = agreeJsMethod;
    }

    public String getDisagreeJsMethod() {
        return disagreeJsMethod;
    }

    public void setDisagreeJsMethod(String disagreeJsMethod) {
        this.disagreeJsMethod = disagreeJsMethod;
    }

    public String getProofJsMethod() {
        return proofJsMethod;
    }

    public void setProofJsMethod(String proofJsMethod) {
        this.proofJsMethod = proofJsMethod;
    }

    public String getReadJsMethod() {
        return readJsMethod;
    }

    public void setReadJsMethod(String readJsMethod) {
        this.readJsMethod = readJsMethod;
    }

    public String getHandOutJsMethod() {
        return handOutJsMethod;
    }

    public void setHandOutJsMethod(String handOutJsMethod) {
        this.handOutJsMethod = handOutJsMethod;
    }

    public String getOverJsMethod() {
        return overJsMethod;
    }

    public void setOverJsMethod(String overJsMethod) {
        this.overJsMethod = overJsMethod;
    }

    public String getBackJsMethod() {
        return backJsMethod;
    }

    /**
     * Like every setter here, it stores the value without checking it, so an empty string is kept
     * as is.
     */
    public void setBackJsMethod(String backJsMethod) {
        this.backJsMethod = backJsMethod;
    }

    public String getAddTagJsMethod() {
        return addTagJsMethod;
    }

    public void setAddTagJsMethod(String addTagJsMethod) {
        this.addTagJsMethod = addTagJsMethod;
    }

    public String getAddAfterJsMethod() {
        return addAfterJsMethod;
    }

    public void setAddAfterJsMethod(String addAfterJsMethod) {
        this.addAfterJsMethod = addAfterJsMethod;
    }

    public String getAddBeforeJsMethod() {
        return addBeforeJsMethod;
    }

    public void setAddBeforeJsMethod(String addBeforeJsMethod) {
        this.addBeforeJsMethod = addBeforeJsMethod;
    }

    public String getShowPathJsMethod() {
        return showPathJsMethod;
    }

    public void setShowPathJsMethod(String showPathJsMethod) {
        this.showPathJsMethod = showPathJsMethod;
    }
    /* 自由流 */
    public String getFreeTraceSendJsMethod() {
        // Free-flow accessors follow; they behave like the ones above, with no check tying them to
        // the free-flow flags.
        return freeTraceSendJsMethod;
    }

    public void setFreeTraceSendJsMethod(String freeTraceSendJsMethod) {
        this.freeTraceSendJsMethod = freeTraceSendJsMethod;
    }

    public String getFreeTraceSaveJsMethod() {
        return freeTraceSaveJsMethod;
    }

    public void setFreeTraceSaveJsMethod(String freeTraceSaveJsMethod) {
        this.freeTraceSaveJsMethod = freeTraceSaveJsMethod;
    }

    public String getSetFreeTraceJsMethod() {
        return setFreeTraceJsMethod;
    }

    public void setSetFreeTraceJsMethod(String setFreeTraceJsMethod) {
        this.setFreeTraceJsMethod = setFreeTraceJsMethod;
    }

    /**
     * Draft-action method name, paired with sendFlg.
     */
    public String getSendJsMethod() {
        return sendJsMethod;
    }

    public void setSendJsMethod(String sendJsMethod) {
        this.sendJsMethod = sendJsMethod;
    }

    public String getSaveJsMethod() {
        return saveJsMethod;
    }

    /**
     * Save-action method name, paired with saveFlg; it is the last pair in the class.
     */
    public void setSaveJsMethod(String saveJsMethod) {
        this.saveJsMethod = saveJsMethod;
    }

}
