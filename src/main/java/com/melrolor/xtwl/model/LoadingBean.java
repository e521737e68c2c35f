/*
 * Voucher status, unloading time, an invoice photo and loading photos, held as PhotoBean entries.
 */
package com.melrolor.xtwl.model;

import java.util.List;

public class LoadingBean {

	
	public int voucherStatusRec;
	
	public String unloadingTime;
	
	public PhotoBean invoicePhoto;
	
	public List<PhotoBean> loadingPhoto;
}
