/*
 * Serializable vehicle record: anchoring company links, size and weight, plate, license type,
 * color and vehicle type codes with Chinese labels, insurance and operating certificate data, and
 * photos. Several images appear twice, as a URL string and as an ImageBean, as with
 * drivingLicenseImgUrl and drivingLicenseImg. Nothing here links the two forms, so each has to be
 * set on its own.
 */
package com.melrolor.xtwl.model;

import java.io.Serializable;

public class CarBean implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	public String anchoredId; //挂靠主键
	
	public String anchoredOwnerName; //挂靠单位名称
	
	public String carrierAnchoredId;//车主挂靠关系主键
	
	public String id;
	
	public String vehicleWidth; //车宽
	
	public String vehicleHeight; //车高
	
	public String vehicleInsuranceNumber; //车保险单号
	
	public String roadTransportCardNumber;  //运输证编号
	
	public String drivingLicenseImgUrl; //行驶证照片url
	
	public String ownerName;
	
	public String vehicleFullQuality;
	
	public String licenseNumber; //车牌号
	
	public String insuranceCertificateImgUrl;  //保险证url
	
	public String licenseTypeCode;
	
	public String vehicleQuality;
	
	public String commercialInsuranceTermOfValidity; //商业险有效期
	
	public String vehicleLength;  //车长
	
	public String vehiclePhotoImgUrl; //车照片
	
	public String licenseTypeChinese;
	
	public String mainDriverId;
	
	public String operationCertificateImgUrl;  //营运证
	
	public String operationCertificateIssuingDate;
	
	public String operationMode;
	
	public String operationModeChinese;
	
	public String qualificationId;

	public String licenseColorCode;
	
	public String licenseColorChinese;
	
	public String vehicleTypeCode;
	
	public String vehicleTypeCodeChinese;
	
	/**
	 * Serializing a CarBean also serializes these ImageBean fields when they are non-null, which
	 * works because ImageBean implements Serializable.
	 */
	public ImageBean drivingLicenseImg;
	
	public ImageBean operationCertificateImg;
	
	public ImageBean vehiclePhotoImg;
	
	public ImageBean affiliationAgreementImage;
	

}
