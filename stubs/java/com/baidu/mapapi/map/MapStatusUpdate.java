// Plain stand-in for Baidu's location and map SDK (a device, a renderer and the vendor's servers; not served by any registry): only the members this app calls.
package com.baidu.mapapi.map;

/** A change of the map's status. */
public class MapStatusUpdate {

	final MapStatus status;

	MapStatusUpdate(MapStatus status) {
		this.status = status;
	}
}
