/*
 * Waybill detail combining ids, number, time and price with a nested GoodBean and DispatchBean,
 * plus goods and packing labels.
 */
package com.melrolor.xtwl.model;

public class OrderDetaiBean {
	
	public String waybillId;
	
	public GoodBean goodsInfo;
	
	public DispatchBean dispatchTrajectoryVO; 		//运单关联调度单货物信息
	
	public String waybillNumber;
	
	public String createTime;
	
	public String carrierPrice;
	
	public String goodsTypeSN;      //货物信息
	
	public String packingTypeCodeSn;  //包装方式
}
