/*
 * Settlement batch with an int payStatus, a tatalAmount string, time, batch number and id.
 */
package com.melrolor.xtwl.model;

public class SettlementBean {
	
	public int payStatus;
	
	public String tatalAmount;
	
	public String createTime;
	
	public String batchNumber;
	
	public String id;
}
