/*
 * Changes the login password of the driver identified by id at "modifyPwd" and parses the reply as
 * a BaseResponse. Unlike FindPwdRequest, no SMS code is involved.
 */
package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.response.BaseResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改登录密码（司机接口）
 */
public class ModifyPwdRequest extends HttpJsonRequest<BaseResponse> {

	private static final String APIPATH = "modifyPwd";

	private String id;

	private String password;

	private String newPassword;

	public ModifyPwdRequest(Response.Listener<BaseResponse> listener,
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
		// setPassword feeds the password key and setNewPassword feeds the newPassword key. The two
		// values are not compared with each other here, so identical values are sent as they are.
		params.put("password", password);
		params.put("newPassword", newPassword);
		return params;
	}

	@Override
	public Class<BaseResponse> getResponseClass() {
		return BaseResponse.class;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

}
