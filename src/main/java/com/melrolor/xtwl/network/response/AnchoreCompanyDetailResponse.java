/*
 * Reply type whose data field holds a single AnchoreCompnayBean.
 */
package com.melrolor.xtwl.network.response;

import com.melrolor.xtwl.model.AnchoreCompnayBean;
import com.melrolor.xtwl.network.HttpResponse;

public class AnchoreCompanyDetailResponse extends HttpResponse {

    public AnchoreCompnayBean data;
}
