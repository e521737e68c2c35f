// Plain stand-in for Baidu's location and map SDK (a device, a renderer and the vendor's servers; not served by any registry): only the members this app calls.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

/** A marker on the map: position and title. */
public class Marker {

	public final LatLng position;
	public String title;

	Marker(LatLng position) {
		this.position = position;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Ignored; the real marker keeps it for getExtraInfo.
	 */
	public void setExtraInfo(Bundle extraInfo) {
	}
}
