/*
 * Binds a bank card to a virtual account with one form post of nine string fields, each put under
 * its own field name, and parses a BaseResponse. Set every field before the request is queued,
 * because GetParameters reads them when Volley builds the body.
 */
package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.response.BaseResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 虚拟账户绑定银行卡
 */
public class BindBankCardRequest extends HttpJsonRequest<BaseResponse> {

	private static final String APIPATH = "hfAccountManager/bindBankCard";

	private String qualificationId;

	private String customerId;

	private String vacctNo;

	private String bankAccountNo;

	private String bankAccountName;

	private String bankAccountMobile;

	private String bankName;

	private String netBankName;

	/**
	 * quickPayBankId, bankName and netBankName are three separate values. The caller supplies each
	 * one, since none is derived from another here.
	 */
	private String quickPayBankId;

	public BindBankCardRequest(Response.Listener<BaseResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, APIPATH, listener, errorListener);
	}

	@Override
	public String GetApiPath() {
		return APIPATH;
	}

	@Override
	public Map<String, String> GetParameters() {
		// Every key is put even when its field is still null.
		Map<String, String> params = new HashMap<String, String>();
		params.put("qualificationId", qualificationId);
		params.put("customerId", customerId);
		params.put("vacctNo", vacctNo);
		params.put("bankAccountNo", bankAccountNo);
		params.put("bankAccountName", bankAccountName);
		params.put("bankAccountMobile", bankAccountMobile);
		params.put("bankName", bankName);
		params.put("netBankName", netBankName);
		params.put("quickPayBankId", quickPayBankId);
		return params;
	}

	@Override
	public Class<BaseResponse> getResponseClass() {
		// The listener reads the outcome from the reply's code, unless setHandleCustomErr(true)
		// turns failures into errors.
		return BaseResponse.class;
	}

	public void setQualificationId(String qualificationId) {
		this.qualificationId = qualificationId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public void setVacctNo(String vacctNo) {
		this.vacctNo = vacctNo;
	}

	public void setBankAccountNo(String bankAccountNo) {
		this.bankAccountNo = bankAccountNo;
	}

	public void setBankAccountName(String bankAccountName) {
		this.bankAccountName = bankAccountName;
	}

	public void setBankAccountMobile(String bankAccountMobile) {
		this.bankAccountMobile = bankAccountMobile;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public void setNetBankName(String netBankName) {
		this.netBankName = netBankName;
	}

	public void setQuickPayBankId(String quickPayBankId) {
		this.quickPayBankId = quickPayBankId;
	}

}
