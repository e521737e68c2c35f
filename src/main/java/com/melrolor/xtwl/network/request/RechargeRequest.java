/*
 * Builds a POST to funds/recharge carrying five strings: a qualification id, an account number, an
 * amount, and a verification code with its sequence number. The setters fill the fields, and
 * GetParameters copies them into a new map under their own names. The reply is read as
 * BaseResponse.
 */
package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.response.BaseResponse;

import java.util.HashMap;
import java.util.Map;

public class RechargeRequest extends HttpJsonRequest<BaseResponse> {
	private static final String APIPATH = "funds/recharge";

	public RechargeRequest(Response.Listener<BaseResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, APIPATH, listener, errorListener);
	}

	@Override
	public String GetApiPath() {
		return APIPATH;
	}
	
	
	private String qualificationId;
	private String merUserAcctNo;
	/**
	 * The amount is a string and goes out exactly as set. Nothing here parses it, rounds it, or
	 * checks its sign or format.
	 */
	private String transAmount;
	/**
	 * verCode and verSeqNo are sent as a pair under separate keys. Nothing in this class ties one
	 * to the other.
	 */
	private String verCode;
	private String verSeqNo;
	
	

	@Override
	public Map<String, String> GetParameters() {
		// All five keys are always present, with null values for any field left unset.
		Map<String, String> params = new HashMap<String, String>();

		params.put("qualificationId", qualificationId);
		params.put("merUserAcctNo", merUserAcctNo);
		params.put("transAmount", transAmount);
		params.put("verCode", verCode);
		params.put("verSeqNo", verSeqNo);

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

	public String getMerUserAcctNo() {
		return merUserAcctNo;
	}

	public void setMerUserAcctNo(String merUserAcctNo) {
		this.merUserAcctNo = merUserAcctNo;
	}

	public String getTransAmount() {
		return transAmount;
	}

	public void setTransAmount(String transAmount) {
		this.transAmount = transAmount;
	}

	public String getVerCode() {
		return verCode;
	}

	public void setVerCode(String verCode) {
		this.verCode = verCode;
	}

	public String getVerSeqNo() {
		return verSeqNo;
	}

	public void setVerSeqNo(String verSeqNo) {
		this.verSeqNo = verSeqNo;
	}
	

}
