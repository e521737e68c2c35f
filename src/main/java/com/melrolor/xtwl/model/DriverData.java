/*
 * Wrapper whose list field carries DriverBean entries; it is null until assigned.
 */
package com.melrolor.xtwl.model;

import java.util.List;

public class DriverData {
	
	public List<DriverBean> list;

}
