/*
 * Holds a UserInfo, a mobile number, a count and five lists. The lists start empty rather than
 * null, so callers can add to them without a null check.
 */
package com.melrolor.xtwl.model;

import java.util.ArrayList;
import java.util.List;

public class UserData {
	
	public UserInfo info;
	
	public String mobile;
	
	public List<Integer> type = new ArrayList<Integer>();
	
	public List<String> ownerNameList = new ArrayList<String>();
	
	public List<String> driverIdList = new ArrayList<String>();
	
	public List<String> qualificationIdList = new ArrayList<String>();
	
	public List<String> ownerNatureList = new ArrayList<String>();
	
	public int count;
}
