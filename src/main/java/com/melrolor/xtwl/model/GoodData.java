/*
 * A page of GoodBean items, with total count, page count and page number as ints.
 */
package com.melrolor.xtwl.model;

import java.util.List;

public class GoodData{

	public List<GoodBean> list;

	public int totalCount;
	
	public int pageCount;
	
	public int pageNo;

}
