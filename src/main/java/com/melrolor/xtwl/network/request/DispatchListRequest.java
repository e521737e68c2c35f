/*
 * Fetches one page of a driver's dispatch records from "dispatchList", filtered by a status
 * string. Callers set the driver id, page number, page size and status, then queue the request,
 * and the ints become strings only when GetParameters builds the map.
 */
package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.response.DispatchListResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 司机调度单分页列表，按状态 djh/dsd/ysd（司机接口）
 */
public class DispatchListRequest extends HttpJsonRequest<DispatchListResponse> {

	private static final String APIPATH = "dispatchList";

	private String id;

	/**
	 * Both page fields are ints, so if they are never set they default to 0 and are sent as "0".
	 */
	private int curPage;

	private int pageCount;

	private String dispatchStatus;

	public DispatchListRequest(Response.Listener<DispatchListResponse> listener,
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
		params.put("id", id);
		// String.valueOf turns curPage 2 into "2". There is no range check, so a negative value
		// passes through unchanged.
		params.put("curPage", String.valueOf(curPage));
		params.put("pageCount", String.valueOf(pageCount));
		params.put("dispatchStatus", dispatchStatus);
		return params;
	}

	@Override
	public Class<DispatchListResponse> getResponseClass() {
		return DispatchListResponse.class;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public void setDispatchStatus(String dispatchStatus) {
		this.dispatchStatus = dispatchStatus;
	}

}
