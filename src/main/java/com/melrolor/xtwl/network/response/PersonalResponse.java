/*
 * Reply type whose data field holds a single UserInfo.
 */
package com.melrolor.xtwl.network.response;

import com.melrolor.xtwl.model.UserInfo;
import com.melrolor.xtwl.network.HttpResponse;

public class PersonalResponse extends HttpResponse {

    public UserInfo data;
}
