package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.response.AnchoreCompanyReponse;

import java.util.HashMap;
import java.util.Map;

public class AnchoreCompanyRequest extends HttpJsonRequest<AnchoreCompanyReponse>{
	
	private static final String APIPATH="anchored/queryList";
	
	private String qualificationId;
	
	/**
	 * Both paging ints start at 0; unless they are set, the request sends "0" for the page and "0"
	 * for the size.
	 */
	private int curPage;
	
	private int pageCount;

	public AnchoreCompanyRequest(Response.Listener<AnchoreCompanyReponse> listener,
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
		params.put("qualificationId", qualificationId);
		// Ints become text here; for example, page 1 with 10 per page gives "1" and "10".
		params.put("curPage", String.valueOf(curPage));
		params.put("pageCount", String.valueOf(pageCount));
		return params;
	}

	@Override
	public Class<AnchoreCompanyReponse> getResponseClass() {
		return AnchoreCompanyReponse.class;
	}

	public String getQualificationId() {
		return qualificationId;
	}

	public void setQualificationId(String qualificationId) {
		this.qualificationId = qualificationId;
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
