/*
 * Asks "findPwdValidCode" to send an SMS code to the mobile number given through setMobile, and
 * returns a GetMsgCodeResponse. The code the user receives is what FindPwdRequest later carries in
 * its valicode field.
 */
package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.response.GetMsgCodeResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 找回密码时向手机号发送短信验证码
 */
public class GetMsgCodeRequest extends HttpJsonRequest<GetMsgCodeResponse> {

	private static final String APIPATH = "findPwdValidCode";

	private String mobile;

	public GetMsgCodeRequest(Response.Listener<GetMsgCodeResponse> listener,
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
		// The number is sent as set, with no format check, and an unset number is sent as null.
		params.put("mobile", mobile);
		return params;
	}

	@Override
	public Class<GetMsgCodeResponse> getResponseClass() {
		return GetMsgCodeResponse.class;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

}
