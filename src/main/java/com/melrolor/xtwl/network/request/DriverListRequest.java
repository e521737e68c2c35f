/*
 * Fetches a page of drivers under one qualification id from "driver/queryList". The paging fields
 * are ints that GetParameters turns into strings, so unset values go out as "0". The qualification
 * id is sent as set, or as null if it never was.
 */
package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.response.DriverListResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 司机分页列表
 */
public class DriverListRequest extends HttpJsonRequest<DriverListResponse> {

	private static final String APIPATH = "driver/queryList";

	private String qualificationId;

	private int pageCount;

	private int pageNo;

	public DriverListRequest(Response.Listener<DriverListResponse> listener,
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
		// The page index goes under the key pageNo, while DispatchListRequest uses curPage for the
		// same role.
		params.put("pageCount", String.valueOf(pageCount));
		params.put("pageNo", String.valueOf(pageNo));
		return params;
	}

	@Override
	public Class<DriverListResponse> getResponseClass() {
		return DriverListResponse.class;
	}

	public void setQualificationId(String qualificationId) {
		this.qualificationId = qualificationId;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

}
