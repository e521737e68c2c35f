/*
 * Builds a POST to personalInfo that sends one id and reads the reply as PersonalResponse. The id
 * must be set through setId before the parameters are read, or it is sent as a null value.
 */
package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.response.PersonalResponse;

import java.util.HashMap;
import java.util.Map;

public class PersonalRequest extends HttpJsonRequest<PersonalResponse> {
	private static final String APIPATH = "personalInfo";

	public PersonalRequest(Response.Listener<PersonalResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, APIPATH, listener, errorListener);
	}

	@Override
	public String GetApiPath() {
		return APIPATH;
	}

	private String id;

	/**
	 * Only the id key is sent, in a map that is new on each call.
	 */
	@Override
	public Map<String, String> GetParameters() {
		Map<String, String> params = new HashMap<String, String>();

		params.put("id", id);

		return params;
	}

	/**
	 * The reply is read as PersonalResponse rather than BaseResponse, matching the generic
	 * argument of this class.
	 */
	@Override
	public Class<PersonalResponse> getResponseClass() {
		return PersonalResponse.class;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
