/*
 * Wrapper whose list field holds CarBean entries; it stays null until assigned.
 */
package com.melrolor.xtwl.model;

import java.util.List;

public class CarList {
	
	public List<CarBean> list;

}
