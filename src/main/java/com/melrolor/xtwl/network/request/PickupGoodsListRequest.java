/*
 * Fetches a page of in-pickup waybills from "waybillInfo/receProcessingList". It is also the base
 * for the wait-dispatch and history list requests, which keep its parameters and GoodsResponse
 * parsing and change only the path. Paging values and the qualification id are Strings sent as
 * set.
 */
package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.response.GoodsResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 提货中运单分页列表
 */
public class PickupGoodsListRequest extends HttpJsonRequest<GoodsResponse> {

	private static final String APIPATH = "waybillInfo/receProcessingList";

	private String pageNo;

	private String pageCount;

	private String qualificationId;

	public PickupGoodsListRequest(Response.Listener<GoodsResponse> listener,
			Response.ErrorListener errorListener) {
		this(APIPATH, listener, errorListener);
	}

	/**
	 * Subclasses pass their own path here, while the public constructor forwards this class's
	 * path.
	 */
	protected PickupGoodsListRequest(String apiPath, Response.Listener<GoodsResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, apiPath, listener, errorListener);
	}

	/**
	 * Always returns this class's constant, so every subclass overrides it to report the path it
	 * gave the constructor.
	 */
	@Override
	public String GetApiPath() {
		return APIPATH;
	}

	@Override
	public Map<String, String> GetParameters() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("pageNo", pageNo);
		params.put("pageCount", pageCount);
		params.put("qualificationId", qualificationId);
		return params;
	}

	@Override
	public Class<GoodsResponse> getResponseClass() {
		return GoodsResponse.class;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageCount(String pageCount) {
		this.pageCount = pageCount;
	}

	public void setQualificationId(String qualificationId) {
		this.qualificationId = qualificationId;
	}

}
