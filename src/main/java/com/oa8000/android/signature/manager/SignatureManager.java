/*
 * Uploads a signature image through SignatureService and returns the server's "info" text as the
 * image path, or null when the call fails or no service exists.
 */
package com.oa8000.android.signature.manager;

import com.oa8000.android.signature.service.SignatureService;
import com.oa8000.android.util.Util;

import org.json.JSONObject;

/**
 * Function: 保存签名协管类
 */
public class SignatureManager {
	// 保存签名业务
	private SignatureService signatureService;

	public SignatureManager() {
		// 实例化业务
		if (signatureService == null) {
			signatureService = new SignatureService();
		}
	}


	/*
	 * 上传签名图片
	 */
	public String uploadSignImg(byte[] imageSource, String otherData) {
		String result = null;
		try {
			if (signatureService != null) {
				JSONObject jb = signatureService.uploadSignImg(imageSource,otherData);
				result = Util.getJasonValue(jb, "info", "");
				// Every backslash is removed, so an escaped path such as a\/b.jpg becomes a/b.jpg.
				if (result.contains("\\")) {
					result = result.replace("\\", "");
				}
				System.out.println("result。。。。"+result);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return result;
	}
}
