/*
 * Keeps one shared list of live activities. Screens add themselves with pushOneActivity and remove
 * themselves with popOneActivity, and finishAllActivity finishes every listed one and empties the
 * list.
 */
package com.melrolor.xtwl.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的 Activity，退出时全部关闭
 */
public class ActivtyManager {

	private static ActivtyManager instance;

	private final List<Activity> activities = new ArrayList<Activity>();

	/**
	 * Creates the single instance lazily on the first call.
	 */
	public static ActivtyManager getInstance() {
		if (instance == null) {
			instance = new ActivtyManager();
		}
		return instance;
	}

	/** onResume 时调用，已在列表里的不重复加 */
	public void pushOneActivity(Activity activity) {
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public void popOneActivity(Activity activity) {
		activities.remove(activity);
	}

	public void finishAllActivity() {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}
}
