// Plain stand-in for Baidu's location and map SDK (a device, a renderer and the vendor's servers; not served by any registry): only the members this app calls.
package com.baidu.mapapi;

import android.content.Context;

/** Map SDK initialisation: nothing to do. */
public class SDKInitializer {

	/**
	 * The real SDK needs this before any map view is made; nothing here checks it.
	 */
	public static void initialize(Context context) {
	}
}
