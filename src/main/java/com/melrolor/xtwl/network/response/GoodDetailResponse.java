/*
 * Reply type whose data field holds a single GoodBean.
 */
package com.melrolor.xtwl.network.response;

import com.melrolor.xtwl.model.GoodBean;
import com.melrolor.xtwl.network.HttpResponse;

public class GoodDetailResponse extends HttpResponse {

    public GoodBean data;
}
