/*
 * Posts a single vacctNo and parses a BankCardResponse. The account number given to setVacctNo is
 * read only when the body is built.
 */
package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.response.BankCardResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 虚拟账户已绑定的银行卡列表
 */
public class BankCardListRequest extends HttpJsonRequest<BankCardResponse> {

	private static final String APIPATH = "hfAccountManager/queryBankCardList";

	/**
	 * Only this request's body reads the account number.
	 */
	private String vacctNo;

	public BankCardListRequest(Response.Listener<BankCardResponse> listener,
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
		// Sent even when unset, in which case the value is null.
		params.put("vacctNo", vacctNo);
		return params;
	}

	@Override
	public Class<BankCardResponse> getResponseClass() {
		return BankCardResponse.class;
	}

	public void setVacctNo(String vacctNo) {
		this.vacctNo = vacctNo;
	}

}
