/*
 * Wraps SettingService for the personal settings screens: most methods call the one shared service
 * created in the constructor and reduce its JSON reply to a string, usually the "info" field, or
 * to null when no usable reply comes back. getUserInfo instead goes through BaseManager's contact
 * lookup. Arguments pass through unchanged, except that logout builds its own otherData JSON.
 */
package com.oa8000.android.setting.manager;

import android.content.Context;

import com.oa8000.android.App;
import com.oa8000.android.common.manager.BaseManager;
import com.oa8000.android.setting.service.SettingService;
import com.oa8000.android.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人设置用户协管
 */
public class SettingManager extends BaseManager {
    private SettingService settingService;

    public SettingManager(Context mContext) {
        this.mContext = mContext;
        //实例化业务
        if (settingService == null) {
            settingService = new SettingService();
        }
    }

    /**
     * 取得用户头像
     *
     * @return 头像路径，userId为空时为null
     */
    public String getUserInfo(String userId) {
        // A null or empty id returns null before any lookup, so no contact query is made without a
        // user.
        if (userId == null || userId.isEmpty()) {
            return null;
        }
        return super.exeGetContactInfo(userId).get("imagePath");
    }


    /**
     * 用户修改密码
     *
     * @param oldpsd
     * @param newpsd
     * @return"success"成功；null失败
     */
    public String updateUserPassword(String oldpsd, String newpsd) {
        String restr = null;
        if (settingService != null) {
            JSONObject ja = settingService.updateUserPassword(oldpsd, newpsd);
            // Only a "type" of "1" counts as success; any other value, including the "" fallback
            // given for a missing field, leaves the result null.
            if (Util.getJasonValue(ja, "type", "").equals("1")) {
                restr = "success";
            } else {
                restr = null;
            }

        }
        return restr;
    }

    /**
     * 注销
     *
     * @return 服务器返回的info，无返回时为null
     */
    public String logout() {
        String restr = null;
        if (settingService != null) {
            // otherData is sent as JSON text such as {"mode":"wap","deviceToken":...} carrying
            // this device's push id; if building it throws, the empty string is sent instead.
            JSONObject job = new JSONObject();
            String otherdata = "";
            try {
                job.put("mode", "wap");
                job.put("deviceToken", App.JPUSH_ID);
                otherdata = job.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject ja = settingService.logout(otherdata);
            // The service returns null when its call throws, which leaves the result null;
            // otherwise the "info" text is returned, with "" as the fallback passed in.
            if (ja != null) {
                restr = Util.getJasonValue(ja, "info", "");

            }
        }
        return restr;
    }


    /**
     * 上传用户头像
     *
     * @param image 头像文件
     * @return 始终返回"sucess"
     */
    public String uploadUserImage(byte[] image) {
        if (settingService != null) {
            settingService.uploadUserImage(image);
        }
        return "sucess";
    }

    /**
     * 更新客户端设置，nightPush作为otherData传给服务器
     *
     * @return 服务器返回的info
     */
    public String updateClientSetup(String pushFlg, String pushStartTime, String pushEndTime, String weatherStartTime, String weatherEndTime, String weatherCity, String autoRegistrationFlg, String nightPush) {
        String returnStr = null;
        if (settingService != null) {
            JSONObject jo = settingService.updateClientSetup(pushFlg, pushStartTime, pushEndTime, weatherStartTime, weatherEndTime, weatherCity, autoRegistrationFlg, nightPush);
            returnStr = Util.getJasonValue(jo, "info", "");
        }
        return returnStr;
    }

    /**
     * "info" is itself a JSON string. The flag is read under the functionId asked and defaults to
     * "false". If "info" is empty or not valid JSON, null is returned.
     */
    public String getRankFlg(String functionId) {
        String returnStr = null;
        if (settingService != null) {
            JSONObject jo = settingService.getRankFlg(functionId);
            String info = Util.getJasonValue(jo, "info", "");
            try {
                JSONObject jb = new JSONObject(info);
                // For example, an info of {"F1":"true"} asked with "F1" gives "true", while asked
                // with "F2" it gives the "false" fallback.
                returnStr = Util.getJasonValue(jb, functionId, "false");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return returnStr;
    }

}
