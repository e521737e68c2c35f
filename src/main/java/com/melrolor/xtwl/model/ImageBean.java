package com.melrolor.xtwl.model;

import java.io.Serializable;

/**
 * Serializable, like PhotoBean, which holds the same single imgUrl field.
 */
public class ImageBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String imgUrl;
}
