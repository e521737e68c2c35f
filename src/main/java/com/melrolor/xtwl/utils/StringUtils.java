/*
 * Small string checks and a fixed two-decimal division used for display.
 */
package com.melrolor.xtwl.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 字符串工具
 */
public class StringUtils {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	/** value / divisor，保留两位小数，如 (12345, 100) 为 "123.45" */
	public static String toFloat(int value, int divisor) {
		// HALF_UP rounds a half away from zero, so (5, 1000) is 0.005 and gives "0.01". A zero
		// divisor throws ArithmeticException.
		return BigDecimal.valueOf(value).divide(BigDecimal.valueOf(divisor), 2,
				RoundingMode.HALF_UP).toPlainString();
	}

	/** 密码须同时含字母和数字 */
	public static boolean isRightPwd(String pwd) {
		// matches must cover the whole string, hence the .* on both sides. pwd must not be null.
		return pwd.matches(".*[a-zA-Z].*") && pwd.matches(".*[0-9].*");
	}
}
