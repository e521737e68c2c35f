/*
 * Fetches the logged-in driver's information by id from "driverInfo" and parses the reply as a
 * DriverResponse. The id from setId is the only parameter and is read when GetParameters builds a
 * new map.
 */
package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.response.DriverResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 按 id 取司机本人信息（司机接口）
 */
public class LoginDriverInfoRequest extends HttpJsonRequest<DriverResponse> {

	private static final String APIPATH = "driverInfo";

	private String id;

	public LoginDriverInfoRequest(Response.Listener<DriverResponse> listener,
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
		// An unset id goes in as a null value.
		params.put("id", id);
		return params;
	}

	@Override
	public Class<DriverResponse> getResponseClass() {
		return DriverResponse.class;
	}

	public void setId(String id) {
		this.id = id;
	}

}
