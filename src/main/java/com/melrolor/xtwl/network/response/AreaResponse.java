/*
 * Reply type whose data field is a list of ArearBean entries.
 */
package com.melrolor.xtwl.network.response;

import com.melrolor.xtwl.model.ArearBean;
import com.melrolor.xtwl.network.HttpResponse;

import java.util.List;

public class AreaResponse extends HttpResponse {

    public List<ArearBean> data;
}
