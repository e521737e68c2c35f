/*
 * Assigns a vehicle and driver to a waybill with one form post of eleven string fields and parses
 * a BaseResponse. Quantities travel as text paired with unit codes, weight with weightUnitCode and
 * volume with volumeUnitCode. Callers convert numbers to strings before calling the setters, and
 * every field must be set before the request is queued.
 */
package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.response.BaseResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 为运单派车
 */
public class DispatchCarRequest extends HttpJsonRequest<BaseResponse> {

	private static final String APIPATH = "waybillInfo/dispatchVehicle";

	private String userId;

	private String waybillInfoId;

	private String vehicleId;

	private String driverId;

	private String amount;

	private String packingTypeCode;

	/**
	 * Kept as text, so the number is sent exactly as the caller formatted it, for example "12.5"
	 * alongside whatever weightUnitCode is set.
	 */
	private String weight;

	private String weightUnitCode;

	private String volume;

	private String volumeUnitCode;

	/**
	 * Also text, with no rounding or formatting applied here.
	 */
	private String freight;

	public DispatchCarRequest(Response.Listener<BaseResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, APIPATH, listener, errorListener);
	}

	@Override
	public String GetApiPath() {
		return APIPATH;
	}

	@Override
	public Map<String, String> GetParameters() {
		// All eleven keys go out on every call, with null values for any that were not set.
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("waybillInfoId", waybillInfoId);
		params.put("vehicleId", vehicleId);
		params.put("driverId", driverId);
		params.put("amount", amount);
		params.put("packingTypeCode", packingTypeCode);
		params.put("weight", weight);
		params.put("weightUnitCode", weightUnitCode);
		params.put("volume", volume);
		params.put("volumeUnitCode", volumeUnitCode);
		params.put("freight", freight);
		return params;
	}

	@Override
	public Class<BaseResponse> getResponseClass() {
		return BaseResponse.class;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setWaybillInfoId(String waybillInfoId) {
		this.waybillInfoId = waybillInfoId;
	}

	public void setVehicleId(String vehicleId) {
		this.vehicleId = vehicleId;
	}

	public void setDriverId(String driverId) {
		this.driverId = driverId;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setPackingTypeCode(String packingTypeCode) {
		this.packingTypeCode = packingTypeCode;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public void setWeightUnitCode(String weightUnitCode) {
		this.weightUnitCode = weightUnitCode;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

	public void setVolumeUnitCode(String volumeUnitCode) {
		this.volumeUnitCode = volumeUnitCode;
	}

	public void setFreight(String freight) {
		this.freight = freight;
	}

}
