package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.response.OrderDetailResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 抵达中运单详情
 */
public class ArriveGoodsDetailtRequest extends HttpJsonRequest<OrderDetailResponse> {

	private static final String APIPATH = "waybillInfo/sendProcessingDetails";

	private String waybillInfoId;

	public ArriveGoodsDetailtRequest(Response.Listener<OrderDetailResponse> listener,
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
