/*
 * Reply type whose data field holds one DispatchList object.
 */
package com.melrolor.xtwl.network.response;

import com.melrolor.xtwl.model.DispatchList;
import com.melrolor.xtwl.network.HttpResponse;

/**
 * 调度列表
 */
public class DispatchListResponse extends HttpResponse {

    public DispatchList data;
}
