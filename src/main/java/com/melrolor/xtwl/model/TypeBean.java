package com.melrolor.xtwl.model;

public class TypeBean {

	public String name;  //名称
	
	/**
	 * The text value and the boolean statue are separate; setting one does not change the other.
	 */
	public String typeValue; //true false 是许/否
	
	public boolean statue;
}
