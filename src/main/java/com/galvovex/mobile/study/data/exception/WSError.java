/*
 * A checked exception whose message is built from the code; for example, code 5 gives the message
 * "WSError 5".
 */
package com.galvovex.mobile.study.data.exception;

/**
 * 访问服务器或本地缓存失败；错误码是要向用户显示的字符串资源 id。
 */
public class WSError extends Exception {
	private static final long serialVersionUID = 1L;

	private final int errorCode;

	public WSError(int errorCode) {
		super("WSError " + errorCode);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
