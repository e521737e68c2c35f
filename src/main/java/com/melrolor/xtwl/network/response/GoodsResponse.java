/*
 * Reply type whose data field holds one GoodData object.
 */
package com.melrolor.xtwl.network.response;

import com.melrolor.xtwl.model.GoodData;
import com.melrolor.xtwl.network.HttpResponse;

public class GoodsResponse extends HttpResponse {
    public GoodData data;//订单列表
}
