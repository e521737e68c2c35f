package com.melrolor.xtwl.network.response;

import com.melrolor.xtwl.model.MsgCodeBean;
import com.melrolor.xtwl.network.HttpResponse;

public class MsgCodeResponse extends HttpResponse {

    /**
     * A single MsgCodeBean, unlike the string in GetMsgCodeResponse.
     */
    public MsgCodeBean data;

}
