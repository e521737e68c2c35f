/*
 * Holds an int type plus owner name, owner nature, id and qualificationId strings.
 */
package com.melrolor.xtwl.model;

public class LoginBean{

	public int type;

	public String ownerName;

	public String ownerNature;
	
	public String id;
	
	public String qualificationId;
}
