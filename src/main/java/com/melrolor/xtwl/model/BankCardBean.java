/*
 * Serializable bank card record with bank, branch, account number, holder name and mobile.
 */
package com.melrolor.xtwl.model;

import java.io.Serializable;

public class BankCardBean implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	public String id;					//主键
	
	public String bankName;				//银行名称
	
	public String netBankName;			//支行
	
	public String bankAccountNo;        //银行账号
	
	public String bankAccountName;		//户名
	
	public String bankAccountMobile;	//手机号
	
	/**
	 * A primitive boolean, so statue is false on a new instance until it is set.
	 */
	public boolean statue;
	

}
