/*
 * Submits edited bank account details to "bankAccount/doEdit": the account's id, the qualification
 * id, the account name, the bank name and the card number. The caller sets all five strings before
 * queueing. GetParameters reads them into a new HashMap, and the reply is parsed as a
 * BaseResponse.
 */
package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.response.BaseResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改收款银行账户
 */
public class EditBankAccountRequest extends HttpJsonRequest<BaseResponse> {

	private static final String APIPATH = "bankAccount/doEdit";

	private String id;

	private String qualificationId;

	private String accountName;

	private String bankName;

	private String bankCard;

	public EditBankAccountRequest(Response.Listener<BaseResponse> listener,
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
		// No field is validated or trimmed here. An unset field goes into the map as a null value,
		// and the card number is sent exactly as given.
		params.put("id", id);
		params.put("qualificationId", qualificationId);
		params.put("accountName", accountName);
		params.put("bankName", bankName);
		params.put("bankCard", bankCard);
		return params;
	}

	@Override
	public Class<BaseResponse> getResponseClass() {
		return BaseResponse.class;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setQualificationId(String qualificationId) {
		this.qualificationId = qualificationId;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public void setBankCard(String bankCard) {
		this.bankCard = bankCard;
	}

}
