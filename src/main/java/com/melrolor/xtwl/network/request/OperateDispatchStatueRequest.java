/*
 * Builds the POST to uploadPic, which can carry every photo kind of a dispatch at once. The
 * loading and unloading photo lists, the invoice photo and the receipt photo go into getExtParams.
 * The record id, dispatch id, upload flag and string coordinates go into GetParameters. Unlike the
 * pickup and arrival requests in this package, it holds all four photo fields, and any it is not
 * given are sent as null values in the ext map.
 */
package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.response.BaseResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OperateDispatchStatueRequest extends
		HttpJsonRequest<BaseResponse> {
	private static final String APIPATH = "uploadPic";

	public OperateDispatchStatueRequest(Response.Listener<BaseResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, APIPATH, listener, errorListener);
	}

	@Override
	public String GetApiPath() {
		return APIPATH;
	}
	
	private String id;
	private String dispatchId;
	/**
	 * This is a primitive int, so it defaults to 0 and is always sent. An unset flag goes out as
	 * "0" rather than being left out.
	 */
	private int uploadFlag;
	private String lon;
	private String lat;
	/**
	 * The photo lists are held by reference and placed in extParams as the same objects.
	 */
	private List<String> loadingPhotos;
	private List<String> unloadingPhotos;
	private String invoicePhoto;
	private String receiptPhoto;
	
	
	@Override
	protected Map<String, Object> getExtParams() {
		// All four photo keys are always present. For example, with only loadingPhotos set, the
		// map holds that list and three null values.
		Map<String, Object> extParams = new HashMap<String, Object>();
		
		extParams.put("loadingPhotos", loadingPhotos);
		extParams.put("unloadingPhotos", unloadingPhotos);
		extParams.put("receiptPhoto", receiptPhoto);
		extParams.put("invoicePhoto", invoicePhoto);

		return extParams;
	}	
	
	@Override
	public Map<String, String> GetParameters() {
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("id", id);
		params.put("dispatchId", dispatchId);
		// String.valueOf turns the flag into its decimal text; for example, 2 becomes "2".
		params.put("uploadFlag", String.valueOf(uploadFlag));
		params.put("lon", lon);
		params.put("lat", lat);
		
		return params;
	}

	@Override
	public Class<BaseResponse> getResponseClass() {
		return BaseResponse.class;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDispatchId() {
		return dispatchId;
	}

	public void setDispatchId(String dispatchId) {
		this.dispatchId = dispatchId;
	}

	public int getUploadFlag() {
		return uploadFlag;
	}

	/**
	 * Any int is accepted, with no range check here.
	 */
	public void setUploadFlag(int uploadFlag) {
		this.uploadFlag = uploadFlag;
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

	public List<String> getUnloadingPhotos() {
		return unloadingPhotos;
	}

	public void setUnloadingPhotos(List<String> unloadingPhotos) {
		this.unloadingPhotos = unloadingPhotos;
	}

	public String getInvoicePhoto() {
		return invoicePhoto;
	}

	public void setInvoicePhoto(String invoicePhoto) {
		this.invoicePhoto = invoicePhoto;
	}

	public String getReceiptPhoto() {
		return receiptPhoto;
	}

	public void setReceiptPhoto(String receiptPhoto) {
		this.receiptPhoto = receiptPhoto;
	}	
	
	

}
