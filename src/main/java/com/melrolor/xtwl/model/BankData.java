/*
 * Wrapper whose list field carries BankBean entries; it is null until assigned.
 */
package com.melrolor.xtwl.model;

import java.util.List;

public class BankData {
	
	public List<BankBean> list;

}
