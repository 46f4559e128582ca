/*
 * Builds the SOAP requests for login and for uploading the push registration ID through
 * BaseService.getSoapResponse. Each parameter is passed as a named ServiceDataObjectModel. Any
 * exception is printed and turned into a null return, which LoginManager treats as failure.
 */
package com.oa8000.android.login.service;

import com.oa8000.android.App;
import com.oa8000.android.service.BaseService;
import com.oa8000.android.service.model.ServiceDataObjectModel;

import org.json.JSONObject;

/**
 * 登录Service
 */
public class LoginService extends BaseService {

	/**
	 * 手机登录（不带checkUserInfo）
	 * 
	 * @param userName
	 *            用户名
	 * @param password
	 *            密码
	 * @return JSONObject
	 */
	public JSONObject getWapLogin(String userName, String password) {
		JSONObject json = null;
		try {
			// The device ID from App travels with the credentials, and otherData is always sent
			// empty.
			json = getSoapResponse("getWapLogin", false, new ServiceDataObjectModel("userName", userName), new ServiceDataObjectModel("password",
					password), new ServiceDataObjectModel("deviceId", App.DEVICE_ID), new ServiceDataObjectModel("otherData", ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 上传推送ID
	 * 
	 * @param registrationId
	 *            推送ID
	 * @return JSONObject
	 */
	public JSONObject updateBaiduId(String registrationId) {
		JSONObject json = null;
		try {
			// On the wire the parameter keeps the name baiduId, whatever the registration ID
			// passed in.
			json = getSoapResponse("updateBaiduId", true, new ServiceDataObjectModel("baiduId", registrationId), new ServiceDataObjectModel(
					"otherData", ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
}
