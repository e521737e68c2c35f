/*
 * Reply type whose data field is a list of BankCardBean entries.
 */
package com.melrolor.xtwl.network.response;

import com.melrolor.xtwl.model.BankCardBean;
import com.melrolor.xtwl.network.HttpResponse;

import java.util.List;

/**
 * 银行卡数据
 */

public class BankCardResponse extends HttpResponse {

    public List<BankCardBean> data;

}
