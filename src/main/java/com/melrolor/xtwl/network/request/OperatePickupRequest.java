/*
 * Builds the POST to waybillInfo/receivingGoods that reports goods picked up for a dispatch. It
 * mirrors the arrival request in this package, but its ext map holds the loading photo list and
 * the invoice photo instead of unloading and receipt photos. The dispatch id and coordinates go
 * through GetParameters as strings.
 */
package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.response.BaseResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OperatePickupRequest extends HttpJsonRequest<BaseResponse> {
	private static final String APIPATH = "waybillInfo/receivingGoods";

	public OperatePickupRequest(Response.Listener<BaseResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, APIPATH, listener, errorListener);
	}

	@Override
	public String GetApiPath() {
		return APIPATH;
	}
	
	private String dispatchId;
	private String  lon;
	private String lat;
	/**
	 * The list is kept by reference, so edits to the caller's list made before the ext map is read
	 * are included.
	 */
	private List<String>loadingPhotos;
	private String invoicePhoto;
	
	@Override
	protected Map<String, Object> getExtParams() {
		// Both keys are always put, even when their values are null, so the map's key set does not
		// depend on which fields were set.
		Map<String, Object> extParams = new HashMap<String, Object>();
		
		extParams.put("loadingPhotos", loadingPhotos);
		extParams.put("invoicePhoto", invoicePhoto);

		return extParams;
	}	
	
	@Override
	public Map<String, String> GetParameters() {
		Map<String, String> params = new HashMap<String, String>();
		
		// Coordinates are passed through exactly as the caller set them, and are null if never
		// set.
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
		this.lat = lat;
	}

	public List<String> getLoadingPhotos() {
		return loadingPhotos;
	}

	public void setLoadingPhotos(List<String> loadingPhotos) {
		this.loadingPhotos = loadingPhotos;
	}

	public String getInvoicePhoto() {
		return invoicePhoto;
	}

	public void setInvoicePhoto(String invoicePhoto) {
		this.invoicePhoto = invoicePhoto;
	}

}
