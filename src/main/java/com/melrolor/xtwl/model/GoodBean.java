/*
 * One goods listing: load and unload addresses with province, city, district and coordinates;
 * goods type, name, count and packing in both code and label forms; vehicle needs; consignee
 * contacts; weight and volume with units; prices; a dispatch link; and dates. Coordinates and
 * amounts are strings, so callers must parse them before doing arithmetic or using them on a map.
 */
package com.melrolor.xtwl.model;

public class GoodBean {

	public String id;
	
	public String waybillId;
	
	public String loadAddress;
	
	public String unloadAddress;
	
	public String loadAreaCity;
	
	public String unloadAreaCity;
	
	public String loadAreaDistrict; //装货区
	
	public String unloadAreaDistrict; //卸货区
	
	public String goodsType;
	
	public String goodsTypeChinese;
	
	public String goodsTypeSN;
	
	public String goodsName;
	
	public String goodsNumber;
	
	public String packingTypeChinese;
	
	public String packingTypeCode;
	
	public String packingTypeCodeSn;
	
	public String waybillNumber;
	
	public String vehicleTypeCode;
	
	public String vehicleTypeCodeSn;
	
	public String vehicleLength;
	
	public String contactMobile;
	
	public String consignee;
	
	public String consigneeContactName;     //收货联系人
	
	public String consigneeContactMobile;	//收货人联系电话
	
	public String loadAddressLat; //装货纬度
	
	public String loadAddressLng; //装货经度
	
	public String unloadAddressLat; //卸货纬度
	
	public String unloadAddressLng; //卸货经度
	
	public String loadAreaProvince;
	
	public String unloadAreaProvince;
	
	public String weight;		//货物重量
	
	public String weightUnitCode; //重量单位
	
	public String volume; //货物体积
	
	public String volumeUnitCode;  //体积单位
	
	public String carrierPrice;
	
	public String transportMoney; 
	
	public String dispatchId;		//调度单号
	
	public String createTime;		//发布时间
	
	public String startLoadDate;  //开始装货时间
	
	public String endLoadDate;
	
	public String invoiceFlag; //是否需要回单
	
	public String payTime; //付款时间
	
	public String uploadAddressLat;
	
	public String amount;
	
	/**
	 * An int that defaults to 0, so an unset value reads as the first case listed in the comment
	 * above.
	 */
	public int publishType; //0 自主发布 , 1货主发布 ,2平台发布
	
}
