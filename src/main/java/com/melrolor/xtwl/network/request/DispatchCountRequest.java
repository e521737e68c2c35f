/*
 * Builds a POST request for the "dispatchCount" path that carries a single driver id and delivers
 * the reply to the listener as a DispatchCountResponse. Callers build it with the two Volley
 * callbacks, call setId, then queue it.
 */
package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.response.DispatchCountResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 司机各状态调度单数量（司机接口）
 */
public class DispatchCountRequest extends HttpJsonRequest<DispatchCountResponse> {

	private static final String APIPATH = "dispatchCount";

	private String id;

	public DispatchCountRequest(Response.Listener<DispatchCountResponse> listener,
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
		// If setId was never called, the map still holds the id key with a null value, because
		// HashMap accepts nulls.
		params.put("id", id);
		return params;
	}

	@Override
	public Class<DispatchCountResponse> getResponseClass() {
		return DispatchCountResponse.class;
	}

	public void setId(String id) {
		this.id = id;
	}

}
