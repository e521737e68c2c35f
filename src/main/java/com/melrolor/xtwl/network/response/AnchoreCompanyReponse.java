/*
 * Reply type whose data field holds one AnchoreCompanyData object.
 */
package com.melrolor.xtwl.network.response;

import com.melrolor.xtwl.model.AnchoreCompanyData;
import com.melrolor.xtwl.network.HttpResponse;

public class AnchoreCompanyReponse extends HttpResponse {

    public AnchoreCompanyData data;//用车单位
}
