/*
 * Reply type whose data field holds a single CompanyNewData.
 */
package com.melrolor.xtwl.network.response;

import com.melrolor.xtwl.model.CompanyNewData;
import com.melrolor.xtwl.network.HttpResponse;

public class CompanyNewResponse extends HttpResponse {

    public CompanyNewData data;
}
