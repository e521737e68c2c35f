/*
 * Reply type whose data field holds a single DriverBean.
 */
package com.melrolor.xtwl.network.response;

import com.melrolor.xtwl.model.DriverBean;
import com.melrolor.xtwl.network.HttpResponse;

public class DriverDetailResponse extends HttpResponse {

    public DriverBean data;
}
