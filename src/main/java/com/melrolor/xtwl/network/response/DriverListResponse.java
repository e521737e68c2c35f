/*
 * Reply type whose data field holds one DriverData object.
 */
package com.melrolor.xtwl.network.response;

import com.melrolor.xtwl.model.DriverData;
import com.melrolor.xtwl.network.HttpResponse;

public class DriverListResponse extends HttpResponse {

    public DriverData data;
}
