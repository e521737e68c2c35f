// Plain stand-in for Baidu's location and map SDK (a device, a renderer and the vendor's servers; not served by any registry): only the members this app calls.
package com.baidu.mapapi.search.core;

/** A search result: error NO_ERROR means found. */
public class SearchResult {

	/**
	 * The real enum has more codes, such as NETWORK_ERROR.
	 */
	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND
	}

	public ERRORNO error;
}
