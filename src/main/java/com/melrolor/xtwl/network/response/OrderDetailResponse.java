/*
 * Reply type whose data field holds a single OrderDetaiBean.
 */
package com.melrolor.xtwl.network.response;

import com.melrolor.xtwl.model.OrderDetaiBean;
import com.melrolor.xtwl.network.HttpResponse;

public class OrderDetailResponse extends HttpResponse {

    public OrderDetaiBean data;
}
