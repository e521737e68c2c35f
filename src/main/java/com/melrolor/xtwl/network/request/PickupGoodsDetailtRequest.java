/*
 * Builds a POST to waybillInfo/receProcessingDetails that sends a waybill id and reads the reply
 * as OrderDetailResponse. The public constructor forwards this class's path to a protected one.
 * That protected constructor is the only place the base constructor is called.
 */
package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.response.OrderDetailResponse;

import java.util.HashMap;
import java.util.Map;

public class PickupGoodsDetailtRequest extends
		HttpJsonRequest<OrderDetailResponse> {
	private static final String APIPATH = "waybillInfo/receProcessingDetails";

	public PickupGoodsDetailtRequest(Response.Listener<OrderDetailResponse> listener,
			Response.ErrorListener errorListener) {
		this(APIPATH, listener, errorListener);
	}

	/**
	 * Taking the path as an argument lets a subclass reuse the parameter and response handling
	 * while passing its own path to the base class.
	 */
	protected PickupGoodsDetailtRequest(String apiPath, Response.Listener<OrderDetailResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, apiPath, listener, errorListener);
	}

	@Override
	public String GetApiPath() {
		return  APIPATH ;
	}

	private String waybillInfoId;
	

	@Override
	public Map<String, String> GetParameters() {
		Map<String, String> params = new HashMap<String, String>();

		// This is the only parameter. It is null if setWaybillInfoId was never called.
		params.put("waybillInfoId", waybillInfoId);
		
		return params;
	}

	@Override
	public Class<OrderDetailResponse> getResponseClass() {
		return OrderDetailResponse.class;
	}

	public String getWaybillInfoId() {
		return waybillInfoId;
	}

	public void setWaybillInfoId(String waybillInfoId) {
		this.waybillInfoId = waybillInfoId;
	}

}
