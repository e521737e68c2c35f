/*
 * Looks up one driver by id at "driver/detail" and delivers the reply as a DriverDetailResponse.
 * GetParameters reads the id from setId into a new map each time it runs, so a later setId call
 * changes what a later call sends.
 */
package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.response.DriverDetailResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 司机详情
 */
public class DriverDetailRequest extends HttpJsonRequest<DriverDetailResponse> {

	private static final String APIPATH = "driver/detail";

	private String id;

	public DriverDetailRequest(Response.Listener<DriverDetailResponse> listener,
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
	public Class<DriverDetailResponse> getResponseClass() {
		return DriverDetailResponse.class;
	}

	public void setId(String id) {
		this.id = id;
	}

}
