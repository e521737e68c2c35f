/*
 * One dispatch entry: addresses both whole and split into province, city and district; goods
 * weight and volume with unit codes and labels; vehicle type; payment status; shipper and
 * consignee contacts; the load time window; and its voucher list. statusTypeCode is the only int,
 * and every other scalar field is a string.
 */
package com.melrolor.xtwl.model;

import java.util.List;

public class DispatchListBean  {
	
	public String weightUnitChinese;
	
	public String dispatchId;
	
	public String dispatchNumber;
	
	public String loadAddress;
	
	public String unloadAddress;
	
	public String volumeUnitChinese;
	
	public int statusTypeCode;
	
	public String volume;
	
	public String weight;
	
	public String weightUnitCode;
	
	public String vehicleTypeCode;
	
	public String loadAreaProvince;	//装货省
	
	public String loadAreaCity;		//装货市
	
	public String loadAreaDistrict;	//装货区县
	
	public String unloadAreaProvince; //卸货省
	
	public String unloadAreaCity;	  //卸货市
	
	public String unloadAreaDistrict;	//卸货县
	
	public String loadDetailedAddress; //装货区域信息
	
	public String unloadDetailedAddress; //卸货区域信息
	
	public String vehicleTypeChinese;
	
	public String goodsName;		//货物信息
	
	public String payStatus;

	public String payStatusChinese;
	
	public String shipperMobile;	//发货方联系方式
	
	public String shipperOwnerName; //发货方名称
	
	public String startLoadTime; //开始装货时间
	
	public String endLoadTime;	//结束装货时间
	
	public String consigneeContactName; //收货人姓名
	
	public String consigneeContactMobile; //收货人联系电话
	
	/**
	 * Holds DispatchVoucherVOBean entries; the field is null, not an empty list, until assigned.
	 */
	public List<DispatchVoucherVOBean> dispatchVoucherVOs;
	

}
