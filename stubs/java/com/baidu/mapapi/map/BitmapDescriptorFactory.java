// Plain stand-in for Baidu's location and map SDK (a device, a renderer and the vendor's servers; not served by any registry): only the members this app calls.
package com.baidu.mapapi.map;

/** Makes icons. */
public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resId) {
		// The id is ignored; the real factory loads that picture.
		return new BitmapDescriptor();
	}
}
