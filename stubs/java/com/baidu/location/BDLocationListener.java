// Plain stand-in for Baidu's location and map SDK (a device, a renderer and the vendor's servers; not served by any registry): only the members this app calls.
package com.baidu.location;

/** Receives location results. */
public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	/**
	 * This stub's LocationClient never calls it.
	 */
	void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState);
}
