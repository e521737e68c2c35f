/*
 * Serializable search filter for vehicle type, a length range, load and unload addresses with
 * names, a load date plus its flag, and goods type.
 */
package com.melrolor.xtwl.model;

import java.io.Serializable;

public class ConditionBean implements Serializable{

	private static final long serialVersionUID = 1L;
	public String vehicleTypeCode;  //车辆信息
	
	public String vehicleMinLength; 
	
	public String vehicleMaxLength;
	
	public String loadAddress;	//装货地址
	
	public String unLoadAddress;	//卸货地址
	
	public String loadAddressName;
	
	public String unLoadAddressName;
	
	public String startLoadDate;	//装货日期
	
	public String startLoadDateFlag;
	
	public String goodsType;	//货物类型
}
