// Plain stand-in for Baidu's location and map SDK (a device, a renderer and the vendor's servers; not served by any registry): only the members this app calls.
package com.baidu.mapapi.search.geocode;

/** Receives geocoding and reverse geocoding results. */
public interface OnGetGeoCoderResultListener {

	void onGetGeoCodeResult(GeoCodeResult result);

	/**
	 * Never called by this stub's GeoCoder.
	 */
	void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
