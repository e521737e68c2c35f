/*
 * Holds a mobile number alongside lists of owner names and driver ids.
 */
package com.melrolor.xtwl.model;

import java.util.List;

public class CompanyNewData {
	
	public String mobile;
	
	public List<String> ownerNameList;
	
	public List<String> driverIdList;

}
