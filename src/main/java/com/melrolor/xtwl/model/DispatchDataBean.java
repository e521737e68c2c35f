/*
 * Four dispatch strings: receiving time, dispatch time, number and id, with no images.
 */
package com.melrolor.xtwl.model;

public class DispatchDataBean {
	
	public String receivingTime;
	
	public String dispatchTime;
	
	public String dispatchNumber;
	
	public String dispatchId;
	

}
