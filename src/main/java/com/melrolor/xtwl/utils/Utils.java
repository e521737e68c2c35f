/*
 * Static UI helpers: toasts, one shared progress dialog, activity start, a camera probe and device
 * build strings. The static dialog field ties showProgressDialog and closeDialog together, so only
 * the latest dialog is tracked and closed.
 */
package com.melrolor.xtwl.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Build;
import android.widget.Toast;

/**
 * 提示、进度框、跳转和设备信息
 */
public class Utils {

	/** 当前显示的进度框 */
	private static ProgressDialog dialog;

	public static void makeToastAndShow(Context context, String text) {
		makeToastAndShow(context, text, Toast.LENGTH_SHORT);
	}

	public static void makeToastAndShow(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}

	public static void showProgressDialog(Context context) {
		showProgressDialog(context, null);
	}

	/** 显示进度框，先关掉之前的 */
	public static void showProgressDialog(Context context, String msg) {
		// Closing first keeps at most one progress dialog on screen; otherwise the earlier one
		// would lose its only reference.
		closeDialog();
		dialog = ProgressDialog.show(context, null, msg);
	}

	public static void closeDialog() {
		// The field is not cleared, so later calls find the dismissed dialog and skip it through
		// isShowing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public static void moveTo(Context context, Class<?> cls) {
		context.startActivity(new Intent(context, cls));
	}

	/** 摄像头能否打开 */
	public static boolean canOpenCamera() {
		try {
			// Opens the camera and releases it at once. Any failure, including a null result from
			// open, counts as false.
			Camera.open().release();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static String getDeviceSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getDeviceManufacturer() {
		return Build.MANUFACTURER;
	}

	/** 启动时调用；设备信息按需用上面的方法读取，这里不用记录 */
	public static void initDevice(Activity activity) {
	}
}
