package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.response.BaseResponse;

import java.util.HashMap;
import java.util.Map;

public class AddDriverRequest extends HttpJsonRequest<BaseResponse>{
	
	private static final String APIPATH="driver/add";

	/**车主id*/
	private String  qualificationId;
	
	/**真实姓名*/
	private String  realName;
	
	/**身份证号*/
	private String  cidNumber;
	
	/**手机号*/
	private String  mobile;
	
	/**性别*/
	private String  sex;
	
	/**营运证编号*/
	private String  certificateNumber;
	
	/**驾驶证图片地址*/
	private String  driveLicenseImage;

	/**道路运输证照片*/
	private String  roadTransportLicenseImage;

	/**
	 * Uses the fixed driver/add path by way of the protected constructor.
	 */
	public AddDriverRequest(Response.Listener<BaseResponse> listener,
			Response.ErrorListener errorListener) {
		this(APIPATH, listener, errorListener);
	}

	/**
	 * Subclass hook for another path; GetApiPath still reports APIPATH unless a subclass overrides
	 * it as well.
	 */
	protected AddDriverRequest(String apiPath, Response.Listener<BaseResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, apiPath, listener, errorListener);
	}
	
	@Override
	public String GetApiPath() {
		return APIPATH;
	}

	@Override
	public Map<String, String> GetParameters() {
		// Key order here differs from field order, which does not matter because a HashMap keeps
		// no insertion order. All eight fields go in, and unset ones go in as null values.
		Map<String, String> params = new HashMap<String, String>();
		params.put("realName", realName);
		params.put("qualificationId", qualificationId);
		params.put("cidNumber", cidNumber);
		params.put("mobile", mobile);
		params.put("sex", sex);
		params.put("certificateNumber", certificateNumber);
		params.put("driveLicenseImage", driveLicenseImage);
		params.put("roadTransportLicenseImage", roadTransportLicenseImage);
		return params;
	}

	@Override
	public Class<BaseResponse> getResponseClass() {
		// The reply carries no driver-specific type; the superclass is told to build a
		// BaseResponse from it.
		return BaseResponse.class;
	}

	public String getQualificationId() {
		return qualificationId;
	}

	public void setQualificationId(String qualificationId) {
		this.qualificationId = qualificationId;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getCidNumber() {
		return cidNumber;
	}

	public void setCidNumber(String cidNumber) {
		this.cidNumber = cidNumber;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getSex() {
		return sex;
	}

	/**
	 * sex is a free string; this class enforces no set of accepted values.
	 */
	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getCertificateNumber() {
		return certificateNumber;
	}

	public void setCertificateNumber(String certificateNumber) {
		this.certificateNumber = certificateNumber;
	}

	public String getDriveLicenseImage() {
		return driveLicenseImage;
	}

	public void setDriveLicenseImage(String driveLicenseImage) {
		this.driveLicenseImage = driveLicenseImage;
	}

	public String getRoadTransportLicenseImage() {
		return roadTransportLicenseImage;
	}

	public void setRoadTransportLicenseImage(String roadTransportLicenseImage) {
		this.roadTransportLicenseImage = roadTransportLicenseImage;
	}

}
