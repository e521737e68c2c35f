/*
 * Reply type whose data field is a plain string.
 */
package com.melrolor.xtwl.network.response;

import com.melrolor.xtwl.network.HttpResponse;

/**
 * 获取验证码数据
 */

public class GetMsgCodeResponse extends HttpResponse {

    public String data;
}
