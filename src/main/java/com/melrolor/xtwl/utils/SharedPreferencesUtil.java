/*
 * Reads and writes string values in one private preferences file named xtwl. saveToFile uses
 * commit, which writes before returning, so a read right after sees the value.
 */
package com.melrolor.xtwl.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 键值保存在同一个 SharedPreferences 文件里
 */
public class SharedPreferencesUtil {

	private static final String FILE = "xtwl";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	public static void saveToFile(Context context, String key, String value) {
		sp(context).edit().putString(key, value).commit();
	}

	/** 没有时为 null */
	public static String getFromFile(Context context, String key) {
		return sp(context).getString(key, null);
	}
}
