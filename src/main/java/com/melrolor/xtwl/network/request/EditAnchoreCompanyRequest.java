package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.response.BaseResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改挂靠单位
 */
public class EditAnchoreCompanyRequest extends HttpJsonRequest<BaseResponse> {

	private static final String APIPATH = "anchored/doEdit";

	private String id;

	private String qualificationId;

	private String areaCity;

	private String areaCode;

	private String areaDistrict;

	private String areaProvince;

	private String businessLicense;

	private String ownerName;

	private String registeredAddress;

	private String transportLicense;

	private String transportLicenseImage;

	public EditAnchoreCompanyRequest(Response.Listener<BaseResponse> listener,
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
		params.put("qualificationId", qualificationId);
		params.put("areaCity", areaCity);
		params.put("areaCode", areaCode);
		params.put("areaDistrict", areaDistrict);
		params.put("areaProvince", areaProvince);
		params.put("businessLicense", businessLicense);
		params.put("ownerName", ownerName);
		params.put("registeredAddress", registeredAddress);
		params.put("transportLicense", transportLicense);
		params.put("transportLicenseImage", transportLicenseImage);
		return params;
	}

	@Override
	public Class<BaseResponse> getResponseClass() {
		return BaseResponse.class;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setQualificationId(String qualificationId) {
		this.qualificationId = qualificationId;
	}

	public void setAreaCity(String areaCity) {
		this.areaCity = areaCity;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public void setAreaDistrict(String areaDistrict) {
		this.areaDistrict = areaDistrict;
	}

	public void setAreaProvince(String areaProvince) {
		this.areaProvince = areaProvince;
	}

	public void setBusinessLicense(String businessLicense) {
		this.businessLicense = businessLicense;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public void setRegisteredAddress(String registeredAddress) {
		this.registeredAddress = registeredAddress;
	}

	public void setTransportLicense(String transportLicense) {
		this.transportLicense = transportLicense;
	}

	public void setTransportLicenseImage(String transportLicenseImage) {
		this.transportLicenseImage = transportLicenseImage;
	}

}
