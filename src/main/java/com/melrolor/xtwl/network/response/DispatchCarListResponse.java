/*
 * Reply type whose data field is a list of CarBean entries.
 */
package com.melrolor.xtwl.network.response;

import com.melrolor.xtwl.model.CarBean;
import com.melrolor.xtwl.network.HttpResponse;

import java.util.List;

/**
 * 调度车辆管理
 */
public class DispatchCarListResponse extends HttpResponse {

    public List<CarBean> data;

}
