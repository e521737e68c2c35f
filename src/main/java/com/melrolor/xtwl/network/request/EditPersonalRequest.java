/*
 * Updates a driver's own profile at "editPersonalInfo": name, sex, mobile, certificate number and
 * its validity, license issue date, and the front and back ID image values. Each field has its own
 * setter and is read only when GetParameters builds the map, so every setter should run before the
 * request is queued. The reply is parsed as a BaseResponse.
 */
package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.response.BaseResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改司机个人信息（司机接口）
 */
public class EditPersonalRequest extends HttpJsonRequest<BaseResponse> {

	private static final String APIPATH = "editPersonalInfo";

	private String id;

	private String realName;

	private String sex;

	private String mobile;

	private String certificateNumber;

	private String certificateTermOfValidity;

	private String driverLicenseIssuingDate;

	/**
	 * Holds whatever string the caller supplies for the image; this class neither loads nor
	 * encodes any file.
	 */
	private String cidFrontImage;

	private String cidBackImage;

	public EditPersonalRequest(Response.Listener<BaseResponse> listener,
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
		// All nine keys are always present. Fields the caller skipped are sent as null values
		// rather than left out, which matters when only some fields are being edited.
		params.put("id", id);
		params.put("realName", realName);
		params.put("sex", sex);
		params.put("mobile", mobile);
		params.put("certificateNumber", certificateNumber);
		params.put("certificateTermOfValidity", certificateTermOfValidity);
		params.put("driverLicenseIssuingDate", driverLicenseIssuingDate);
		params.put("cidFrontImage", cidFrontImage);
		params.put("cidBackImage", cidBackImage);
		return params;
	}

	@Override
	public Class<BaseResponse> getResponseClass() {
		return BaseResponse.class;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setCertificateNumber(String certificateNumber) {
		this.certificateNumber = certificateNumber;
	}

	public void setCertificateTermOfValidity(String certificateTermOfValidity) {
		this.certificateTermOfValidity = certificateTermOfValidity;
	}

	/** 方法名照调用处拼写，键名与返回的 driverLicenseIssuingDate 一致 */
	public void setDriverlLicenseIssuingDate(String driverLicenseIssuingDate) {
		this.driverLicenseIssuingDate = driverLicenseIssuingDate;
	}

	public void setCidFrontImage(String cidFrontImage) {
		this.cidFrontImage = cidFrontImage;
	}

	public void setCidBackImage(String cidBackImage) {
		this.cidBackImage = cidBackImage;
	}

}
