/*
 * Reply type whose data field holds a single DispatchListBean.
 */
package com.melrolor.xtwl.network.response;

import com.melrolor.xtwl.model.DispatchListBean;
import com.melrolor.xtwl.network.HttpResponse;

/**
 * 调度详情
 */
public class DispatchDetailResponse extends HttpResponse {

    public DispatchListBean data;
}
