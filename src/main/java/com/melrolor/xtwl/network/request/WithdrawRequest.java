/*
 * Builds a POST request to the hfAccountManager/checkPassword path that carries customerId,
 * vacctNo, tradeAmt and bankCode as string parameters, and names SetDealPwdResponse as the class
 * its reply is read into. GetParameters reads the four fields when it is called, so callers set
 * them through the setters first; a field left unset goes into the map as null.
 */
package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.response.SetDealPwdResponse;

import java.util.HashMap;
import java.util.Map;

public class WithdrawRequest extends HttpJsonRequest<SetDealPwdResponse> {

    private static final String APIPATH = "hfAccountManager/checkPassword";

    private String customerId;

    private String vacctNo;

    private String tradeAmt;

    private String bankCode;


    public WithdrawRequest(Response.Listener<SetDealPwdResponse> listener, Response.ErrorListener errorListener) {
        // The same constant is passed here and returned by GetApiPath, so both report one path.
        super(Method.POST, APIPATH, listener, errorListener);
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    @Override
    public Map<String, String> GetParameters() {
        // A new map is built on each call, so it reflects the setters' values at that moment.
        Map<String, String> map = new HashMap<String, String>();
        map.put("customerId", customerId);
        map.put("vacctNo", vacctNo);
        map.put("tradeAmt", tradeAmt);
        map.put("bankCode", bankCode);
        return map;
    }

    @Override
    public Class<SetDealPwdResponse> getResponseClass() {
        return SetDealPwdResponse.class;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getVacctNo() {
        return vacctNo;
    }

    public void setVacctNo(String vacctNo) {
        this.vacctNo = vacctNo;
    }

    public String getTradeAmt() {
        return tradeAmt;
    }

    public void setTradeAmt(String tradeAmt) {
        this.tradeAmt = tradeAmt;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }
}
