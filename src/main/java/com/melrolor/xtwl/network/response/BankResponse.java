/*
 * Reply type whose data field is a list of BankBean entries.
 */
package com.melrolor.xtwl.network.response;

import com.melrolor.xtwl.model.BankBean;
import com.melrolor.xtwl.network.HttpResponse;

import java.util.List;

/**
 * 银行卡列表
 */
public class BankResponse extends HttpResponse {

    public List<BankBean> data;
}
