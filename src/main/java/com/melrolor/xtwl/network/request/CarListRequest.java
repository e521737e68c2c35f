/*
 * Posts an id plus two paging numbers and parses a CarListResponse. The two ints become decimal
 * strings when the body is built.
 */
package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.response.CarListResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 司机的车辆分页列表（司机接口）
 */
public class CarListRequest extends HttpJsonRequest<CarListResponse> {

	private static final String APIPATH = "carList";

	private String id;

	/**
	 * Defaults to 0, so an unset page is sent as "0".
	 */
	private int curPage;

	private int pageCount;

	public CarListRequest(Response.Listener<CarListResponse> listener,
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
		params.put("id", id);
		// For example, setCurPage(2) and setPageCount(10) send curPage and pageCount as the
		// strings "2" and "10".
		params.put("curPage", String.valueOf(curPage));
		params.put("pageCount", String.valueOf(pageCount));
		return params;
	}

	@Override
	public Class<CarListResponse> getResponseClass() {
		return CarListResponse.class;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

}
