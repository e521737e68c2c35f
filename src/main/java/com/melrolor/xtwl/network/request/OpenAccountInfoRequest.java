/*
 * Queries "hfAccountManager/openAccountInfo" for the account-opening information tied to one
 * qualification id, and parses the reply as an OpenAccountInfoResponse. The qualification id is
 * the only parameter and is read when GetParameters builds its map, so it must be set before the
 * request is queued.
 */
package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.response.OpenAccountInfoResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询开户所需的证件、客户类型与角色
 */
public class OpenAccountInfoRequest extends HttpJsonRequest<OpenAccountInfoResponse> {

	private static final String APIPATH = "hfAccountManager/openAccountInfo";

	private String qualificationId;

	public OpenAccountInfoRequest(Response.Listener<OpenAccountInfoResponse> listener,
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
		// Sent under qualificationId, the same key that DriverListRequest and
		// EditBankAccountRequest use.
		params.put("qualificationId", qualificationId);
		return params;
	}

	@Override
	public Class<OpenAccountInfoResponse> getResponseClass() {
		return OpenAccountInfoResponse.class;
	}

	public void setQualificationId(String qualificationId) {
		this.qualificationId = qualificationId;
	}

}
