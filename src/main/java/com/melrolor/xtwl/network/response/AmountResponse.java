/*
 * Reply type whose data field holds a single AmountBeanData.
 */
package com.melrolor.xtwl.network.response;

import com.melrolor.xtwl.model.AmountBeanData;
import com.melrolor.xtwl.network.HttpResponse;

public class AmountResponse extends HttpResponse {

    public AmountBeanData data;
}
