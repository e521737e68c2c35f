package com.melrolor.xtwl.network.exception;

import com.android.volley.VolleyError;

/**
 * 服务器的应答为空
 */
public class TokenInvalidNull extends VolleyError {
}
