/*
 * Wraps the image bytes and otherData in ServiceDataObjectModel pairs under those names and sends
 * them as the uploadSignImg SOAP call through BaseService, printing and swallowing any exception.
 */
package com.oa8000.android.signature.service;

import com.oa8000.android.service.BaseService;
import com.oa8000.android.service.model.ServiceDataObjectModel;

import org.json.JSONObject;

/**
 * 保存签名业务
 */
public class SignatureService extends BaseService {

	/**
	 * 上传签名图片
	 *
	 * @param imageSource 图片二进制数据
	 * @return 服务器返回结果（info为图片的路径），失败时为null
	 */
	public JSONObject uploadSignImg(byte[] imageSource, String otherData) {
		JSONObject jb = null;
		try {
			jb = super.getSoapResponse("uploadSignImg", true, new ServiceDataObjectModel("imageSource", imageSource), new ServiceDataObjectModel("otherData", otherData));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jb;
	}
}
