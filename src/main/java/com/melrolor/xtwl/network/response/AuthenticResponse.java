/*
 * Reply type whose data field holds a single AuthenBean.
 */
package com.melrolor.xtwl.network.response;

import com.melrolor.xtwl.model.AuthenBean;
import com.melrolor.xtwl.network.HttpResponse;

public class AuthenticResponse extends HttpResponse {

    public AuthenBean data;
}
