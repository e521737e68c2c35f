/*
 * Posts a single mobile number to the identity-list endpoint and parses a CompanyNewResponse. Set
 * the number first, since it is read only when Volley builds the body.
 */
package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.response.CompanyNewResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 按手机号刷新账号下的身份列表
 */
public class CompanyNewRequest extends HttpJsonRequest<CompanyNewResponse> {

	private static final String APIPATH = "identityList";

	private String mobile;

	public CompanyNewRequest(Response.Listener<CompanyNewResponse> listener,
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
		// Sent even when setMobile was never called, with a null value.
		params.put("mobile", mobile);
		return params;
	}

	@Override
	public Class<CompanyNewResponse> getResponseClass() {
		return CompanyNewResponse.class;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

}
