/*
 * One transaction record with time, date, amount, account name and direction code, all strings.
 */
package com.melrolor.xtwl.model;

public class AmountBean {

	public String transTime;

	public String tradeAmt;

	public String transDate;

	public String riaAccountName;
	
	public String transType;	//1 入帐 ; 2 帐

}
