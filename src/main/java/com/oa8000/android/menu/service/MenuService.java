/*
 * Fetches the message-module list by calling the inherited getSoapResponse with operation
 * getMsgModuleList and an empty otherData parameter.
 */
package com.oa8000.android.menu.service;

import com.oa8000.android.service.BaseService;
import com.oa8000.android.service.model.ServiceDataObjectModel;

import org.json.JSONObject;

/**
 * 类名：MenuService
 */
public class MenuService extends BaseService {
	
	/**
     * getMainMessageList(QUERY：我的消息列表)
     */
    public JSONObject getMainMessageList() {

        JSONObject res = null;

        // Exceptions are printed and swallowed, so callers receive null on failure.
        try {
            res = super.getSoapResponse("getMsgModuleList", true, new ServiceDataObjectModel("otherData", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }
	
}
