/*
 * Waybill summary with creation time, ids, price and a nested GoodBean in goodsInfo.
 */
package com.melrolor.xtwl.model;

public class GoodDataBean {

	public String createTime;
	
	public String waybillInfoId;
	
	public String carrierPrice;
	
	public GoodBean goodsInfo;
	
	public String waybillNumber;
}
