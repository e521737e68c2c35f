/*
 * Serializable driver record with identity, mobile, license numbers and image data. Each license
 * image is kept both as a URL string and as an ImageBean, and statue defaults to false.
 */
package com.melrolor.xtwl.model;

import java.io.Serializable;

public class DriverBean implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	public String id;  //主键id
	
	public String realName;
	
	public String sex;
	
	public String mobile;		//手机号
	
	public String cidNumber;    //身份证号
	
	public String certificateNumber; //驾驶证id
	
	public String driveLicenseImageUrl; //驾驶证url
	
	public ImageBean driveLicenseImage; 
	
	public String roadTransportLicenseImageUrl;  //道路运输证照片
	
	public ImageBean roadTransportLicenseImage; 
	
	public boolean statue;
	
	public String qualificationId;
	

}
