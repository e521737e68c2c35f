/*
 * Reply type whose data field is a list of LoginBean entries.
 */
package com.melrolor.xtwl.network.response;

import com.melrolor.xtwl.model.LoginBean;
import com.melrolor.xtwl.network.HttpResponse;

import java.util.List;

/**
 * 登陆
 */
public class LoginResponse extends HttpResponse {

    public List<LoginBean> data;
}
