/*
 * Reply type with a CarList payload, plus page number, page count and total count.
 */
package com.melrolor.xtwl.network.response;

import com.melrolor.xtwl.model.CarList;
import com.melrolor.xtwl.network.HttpResponse;

public class CarListResponse extends HttpResponse {

    public CarList data;

    public int pageNo;
    public int pageCount;
    public int totalCount;

}
