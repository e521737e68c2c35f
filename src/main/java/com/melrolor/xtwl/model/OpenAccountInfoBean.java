/*
 * Name and code pairs for customer certificate type, customer type and customer role, plus a
 * nested UserInfo.
 */
package com.melrolor.xtwl.model;

public class OpenAccountInfoBean {

	public String customerCertTypeName;
	
	public String customerCertTypeCode;
	
	public String customerTypeName;
	
	public String customerTypeCode;
	
	public String customerRoleName;
	
	public String customerRoleCode;
	
	public UserInfo qualificationInfo;
}
