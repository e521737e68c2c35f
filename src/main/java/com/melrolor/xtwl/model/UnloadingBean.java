/*
 * Counterpart of LoadingBean, holding a receipt photo and unloading photos where LoadingBean holds
 * an invoice photo and loading photos.
 */
package com.melrolor.xtwl.model;

import java.util.List;

public class UnloadingBean {

	public int voucherStatusRec;
	
	public String unloadingTime;

	public PhotoBean receiptPhoto;
	
	public List<PhotoBean> unloadingPhoto;
	
}
