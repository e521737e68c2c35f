/*
 * Reply type whose data field holds a single CarBean.
 */
package com.melrolor.xtwl.network.response;

import com.melrolor.xtwl.model.CarBean;
import com.melrolor.xtwl.network.HttpResponse;

public class CarDetailResponse extends HttpResponse {

    public CarBean data;
}
