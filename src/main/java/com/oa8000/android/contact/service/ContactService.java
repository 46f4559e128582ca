/*
 * Wraps remote address-book operations on top of the SOAP helpers inherited from BaseService. Each
 * method packs its arguments into named ServiceDataObjectModel parameters, calls one remote
 * operation by name and returns a JSONObject, a byte array or a string. Failures never reach the
 * caller as exceptions: any Exception, including a NullPointerException from unboxing a null
 * Integer argument, is printed and the method returns null, so callers must null-check every
 * result. Each call that carries an otherData parameter sends it as an empty string. Only
 * fetchAddressDetail touches local state, reading and optionally clearing the private
 * SharedPreferences file "SP".
 */
package com.oa8000.android.contact.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.oa8000.android.App;
import com.oa8000.android.service.BaseService;
import com.oa8000.android.service.model.ServiceDataObjectModel;

import org.json.JSONObject;

/**
 * 联系人service
 */

public class ContactService extends BaseService {

    /**
     * 个人地址信息·公司地址信息取得
     * @param type
     * @param mContext
     * @param updateAddress
     * @return
     */
    public JSONObject fetchAddressDetail(final int type, Context mContext, boolean updateAddress) {
        JSONObject result = null;
        // Opens the app-private preference file "SP", which holds the value sent as dateString
        // below for type 2.
        SharedPreferences sp = mContext.getSharedPreferences("SP", Context.MODE_PRIVATE);
        if(updateAddress){
            // Clears every key in "SP", not only the one read below, and commit() persists this
            // synchronously before that read, so a refresh with type 2 sends an empty dateString.
            sp.edit().clear().commit();
        }
        String dateString = null;
        // Only type 2 reads the value stored under App.BASE_DOMAIN plus "timeCompany", defaulting
        // to an empty string when absent; every other type leaves dateString null. Example: type 2
        // with nothing stored sends "", while type 1 sends null.
        if(type==2) {
            dateString = sp.getString(App.BASE_DOMAIN + "timeCompany", "");
        }
        try {
            // The int type is sent as text through concatenation, so 2 becomes "2". This method
            // only reads the preference value and never writes one back.
            result = super.getSoapResponse("getAddress", true,
                    new ServiceDataObjectModel("type", type + ""),
                    new ServiceDataObjectModel("dateString", dateString),new ServiceDataObjectModel("otherData", ""));
        } catch(Exception e) {
            e.printStackTrace();
        }

        return result;
    }
    /**
     * 公司通讯录头像流的取得
     * @param userId
     * @param otherData
     */
    public byte[] getImgStream(String userId,String otherData) {
        byte[] result = null;
        try {
            // The given userId is sent as is; a null result means the call threw or the helper
            // itself returned null.
            result = super.getSoapResponseBybyte("downloadAddressImages", true,
                    new ServiceDataObjectModel("userId", userId),new ServiceDataObjectModel("otherData", ""));
        } catch(Exception e) {
            e.printStackTrace();
        }

        return result;
    }
    /**
     * 个人地址头像流的取得
     * @param fileId
     * @param otherData
     */
    public byte[] downloadNormalAddressImage(String fileId,String otherData) {
        byte[] result = null;
        try {
            // The fileId argument is sent under the parameter name userId, not fileId.
            result = super.getSoapResponseBybyte("downloadNormalAddressImage", true,
                    new ServiceDataObjectModel("userId", fileId),new ServiceDataObjectModel("otherData", ""));
        } catch(Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 个人地址头像信息的取得
     * @param userId
     */
    public String getNormalAddressImageInfo(String userId,String otherData) {
        String result = null;
        try {
            // Returns the response as a string without parsing it; null on failure.
            result = super.getSoapResponseByString("getNormalAddressImageInfo", true,
                    new ServiceDataObjectModel("userId", userId),new ServiceDataObjectModel("otherData", ""));
        } catch(Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 文件内容分段取得
     *
     * @param path
     * @param filePointer
     * @param getLength
     * @return
     */
    public byte[] getContentFilePath(String path,int filePointer,int getLength) {

        byte[] result = null;
        try {
            // Requests one segment of a remote file: filePointer and getLength are sent as ints
            // with no bounds checks here, and no otherData parameter is included on this call.
            result = super.getSoapResponseBybyte("getContentFilePath", true,
                    new ServiceDataObjectModel("fileFullPath", path),
                    new ServiceDataObjectModel("filePointer", filePointer),
                    new ServiceDataObjectModel("getLength", getLength));
        } catch(Exception e) {
            e.printStackTrace();
        }            return result;

    }

    /**
     *个人地址左侧树
     * @param otherData
     * @return
     */

    public JSONObject getAddressMenuRankList(String otherData) {
        JSONObject result = null;
        try {
            // Fetches the menu tree with no arguments beyond an empty otherData.
            result = super.getSoapResponse("getAddressMenuRankList", true,
                    new ServiceDataObjectModel("otherData", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 个人地址取得要展示的地址信息
     * @param category
     * @param searchModelList
     * @param otherData
     * @return
     */
    public JSONObject getAddressList(Integer category,String searchModelList, String otherData) {
        JSONObject result = null;
        try {
            // category is unboxed here, so a null Integer throws inside the try and the method
            // returns null without calling the server; searchModelList is passed through
            // unchanged.
            result = super.getSoapResponse("getAddressList", true,
                    new ServiceDataObjectModel("category", category.intValue()),
                    new ServiceDataObjectModel("searchModelList", searchModelList),
                    new ServiceDataObjectModel("otherData", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public JSONObject getAddressDetailInfo(String addressDetailIdList, String otherData){
        JSONObject result = null;
        try {
            // The id list is sent as one string; this method neither splits nor validates it.
            result = super.getSoapResponse("getAddressDetailInfo", true,
                    new ServiceDataObjectModel("addressDetailIdList", addressDetailIdList),
                    new ServiceDataObjectModel("otherData", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 删除地址
     * @param deleteIdList
     * @param otherData
     * @return
     */

    public JSONObject deleteAddressDetail(String deleteIdList, String otherData) {
        JSONObject result = null;
        try {
            // As with the detail lookup, the ids to delete go as a single string whose format this
            // method does not check.
            result = super.getSoapResponse("deleteAddressDetail", true,
                    new ServiceDataObjectModel("deleteIdList", deleteIdList),
                    new ServiceDataObjectModel("otherData", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 新建编辑地址信息保存
     * @param addressListDetailId
     * @param addressListCategoryId
     * @param personnelName
     * @param personnelAppellation
     * @param personnelCompany
     * @param personnelDeptment
     * @param personalEmail
     * @param businessEmail
     * @param otherEmail
     * @param personalTel
     * @param businessTel
     * @param personnelFax
     * @param personnelMobile
     * @param otherTel
     * @param businessAddress
     * @param businessPostcode
     * @param personalAddress
     * @param personalPostcode
     * @param businessWeb
     * @param personalWeb
     * @param birthDay
     * @param personnelMemo
     * @param categoryNum
     * @param otherData
     * @return
     */
    public JSONObject saveAddressListDetail(String addressListDetailId, String addressListCategoryId,
                                            String personnelName, String personnelAppellation, String personnelCompany,
                                            String personnelDeptment, String personalEmail, String businessEmail,
                                            String otherEmail, String personalTel, String businessTel,
                                            String personnelFax, String personnelMobile, String otherTel,
                                            String businessAddress, String businessPostcode, String personalAddress,
                                            String personalPostcode, String businessWeb, String personalWeb,
                                            String birthDay, String personnelMemo, Integer categoryNum,
                                            String otherData) {
        JSONObject result = null;
        try {
            // Each argument is sent under a parameter of the same name, null values included; only
            // categoryNum is unboxed, so a null categoryNum aborts the save before the call and
            // returns null.
            result = super.getSoapResponse("saveAddressListDetail", true,
                    new ServiceDataObjectModel("addressListDetailId", addressListDetailId),
                    new ServiceDataObjectModel("addressListCategoryId", addressListCategoryId),
                    new ServiceDataObjectModel("personnelName", personnelName),
                    new ServiceDataObjectModel("personnelAppellation", personnelAppellation),
                    new ServiceDataObjectModel("personnelCompany", personnelCompany),
                    new ServiceDataObjectModel("personnelDeptment", personnelDeptment),
                    new ServiceDataObjectModel("personalEmail", personalEmail),
                    new ServiceDataObjectModel("businessEmail", businessEmail),
                    new ServiceDataObjectModel("otherEmail", otherEmail),
                    new ServiceDataObjectModel("personalTel", personalTel),
                    new ServiceDataObjectModel("businessTel", businessTel),
                    new ServiceDataObjectModel("personnelFax", personnelFax),
                    new ServiceDataObjectModel("personnelMobile", personnelMobile),
                    new ServiceDataObjectModel("otherTel", otherTel),
                    new ServiceDataObjectModel("businessAddress", businessAddress),
                    new ServiceDataObjectModel("businessPostcode", businessPostcode),
                    new ServiceDataObjectModel("personalAddress", personalAddress),
                    new ServiceDataObjectModel("personalPostcode", personalPostcode),
                    new ServiceDataObjectModel("businessWeb", businessWeb),
                    new ServiceDataObjectModel("personalWeb", personalWeb),
                    new ServiceDataObjectModel("birthDay", birthDay),
                    new ServiceDataObjectModel("personnelMemo", personnelMemo),
                    new ServiceDataObjectModel("categoryNum", categoryNum.intValue()),
                    new ServiceDataObjectModel("otherData", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * 获得个人addressList名称
     *
     * @param userLanguageid
     * @return 个人addressList名称
     */
    public JSONObject getAddressListName(int userLanguageid) {

        JSONObject result = null;
        try {
            // userLanguageid is sent as the languageType parameter, as an int.
            result = super.getSoapResponse("getAddressListName", true,
                    new ServiceDataObjectModel("languageType", userLanguageid),
                    new ServiceDataObjectModel("otherData", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public JSONObject getAddressListByDeptId(Integer category, String searchModelList) {
        JSONObject result = null;
        try {
            // Same request shape as getAddressList but against a different operation; a null
            // category likewise yields null without a remote call.
            result = super.getSoapResponse("getAddressListByDeptId", true,
                    new ServiceDataObjectModel("category", category.intValue()),
                    new ServiceDataObjectModel("searchModelList", searchModelList),
                    new ServiceDataObjectModel("otherData", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
