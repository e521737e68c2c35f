/*
 * Sends a form-encoded POST and turns the JSON reply into a typed response. Volley calls getBody
 * to merge GetParameters with getExtParams, then parseNetworkResponse to map the body to a success
 * or to one of several VolleyError types, and finally deliverResponse to hand successes to the
 * listener.
 */
package com.melrolor.xtwl.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.melrolor.xtwl.app.Constant;
import com.melrolor.xtwl.network.exception.CustomResponseError;
import com.melrolor.xtwl.network.exception.TokenInvalid;
import com.melrolor.xtwl.network.exception.TokenInvalidNull;
import com.melrolor.xtwl.utils.WebUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * POST 表单参数，返回的 JSON 解析为 getResponseClass()
 */
public abstract class HttpJsonRequest<T extends HttpResponse> extends HttpBase<T> {

	private static final Gson GSON = new Gson();

	private final Response.Listener<T> listener;

	// 非 0 的返回码是否作为 CustomResponseError 交给 ErrorListener；默认交给 Listener，由界面按 code 处理
	private boolean handleCustomErr = false;

	public HttpJsonRequest(int method, String apiPath, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		super(method, apiPath, errorListener);
		this.listener = listener;
	}

	public abstract Class<T> getResponseClass();

	public void setHandleCustomErr(boolean handleCustomErr) {
		this.handleCustomErr = handleCustomErr;
	}

	@Override
	public String getBodyContentType() {
		return "application/x-www-form-urlencoded; charset=UTF-8";
	}

	/**
	 * 不能放进 String 参数表的值（如图片列表），非字符串的以 JSON 文本随表单发送
	 */
	protected Map<String, Object> getExtParams() {
		return null;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		// The map is copied so the extras below can be added without touching the subclass's map.
		// GetParameters must not return null.
		Map<String, String> params = new HashMap<String, String>(GetParameters());
		Map<String, Object> extParams = getExtParams();
		if (extParams != null) {
			for (Map.Entry<String, Object> entry : extParams.entrySet()) {
				Object value = entry.getValue();
				if (value != null) {
					// An extra overrides a string parameter of the same name, and a null extra is
					// skipped. A non-string value, such as a list of two paths, becomes JSON text
					// like ["a","b"].
					params.put(entry.getKey(), value instanceof String ? (String) value : GSON.toJson(value));
				}
			}
		}
		return WebUtils.buildQuery(params).getBytes(StandardCharsets.UTF_8);
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		// Always decoded as UTF-8, whatever charset the headers name.
		String json = new String(response.data, StandardCharsets.UTF_8);
		T result;
		try {
			result = GSON.fromJson(json, getResponseClass());
		} catch (RuntimeException e) {
			return Response.error(new ParseError(e));
		}
		// Gson returns null for an empty body, and that case lands here.
		if (result == null) {
			return Response.error(new TokenInvalidNull());
		}
		// This is checked before handleCustomErr, so this code reaches the ErrorListener even when
		// other failure codes go to the listener.
		if (result.getCode() == Constant.REQUEST_LOGINED_ERROR) {
			return Response.error(new TokenInvalid());
		}
		if (handleCustomErr && result.getCode() != Constant.REQUEST_SUCCESS) {
			return Response.error(new CustomResponseError(result.getErrorMsg(), true));
		}
		// Every other code, including failures when handleCustomErr is false, counts as a success
		// here, so the listener must check getCode itself.
		return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(T response) {
		listener.onResponse(response);
	}
}
