/*
 * Reply type whose data field holds a single CheckVersionModel.
 */
package com.melrolor.xtwl.network.response;

import com.melrolor.xtwl.model.CheckVersionModel;
import com.melrolor.xtwl.network.HttpResponse;

public class CheckVersionResponse extends HttpResponse {

    public CheckVersionModel data;

}
