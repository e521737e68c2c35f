/*
 * Reuses the date popup with the day picker hidden. It replaces onSure to hand out the year and
 * month with unit suffixes through its own listener.
 */
package com.melrolor.xtwl.view.date;

import android.content.Context;
import android.view.View;

/**
 * 年月选择弹窗（明细月份），打开时为今年和 curMonth（null 时为本月）；
 * 确定后交出 "2016年"、"05月" 这样带单位的年和月。
 */
public class AmountDatePopwindow extends ChangeDatePopwindow {

	public interface OnBirthListener {
		void onClick(String year, String month);
	}

	private OnBirthListener listener;

	public AmountDatePopwindow(Context context, String curMonth) {
		super(context);
		dayNp.setVisibility(View.GONE);
		if (curMonth != null) {
			// parseInt reads "05" as 5; a non-numeric month throws.
			monthNp.setValue(Integer.parseInt(curMonth));
		}
	}

	public void setBirthdayListener(OnBirthListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSure(String year, String month, String day) {
		// The listener must be set before confirming; the day value is dropped.
		listener.onClick(year + "年", month + "月");
	}
}
