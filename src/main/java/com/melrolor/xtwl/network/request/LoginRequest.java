/*
 * Signs in with an account and password at "login" and parses the reply as a LoginResponse. Both
 * values are set separately and read when GetParameters runs, and the password goes into the map
 * as given, with no transformation in this class.
 */
package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.response.LoginResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 账号密码登录，返回账号下的身份列表
 */
public class LoginRequest extends HttpJsonRequest<LoginResponse> {

	private static final String APIPATH = "login";

	private String account;

	private String password;

	public LoginRequest(Response.Listener<LoginResponse> listener,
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
		// The key is account, not the mobile key used by RegisterRequest and FindPwdRequest.
		params.put("account", account);
		params.put("password", password);
		return params;
	}

	@Override
	public Class<LoginResponse> getResponseClass() {
		return LoginResponse.class;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setPassword(String password) {
		this.password = password;
	}

}
