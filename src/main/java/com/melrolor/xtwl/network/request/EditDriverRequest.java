package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.response.BaseResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改司机
 */
public class EditDriverRequest extends HttpJsonRequest<BaseResponse> {

	private static final String APIPATH = "driver/edit";

	private String id;

	private String qualificationId;

	private String realName;

	private String cidNumber;

	private String mobile;

	private String certificateNumber;

	private String sex;

	private String driveLicenseImage;

	private String roadTransportLicenseImage;

	public EditDriverRequest(Response.Listener<BaseResponse> listener,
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
		params.put("realName", realName);
		params.put("cidNumber", cidNumber);
		params.put("mobile", mobile);
		params.put("certificateNumber", certificateNumber);
		params.put("sex", sex);
		params.put("driveLicenseImage", driveLicenseImage);
		params.put("roadTransportLicenseImage", roadTransportLicenseImage);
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

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setCidNumber(String cidNumber) {
		this.cidNumber = cidNumber;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setCertificateNumber(String certificateNumber) {
		this.certificateNumber = certificateNumber;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setDriveLicenseImage(String driveLicenseImage) {
		this.driveLicenseImage = driveLicenseImage;
	}

	public void setRoadTransportLicenseImage(String roadTransportLicenseImage) {
		this.roadTransportLicenseImage = roadTransportLicenseImage;
	}

}
