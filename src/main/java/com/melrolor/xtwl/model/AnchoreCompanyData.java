/*
 * Wrapper exposing a list of AnchoreCompnayBean entries through its single list field.
 */
package com.melrolor.xtwl.model;

import java.util.List;

public class AnchoreCompanyData {
	
	public List<AnchoreCompnayBean> list;

}
