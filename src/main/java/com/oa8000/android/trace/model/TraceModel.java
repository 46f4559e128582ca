/*
 * Holds the state of one document in an approval flow as a mutable, serializable bean. It carries
 * identity and text fields, sender details, attachments, the route as id and name arrays, and many
 * boolean action and permission flags. Values come in through the long constructor, which fills
 * the core text fields, route arrays, attachments and main action flags, or one at a time through
 * setters. Every other field keeps its Java default until its setter runs. No method derives one
 * field from another, so callers must keep related fields consistent themselves.
 */
package com.oa8000.android.trace.model;

import com.oa8000.android.common.model.AttachFileModel;
import com.oa8000.android.popmenu.PopuItem;

import java.io.Serializable;
import java.util.List;

/*
 * 公文请求类
 */
public class TraceModel implements Serializable {

    /**
     * The id is fixed at 1L, so default serialization still reads streams written by a version of
     * this class with a different field set. Fields absent from the stream come back as their
     * defaults.
     */
    private static final long serialVersionUID = 1L;
    // 未读标记 0:未读、1:已读
    private int traceState;
    // 密级
    private String traceSecret;
    // 缓急
    private String traceImportant;

    //设置权限
    private boolean addPostscriptFlg;
    /**
     * Like every boolean here, these permission flags start false, so an operation stays withheld
     * until a setter grants it.
     */
    private boolean revertFormFlg;
    private boolean fastUpdatePathFlg;
    private boolean isSignFlg;

    //修改路由权限
    private boolean updatePathFlg;

    //会签权限
    private boolean counterSignFlg;
    //撤回权限
    private boolean revertFlg;
    //减签权限
    private boolean minusSignFlg;
    //协办权限
    private boolean cooperateFlg;
    //发送权限
    private boolean sendToFlg;
    //通知权限
    private boolean notifyFlg;

    //公文标记类型判断
    private int traceMark;

    //单步操作 0无 1同意 2退文 3终止 4退回
    private int msgType;


    // flg
    private boolean mAgreeFlg;
    /**
     * The long constructor sets these action flags together with mAgreeFlg, except mUploadFlg,
     * which only setUploadFlg changes.
     */
    private boolean mDisagreeFlg;
    private boolean mHandOutFlg;
    private boolean mAddTagFlg;
    private boolean mSaveFlg;
    private boolean mUploadFlg;
    private boolean mProofFlg;
    private boolean mReadFlg;
    private boolean mIsLastStepFlg;
    private boolean mOverFlg;


    /**
     * Kept apart from the attachments list and never filled by either constructor, so it is null
     * until setDocFile is called.
     */
    private AttachFileModel mDocFile;
    // 再次起草
    private boolean traceBackLastFlg;
    /**
     * Null until setTraceOverName is called; nothing here derives it from mOverFlg.
     */
    private String traceOverName;

    // 该流程起单人附件
    private List<AttachFileModel> attachments;

    /**
     * Filled by the long constructor or setId; the no-argument constructor leaves it null.
     */
    private String mId;

    /**
     * Separate from mId and not set by either constructor; only setTraceHandoutId fills it.
     */
    private String mTraceHandoutId;

    private String mTitle;

    private String mCategory;

    private String mOpinion;

    private String mContent;

    private String mAppUser;

    private String mAppDate;

    private String mUrl;

    /**
     * The constructor and setter store the caller's array itself, and the getter hands that same
     * array back. Writing to its elements through any reference therefore changes this model too.
     */
    private String[] mTracePathId;

    /**
     * Stored and returned the same way as mTracePathId. Nothing here checks that the two arrays
     * have equal length.
     */
    private String[] mTracePathName;

    /**
     * A primitive, although its accessors take and return Boolean; see setHtmlFlag.
     */
    private boolean mHtmlFlag;

    private boolean mDocFlag;

    // 密级变更标记
    private boolean mSecretFlg;

    private boolean isRegainFlag;
    /**
     * Distinct from mSecretFlg. Each has its own accessors, and setting one leaves the other
     * unchanged.
     */
    private boolean traceSecretFlg;
    private boolean traceTalkAboutFlg;

    public boolean isTraceSecretFlg() {
        return traceSecretFlg;
    }

    public void setTraceSecretFlg(boolean traceSecretFlg) {
        this.traceSecretFlg = traceSecretFlg;
    }

    public boolean isRegainFlag() {
        return isRegainFlag;
    }

    public void setIsRegainFlag(boolean isRegainFlag) {
        this.isRegainFlag = isRegainFlag;
    }


    /**
     * Leaves every instance field at its Java default: strings, arrays and lists null, booleans
     * false, ints 0.
     */
    public TraceModel() {

    }

    public void setTraceSecret(String traceSecret) {
        this.traceSecret = traceSecret;
    }

    public String getTraceSecret() {
        return traceSecret;
    }

    public String getTraceImportant() {
        return traceImportant;
    }

    public void setTraceImportant(String traceImportant) {
        this.traceImportant = traceImportant;
    }

    public boolean isAddBeforeFlg() {
        return addBeforeFlg;
    }

    public void setAddBeforeFlg(boolean addBeforeFlg) {
        this.addBeforeFlg = addBeforeFlg;
    }

    public boolean isAddAfterFlg() {
        return addAfterFlg;
    }

    public void setAddAfterFlg(boolean addAfterFlg) {
        this.addAfterFlg = addAfterFlg;
    }

    /**
     * Declared below their accessors. Placement has no effect because neither field has an
     * initializer.
     */
    private boolean addBeforeFlg;
    private boolean addAfterFlg;


    public boolean isShowReadViewFlg() {
        return showReadViewFlg;
    }

    public void setShowReadViewFlg(boolean showReadViewFlg) {
        this.showReadViewFlg = showReadViewFlg;
    }

    public boolean isShowHandleViewFlg() {
        return showHandleViewFlg;
    }

    public void setShowHandleViewFlg(boolean showHandleViewFlg) {
        this.showHandleViewFlg = showHandleViewFlg;
    }

    private boolean showReadViewFlg;//传阅显示
    private boolean showHandleViewFlg;//传阅处理显示


    /**
     * Fills the core fields in one call from 22 positional parameters, 11 of them booleans, so
     * arguments of the same type can be swapped without a compile error. For example, agreeFlg is
     * the 17th argument and disagreeFlg the 22nd. The list and both arrays are stored by
     * reference. Permissions, upload, secret, link and sender-name fields stay at their defaults.
     */
    public TraceModel(String id, String title, String category, String opinion,
                      String content, String appUser, String appDate, String url, List<AttachFileModel> attachments, String[] tracePathId, String[] tracePathName, boolean htmlFlag, boolean docFlag, boolean handOutFlg, boolean addTagFlg, boolean saveFlg, boolean agreeFlg, boolean proofFlg, boolean readFlg, boolean isLastStepFlg, boolean overFlg, boolean disagreeFlg) {

        this.mId = id;
        this.mTitle = title;
        this.mCategory = category;
        this.mOpinion = opinion;
        this.mContent = content;
        this.mAppUser = appUser;
        this.mAppDate = appDate;
        this.mUrl = url;
        this.attachments = attachments;

        this.mTracePathId = tracePathId;
        this.mTracePathName = tracePathName;
        this.mHtmlFlag = htmlFlag;
        this.mDocFlag = docFlag;
        this.mHandOutFlg = handOutFlg;
        this.mAddTagFlg = addTagFlg;
        this.mSaveFlg = saveFlg;

        this.mAgreeFlg = agreeFlg;
        this.mProofFlg = proofFlg;
        this.mReadFlg = readFlg;
        this.mIsLastStepFlg = isLastStepFlg;
        this.mOverFlg = overFlg;
        this.mDisagreeFlg = disagreeFlg;

    }

    /**
     * Independent of the attachments list. Setting a non-empty list does not turn this flag on,
     * and the flag does not look at the list, so callers set both.
     */
    private boolean isAttachmentsFlg;

    public boolean isAttachmentsFlg() {
        return isAttachmentsFlg;
    }

    public void setAttachmentsFlg(boolean isAttachmentsFlg) {
        this.isAttachmentsFlg = isAttachmentsFlg;
    }


    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getAppUser() {
        return mAppUser;
    }

    public void setAppUser(String appUser) {
        mAppUser = appUser;
    }

    public String getAppDate() {
        return mAppDate;
    }

    public void setAppDate(String appDate) {
        mAppDate = appDate;
    }

    /**
     * Returns the stored list itself, which is null after the no-argument constructor; changes
     * made through it show in this model.
     */
    public List<AttachFileModel> getAttachments() {
        return attachments;
    }


    public void setAttachments(List<AttachFileModel> attachments) {
        this.attachments = attachments;
    }

    public String[] getTracePathId() {
        return mTracePathId;
    }

    public void setTracePathId(String[] tracePathId) {
        this.mTracePathId = tracePathId;
    }

    public String[] getTracePathName() {
        return mTracePathName;
    }

    /**
     * Neither constructor sets these; they stay null until their setters run.
     */
    private String linkId;
    private String linkType;

    public String getLinkId() {
        return linkId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public void setTracePathName(String[] tracePathName) {
        this.mTracePathName = tracePathName;
    }

    /**
     * mReadFlg is separate from traceState and hasRead. Setting any one of the three leaves the
     * other two as they were.
     */
    public boolean isReadFlg() {
        return mReadFlg;
    }

    public void setReadFlg(boolean readFlg) {
        this.mReadFlg = readFlg;
    }

    public String getCategory() {
        return mCategory;
    }

    public void setCategory(String category) {
        this.mCategory = category;
    }

    public boolean isAgreeFlg() {
        return mAgreeFlg;
    }

    public void setAgreeFlg(boolean agreeFlg) {
        this.mAgreeFlg = agreeFlg;
    }

    public boolean isDisagreeFlg() {
        return mDisagreeFlg;
    }

    public void setDisagreeFlg(boolean disagreeFlg) {
        this.mDisagreeFlg = disagreeFlg;
    }

    public boolean isHandOutFlg() {
        return mHandOutFlg;
    }

    public void setHandOutFlg(boolean handOutFlg) {
        this.mHandOutFlg = handOutFlg;
    }

    public boolean isAddTagFlg() {
        return mAddTagFlg;
    }

    public void setAddTagFlg(boolean addTagFlg) {
        this.mAddTagFlg = addTagFlg;
    }

    public boolean isSaveFlg() {
        return mSaveFlg;
    }

    public void setSaveFlg(boolean saveFlg) {
        this.mSaveFlg = saveFlg;
    }

    public boolean isCanNotApprove() {
        return false;

    }

    /**
     * Autoboxes the primitive field, so this never returns null.
     */
    public Boolean getHtmlFlag() {
        return mHtmlFlag;
    }

    /**
     * Unboxes its argument into the primitive field, so passing null throws NullPointerException.
     */
    public void setHtmlFlag(Boolean htmlFlag) {
        this.mHtmlFlag = htmlFlag;
    }

    public Boolean getDocFlag() {
        return mDocFlag;
    }

    /**
     * Same unboxing as setHtmlFlag: a null argument throws NullPointerException.
     */
    public void setDocFlag(Boolean docFlag) {
        this.mDocFlag = docFlag;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getOpinion() {
        return mOpinion;
    }

    public void setOpinion(String opinion) {
        this.mOpinion = opinion;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public boolean isProofFlg() {
        return mProofFlg;
    }

    public void setProofFlg(boolean proofFlg) {
        this.mProofFlg = proofFlg;
    }

    public boolean isLastStepFlg() {
        return mIsLastStepFlg;
    }

    public void setLastStepFlg(boolean isLastStepFlg) {
        this.mIsLastStepFlg = isLastStepFlg;
    }

    public boolean isOverFlg() {
        return mOverFlg;
    }

    public void setOverFlg(boolean overFlg) {
        this.mOverFlg = overFlg;
    }


    public boolean isUploadFlg() {
        return mUploadFlg;
    }

    public void setUploadFlg(boolean uploadFlg) {
        this.mUploadFlg = uploadFlg;
    }

    public boolean isSecretFlg() {
        return mSecretFlg;
    }

    public void setSecretFlg(boolean secretFlg) {
        this.mSecretFlg = secretFlg;
    }

    public String getTraceHandoutId() {
        return mTraceHandoutId;
    }

    public void setTraceHandoutId(String traceHandoutId) {
        this.mTraceHandoutId = traceHandoutId;
    }


    public AttachFileModel getDocFile() {
        return mDocFile;
    }

    public void setDocFile(AttachFileModel docFile) {
        this.mDocFile = docFile;
    }


    /**
     * Returns the field named isSignFlg; Java lets a field and a method share that name.
     */
    public boolean isSignFlg() {
        return isSignFlg;
    }

    public void setSignFlg(boolean isSignFlg) {
        this.isSignFlg = isSignFlg;
    }


    /**
     * A fresh model returns 0, which the field's comment marks as unread. Any int that was set
     * comes back unchanged, since nothing checks it against 0 and 1.
     */
    public int getTraceState() {
        return traceState;
    }

    public void setTraceState(int traceState) {
        this.traceState = traceState;
    }

    /**
     * Null unless a caller has stored a message; no method here fills it.
     */
    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    //返回错误信息
    private String errMsg;

    public boolean isShowCheckFlg() {
        return showCheckFlg;
    }

    public void setShowCheckFlg(boolean showCheckFlg) {
        this.showCheckFlg = showCheckFlg;
    }

    private boolean showCheckFlg;//是否显示校阅check框


    public boolean isConcernFlg() {
        return concernFlg;
    }

    public void setConcernFlg(boolean concernFlg) {
        this.concernFlg = concernFlg;
    }

    //是否已经有了公文关注的flg
    private boolean concernFlg;
    /**
     * These three are separate from mAppUser, which the long constructor fills. They are set only
     * through their own setters.
     */
    private String appUserName;
    private String appUserDept;
    private String appUserPhotoUrl;
    //公文是否选中flg
    private boolean checkFlg;


    public String getAppUserName() {
        return appUserName;
    }

    public void setAppUserName(String appUserName) {
        this.appUserName = appUserName;
    }

    public String getAppUserDept() {
        return appUserDept;
    }

    public void setAppUserDept(String appUserDept) {
        this.appUserDept = appUserDept;
    }

    public String getAppUserPhotoUrl() {
        return appUserPhotoUrl;
    }

    public void setAppUserPhotoUrl(String appUserPhotoUrl) {
        this.appUserPhotoUrl = appUserPhotoUrl;
    }

    public boolean isCheckFlg() {
        return checkFlg;
    }

    public void setCheckFlg(boolean isCheckFlg) {
        checkFlg = isCheckFlg;
    }

    /**
     * Defaults to 0 and is returned exactly as set, with no range check.
     */
    public int getTraceMark() {
        return traceMark;
    }

    public void setTraceMark(int traceMark) {
        this.traceMark = traceMark;
    }

    public boolean isHasRead() {
        return hasRead;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }

    //是否单阅flg
    private boolean hasRead;

    /**
     * Defaults to 0, which the field's comment lists as no operation. Values outside 0 to 4 are
     * stored and returned without a check.
     */
    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }


    public boolean isCancelFlg() {
        return cancelFlg;
    }

    public void setCancelFlg(boolean cancelFlg) {
        this.cancelFlg = cancelFlg;
    }

    /**
     * Starts false and is changed only by setCancelFlg.
     */
    private boolean cancelFlg;

    public boolean isSendToFlg() {
        return sendToFlg;
    }

    public void setSendToFlg(boolean sendToFlg) {
        this.sendToFlg = sendToFlg;
    }

    public boolean isNotifyFlg() {
        return notifyFlg;
    }

    public void setNotifyFlg(boolean notifyFlg) {
        this.notifyFlg = notifyFlg;
    }

    public boolean isCounterSignFlg() {
        return counterSignFlg;
    }

    public void setCounterSignFlg(boolean counterSignFlg) {
        this.counterSignFlg = counterSignFlg;
    }

    public boolean isRevertFlg() {
        return revertFlg;
    }

    public void setRevertFlg(boolean revertFlg) {
        this.revertFlg = revertFlg;
    }

    public boolean isMinusSignFlg() {
        return minusSignFlg;
    }

    public void setMinusSignFlg(boolean minusSignFlg) {
        this.minusSignFlg = minusSignFlg;
    }

    public boolean isCooperateFlg() {
        return cooperateFlg;
    }

    public void setCooperateFlg(boolean cooperateFlg) {
        this.cooperateFlg = cooperateFlg;
    }


    /**
     * Serializing this model also writes this list. Its elements must therefore be Serializable,
     * or writeObject throws NotSerializableException; a null list serializes without error.
     */
    private List<PopuItem> popuItems;


    public List<PopuItem> getPopuItems() {
        return popuItems;
    }

    public void setPopuItems(List<PopuItem> popuItems) {
        this.popuItems = popuItems;
    }

    public boolean isAddPostscriptFlg() {
        return addPostscriptFlg;
    }

    public void setAddPostscriptFlg(boolean addPostscriptFlg) {
        this.addPostscriptFlg = addPostscriptFlg;
    }

    public boolean isRevertFormFlg() {
        return revertFormFlg;
    }

    public void setRevertFormFlg(boolean revertFormFlg) {
        this.revertFormFlg = revertFormFlg;
    }

    public boolean isUpdatePathFlg() {
        return updatePathFlg;
    }

    public void setUpdatePathFlg(boolean updatePathFlg) {
        this.updatePathFlg = updatePathFlg;
    }

    public boolean isFastUpdatePathFlg() {
        return fastUpdatePathFlg;
    }

    public void setFastUpdatePathFlg(boolean fastUpdatePathFlg) {
        this.fastUpdatePathFlg = fastUpdatePathFlg;
    }

    public String getFastUpdatePathPersonIds() {
        return fastUpdatePathPersonIds;
    }

    public void setFastUpdatePathPersonIds(String fastUpdatePathPersonIds) {
        this.fastUpdatePathPersonIds = fastUpdatePathPersonIds;
    }

    /**
     * Held as one String and stored as given. Its content is not parsed or checked here, and it is
     * not tied to fastUpdatePathFlg.
     */
    private String fastUpdatePathPersonIds;

    public int getCurentPosition() {
        return curentPosition;
    }

    public void setCurentPosition(int curentPosition) {
        this.curentPosition = curentPosition;
    }

    /**
     * Defaults to 0 and is stored as given, with no bounds check.
     */
    private int curentPosition;

    public boolean isTraceTalkAboutFlg() {
        return traceTalkAboutFlg;
    }

    public void setTraceTalkAboutFlg(boolean traceTalkAboutFlg) {
        this.traceTalkAboutFlg = traceTalkAboutFlg;
    }

    private boolean hasPhoneFormFlg;

    public boolean isHasPhoneFormFlg() {
        return hasPhoneFormFlg;
    }

    public void setHasPhoneFormFlg(boolean hasPhoneFormFlg) {
        this.hasPhoneFormFlg = hasPhoneFormFlg;
    }

    public String getTraceOverName() {
        return traceOverName;
    }

    public void setTraceOverName(String traceOverName) {
        this.traceOverName = traceOverName;
    }

    public void setTraceNoSignFlg(boolean traceNoSignFlg) {
        this.traceNoSignFlg = traceNoSignFlg;
    }

    public boolean isTraceNoSignFlg() {
        return traceNoSignFlg;
    }

    /**
     * Starts false and is changed only through setTraceNoSignFlg.
     */
    private boolean traceNoSignFlg;

    public void setTraceBackLastFlg(boolean traceBackLastFlg) {
        this.traceBackLastFlg = traceBackLastFlg;
    }

    public boolean isTraceBackLastFlg() {
        return traceBackLastFlg;
    }

}
