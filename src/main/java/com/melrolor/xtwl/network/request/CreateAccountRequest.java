/*
 * Opens a fund account with one form post of seven customer fields, each stored by a setter and
 * put under its field name, and parses a BaseResponse. The certificate type, role and customer
 * type codes pass through as the given strings, and this class does not check them.
 */
package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.response.BaseResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 开立资金账户
 */
public class CreateAccountRequest extends HttpJsonRequest<BaseResponse> {

	private static final String APIPATH = "hfAccountManager/openAccount";

	private String customerCertNo;

	private String customerCertType;

	private String customerName;

	private String customerPhoneNo;

	private String customerRole;

	private String customerType;

	/**
	 * Ties the new account to a qualification and is sent under the same key name the other
	 * qualification requests use.
	 */
	private String qualificationId;

	public CreateAccountRequest(Response.Listener<BaseResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, APIPATH, listener, errorListener);
	}

	@Override
	public String GetApiPath() {
		return APIPATH;
	}

	@Override
	public Map<String, String> GetParameters() {
		// Built fresh on each call, with unset fields sent as null values under their keys.
		Map<String, String> params = new HashMap<String, String>();
		params.put("customerCertNo", customerCertNo);
		params.put("customerCertType", customerCertType);
		params.put("customerName", customerName);
		params.put("customerPhoneNo", customerPhoneNo);
		params.put("customerRole", customerRole);
		params.put("customerType", customerType);
		params.put("qualificationId", qualificationId);
		return params;
	}

	@Override
	public Class<BaseResponse> getResponseClass() {
		// The outcome is read from the parsed code, or arrives as a CustomResponseError after
		// setHandleCustomErr(true).
		return BaseResponse.class;
	}

	public void setCustomerCertNo(String customerCertNo) {
		this.customerCertNo = customerCertNo;
	}

	public void setCustomerCertType(String customerCertType) {
		this.customerCertType = customerCertType;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public void setCustomerPhoneNo(String customerPhoneNo) {
		this.customerPhoneNo = customerPhoneNo;
	}

	public void setCustomerRole(String customerRole) {
		this.customerRole = customerRole;
	}

	public void setCustomerType(String customerType) {
		this.customerType = customerType;
	}

	public void setQualificationId(String qualificationId) {
		this.qualificationId = qualificationId;
	}

}
