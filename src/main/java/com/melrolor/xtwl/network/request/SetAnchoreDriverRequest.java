/*
 * Builds a POST to vehicle/settingDriver that sends an id and a mainDriverId, both plain strings
 * from setters, and reads the reply as BaseResponse.
 */
package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.response.BaseResponse;

import java.util.HashMap;
import java.util.Map;

public class SetAnchoreDriverRequest extends HttpJsonRequest<BaseResponse> {
	private static final String APIPATH = "vehicle/settingDriver";

	public SetAnchoreDriverRequest(Response.Listener<BaseResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, APIPATH, listener, errorListener);
	}

	@Override
	public String GetApiPath() {
		return APIPATH;
	}
	
	/**
	 * GetParameters sends id and mainDriverId each under its own key. If a caller swaps the two
	 * values, the wrong pairing is sent and nothing here raises an error.
	 */
	private String id;
	private String mainDriverId;

	@Override
	public Map<String, String> GetParameters() {
		// A new map is built per call, and unset fields go in as null values.
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("id", id);
		params.put("mainDriverId", mainDriverId);

		return params;
	}

	@Override
	public Class<BaseResponse> getResponseClass() {
		return BaseResponse.class;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMainDriverId() {
		return mainDriverId;
	}

	public void setMainDriverId(String mainDriverId) {
		this.mainDriverId = mainDriverId;
	}
	
}
