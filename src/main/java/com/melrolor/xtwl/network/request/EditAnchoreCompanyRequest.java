/*
 * Sends the same fields as AddAnchoreCompanyRequest to "anchored/doEdit" and adds the record id on
 * top of the parent's parameters.
 */
package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.response.BaseResponse;

import java.util.Map;

/**
 * 修改挂靠单位：AddAnchoreCompanyRequest 的参数加上 id
 */
public class EditAnchoreCompanyRequest extends AddAnchoreCompanyRequest {

	private static final String APIPATH = "anchored/doEdit";

	private String id;

	public EditAnchoreCompanyRequest(Response.Listener<BaseResponse> listener,
			Response.ErrorListener errorListener) {
		super(APIPATH, listener, errorListener);
	}

	@Override
	public String GetApiPath() {
		return APIPATH;
	}

	@Override
	public Map<String, String> GetParameters() {
		// Takes the parent's map first and then puts id, so any id key already in the parent's map
		// is replaced by this class's value.
		Map<String, String> params = super.GetParameters();
		params.put("id", id);
		return params;
	}

	public void setId(String id) {
		this.id = id;
	}
}
