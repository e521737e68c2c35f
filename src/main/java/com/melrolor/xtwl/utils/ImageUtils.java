/*
 * Helpers for taking photos: whether external storage is mounted, and a photo file name built from
 * the current time.
 */
package com.melrolor.xtwl.utils;

import android.os.Environment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 拍照用的 SD 卡判断和文件名
 */
public class ImageUtils {

	public static boolean hasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 如 IMG_20240101_120000.jpg */
	public static String getPhotoFileName() {
		// Locale.US keeps the digits ASCII; the quoted parts are literal text.
		return new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss'.jpg'", Locale.US).format(new Date());
	}
}
