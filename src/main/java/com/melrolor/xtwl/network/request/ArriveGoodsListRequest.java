/*
 * Identical to its parent list request except for the endpoint, which is passed up to fix the URL
 * and returned again by GetApiPath.
 */
package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.response.GoodsResponse;

/**
 * 抵达中运单分页列表，参数同 PickupGoodsListRequest
 */
public class ArriveGoodsListRequest extends PickupGoodsListRequest {

	private static final String APIPATH = "waybillInfo/sendProcessingList";

	public ArriveGoodsListRequest(Response.Listener<GoodsResponse> listener,
			Response.ErrorListener errorListener) {
		super(APIPATH, listener, errorListener);
	}

	@Override
	public String GetApiPath() {
		return APIPATH;
	}
}
