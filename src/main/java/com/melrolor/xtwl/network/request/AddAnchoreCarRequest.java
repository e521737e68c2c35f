package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.response.BaseResponse;

import java.util.HashMap;
import java.util.Map;

public class AddAnchoreCarRequest extends HttpJsonRequest<BaseResponse>{
	
	/**
	 * Relative endpoint path: the public constructor passes it to the superclass, and GetApiPath
	 * returns it.
	 */
	private static final String APIPATH="vehicle/doAdd";

	/**认证id*/
	private String  qualificationId;
	
	/**车辆所属人*/
	private String  vehicleUserId;
	
	/**车辆类型code*/
	private String  vehicleTypeCode;
	
	/**车牌类型code*/
	private String  licenseTypeCode;
	
	/**车牌号*/
	private String  licenseNumber;
	
	/**车牌颜色code*/
	private String  licenseColorCode;
	
	/**车长*/
	private String  vehicleLength;
	
	/**车宽*/
	private String  vehicleWidth;
	
	/**高度*/
	private String  vehicleHeight;
	
	/**允许载重*/
	private String  vehicleQuality;
	
	/**载重能力*/
	private String  vehicleFullQuality;
	
	/**道路运输证编号*/
	private String  roadTransportCardNumber;
	
	/**驾驶证图片地址*/
	private String  drivingLicense;
	
	/**道路运输证照片*/
	private String  operationCertificate;
	
	/**车辆照片*/
	private String  vehiclePhoto;

	/**
	 * Public entry point: it delegates to the protected constructor with the fixed path, so both
	 * routes end in the same superclass call.
	 */
	public AddAnchoreCarRequest(Response.Listener<BaseResponse> listener,
			Response.ErrorListener errorListener) {
		this(APIPATH, listener, errorListener);
	}

	/**
	 * Lets a subclass hand a different path to the superclass, though GetApiPath in this class
	 * still returns APIPATH unless it is overridden too.
	 */
	protected AddAnchoreCarRequest(String apiPath, Response.Listener<BaseResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, apiPath, listener, errorListener);
	}
	
	@Override
	public String GetApiPath() {
		return APIPATH;
	}

	@Override
	public Map<String, String> GetParameters() {
		// A new HashMap is built per call. All fifteen fields are put under their own names, and a
		// field left unset is stored as a null value rather than left out, since HashMap accepts
		// null values.
		Map<String, String> params = new HashMap<String, String>();
		params.put("qualificationId", qualificationId);
		params.put("vehicleUserId", vehicleUserId);
		params.put("vehicleTypeCode", vehicleTypeCode);
		params.put("licenseTypeCode", licenseTypeCode);
		params.put("licenseNumber", licenseNumber);
		params.put("licenseColorCode", licenseColorCode);
		// Length, width and height go out exactly as the caller formatted them; for example, a
		// length set as "9.6" is sent as the string "9.6".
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
		// No vehicle-specific payload type is expected; BaseResponse is what the superclass is
		// told to build from the reply.
		return BaseResponse.class;
	}

	/**
	 * The getters and setters below only read and write the fields; nothing is validated, trimmed
	 * or copied on the way.
	 */
	public String getQualificationId() {
		return qualificationId;
	}

	public void setQualificationId(String qualificationId) {
		this.qualificationId = qualificationId;
	}

	public String getVehicleUserId() {
		return vehicleUserId;
	}

	public void setVehicleUserId(String vehicleUserId) {
		this.vehicleUserId = vehicleUserId;
	}

	public String getVehicleTypeCode() {
		return vehicleTypeCode;
	}

	public void setVehicleTypeCode(String vehicleTypeCode) {
		this.vehicleTypeCode = vehicleTypeCode;
	}

	public String getLicenseTypeCode() {
		return licenseTypeCode;
	}

	public void setLicenseTypeCode(String licenseTypeCode) {
		this.licenseTypeCode = licenseTypeCode;
	}

	public String getLicenseNumber() {
		return licenseNumber;
	}

	public void setLicenseNumber(String licenseNumber) {
		this.licenseNumber = licenseNumber;
	}

	public String getLicenseColorCode() {
		return licenseColorCode;
	}

	public void setLicenseColorCode(String licenseColorCode) {
		this.licenseColorCode = licenseColorCode;
	}

	public String getVehicleLength() {
		return vehicleLength;
	}

	public void setVehicleLength(String vehicleLength) {
		this.vehicleLength = vehicleLength;
	}

	public String getVehicleWidth() {
		return vehicleWidth;
	}

	public void setVehicleWidth(String vehicleWidth) {
		this.vehicleWidth = vehicleWidth;
	}

	public String getVehicleHeight() {
		return vehicleHeight;
	}

	public void setVehicleHeight(String vehicleHeight) {
		this.vehicleHeight = vehicleHeight;
	}

	public String getVehicleQuality() {
		return vehicleQuality;
	}

	public void setVehicleQuality(String vehicleQuality) {
		this.vehicleQuality = vehicleQuality;
	}

	public String getVehicleFullQuality() {
		return vehicleFullQuality;
	}

	public void setVehicleFullQuality(String vehicleFullQuality) {
		this.vehicleFullQuality = vehicleFullQuality;
	}

	public String getRoadTransportCardNumber() {
		return roadTransportCardNumber;
	}

	public void setRoadTransportCardNumber(String roadTransportCardNumber) {
		this.roadTransportCardNumber = roadTransportCardNumber;
	}

	public String getDrivingLicense() {
		return drivingLicense;
	}

	public void setDrivingLicense(String drivingLicense) {
		this.drivingLicense = drivingLicense;
	}

	public String getOperationCertificate() {
		return operationCertificate;
	}

	public void setOperationCertificate(String operationCertificate) {
		this.operationCertificate = operationCertificate;
	}

	public String getVehiclePhoto() {
		return vehiclePhoto;
	}

	public void setVehiclePhoto(String vehiclePhoto) {
		this.vehiclePhoto = vehiclePhoto;
	}

}
