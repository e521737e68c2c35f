/*
 * Logs the driver out by sending the driver id to "loginOut", and the reply is a plain
 * BaseResponse. setId must be called before queueing, because GetParameters reads the field then
 * and would otherwise send a null value.
 */
package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.response.BaseResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 司机退出登录
 */
public class LoginOutRequest extends HttpJsonRequest<BaseResponse> {

	private static final String APIPATH = "loginOut";

	private String id;

	public LoginOutRequest(Response.Listener<BaseResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, APIPATH, listener, errorListener);
	}

	@Override
	public String GetApiPath() {
		return APIPATH;
	}

	@Override
	public Map<String, String> GetParameters() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		return params;
	}

	@Override
	public Class<BaseResponse> getResponseClass() {
		return BaseResponse.class;
	}

	public void setId(String id) {
		this.id = id;
	}

}
