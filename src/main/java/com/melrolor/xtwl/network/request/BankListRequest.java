/*
 * Posts a bank name filter and two paging values, all as strings, and parses a BankResponse.
 * Callers fill the three setters before queuing.
 */
package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.response.BankResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 按名称分页查询开户银行
 */
public class BankListRequest extends HttpJsonRequest<BankResponse> {

	private static final String APIPATH = "hfAccountManager/queryBankList";

	private String bankname;

	/**
	 * The paging values are plain strings here, so a caller passes something like "1" for pageNo
	 * rather than an int, unlike CarListRequest.
	 */
	private String pageCount;

	private String pageNo;

	public BankListRequest(Response.Listener<BankResponse> listener,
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
		params.put("bankname", bankname);
		params.put("pageCount", pageCount);
		// All three keys are always put, with null for any that were not set.
		params.put("pageNo", pageNo);
		return params;
	}

	@Override
	public Class<BankResponse> getResponseClass() {
		return BankResponse.class;
	}

	public void setBankname(String bankname) {
		this.bankname = bankname;
	}

	public void setPageCount(String pageCount) {
		this.pageCount = pageCount;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

}
