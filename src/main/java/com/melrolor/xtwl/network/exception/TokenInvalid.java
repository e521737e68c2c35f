package com.melrolor.xtwl.network.exception;

import com.android.volley.VolleyError;

/**
 * 账号已在他处登录（Constant.REQUEST_LOGINED_ERROR）
 */
public class TokenInvalid extends VolleyError {
}
