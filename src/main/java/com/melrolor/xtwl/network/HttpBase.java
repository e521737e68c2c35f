/*
 * Base of every API request. The URL is fixed at construction as the server prefix plus the path,
 * and subclasses supply the path and the parameters.
 */
package com.melrolor.xtwl.network;

import com.android.volley.Request;
import com.android.volley.Response;
import com.melrolor.xtwl.app.Constant;

import java.util.Map;

/**
 * 所有接口请求的基类：地址为 Constant.SERVER_URL 加上接口路径
 */
public abstract class HttpBase<T> extends Request<T> {

	public HttpBase(int method, String apiPath, Response.ErrorListener errorListener) {
		super(method, Constant.SERVER_URL + apiPath, errorListener);
	}

	/**
	 * Not used to build the URL. The shown subclasses return the same path they pass to the
	 * constructor.
	 */
	public abstract String GetApiPath();

	public abstract Map<String, String> GetParameters();

	public String requestUrl() {
		return getUrl();
	}
}
