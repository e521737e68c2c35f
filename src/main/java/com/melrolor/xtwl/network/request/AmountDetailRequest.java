package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.response.AmountResponse;

import java.util.HashMap;
import java.util.Map;

public class AmountDetailRequest extends HttpJsonRequest<AmountResponse> {

	private static final String APIPATH = "hfAccountManager/queryTransactionDetail";
	 /**发布人ID */
    private String  customerId;
    /**
     * Account number, sent as vacctNo; like the other fields, it is passed through unchanged.
     */
    private String  vacctNo;
    /**查询页数 */
    private String  queryPage;
    /**每页显示个数*/
    private String  showNum;
    /**查询月份的首日和末日，yyyyMMdd */
    private String  beginDate;
    /**
     * Together with beginDate it bounds the query. Both have setters only, so once set they can be
     * read back only through the map from GetParameters.
     */
    private String  endDate;
    
    public AmountDetailRequest(Response.Listener<AmountResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, APIPATH, listener, errorListener);
	}
    
    @Override
   	public String GetApiPath() {
   		return APIPATH;
   	}

   	@Override
   	public Map<String, String> GetParameters() {
   		// Paging values are strings here, so a page number of 3 must be set as "3". Any field left
   		// unset is put into the map as null.
   		Map<String, String> params = new HashMap<String, String>();
   		params.put("customerId", customerId);
   		params.put("vacctNo", vacctNo);
   		params.put("queryPage", queryPage);
   		params.put("showNum", showNum);
   		params.put("beginDate", beginDate);
   		params.put("endDate", endDate);
   		return params;
   	}
   	
   	@Override
   	public Class<AmountResponse> getResponseClass() {
   		return AmountResponse.class;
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

	public String getQueryPage() {
		return queryPage;
	}

	public void setQueryPage(String queryPage) {
		this.queryPage = queryPage;
	}

	public String getShowNum() {
		return showNum;
	}

	public void setShowNum(String showNum) {
		this.showNum = showNum;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

}
