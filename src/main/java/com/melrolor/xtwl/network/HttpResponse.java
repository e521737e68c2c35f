/*
 * Common reply fields, filled by Gson. A reply without a code leaves it at 0.
 */
package com.melrolor.xtwl.network;

/**
 * 接口返回的公共部分：code 为 0 表示成功，errorMsg 为服务器给出的提示
 */
public class HttpResponse {

	private int code;

	private String errorMsg;

	public int getCode() {
		return code;
	}

	public String getErrorMsg() {
		return errorMsg;
	}
}
