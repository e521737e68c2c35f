/*
 * Reply type whose data field holds a single OpenAccountInfoBean.
 */
package com.melrolor.xtwl.network.response;

import com.melrolor.xtwl.model.OpenAccountInfoBean;
import com.melrolor.xtwl.network.HttpResponse;

public class OpenAccountInfoResponse extends HttpResponse {

    public OpenAccountInfoBean data;
}
