package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.response.GoodsResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 待派车运单分页列表
 */
public class DispatchGoodsListRequest extends HttpJsonRequest<GoodsResponse> {

	private static final String APIPATH = "waybillInfo/waitDispatchList";

	private String pageNo;

	private String pageCount;

	private String qualificationId;

	public DispatchGoodsListRequest(Response.Listener<GoodsResponse> listener,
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
		params.put("pageNo", pageNo);
		params.put("pageCount", pageCount);
		params.put("qualificationId", qualificationId);
		return params;
	}

	@Override
	public Class<GoodsResponse> getResponseClass() {
		return GoodsResponse.class;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageCount(String pageCount) {
		this.pageCount = pageCount;
	}

	public void setQualificationId(String qualificationId) {
		this.qualificationId = qualificationId;
	}

}
