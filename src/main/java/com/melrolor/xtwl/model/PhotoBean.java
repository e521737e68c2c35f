package com.melrolor.xtwl.model;

import java.io.Serializable;

/**
 * Same shape as ImageBean, and Serializable, so DispatchVoucherVOBean can serialize its photos.
 */
public class PhotoBean implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	public String imgUrl;
	

}
