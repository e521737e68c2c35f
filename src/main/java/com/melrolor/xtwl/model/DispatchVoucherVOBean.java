package com.melrolor.xtwl.model;

import java.io.Serializable;
import java.util.List;

/**
 * PhotoBean is Serializable too, so the photo fields serialize with this bean.
 */
public class DispatchVoucherVOBean implements Serializable{
	
	private static final long serialVersionUID = 1L;

	public PhotoBean invoicePhoto;		//发票
	
	public PhotoBean receiptPhoto;		//签收单
	
	/**
	 * An unset status reads 0, which never matches 2.
	 */
	public int voucherStatusRec;		//装货单据状态 2已上传
	
	public int voucherStatusInv;		//卸货单据状态 2已上传
	
	public String loadingTime;			//装货时间
	
	public String unloadingTime;		//卸货时间
	
	public List<PhotoBean> loadingPhoto;	//装货照片
	
	public List<PhotoBean> unloadingPhoto;	//卸货照片
}
