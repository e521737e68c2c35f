package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.response.BaseResponse;

import java.util.HashMap;
import java.util.Map;

public class AddAnchoreCompanyRequest extends HttpJsonRequest<BaseResponse>{
	
	private static final String APIPATH = "anchored/doAdd";
	/**认证id*/
	private String qualificationId;
	/**车主名称*/
	private String ownerName;
	/**营业执照*/
	private String businessLicense;
	/**道路运输许可证*/
	private String transportLicense;
	/** 区域 */
	private String areaProvince;

	/**
	 * The three area parts and areaCode are separate fields sent side by side; nothing here checks
	 * that the code matches the province, city and district names.
	 */
	private String areaCity;

	private String areaDistrict;

	private String areaCode;

	/** 详细地址 */
	private String registeredAddress;

	/** 道路运输许可证照片 */
	private String transportLicenseImage;

	/**
	 * Delegates with the fixed path, so the public route and the protected subclass route share
	 * one superclass call.
	 */
	public AddAnchoreCompanyRequest(Response.Listener<BaseResponse> listener,
			Response.ErrorListener errorListener) {
		this(APIPATH, listener, errorListener);
	}

	/**
	 * Passes apiPath to the superclass, while GetApiPath below returns APIPATH whatever path was
	 * given here.
	 */
	protected AddAnchoreCompanyRequest(String apiPath, Response.Listener<BaseResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, apiPath, listener, errorListener);
	}

	@Override
	public String GetApiPath() {
		return APIPATH;
	}

	@Override
	public Map<String, String> GetParameters() {
		// A fresh map is built per call with all ten keys present. A field never set maps to null
		// instead of being omitted, so the request body depends on how the superclass treats null
		// values.
		Map<String, String> params = new HashMap<String, String>();
		params.put("qualificationId", qualificationId);
		params.put("ownerName", ownerName);
		params.put("businessLicense", businessLicense);
		params.put("transportLicense", transportLicense);
		params.put("areaProvince", areaProvince);
		params.put("areaCity", areaCity);
		params.put("areaDistrict", areaDistrict);
		params.put("areaCode", areaCode);
		params.put("registeredAddress", registeredAddress);
		params.put("transportLicenseImage", transportLicenseImage);
		return params;
	}

	@Override
	public Class<BaseResponse> getResponseClass() {
		return BaseResponse.class;
	}

	public String getQualificationId() {
		return qualificationId;
	}

	public void setQualificationId(String qualificationId) {
		this.qualificationId = qualificationId;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public String getBusinessLicense() {
		return businessLicense;
	}

	public void setBusinessLicense(String businessLicense) {
		this.businessLicense = businessLicense;
	}

	public String getTransportLicense() {
		return transportLicense;
	}

	public void setTransportLicense(String transportLicense) {
		this.transportLicense = transportLicense;
	}

	public String getAreaProvince() {
		return areaProvince;
	}

	public void setAreaProvince(String areaProvince) {
		this.areaProvince = areaProvince;
	}

	public String getAreaCity() {
		return areaCity;
	}

	public void setAreaCity(String areaCity) {
		this.areaCity = areaCity;
	}

	public String getAreaDistrict() {
		return areaDistrict;
	}

	public void setAreaDistrict(String areaDistrict) {
		this.areaDistrict = areaDistrict;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getRegisteredAddress() {
		return registeredAddress;
	}

	public void setRegisteredAddress(String registeredAddress) {
		this.registeredAddress = registeredAddress;
	}

	public String getTransportLicenseImage() {
		return transportLicenseImage;
	}

	public void setTransportLicenseImage(String transportLicenseImage) {
		this.transportLicenseImage = transportLicenseImage;
	}

}
