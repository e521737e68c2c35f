/*
 * Dispatch record with times, number and id, plus receipt and invoice images and lists of loading
 * and unloading photos held as ImageBean entries.
 */
package com.melrolor.xtwl.model;

import java.util.List;

public class DispatchBean {

	public String receivingTime;
	
	public String dispatchTime;
	
	public String dispatchNumber;
	
	public String dispatchId;
	
	public String completeTime;

	public ImageBean receiptPhoto;
	
	public ImageBean invoicePhoto;
	
	public List<ImageBean> loadingPhoto;
	
	public List<ImageBean> unloadingPhoto;
}
