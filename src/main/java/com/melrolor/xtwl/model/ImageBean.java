package com.melrolor.xtwl.model;

/**
 * Not Serializable, unlike PhotoBean, which holds the same single imgUrl field.
 */
public class ImageBean {

	public String imgUrl;
}
