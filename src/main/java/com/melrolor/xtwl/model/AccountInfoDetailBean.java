/*
 * Serializable pair of a virtual account number and its available balance, both stored as strings.
 */
package com.melrolor.xtwl.model;

import java.io.Serializable;

public class AccountInfoDetailBean implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	public String vacctNo;		//账号
	
	public String availBalance;  //账户可用余额
	
}
