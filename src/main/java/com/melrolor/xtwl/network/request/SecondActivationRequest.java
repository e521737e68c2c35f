/*
 * Builds a POST to funds/secondActivate that sends a qualification id, an account record id, a
 * check amount and a verification sequence code, and reads the reply as BaseResponse. The fields
 * are set through setters and copied into a new map when GetParameters runs.
 */
package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.response.BaseResponse;

import java.util.HashMap;
import java.util.Map;

public class SecondActivationRequest extends HttpJsonRequest<BaseResponse> {
	private static final String APIPATH = "funds/secondActivate";

	public SecondActivationRequest(Response.Listener<BaseResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, APIPATH, listener, errorListener);
	}

	@Override
	public String GetApiPath() {
		return APIPATH;
	}
	
	
	private String qualificationId;
	private String accountManageInfoId;
	/**
	 * The amount is held and sent as a string, with no parsing or format check here.
	 */
	private String checkAmount;
	/**
	 * Only a sequence code is sent. This request has no separate verCode field, unlike the
	 * recharge and account-opening requests.
	 */
	private String verSeqCode;

	@Override
	public Map<String, String> GetParameters() {
		// All four keys are put on each call, and unset fields become null values.
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("qualificationId", qualificationId);
		params.put("accountManageInfoId", accountManageInfoId);
		params.put("checkAmount", checkAmount);
		params.put("verSeqCode", verSeqCode);
		
		return params;
	}

	@Override
	public Class<BaseResponse> getResponseClass() {
		return BaseResponse.class;
	}

	public String getQualificationId() {
		return qualificationId;
	}

	public void setQualificationId(String qualificationId) {
		this.qualificationId = qualificationId;
	}

	public String getAccountManageInfoId() {
		return accountManageInfoId;
	}

	public void setAccountManageInfoId(String accountManageInfoId) {
		this.accountManageInfoId = accountManageInfoId;
	}

	public String getCheckAmount() {
		return checkAmount;
	}

	public void setCheckAmount(String checkAmount) {
		this.checkAmount = checkAmount;
	}

	public String getVerSeqCode() {
		return verSeqCode;
	}

	public void setVerSeqCode(String verSeqCode) {
		this.verSeqCode = verSeqCode;
	}
	

}
