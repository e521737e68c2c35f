/*
 * Wrapper whose single bizContent field holds the AmountContentBean with the transaction list.
 */
package com.melrolor.xtwl.model;

public class AmountBeanData {
	
	public AmountContentBean bizContent;

}
