package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.response.CarDetailResponse;

import java.util.HashMap;
import java.util.Map;

public class AnchoreCarDetailRequest extends HttpJsonRequest<CarDetailResponse>{
	
	private static final String APIPATH="vehicle/detail";

	/**车辆ID*/
	private String  vehicleId;

	public AnchoreCarDetailRequest(Response.Listener<CarDetailResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, APIPATH, listener, errorListener);
	}
	
	@Override
	public String GetApiPath() {
		return APIPATH;
	}

	@Override
	public Map<String, String> GetParameters() {
		// Only vehicleId is sent; if it was never set, the map carries a null value under that
		// key.
		Map<String, String> params = new HashMap<String, String>();
		params.put("vehicleId", vehicleId);
		return params;
	}

	@Override
	public Class<CarDetailResponse> getResponseClass() {
		return CarDetailResponse.class;
	}

	public String getVehicleId() {
		return vehicleId;
	}

	public void setVehicleId(String vehicleId) {
		this.vehicleId = vehicleId;
	}

}
