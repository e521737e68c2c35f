/*
 * Pairs a bank name with its bank number; both are unchecked strings.
 */
package com.melrolor.xtwl.model;

public class BankBean {

	public String bankName;
	
	public String bankNo;
}
