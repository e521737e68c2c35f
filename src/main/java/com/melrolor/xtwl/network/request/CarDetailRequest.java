/*
 * Posts two identifiers, id and vehicleId, and parses a CarDetailResponse. Both are read from the
 * fields when the body is built, so set them before queuing.
 */
package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.response.CarDetailResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 司机的车辆详情（司机接口）
 */
public class CarDetailRequest extends HttpJsonRequest<CarDetailResponse> {

	private static final String APIPATH = "carDetail";

	private String id;

	private String vehicleId;

	public CarDetailRequest(Response.Listener<CarDetailResponse> listener,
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
		// Both keys are always present, and an unset one goes out as null.
		params.put("id", id);
		params.put("vehicleId", vehicleId);
		return params;
	}

	@Override
	public Class<CarDetailResponse> getResponseClass() {
		return CarDetailResponse.class;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setVehicleId(String vehicleId) {
		this.vehicleId = vehicleId;
	}

}
