// Plain stand-in for Baidu's location and map SDK (a device, a renderer and the vendor's servers; not served by any registry): only the members this app calls.
package com.baidu.mapapi.map;

/** 地图状态的变更 */
public class MapStatusUpdate {

	final MapStatus status;

	MapStatusUpdate(MapStatus status) {
		this.status = status;
	}
}
