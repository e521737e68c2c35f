/*
 * User profile with login, identity, legal representative, license and status fields, all stored
 * as strings, including the password. Unlike many of the other beans here, it does not implement
 * Serializable.
 */
package com.melrolor.xtwl.model;

public class UserInfo{

	public String password;
	
	public String ownerNature;   //主体性质
	
	public String mobile;    //手机号码
	
	public String modifyTime;
	
	public String cidNumber;  //身份证号码
	
	/**
	 * Stored as a string, not a number, so checks against the codes above must compare strings
	 * with equals.
	 */
	public String appVerifyStatus;  // app认证 0:未通过;1：通过
	
	public String ownerName;  //姓名
	
	public String cidFrontImgUrl;
	
	public String cidBackImgUrl;
	
	public String sex;
	
	public String id;
	
	public String qualificationId;   //资质主键
	
	public String roadTransportLicenseNumber;
	
	public String driverLicenseIssuingDate;
	
	public String realName;   //真实姓名
	
	public String vehicleUserId;
	
	public String legalCidNumber;
	
	public String certificateTermOfValidity;
	
	public String legalMobile;
	
	public String photo;
	
	public String remark;
	
	public String appUserFirstLoad; //err  succo 初次登录
	
	public String certificateNumber;
	
	public String licenseNumber;  //驾驶证编号
	
	public String createTime;
	
	public String operateStatus;
	
}
