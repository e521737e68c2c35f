/*
 * Queries a page of goods from "goods/queryList" with filters on load and unload address, goods
 * type, start load date and its flag, vehicle type code, and a vehicle length range. Every field,
 * paging included, is a String, so the caller does any number formatting and an unset field is
 * sent as null rather than "0". All ten keys are always put into the map, so filters the caller
 * leaves unset still appear.
 */
package com.melrolor.xtwl.network.request;

import com.android.volley.Response;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.response.GoodsResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 货源分页列表，带筛选条件
 */
public class GoodsRequest extends HttpJsonRequest<GoodsResponse> {

	private static final String APIPATH = "goods/queryList";

	/**
	 * Held as a String, unlike the int page fields of DispatchListRequest, so a caller passes a
	 * value such as "1" directly.
	 */
	private String curPage;

	private String pageCount;

	private String loadAddress;

	private String goodsType;

	private String startLoadDate;

	private String vehicleTypeCode;

	/**
	 * Minimum and maximum length are separate strings. Nothing here checks that either is numeric
	 * or that the minimum does not exceed the maximum.
	 */
	private String vehicleMinLength;

	private String vehicleMaxLength;

	private String unloadAddress;

	private String startLoadDateFlag;

	public GoodsRequest(Response.Listener<GoodsResponse> listener,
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
		params.put("curPage", curPage);
		params.put("pageCount", pageCount);
		params.put("loadAddress", loadAddress);
		params.put("goodsType", goodsType);
		params.put("startLoadDate", startLoadDate);
		params.put("vehicleTypeCode", vehicleTypeCode);
		params.put("vehicleMinLength", vehicleMinLength);
		params.put("vehicleMaxLength", vehicleMaxLength);
		params.put("unloadAddress", unloadAddress);
		params.put("startLoadDateFlag", startLoadDateFlag);
		return params;
	}

	@Override
	public Class<GoodsResponse> getResponseClass() {
		return GoodsResponse.class;
	}

	public void setCurPage(String curPage) {
		this.curPage = curPage;
	}

	public void setPageCount(String pageCount) {
		this.pageCount = pageCount;
	}

	public void setLoadAddress(String loadAddress) {
		this.loadAddress = loadAddress;
	}

	public void setGoodsType(String goodsType) {
		this.goodsType = goodsType;
	}

	public void setStartLoadDate(String startLoadDate) {
		this.startLoadDate = startLoadDate;
	}

	public void setVehicleTypeCode(String vehicleTypeCode) {
		this.vehicleTypeCode = vehicleTypeCode;
	}

	public void setVehicleMinLength(String vehicleMinLength) {
		this.vehicleMinLength = vehicleMinLength;
	}

	public void setVehicleMaxLength(String vehicleMaxLength) {
		this.vehicleMaxLength = vehicleMaxLength;
	}

	public void setUnloadAddress(String unloadAddress) {
		this.unloadAddress = unloadAddress;
	}

	public void setStartLoadDateFlag(String startLoadDateFlag) {
		this.startLoadDateFlag = startLoadDateFlag;
	}

}
