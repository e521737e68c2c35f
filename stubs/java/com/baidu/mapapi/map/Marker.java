// Plain stand-in for Baidu's location and map SDK (a device, a renderer and the vendor's servers; not served by any registry): only the members this app calls.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

/** 地图上的标记：位置和标题 */
public class Marker {

	public final LatLng position;
	public String title;

	Marker(LatLng position) {
		this.position = position;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setExtraInfo(Bundle extraInfo) {
	}
}
