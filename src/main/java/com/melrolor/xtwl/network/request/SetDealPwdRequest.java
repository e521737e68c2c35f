/*
 * Builds a POST to hfAccountManager/setPasswordForApp that sends a customer id and a flag. It
 * reads the reply as SetDealPwdResponse rather than BaseResponse.
 */
package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.response.SetDealPwdResponse;

import java.util.HashMap;
import java.util.Map;

public class SetDealPwdRequest extends HttpJsonRequest<SetDealPwdResponse> {
	private static final String APIPATH = "hfAccountManager/setPasswordForApp";

	public SetDealPwdRequest(Response.Listener<SetDealPwdResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, APIPATH, listener, errorListener);
	}

	@Override
	public String GetApiPath() {
		return APIPATH;
	}
	
	private String customerId;
	/**
	 * The flag is kept as a string and sent exactly as set. Its allowed values are not checked
	 * here.
	 */
	private String setFlag;

	@Override
	public Map<String, String> GetParameters() {
		// Both keys are always present, and either value may be null if its setter was not called.
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("customerId", customerId);
		params.put("setFlag", setFlag);
		
		return params;
	}

	/**
	 * This must stay SetDealPwdResponse to match the generic argument given to HttpJsonRequest.
	 */
	@Override
	public Class<SetDealPwdResponse> getResponseClass() {
		return SetDealPwdResponse.class;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getSetFlag() {
		return setFlag;
	}

	public void setSetFlag(String setFlag) {
		this.setFlag = setFlag;
	}
	

}
