// Plain stand-in for Baidu's location and map SDK (a device, a renderer and the vendor's servers; not served by any registry): only the members this app calls.
package com.baidu.mapapi.map;

/** A marker's icon (neither drawn nor its content kept). */
public class BitmapDescriptor {
}
