/*
 * Reply type whose data field is a list of AnchoreCompnayBean entries, unlike
 * AnchoreCompanyDetailResponse's single bean.
 */
package com.melrolor.xtwl.network.response;

import com.melrolor.xtwl.model.AnchoreCompnayBean;
import com.melrolor.xtwl.network.HttpResponse;

import java.util.List;

/**
 * 锚定完成后返回数据
 */

public class SetAnchoreCompanyReponse extends HttpResponse {

    public List<AnchoreCompnayBean> data;


}
