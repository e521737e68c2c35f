package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.response.CarListResponse;

import java.util.HashMap;
import java.util.Map;

public class AnchoreCarListRequest extends HttpJsonRequest<CarListResponse>{
	
	private static final String APIPATH="vehicle/queryList";
	
	/**
	 * 认证id
	 */
	private String carrierQualificationId;
	
	/**
	 * Page index and page size are ints that default to 0, so a request built without setting them
	 * sends "0" for both.
	 */
	private int curPage;
	
	private int pageCount;

	public AnchoreCarListRequest(Response.Listener<CarListResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, APIPATH, listener, errorListener);
	}

	@Override
	public String GetApiPath() {
		return APIPATH;
	}

	@Override
	public Map<String, String> GetParameters() {
		Map<String, String> params = new HashMap<String, String>();
		// The field carrierQualificationId goes out under the key qualificationId, not under its
		// own name.
		params.put("qualificationId", carrierQualificationId);
		// String.valueOf turns the ints into text; for example, curPage 2 and pageCount 20 become
		// "2" and "20".
		params.put("curPage", String.valueOf(curPage));
		params.put("pageCount", String.valueOf(pageCount));
		return params;
	}

	@Override
	public Class<CarListResponse> getResponseClass() {
		return CarListResponse.class;
	}

	public String getCarrierQualificationId() {
		return carrierQualificationId;
	}

	public void setCarrierQualificationId(String carrierQualificationId) {
		this.carrierQualificationId = carrierQualificationId;
	}

	public int getCurPage() {
		return curPage;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

}
