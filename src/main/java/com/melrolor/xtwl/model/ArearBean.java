/*
 * Serializable record of one division with id, type, code, name, an alternate name field and a pid
 * link, all strings.
 */
package com.melrolor.xtwl.model;

import java.io.Serializable;

public class ArearBean implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public String id;
	
	public String divisionType;
	
	public String divisionCode;
	
	public String divisionName;
	
	public String pid;
	
	public String divisionNameJp;
}
