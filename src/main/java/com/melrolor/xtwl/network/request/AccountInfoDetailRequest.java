/*
 * Describes a POST to hfAccountManager/shipperAccountMoney whose only parameter is a qualification
 * id set by the caller. The path and both listeners are handed to HttpJsonRequest, which is told
 * to map the reply onto AccountInfoResponse.
 */
package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.response.AccountInfoResponse;

import java.util.HashMap;
import java.util.Map;

public class AccountInfoDetailRequest extends HttpJsonRequest<AccountInfoResponse> {

    private static final String APIPATH = "hfAccountManager/shipperAccountMoney";

    private String qualificationId;

    public AccountInfoDetailRequest(Response.Listener<AccountInfoResponse> listener,
            Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, listener, errorListener);
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    @Override
    public Map<String, String> GetParameters() {
        // The map is built fresh on each call, so an id set after construction is still sent. If
        // the setter was never called, the map holds a null value under the key.
        Map<String, String> params = new HashMap<String, String>();
        params.put("qualificationId", qualificationId);
        return params;
    }

    @Override
    public Class<AccountInfoResponse> getResponseClass() {
        return AccountInfoResponse.class;
    }

    public String getQualificationId() {
        return qualificationId;
    }

    public void setQualificationId(String qualificationId) {
        this.qualificationId = qualificationId;
    }

}
