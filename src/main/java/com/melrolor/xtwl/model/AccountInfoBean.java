/*
 * Serializable holder for one account record: holder name, ID and phone details, card and virtual
 * account numbers, balance, verification data and a nested AccountInfoDetailBean in pageVO. Every
 * field is public and set directly, with no checks.
 */
package com.melrolor.xtwl.model;

import java.io.Serializable;

public class AccountInfoBean implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	public String id;
	
	public String cifName;	//姓名
	
	public String accountType;
	
	public String cifType;	//银行卡类型 2 储蓄卡
	
	public String idType;	//证件类型 0 身份证
	
	public String idNo;		//身份证号
	
	public String mobilePhone;	//手机号
	
	public String acctNo;	//银行卡号
	
	public String balance;
	
	public String customerId;
	
	public String verSeqNo;  
	
	public String viracctName;	//虚拟账号名称
	
	public String viracctNo;
	
	public String showFlag;

	public String verificationNumber;	//拨打次数
	
	public String verificationTime;		//拨打时间
	
	public String createTime;		//创建时间
	
	public String bank;				//银行名称
	
	public String merUserId;
	
	public String bankNo;
	
	/**
	 * An int that defaults to 0 when unset; only the values 1 and 0 are given a meaning above.
	 */
	public int isActive;			//是否激活 1已激活 0未激活
	
	public String qualificationId;
	
	public AccountInfoDetailBean pageVO;
	
}
