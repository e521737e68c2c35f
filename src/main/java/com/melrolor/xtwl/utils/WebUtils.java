/*
 * Queues Volley requests through VolleyManager and builds URL-encoded form strings.
 */
package com.melrolor.xtwl.utils;

import android.net.Uri;

import com.android.volley.Request;
import com.melrolor.xtwl.app.VolleyManager;

import java.util.Map;

/**
 * 发送请求，拼接表单参数
 */
public class WebUtils {

	public static <T> void doPost(Request<T> request) {
		VolleyManager.addToQueue(request, null);
	}

	/** k=v&k2=v2，UTF-8 编码，值为 null 的不拼 */
	public static String buildQuery(Map<String, String> params) {
		// For example, {a: "x y", b: null} gives "a=x%20y". The order follows the map's iteration
		// order, and a map whose values are all null gives an empty string.
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (e.getValue() == null) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(Uri.encode(e.getKey())).append('=').append(Uri.encode(e.getValue()));
		}
		return sb.toString();
	}
}
