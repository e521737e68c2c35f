/*
 * Holds an owner's verification data: owner name and nature, area, capital and address, the legal
 * representative's ID, name and phone, and license numbers with image URLs. Unlike CarBean or
 * DriverBean, it does not implement Serializable.
 */
package com.melrolor.xtwl.model;

public class AuthenBean {
	
	public String ownerName;  //持有营业执照主体名称
	
	public String ownerNature;  //主体性质
	
	public String areaProvince;
	
	public String areaCity;
	
	public String areaDistrict;
	
	public String registeredCapital;//注册资本
	
	public String registeredAddress;//注册地址
	
	public String gkCidFrontImageUrl; //法人身份证正面照
	
	public String legalCidNumber;//法人身份证
	
	public String legalName;//法人名字
	
	public String legalMobile;//法人手机号
	
	public String businessLicense; //营业执照号码
	
	public String businessLicenseImageUrl;// 营业执照图片
	
	public String transportLicense;//道路运输许可证
	
	public String transportLicenseImageUrl;//道路运输许可证图片
	
	public String qualificationId;
	
}
