/*
 * Posts a qualificationId and parses the vehicles that can be dispatched as a
 * DispatchCarListResponse. Set the id before queuing, because it is read when the body is built.
 */
package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.response.DispatchCarListResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 可派车辆列表
 */
public class DispatchCarListRequest extends HttpJsonRequest<DispatchCarListResponse> {

	private static final String APIPATH = "vehicle/dispatchList";

	private String qualificationId;

	public DispatchCarListRequest(Response.Listener<DispatchCarListResponse> listener,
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
		// The key is always sent, with null if the setter was not called.
		params.put("qualificationId", qualificationId);
		return params;
	}

	@Override
	public Class<DispatchCarListResponse> getResponseClass() {
		return DispatchCarListResponse.class;
	}

	public void setQualificationId(String qualificationId) {
		this.qualificationId = qualificationId;
	}

}
