/*
 * Reply type whose data field is a list of DispatchCountBean entries.
 */
package com.melrolor.xtwl.network.response;

import com.melrolor.xtwl.model.DispatchCountBean;
import com.melrolor.xtwl.network.HttpResponse;

import java.util.List;

public class DispatchCountResponse extends HttpResponse {

    public List<DispatchCountBean> data;
}
