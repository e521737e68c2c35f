/*
 * Keeps the parent's paging parameters and GoodsResponse parsing but targets
 * "waybillInfo/historyList". It passes that path to the parent constructor and overrides
 * GetApiPath to match.
 */
package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.response.GoodsResponse;

/**
 * 历史运单分页列表，参数同 PickupGoodsListRequest
 */
public class HistoryOrderListRequest extends PickupGoodsListRequest {

	private static final String APIPATH = "waybillInfo/historyList";

	public HistoryOrderListRequest(Response.Listener<GoodsResponse> listener,
			Response.ErrorListener errorListener) {
		super(APIPATH, listener, errorListener);
	}

	@Override
	public String GetApiPath() {
		return APIPATH;
	}
}
