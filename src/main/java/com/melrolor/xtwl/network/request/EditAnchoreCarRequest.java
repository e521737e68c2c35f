package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.response.BaseResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改挂靠车辆
 */
public class EditAnchoreCarRequest extends HttpJsonRequest<BaseResponse> {

	private static final String APIPATH = "vehicle/doEdit";

	private String id;

	private String qualificationId;

	private String vehicleUserId;

	private String vehicleTypeCode;

	private String licenseColorCode;

	private String licenseTypeCode;

	private String licenseNumber;

	private String vehicleLength;

	private String vehicleWidth;

	private String vehicleHeight;

	private String vehicleQuality;

	private String vehicleFullQuality;

	private String roadTransportCardNumber;

	private String drivingLicense;

	private String operationCertificate;

	private String vehiclePhoto;

	public EditAnchoreCarRequest(Response.Listener<BaseResponse> listener,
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
		params.put("vehicleUserId", vehicleUserId);
		params.put("vehicleTypeCode", vehicleTypeCode);
		params.put("licenseColorCode", licenseColorCode);
		params.put("licenseTypeCode", licenseTypeCode);
		params.put("licenseNumber", licenseNumber);
		params.put("vehicleLength", vehicleLength);
		params.put("vehicleWidth", vehicleWidth);
		params.put("vehicleHeight", vehicleHeight);
		params.put("vehicleQuality", vehicleQuality);
		params.put("vehicleFullQuality", vehicleFullQuality);
		params.put("roadTransportCardNumber", roadTransportCardNumber);
		params.put("drivingLicense", drivingLicense);
		params.put("operationCertificate", operationCertificate);
		params.put("vehiclePhoto", vehiclePhoto);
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

	public void setVehicleUserId(String vehicleUserId) {
		this.vehicleUserId = vehicleUserId;
	}

	public void setVehicleTypeCode(String vehicleTypeCode) {
		this.vehicleTypeCode = vehicleTypeCode;
	}

	public void setLicenseColorCode(String licenseColorCode) {
		this.licenseColorCode = licenseColorCode;
	}

	public void setLicenseTypeCode(String licenseTypeCode) {
		this.licenseTypeCode = licenseTypeCode;
	}

	public void setLicenseNumber(String licenseNumber) {
		this.licenseNumber = licenseNumber;
	}

	public void setVehicleLength(String vehicleLength) {
		this.vehicleLength = vehicleLength;
	}

	public void setVehicleWidth(String vehicleWidth) {
		this.vehicleWidth = vehicleWidth;
	}

	public void setVehicleHeight(String vehicleHeight) {
		this.vehicleHeight = vehicleHeight;
	}

	public void setVehicleQuality(String vehicleQuality) {
		this.vehicleQuality = vehicleQuality;
	}

	public void setVehicleFullQuality(String vehicleFullQuality) {
		this.vehicleFullQuality = vehicleFullQuality;
	}

	public void setRoadTransportCardNumber(String roadTransportCardNumber) {
		this.roadTransportCardNumber = roadTransportCardNumber;
	}

	public void setDrivingLicense(String drivingLicense) {
		this.drivingLicense = drivingLicense;
	}

	public void setOperationCertificate(String operationCertificate) {
		this.operationCertificate = operationCertificate;
	}

	public void setVehiclePhoto(String vehiclePhoto) {
		this.vehiclePhoto = vehiclePhoto;
	}

}
