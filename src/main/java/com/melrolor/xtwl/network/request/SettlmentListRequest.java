/*
 * Builds a POST to batch/queryList that asks for one page of settlement records for a
 * qualification id, optionally narrowed by pay status. The int fields default to 0, and
 * GetParameters gives 0 a special meaning only for payStatus.
 */
package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.response.SettlementListResponse;

import java.util.HashMap;
import java.util.Map;

public class SettlmentListRequest extends
		HttpJsonRequest<SettlementListResponse> {
	private static final String APIPATH = "batch/queryList";

	public SettlmentListRequest(Response.Listener<SettlementListResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, APIPATH, listener, errorListener);
	}

	@Override
	public String GetApiPath() {
		return APIPATH;
	}
	
	
	private String qualificationId;
	/**
	 * A value of 0 means no filter; any other value is sent as its decimal text.
	 */
	private int payStatus;
	/**
	 * Paging values are sent as given, with no bounds check here. Fields that were never set go
	 * out as "0".
	 */
	private int pageNo;
	private int pageCount;

	@Override
	public Map<String, String> GetParameters() {
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("qualificationId", qualificationId);
		params.put("pageNo", String.valueOf(pageNo));
		params.put("pageCount", String.valueOf(pageCount));
		// With payStatus 0 the key is still put, but with a null value, so the map holds four keys
		// either way. With payStatus 1 the value sent is "1".
		params.put("payStatus", payStatus == 0 ? null : String.valueOf(payStatus));
		
		return params;
	}

	@Override
	public Class<SettlementListResponse> getResponseClass() {
		return SettlementListResponse.class;
	}

	public String getQualificationId() {
		return qualificationId;
	}

	public void setQualificationId(String qualificationId) {
		this.qualificationId = qualificationId;
	}

	public int getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(int payStatus) {
		this.payStatus = payStatus;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}
	

}
