/*
 * Asks "dispatchDetail" for one dispatch record of a driver, sending the driver id and the
 * dispatch id and expecting a DispatchDetailResponse. Both setters should run before the request
 * is queued, because GetParameters reads the fields only when it is called.
 */
package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.response.DispatchDetailResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 司机调度单详情（司机接口）
 */
public class DispatchDetailRequest extends HttpJsonRequest<DispatchDetailResponse> {

	private static final String APIPATH = "dispatchDetail";

	private String id;

	private String dispatchId;

	public DispatchDetailRequest(Response.Listener<DispatchDetailResponse> listener,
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
		// An unset field goes in as a null value, since HashMap permits nulls and nothing here
		// rejects a missing id.
		params.put("id", id);
		params.put("dispatchId", dispatchId);
		return params;
	}

	@Override
	public Class<DispatchDetailResponse> getResponseClass() {
		return DispatchDetailResponse.class;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setDispatchId(String dispatchId) {
		this.dispatchId = dispatchId;
	}

}
