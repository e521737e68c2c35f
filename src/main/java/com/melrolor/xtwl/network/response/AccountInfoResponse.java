/*
 * Reply type whose data field holds a single AccountInfoBean.
 */
package com.melrolor.xtwl.network.response;

import com.melrolor.xtwl.model.AccountInfoBean;
import com.melrolor.xtwl.network.HttpResponse;

public class AccountInfoResponse extends HttpResponse {

    public AccountInfoBean data;
}
