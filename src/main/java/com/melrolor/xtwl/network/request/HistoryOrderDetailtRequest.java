package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.response.OrderDetailResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 历史运单详情
 */
public class HistoryOrderDetailtRequest extends HttpJsonRequest<OrderDetailResponse> {

	private static final String APIPATH = "waybillInfo/historyDetails";

	private String waybillInfoId;

	public HistoryOrderDetailtRequest(Response.Listener<OrderDetailResponse> listener,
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
		params.put("waybillInfoId", waybillInfoId);
		return params;
	}

	@Override
	public Class<OrderDetailResponse> getResponseClass() {
		return OrderDetailResponse.class;
	}

	public void setWaybillInfoId(String waybillInfoId) {
		this.waybillInfoId = waybillInfoId;
	}

}
