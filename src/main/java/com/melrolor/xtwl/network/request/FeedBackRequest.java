/*
 * Posts a driver's feedback text to "feedBack" together with the driver id and a source equipment
 * string, and parses the reply as a BaseResponse. The three fields are set separately and read
 * when GetParameters runs.
 */
package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.response.BaseResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈（司机接口）
 */
public class FeedBackRequest extends HttpJsonRequest<BaseResponse> {

	private static final String APIPATH = "feedBack";

	private String id;

	private String content;

	private String sourceEquipment;

	public FeedBackRequest(Response.Listener<BaseResponse> listener,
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
		// The content is sent unchanged, with no length limit or empty check, so an empty string
		// goes through as it is.
		params.put("content", content);
		params.put("sourceEquipment", sourceEquipment);
		return params;
	}

	@Override
	public Class<BaseResponse> getResponseClass() {
		return BaseResponse.class;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setSourceEquipment(String sourceEquipment) {
		this.sourceEquipment = sourceEquipment;
	}

}
