/*
 * Serializable record of one company: name and identifiers, registered address split into area
 * code, province, city and district, license numbers, and image strings. Fields are public and
 * unchecked, so any of them may be null or empty.
 */
package com.melrolor.xtwl.model;

import java.io.Serializable;

public class AnchoreCompnayBean implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	public String id;						//主键
	
	public String qualificationName;		//挂靠公司名称
	
	public String qualificationId;			//公司主键
	
	public String registeredAddress;		//注册地址
	
	public String areaCode;
	
	public String areaProvince;				//注册地址省份
	
	public String areaCity;
	
	public String areaDistrict;
	
	public String ownerName;				//持有道路运输证者名称
	
	public String businessLicense;			//营业执照号码
	
	public String transportLicense;			//道路运输证号
	
	public String transportLicenseImage;	//道路运输证图片
	
	public String affiliationAgreementImage;//挂靠协议图片
	

}
