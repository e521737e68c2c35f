/*
 * One page of DispatchListBean items, with returnPage and count ints that default to 0.
 */
package com.melrolor.xtwl.model;

import java.util.List;

public class DispatchList {
	
	public int returnPage;
	
	public int count;
	
	public List<DispatchListBean> list;
}
