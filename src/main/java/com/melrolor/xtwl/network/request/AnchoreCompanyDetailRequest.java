package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.response.AnchoreCompanyDetailResponse;

import java.util.HashMap;
import java.util.Map;

public class AnchoreCompanyDetailRequest extends HttpJsonRequest<AnchoreCompanyDetailResponse>{
	
	private static final String APIPATH="anchored/detail";
	
	/**
	 * Sent under the key id; it has no default, so it is null until setId is called.
	 */
	private String id;

	public AnchoreCompanyDetailRequest(Response.Listener<AnchoreCompanyDetailResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, APIPATH, listener, errorListener);
	}

	@Override
	public String GetApiPath() {
		return APIPATH;
	}

	@Override
	public Map<String, String> GetParameters() {
		// The map is rebuilt on every call, so the id most recently set is the one sent.
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		return params;
	}

	@Override
	public Class<AnchoreCompanyDetailResponse> getResponseClass() {
		return AnchoreCompanyDetailResponse.class;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
