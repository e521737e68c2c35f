/*
 * Wraps the single verSeqNo string, which is also a field of AccountInfoBean.
 */
package com.melrolor.xtwl.model;

public class MsgCodeBean {
	
	public String verSeqNo;
	
}
