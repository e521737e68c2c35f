/*
 * Posts qualificationId and parses a BankAccountResponse. Like the other request classes it is
 * filled through setters and read only when Volley builds the body, so all setting must happen
 * before queuing.
 */
package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.response.BankAccountResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询收款银行账户
 */
public class BankAccountRequest extends HttpJsonRequest<BankAccountResponse> {

	private static final String APIPATH = "bankAccount/detail";

	/**
	 * Null until setQualificationId is called, and the key is sent either way.
	 */
	private String qualificationId;

	public BankAccountRequest(Response.Listener<BankAccountResponse> listener,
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
		params.put("qualificationId", qualificationId);
		return params;
	}

	@Override
	public Class<BankAccountResponse> getResponseClass() {
		return BankAccountResponse.class;
	}

	public void setQualificationId(String qualificationId) {
		this.qualificationId = qualificationId;
	}

}
