// Plain stand-in for Baidu's location and map SDK (a device, a renderer and the vendor's servers; not served by any registry): only the members this app calls.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/** A reverse geocoding result (never produced here). */
public class ReverseGeoCodeResult extends SearchResult {
}
