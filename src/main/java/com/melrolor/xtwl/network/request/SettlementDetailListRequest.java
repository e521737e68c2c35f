/*
 * Lists the details of one settlement batch at "batch/detailList", sending the batch id and the
 * qualification id, and parses the reply as a SettlemntDetaiResponse. Both fields are set
 * separately and read when GetParameters builds a new map.
 */
package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.response.SettlemntDetaiResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 结算批次明细
 */
public class SettlementDetailListRequest extends HttpJsonRequest<SettlemntDetaiResponse> {

	private static final String APIPATH = "batch/detailList";

	private String id;

	private String qualificationId;

	public SettlementDetailListRequest(Response.Listener<SettlemntDetaiResponse> listener,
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
		// Neither value is checked here, and an unset one is sent as null.
		params.put("id", id);
		params.put("qualificationId", qualificationId);
		return params;
	}

	@Override
	public Class<SettlemntDetaiResponse> getResponseClass() {
		return SettlemntDetaiResponse.class;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setQualificationId(String qualificationId) {
		this.qualificationId = qualificationId;
	}

}
