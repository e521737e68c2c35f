// Plain stand-in for Baidu's location and map SDK (a device, a renderer and the vendor's servers; not served by any registry): only the members this app calls.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

/** The map: keeps the status it is given and the markers added. */
public class BaiduMap {

	public MapStatus status;
	public final List<Marker> markers = new ArrayList<>();

	public void setMapStatus(MapStatusUpdate update) {
		status = update.status;
	}

	public Marker addOverlay(OverlayOptions options) {
		// Only MarkerOptions work here; any other overlay options throw ClassCastException.
		Marker marker = new Marker(((MarkerOptions) options).position);
		markers.add(marker);
		return marker;
	}
}
