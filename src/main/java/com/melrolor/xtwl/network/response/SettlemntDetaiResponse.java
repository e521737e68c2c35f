/*
 * Reply type whose data field is a list of GoodBean entries.
 */
package com.melrolor.xtwl.network.response;

import com.melrolor.xtwl.model.GoodBean;
import com.melrolor.xtwl.network.HttpResponse;

import java.util.List;

/**
 * 结算单详情
 */
public class SettlemntDetaiResponse extends HttpResponse {

    public List<GoodBean> data;

}
