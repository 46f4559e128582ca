/*
 * Holds one address-book contact as plain fields that are read and written through getters and
 * setters, with no validation or derived values. Identity rests on the id alone: equals and
 * hashCode both read getId(), so collections treat two instances with the same id as one contact,
 * whatever their other fields hold. Check and concern flags come in through overrides of the
 * ObjectModel accessors. A separate int selection marker and three photo fields (URL, local path,
 * raw bytes) are stored side by side without being linked.
 */
package com.oa8000.android.contact.model;

import com.oa8000.android.common.model.ObjectModel;

/**
 * 联系人model
 */

public class ContactModel extends ObjectModel {
    /**
     * Returns the display id, which is kept apart from mId; changing it has no effect on equals or
     * hashCode.
     */
    public String getmUserShowId() {
        return mUserShowId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getPersonalMemo() {
        return personalMemo;
    }

    public void setPersonalMemo(String personalMemo) {
        this.personalMemo = personalMemo;
    }

    public String getOthersPhone() {
        return othersPhone;
    }

    public void setOthersPhone(String othersPhone) {
        this.othersPhone = othersPhone;
    }

    public String getPersonalWeb() {
        return personalWeb;
    }

    public void setPersonalWeb(String personalWeb) {
        this.personalWeb = personalWeb;
    }

    public String getBussinessWeb() {
        return bussinessWeb;
    }

    public void setBussinessWeb(String bussinessWeb) {
        this.bussinessWeb = bussinessWeb;
    }

    public String getPersonalFox() {
        return personalFox;
    }

    public void setPersonalFox(String personalFox) {
        this.personalFox = personalFox;
    }

    public String getPersonalCompany() {
        return personalCompany;
    }

    public void setPersonalCompany(String personalCompany) {
        this.personalCompany = personalCompany;
    }

    public String getOthersEmail() {
        return othersEmail;
    }

    public void setOthersEmail(String othersEmail) {
        this.othersEmail = othersEmail;
    }

    public String getPersonalPostCode() {
        return personalPostCode;
    }

    public void setPersonalPostCode(String personalPostCode) {
        this.personalPostCode = personalPostCode;
    }

    public String getBussinessPostCode() {

        return bussinessPostCode;
    }

    public void setBussinessPostCode(String bussinessPostCode) {
        this.bussinessPostCode = bussinessPostCode;
    }

    public String getAppellation() {
        return appellation;
    }

    public void setAppellation(String appellation) {
        this.appellation = appellation;
    }


    public void setmUserShowId(String mUserShowId) {
        this.mUserShowId = mUserShowId;
    }

    public String getmBussinessEmail() {
        return mBussinessEmail;
    }

    public void setmBussinessEmail(String mBussinessEmail) {
        this.mBussinessEmail = mBussinessEmail;
    }

    public String getmBirthday() {
        return mBirthday;
    }

    public void setmBirthday(String mBirthday) {
        this.mBirthday = mBirthday;
    }

    /**
     * Fixed serialization version; under Java serialization, changing it makes instances written
     * with the old value fail to deserialize.
     */
    private static final long serialVersionUID = 7605224741264877680L;
    /**
     * id
     */
    private String mId;
    /**
     * 显示用的用户id
     */
    private String mUserShowId;
    /**
     * 名字
     */
    private String mName;
    /**
     * 电话
     */
    private String mPhone;

    /**
     * Department id, stored independently of mDep; setting one does not update the other.
     */
    private String deptId;

    /**
     * 邮箱
     */
    private String mEmail;

    /**
     * 商业邮箱
     */
    private String mBussinessEmail;

    /**
     * 全名
     */
    private String mFullName;
    /**
     * 生日
     */
    private String mBirthday;
    /**
     * 商业电话
     */
    private String mBizPhone;
    /**
     * 所在部门
     */
    private String mDep;
    /**
     * 选中标记
     */
    private int mIsSelected;

    /**
     * Backs the overridden isCheckFlg/setCheckFlg pair and is separate from mIsSelected, so the
     * two selection markers can hold different states.
     */
    private boolean checkFlg;

    /**
     * Photo location as a URL string; nothing in this class keeps it consistent with imagePath or
     * photoByte.
     */
    private String photoUrl;

    private boolean concernFlg;

    /**
     * Stored and returned by reference: setPhotoByte keeps the caller's array and getPhotoByte
     * hands back that same array, so writes to it from either side change the model.
     */
    private byte[] photoByte;

    private String imagePath;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    private String address;

    public String getHomePhone() {
        return homePhone;
    }

    public void setHomePhone(String homePhone) {
        this.homePhone = homePhone;
    }

    private String homePhone;

    /**
     * 个人备注
     */
    private String personalMemo;
    /**
     * 其他电话
     */
    private String othersPhone;
    /**
     * 个人网址
     */
    private String personalWeb;
    /**
     * 商业网址
     */
    private String bussinessWeb;
    /**
     * 个人传真
     */
    private String personalFox;
    /**
     * 公司名称
     */
    private String personalCompany;
    /**
     * 其他邮箱
     */
    private String othersEmail;
    /**
     * 个人邮政编码
     */
    private String personalPostCode;
    /**
     * 商业邮政编码
     */
    private String bussinessPostCode;
    /**
     * 称谓
     */
    private String appellation;

    public String getWorkAddress() {
        return workAddress;
    }

    public void setWorkAddress(String workAddress) {
        this.workAddress = workAddress;
    }

    private String workAddress;

    /**
     * 显示首字母
     */
    private boolean showPyTitleflg;

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String phone) {
        this.mPhone = phone;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        this.mEmail = email;
    }

    public String getFullName() {
        return mFullName;
    }

    public void setFullName(String fullName) {
        mFullName = fullName;
    }

    public String getBizPhone() {
        return mBizPhone;
    }

    public void setBizPhone(String bizPhone) {
        this.mBizPhone = bizPhone;
    }

    public String getDep() {
        return mDep;
    }

    public void setDep(String dep) {
        this.mDep = dep;
    }

    /**
     * Despite the is prefix, this returns the raw int set by setIsSelected, not a boolean; this
     * class gives no meaning to particular values.
     */
    public int isSelected() {
        return mIsSelected;
    }

    public void setIsSelected(int isSelected) {
        this.mIsSelected = isSelected;
    }

    @Override
    public boolean isCheckFlg() {
        return checkFlg;
    }

    @Override
    public void setCheckFlg(boolean checkFlg) {
        this.checkFlg = checkFlg;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    @Override
    public boolean isConcernFlg() {
        return concernFlg;
    }

    @Override
    public void setConcernFlg(boolean concernFlg) {
        this.concernFlg = concernFlg;
    }

    public byte[] getPhotoByte() {
        return photoByte;
    }

    public void setPhotoByte(byte[] photoByte) {
        this.photoByte = photoByte;
    }

    @Override
    public boolean equals(Object o) {
        // Only another ContactModel or a subclass can be equal; any other type, including null,
        // returns false because instanceof is false for null.
        if(o instanceof ContactModel) {
            ContactModel contact = (ContactModel)o;
            // The receiver's id must be non-null, since equals is called on it directly; a null id
            // on the other contact just compares as not equal. Example: ids "42" and "42" with
            // different names are equal, while "42" and null are not.
            if(this.getId().equals(contact.getId())) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0; otherwise the id string's hash is used, matching equals so that
        // equal contacts always share a hash.
        return getId() == null ? 0 : getId().hashCode();
    }
}
