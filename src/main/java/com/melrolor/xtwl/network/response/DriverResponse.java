/*
 * Reply type carrying a UserInfo payload, the same type PersonalResponse uses.
 */
package com.melrolor.xtwl.network.response;

import com.melrolor.xtwl.model.UserInfo;
import com.melrolor.xtwl.network.HttpResponse;

/**
 * 司机认证得到的数据
 */

public class DriverResponse extends HttpResponse {

    public UserInfo data;
}
