/*
 * Builds the POST body for the location upload: callers fill id, lat, lng and location through the
 * setters, then queue the request. GetParameters turns those four fields into the form map sent to
 * the uploadLocation path, and the reply is parsed as a BaseResponse.
 */
package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.response.BaseResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends a user's current position; the server keeps the last one per user id.
 */
public class UploadLocationRequest extends HttpJsonRequest<BaseResponse> {

	/**
	 * Used both as the constructor's path and by GetApiPath, so the two always agree.
	 */
	private static final String APIPATH = "uploadLocation";

	private String id;

	/** 纬度 */
	private String lat;

	/** 经度 */
	private String lng;

	/** 地址 */
	private String location;

	public UploadLocationRequest(Response.Listener<BaseResponse> listener,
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
		params.put("id", id);
		params.put("lat", lat);
		params.put("lng", lng);
		params.put("location", location);
		return params;
	}

	@Override
	public Class<BaseResponse> getResponseClass() {
		return BaseResponse.class;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}
