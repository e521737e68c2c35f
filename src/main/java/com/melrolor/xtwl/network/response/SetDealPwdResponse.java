/*
 * Reply type with a plain string payload, which WithdrawRequest also names.
 */
package com.melrolor.xtwl.network.response;

import com.melrolor.xtwl.network.HttpResponse;

public class SetDealPwdResponse extends HttpResponse {
    public String data;
}
