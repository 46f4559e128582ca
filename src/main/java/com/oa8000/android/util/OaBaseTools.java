/*
 * Base64-encodes text through Util, then swaps '+' and '=' for the marker strings shown below.
 */
package com.oa8000.android.util;

/**
 * 发送给服务器的文本的编码
 */
public class OaBaseTools {

	/**
	 * UTF-8的Base64，其中'+'写作"#6x;"、'='写作"#7x;"（与上传文件名的写法相同）
	 */
	public static String encodeBase64StringForCS(String str) {
		return Util.encodeBase64String(str).replace("+", "#6x;").replace("=", "#7x;");
	}
}
