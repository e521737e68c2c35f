/*
 * Serializable pair of a count and a status type code; both are ints that default to 0.
 */
package com.melrolor.xtwl.model;

import java.io.Serializable;

public class DispatchCountBean implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	public int count;
	
	public int statusTypeCode;
	
	
}
