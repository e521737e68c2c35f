package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.response.AreaResponse;

import java.util.HashMap;
import java.util.Map;

public class AreaRequest extends HttpJsonRequest<AreaResponse>{

	private static final String APIPATH="chinaArea/queryList";

	/**区域等级*/
    private String divisionType;
    
    /** 父级ID*/
    private String pid;

	public AreaRequest(Response.Listener<AreaResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, APIPATH, listener, errorListener);
	}
	
	@Override
	public String GetApiPath() {
		return APIPATH;
	}

	@Override
	public Map<String, String> GetParameters() {
		// Both parameters are sent as set, with no check that the level and the parent agree; an
		// unset pid goes into the map as null.
		Map<String, String> params = new HashMap<String, String>();
		params.put("divisionType", divisionType);
		params.put("pid", pid);
		return params;
	}

	@Override
	public Class<AreaResponse> getResponseClass() {
		return AreaResponse.class;
	}

	public String getDivisionType() {
		return divisionType;
	}

	public void setDivisionType(String divisionType) {
		this.divisionType = divisionType;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}
	
}
