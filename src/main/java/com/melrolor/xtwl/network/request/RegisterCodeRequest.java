/*
 * Builds a POST to sendValidCode that sends only a mobile number and reads the reply as
 * BaseResponse.
 */
package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.response.BaseResponse;

import java.util.HashMap;
import java.util.Map;

public class RegisterCodeRequest extends HttpJsonRequest<BaseResponse> {
	private static final String APIPATH = "sendValidCode";

	public RegisterCodeRequest(Response.Listener<BaseResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, APIPATH, listener, errorListener);
	}
	
	@Override
	public String GetApiPath() {
		return APIPATH;
	}
	
	/**
	 * The number is sent under the key "mobile" exactly as set, with no format check here. An
	 * unset value goes out as null.
	 */
	private String mobile;
	
	@Override
	public Map<String, String> GetParameters() {
		// A new map is built on each call, so changing mobile after one call affects only later
		// calls.
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("mobile", mobile);
		
		return params;
	}

	@Override
	public Class<BaseResponse> getResponseClass() {
		return BaseResponse.class;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

}
