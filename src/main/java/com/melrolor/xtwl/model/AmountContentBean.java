/*
 * Holds the vacctTradeList of AmountBean records; the list stays null until it is assigned.
 */
package com.melrolor.xtwl.model;

import java.util.List;

public class AmountContentBean {

	public List<AmountBean> vacctTradeList;
}
