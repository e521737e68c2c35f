/*
 * Sets the affiliation of a vehicle at "vehicle/settingAnchored", sending the vehicle id, an id
 * and the agreement image value, and parses the reply as a BaseResponse. All three are strings set
 * by the caller and read together when GetParameters builds the map.
 */
package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.response.BaseResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 为车辆设置挂靠单位及挂靠协议图片
 */
public class SetAnchoreCompanyRequest extends HttpJsonRequest<BaseResponse> {

	private static final String APIPATH = "vehicle/settingAnchored";

	private String affiliationAgreementImage;

	private String vehicleId;

	/**
	 * Kept apart from vehicleId and sent under its own key, so both need to be set.
	 */
	private String id;

	public SetAnchoreCompanyRequest(Response.Listener<BaseResponse> listener,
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
		// The image is whatever string the caller supplies; nothing here uploads or checks it.
		params.put("affiliationAgreementImage", affiliationAgreementImage);
		params.put("vehicleId", vehicleId);
		params.put("id", id);
		return params;
	}

	@Override
	public Class<BaseResponse> getResponseClass() {
		return BaseResponse.class;
	}

	public void setAffiliationAgreementImage(String affiliationAgreementImage) {
		this.affiliationAgreementImage = affiliationAgreementImage;
	}

	public void setVehicleId(String vehicleId) {
		this.vehicleId = vehicleId;
	}

	public void setId(String id) {
		this.id = id;
	}

}
