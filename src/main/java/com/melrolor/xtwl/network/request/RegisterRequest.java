/*
 * Registers a new account at "register" with a mobile number, an SMS verification code and a
 * password, and parses the reply as a BaseResponse. The three fields are set separately and put
 * into a new HashMap when GetParameters runs.
 */
package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.response.BaseResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册：手机号、短信验证码、密码
 */
public class RegisterRequest extends HttpJsonRequest<BaseResponse> {

	private static final String APIPATH = "register";

	private String mobile;

	private String verifCode;

	private String password;

	public RegisterRequest(Response.Listener<BaseResponse> listener,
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
		params.put("mobile", mobile);
		// Sent under verifCode, while FindPwdRequest uses valicode for its code, so code copied
		// between the two needs its key checked.
		params.put("verifCode", verifCode);
		params.put("password", password);
		return params;
	}

	@Override
	public Class<BaseResponse> getResponseClass() {
		return BaseResponse.class;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setVerifCode(String verifCode) {
		this.verifCode = verifCode;
	}

	public void setPassword(String password) {
		this.password = password;
	}

}
