/*
 * Builds a POST to goods/doReceipt that sends a goods id together with a qualification id, and
 * reads the reply as BaseResponse. Both values come from setters and are copied into a new map
 * each time GetParameters runs.
 */
package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.response.BaseResponse;

import java.util.HashMap;
import java.util.Map;

public class RecieptGoodRequest extends HttpJsonRequest<BaseResponse> {
	private static final String APIPATH = "goods/doReceipt";

	public RecieptGoodRequest(Response.Listener<BaseResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, APIPATH, listener, errorListener);
	}

	@Override
	public String GetApiPath() {
		return APIPATH;
	}
	
	
	/**
	 * Both ids are treated as opaque strings, with no format or presence check before sending.
	 */
	private String goodsId;
	private String qualificationId;

	@Override
	public Map<String, String> GetParameters() {
		// Unset ids are put as null values rather than left out of the map.
		Map<String, String> params = new HashMap<String, String>();

		params.put("goodsId", goodsId);
		params.put("qualificationId", qualificationId);

		return params;
	}

	@Override
	public Class<BaseResponse> getResponseClass() {
		return BaseResponse.class;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getQualificationId() {
		return qualificationId;
	}

	public void setQualificationId(String qualificationId) {
		this.qualificationId = qualificationId;
	}

}
