/*
 * Carries the server's message for a failed code. The message also becomes the exception text, and
 * toast marks whether the UI should show it.
 */
package com.melrolor.xtwl.network.exception;

import com.android.volley.VolleyError;

/**
 * 服务器返回非 0 的 code
 */
public class CustomResponseError extends VolleyError {

	private final String errMsg;

	private final boolean toast;

	public CustomResponseError(String errMsg, boolean toast) {
		super(errMsg);
		this.errMsg = errMsg;
		this.toast = toast;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public boolean isToast() {
		return toast;
	}
}
