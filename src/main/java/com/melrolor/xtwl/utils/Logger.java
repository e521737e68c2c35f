/*
 * Thin wrapper over android.util.Log that passes String.valueOf(msg), so a null message is logged
 * as "null".
 */
package com.melrolor.xtwl.utils;

import android.util.Log;

/**
 * 日志；msg 可为 null
 */
public class Logger {

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void v(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}
}
