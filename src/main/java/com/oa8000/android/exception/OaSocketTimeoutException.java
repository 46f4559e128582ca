/*
 * Checked exception carrying one of the code constants below; the message is only "code " plus the
 * number, so callers should branch on getCode() rather than parse the text.
 */
package com.oa8000.android.exception;

/**
 * 通信异常
 * <p>
 * code：0 超时，1 解析错误，2 输入输出错误，3 服务器错误，4 取消
 */
public class OaSocketTimeoutException extends Exception {
	private static final long serialVersionUID = 1L;

	public static final int TIME_OUT = 0;
	public static final int PARSE_ERROR = 1;
	public static final int IO_ERROR = 2;
	public static final int SERVER_FAULT = 3;
	public static final int CANCELLED = 4;

	private final int code;

	public OaSocketTimeoutException(int code) {
		super("code " + code);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
