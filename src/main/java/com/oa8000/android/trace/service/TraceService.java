/*
 * Calls the server's menu permission operations through the inherited getSoapResponse, passing
 * each argument as a named ServiceDataObjectModel. Both methods print and swallow any exception
 * and then return null, which TraceManager passes on to toMenuRankList.
 */
package com.oa8000.android.trace.service;

import com.oa8000.android.service.BaseService;
import com.oa8000.android.service.model.ServiceDataObjectModel;

import org.json.JSONObject;

/**
 * 流程模块的Service类
 */
public class TraceService extends BaseService {

	/**
	 * 流程模块的菜单权限
	 */
	public JSONObject getTraceMenuRankList(String otherData) {
		JSONObject result = null;
		try {
			result = super.getSoapResponse("getTraceMenuRankList", true, new ServiceDataObjectModel("otherData", otherData));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 发文（type "1"）、收文（"0"）的菜单权限
	 */
	public JSONObject getReceiptDispatchMenuRankList(String type, String otherData) {
		JSONObject result = null;
		try {
			result = super.getSoapResponse("getReceiptDispatchMenuRankList", true, new ServiceDataObjectModel("type", type),
					new ServiceDataObjectModel("otherData", otherData));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
