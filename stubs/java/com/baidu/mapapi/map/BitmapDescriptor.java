// Plain stand-in for Baidu's location and map SDK (a device, a renderer and the vendor's servers; not served by any registry): only the members this app calls.
package com.baidu.mapapi.map;

/** 标记的图标（不画，不保存内容） */
public class BitmapDescriptor {
}
