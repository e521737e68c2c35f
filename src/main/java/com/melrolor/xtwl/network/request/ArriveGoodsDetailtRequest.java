/*
 * Reuses the parent's parameters and response type and changes only the endpoint. The path goes to
 * the parent constructor, which fixes the URL, and GetApiPath reports the same path.
 */
package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.response.OrderDetailResponse;

/**
 * 抵达中运单详情，参数同 PickupGoodsDetailtRequest
 */
public class ArriveGoodsDetailtRequest extends PickupGoodsDetailtRequest {

	private static final String APIPATH = "waybillInfo/sendProcessingDetails";

	public ArriveGoodsDetailtRequest(Response.Listener<OrderDetailResponse> listener,
			Response.ErrorListener errorListener) {
		super(APIPATH, listener, errorListener);
	}

	@Override
	public String GetApiPath() {
		return APIPATH;
	}
}
