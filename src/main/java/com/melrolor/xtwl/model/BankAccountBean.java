/*
 * Bank account record with bank name, account name, card number, id and qualificationId.
 */
package com.melrolor.xtwl.model;

public class BankAccountBean {
	
	public String id;
	
	public String bankName;  //银行名称
	
	public String accountName; //账户名称
	
	public String bankCard;  //银行卡号
	
	public String qualificationId;

}
