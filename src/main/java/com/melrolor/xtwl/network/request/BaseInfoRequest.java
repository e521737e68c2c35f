/*
 * Submits the account holder's base information in one form post. Fifteen string fields are set
 * through setters, put into the map under keys equal to the field names, and answered with a
 * GetMsgCodeResponse. Every key goes out on every call, so any field a caller leaves unset is
 * still sent with a null value.
 */
package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.response.GetMsgCodeResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册后提交主体基本信息（个人或企业）
 */
public class BaseInfoRequest extends HttpJsonRequest<GetMsgCodeResponse> {

	private static final String APIPATH = "baseInfo";

	private String mobile;

	/**
	 * Selects the kind of holder. Its accepted values are not checked here.
	 */
	private String ownerNature;

	/**
	 * areaCode and the province, city and district names travel as separate keys, and nothing here
	 * checks that they agree.
	 */
	private String areaCode;

	private String areaProvince;

	private String areaCity;

	private String areaDistrict;

	private String legalName;

	private String legalCidNumber;

	private String legalMobile;

	/**
	 * The image fields hold whatever strings the caller gives and are sent as plain form values,
	 * not as file uploads.
	 */
	private String legalCidImage;

	private String ownerName;

	private String businessLicense;

	private String transportLicense;

	private String businessLicenseImage;

	private String transportLicenseImage;

	public BaseInfoRequest(Response.Listener<GetMsgCodeResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, APIPATH, listener, errorListener);
	}

	@Override
	public String GetApiPath() {
		return APIPATH;
	}

	@Override
	public Map<String, String> GetParameters() {
		// Built fresh on every call from the current field values.
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("ownerNature", ownerNature);
		params.put("areaCode", areaCode);
		params.put("areaProvince", areaProvince);
		params.put("areaCity", areaCity);
		params.put("areaDistrict", areaDistrict);
		params.put("legalName", legalName);
		params.put("legalCidNumber", legalCidNumber);
		params.put("legalMobile", legalMobile);
		params.put("legalCidImage", legalCidImage);
		params.put("ownerName", ownerName);
		params.put("businessLicense", businessLicense);
		params.put("transportLicense", transportLicense);
		params.put("businessLicenseImage", businessLicenseImage);
		params.put("transportLicenseImage", transportLicenseImage);
		return params;
	}

	@Override
	public Class<GetMsgCodeResponse> getResponseClass() {
		// The reply is parsed as GetMsgCodeResponse, and the caller reads code and errorMsg from
		// it.
		return GetMsgCodeResponse.class;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setOwnerNature(String ownerNature) {
		this.ownerNature = ownerNature;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public void setAreaProvince(String areaProvince) {
		this.areaProvince = areaProvince;
	}

	public void setAreaCity(String areaCity) {
		this.areaCity = areaCity;
	}

	public void setAreaDistrict(String areaDistrict) {
		this.areaDistrict = areaDistrict;
	}

	public void setLegalName(String legalName) {
		this.legalName = legalName;
	}

	public void setLegalCidNumber(String legalCidNumber) {
		this.legalCidNumber = legalCidNumber;
	}

	public void setLegalMobile(String legalMobile) {
		this.legalMobile = legalMobile;
	}

	public void setLegalCidImage(String legalCidImage) {
		this.legalCidImage = legalCidImage;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public void setBusinessLicense(String businessLicense) {
		this.businessLicense = businessLicense;
	}

	public void setTransportLicense(String transportLicense) {
		this.transportLicense = transportLicense;
	}

	public void setBusinessLicenseImage(String businessLicenseImage) {
		this.businessLicenseImage = businessLicenseImage;
	}

	public void setTransportLicenseImage(String transportLicenseImage) {
		this.transportLicenseImage = transportLicenseImage;
	}

}
