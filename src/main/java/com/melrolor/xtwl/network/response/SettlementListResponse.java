/*
 * Reply type whose data field is a list of SettlementBean entries.
 */
package com.melrolor.xtwl.network.response;

import com.melrolor.xtwl.model.SettlementBean;
import com.melrolor.xtwl.network.HttpResponse;

import java.util.List;

/**
 * 结算列表数据
 */
public class SettlementListResponse extends HttpResponse {

    public List<SettlementBean> data;

}
