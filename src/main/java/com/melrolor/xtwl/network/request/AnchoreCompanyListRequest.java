package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.response.SetAnchoreCompanyReponse;

import java.util.HashMap;
import java.util.Map;

public class AnchoreCompanyListRequest extends HttpJsonRequest<SetAnchoreCompanyReponse>{
	
	private static final String APIPATH="vehicle/anchoredList";
	
	/**认证id*/
	private String  qualificationId;
	
	/**车主名称*/
	private String  ownerName;

	/**
	 * Fixes the method to POST and the path to the class constant.
	 */
	public AnchoreCompanyListRequest(Response.Listener<SetAnchoreCompanyReponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, APIPATH, listener, errorListener);
	}

	@Override
	public String GetApiPath() {
		return APIPATH;
	}

	@Override
	public Map<String, String> GetParameters() {
		// Both keys are present in every map built here. An owner name never set is sent as a null
		// value rather than left out, and an empty string is passed unchanged.
		Map<String, String> params = new HashMap<String, String>();
		params.put("qualificationId", qualificationId);
		params.put("ownerName", ownerName);
		return params;
	}

	@Override
	public Class<SetAnchoreCompanyReponse> getResponseClass() {
		return SetAnchoreCompanyReponse.class;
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

}
