/*
 * Fetches one goods entry by goodsId from "goods/detail" and parses the reply as a
 * GoodDetailResponse. goodsId is the only parameter and must be set before queueing, or the map
 * carries a null value.
 */
package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.response.GoodDetailResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 货源详情
 */
public class GoodDetailRequest extends HttpJsonRequest<GoodDetailResponse> {

	private static final String APIPATH = "goods/detail";

	private String goodsId;

	public GoodDetailRequest(Response.Listener<GoodDetailResponse> listener,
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
		params.put("goodsId", goodsId);
		return params;
	}

	@Override
	public Class<GoodDetailResponse> getResponseClass() {
		return GoodDetailResponse.class;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

}
