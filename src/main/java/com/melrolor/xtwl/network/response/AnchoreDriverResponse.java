/*
 * Reply type whose data field is a list of DriverBean entries.
 */
package com.melrolor.xtwl.network.response;

import com.melrolor.xtwl.model.DriverBean;
import com.melrolor.xtwl.network.HttpResponse;

import java.util.List;

/**
 * 可锚定司机
 */

public class AnchoreDriverResponse extends HttpResponse {
    public List<DriverBean> data;
}
