/*
 * Calls the server's SOAP operations for the settings screens. Each method names one operation and
 * passes its arguments as named ServiceDataObjectModel parameters through
 * BaseService.getSoapResponse, returning the reply as JSON. Every call catches any exception,
 * prints it and returns null, so callers see a missing reply instead of an error. The methods keep
 * no state of their own and may be called in any order.
 */
package com.oa8000.android.setting.service;

import com.oa8000.android.App;
import com.oa8000.android.service.BaseService;
import com.oa8000.android.service.model.ServiceDataObjectModel;

import org.json.JSONObject;

/**
 * 个人设置用户协管
 */
public class SettingService extends BaseService {
    public SettingService() {

    }

    /**
     * 用户修改密码
     *
     * @param oldpsd
     * @param newpsd
     * @return 服务器返回结果
     */
    public JSONObject updateUserPassword(String oldpsd, String newpsd) {
        JSONObject ja = null;
        try {
            // The user id comes from App.USER_ID, not from the caller, so this only targets the
            // user currently held there; otherData is sent empty.
            ja = super.getSoapResponse("updateUserPassword", true, new ServiceDataObjectModel(
                    "userId", App.USER_ID), new ServiceDataObjectModel("oldPsd", oldpsd), new ServiceDataObjectModel("newPsd", newpsd), new ServiceDataObjectModel("otherData", ""));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return ja;
    }

    /**
     * 注销
     *
     * @param otherData
     * @return 服务器返回结果
     */
    public JSONObject logout(String otherData) {
        JSONObject ja = null;
        try {
            // otherData arrives already serialized as a JSON string by the caller and is forwarded
            // as is.
            ja = super.getSoapResponse("logout", true, new ServiceDataObjectModel("otherData", otherData));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return ja;
    }

    /**
     * 上传用户头像
     *
     * @param image 图片二进制数据
     * @return 服务器返回结果
     */
    public JSONObject uploadUserImage(byte[] image) {
        JSONObject jb = null;
        try {
            jb = super.getSoapResponse("uploadUserImage", true, new ServiceDataObjectModel("image", image), new ServiceDataObjectModel("otherData", ""));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return jb;
    }

    public JSONObject updateClientSetup(String pushFlg, String pushStartTime, String pushEndTime, String weatherStartTime, String weatherEndTime, String weatherCity, String autoRegistrationFlg, String nightPush) {
        JSONObject jo = null;
        try {
            // Parameters go in this order, and nightPush travels under the otherData name rather
            // than a name of its own.
            jo = super.getSoapResponse("updateClientSetup", true, new ServiceDataObjectModel("pushFlg", pushFlg), new ServiceDataObjectModel("pushStartTime", pushStartTime), new ServiceDataObjectModel("pushEndTime", pushEndTime), new ServiceDataObjectModel("weatherStartTime", weatherStartTime), new ServiceDataObjectModel("weatherEndTime", weatherEndTime), new ServiceDataObjectModel("weatherCity", weatherCity), new ServiceDataObjectModel("autoRegistrationFlg", autoRegistrationFlg), new ServiceDataObjectModel("otherData", nightPush));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return jo;
    }

    public JSONObject getRankFlg(String functionId) {
        JSONObject jr = null;
        try {
            // Only functionIdList carries data; otherData is sent empty.
            jr = super.getSoapResponse("getRankFlg", true, new ServiceDataObjectModel("functionIdList", functionId), new ServiceDataObjectModel("otherData", ""));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return jr;
    }

}
