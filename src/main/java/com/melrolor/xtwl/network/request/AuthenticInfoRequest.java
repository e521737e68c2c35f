/*
 * Posts one parameter, qualificationId, and parses the reply as AuthenticResponse. Set the id
 * before queuing, because Volley reads GetParameters only when it builds the body.
 */
package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.response.AuthenticResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询认证信息
 */
public class AuthenticInfoRequest extends HttpJsonRequest<AuthenticResponse> {

	private static final String APIPATH = "qualification/detail";

	private String qualificationId;

	public AuthenticInfoRequest(Response.Listener<AuthenticResponse> listener,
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
		// The key is always sent, and its value is null if setQualificationId was never called.
		params.put("qualificationId", qualificationId);
		return params;
	}

	@Override
	public Class<AuthenticResponse> getResponseClass() {
		return AuthenticResponse.class;
	}

	public void setQualificationId(String qualificationId) {
		this.qualificationId = qualificationId;
	}

}
