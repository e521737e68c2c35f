/*
 * Reply type whose data field holds a single BankAccountBean.
 */
package com.melrolor.xtwl.network.response;

import com.melrolor.xtwl.model.BankAccountBean;
import com.melrolor.xtwl.network.HttpResponse;

public class BankAccountResponse extends HttpResponse {

    public BankAccountBean data;
}
