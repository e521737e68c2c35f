/*
 * Keeps the parent's parameters and OrderDetailResponse parsing but targets
 * "waybillInfo/historyDetails". It passes that path to the parent constructor and overrides
 * GetApiPath so both report it.
 */
package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.response.OrderDetailResponse;

/**
 * 历史运单详情，参数同 PickupGoodsDetailtRequest
 */
public class HistoryOrderDetailtRequest extends PickupGoodsDetailtRequest {

	private static final String APIPATH = "waybillInfo/historyDetails";

	public HistoryOrderDetailtRequest(Response.Listener<OrderDetailResponse> listener,
			Response.ErrorListener errorListener) {
		super(APIPATH, listener, errorListener);
	}

	@Override
	public String GetApiPath() {
		return APIPATH;
	}
}
