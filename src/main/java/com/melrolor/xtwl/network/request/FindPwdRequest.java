/*
 * Resets the login password by sending the mobile number, the SMS code and the new password to
 * "findPwd". It pairs with GetMsgCodeRequest, which asks for a code for the same mobile, so that
 * code has to arrive before setValicode can be filled in.
 */
package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.response.BaseResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 凭短信验证码重设登录密码
 */
public class FindPwdRequest extends HttpJsonRequest<BaseResponse> {

	private static final String APIPATH = "findPwd";

	private String mobile;

	private String valicode;

	private String password;

	public FindPwdRequest(Response.Listener<BaseResponse> listener,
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
		// The code goes under the key valicode, whereas RegisterRequest sends its code as
		// verifCode.
		params.put("valicode", valicode);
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

	public void setValicode(String valicode) {
		this.valicode = valicode;
	}

	public void setPassword(String password) {
		this.password = password;
	}

}
