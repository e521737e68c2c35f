/*
 * Rejects any edit that would leave more than digits characters after the first decimal point.
 */
package com.melrolor.xtwl.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 限制小数点后的位数
 */
public class DecimalDigitsInputFilter implements InputFilter {

	private final int digits;

	public DecimalDigitsInputFilter(int digits) {
		this.digits = digits;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
			int dstart, int dend) {
		// Rebuilds the text as it would read after the edit. With digits 2, "12.34" plus "5" gives
		// "12.345", which has 3 characters after the dot, so the edit is refused; returning null
		// keeps the input.
		String s = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
				+ dest.subSequence(dend, dest.length());
		int dot = s.indexOf('.');
		// 超出位数时拒绝这次输入
		return dot >= 0 && s.length() - dot - 1 > digits ? "" : null;
	}
}
