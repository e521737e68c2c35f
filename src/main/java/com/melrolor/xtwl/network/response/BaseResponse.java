/*
 * Reply type that adds no fields of its own to HttpResponse.
 */
package com.melrolor.xtwl.network.response;

import com.melrolor.xtwl.network.HttpResponse;

public class BaseResponse extends HttpResponse {

}
