package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.response.AnchoreDriverResponse;

import java.util.HashMap;
import java.util.Map;

public class AnchoreDriverListRequest extends HttpJsonRequest<AnchoreDriverResponse>{
	
	private static final String APIPATH="vehicle/driverList";
	
	/**认证id*/
	private String  qualificationId;
	
	/**真实姓名*/
	private String  realName;
	
	/**
	 * The method is fixed to POST and the path to the class constant.
	 */
	public AnchoreDriverListRequest(Response.Listener<AnchoreDriverResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, APIPATH, listener, errorListener);
	}

	@Override
	public String GetApiPath() {
		return APIPATH;
	}

	@Override
	public Map<String, String> GetParameters() {
		// Both keys are put in on every call. A name left unset travels as a null value, and how
		// that is encoded is left to the superclass.
		Map<String, String> params = new HashMap<String, String>();
		params.put("qualificationId", qualificationId);
		params.put("realName", realName);
		return params;
	}

	@Override
	public Class<AnchoreDriverResponse> getResponseClass() {
		return AnchoreDriverResponse.class;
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

}
