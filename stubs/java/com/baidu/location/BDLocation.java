// Plain stand-in for Baidu's location and map SDK (a device, a renderer and the vendor's servers; not served by any registry): only the members this app calls.
package com.baidu.location;

/** One location result. */
public class BDLocation {

	private final double lat;
	private final double lng;
	private final String addr;

	BDLocation(double lat, double lng, String addr) {
		this.lat = lat;
		this.lng = lng;
		this.addr = addr;
	}

	public double getLatitude() {
		return lat;
	}

	public double getLongitude() {
		return lng;
	}

	public String getAddrStr() {
		return addr;
	}
}
