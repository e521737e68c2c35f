/*
 * Builds the POST to waybillInfo/sendProcessing that reports arrival for a dispatch, with its data
 * split across two maps. GetParameters carries the dispatch id and the coordinates as strings.
 * getExtParams carries the unloading photo list and the receipt photo, which are not sent as plain
 * strings. Both maps are rebuilt from the fields on each call, so the setters must run first.
 */
package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.response.BaseResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OperateArriveRequest extends HttpJsonRequest<BaseResponse> {
	private static final String APIPATH = "waybillInfo/sendProcessing";

	public OperateArriveRequest(Response.Listener<BaseResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, APIPATH, listener, errorListener);
	}

	@Override
	public String GetApiPath() {
		return APIPATH;
	}
	
	private String dispatchId;
	/**
	 * Coordinates are kept and sent as strings, with no parsing or range check here.
	 */
	private String  lon;
	private String lat;
	/**
	 * The list is stored by reference, and getExtParams puts this same object into its map.
	 * Changes the caller makes to the list before the map is read are therefore sent too.
	 */
	private List<String>unloadingPhotos;
	private String receiptPhoto;
	
	@Override
	protected Map<String, Object> getExtParams() {
		// Object values let the photo list go in whole rather than being flattened to a string. A
		// null list or photo is put as a null value.
		Map<String, Object> extParams = new HashMap<String, Object>();
		
		extParams.put("unloadingPhotos", unloadingPhotos);
		extParams.put("receiptPhoto", receiptPhoto);

		return extParams;
	}	
	
	@Override
	public Map<String, String> GetParameters() {
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("dispatchId", dispatchId);
		params.put("lon", lon);
		params.put("lat", lat);

		return params;
	}

	@Override
	public Class<BaseResponse> getResponseClass() {
		return BaseResponse.class;
	}

	public String getDispatchId() {
		return dispatchId;
	}

	public void setDispatchId(String dispatchId) {
		this.dispatchId = dispatchId;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		// Any string is accepted, including null. The value is copied into the parameter map only
		// when GetParameters runs.
		this.lat = lat;
	}

	public List<String> getUnloadingPhotos() {
		return unloadingPhotos;
	}

	public void setUnloadingPhotos(List<String> unloadingPhotos) {
		this.unloadingPhotos = unloadingPhotos;
	}

	public String getReceiptPhoto() {
		return receiptPhoto;
	}

	public void setReceiptPhoto(String receiptPhoto) {
		this.receiptPhoto = receiptPhoto;
	}
	
	

}
