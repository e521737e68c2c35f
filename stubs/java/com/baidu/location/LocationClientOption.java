// Plain stand-in for Baidu's location and map SDK (a device, a renderer and the vendor's servers; not served by any registry): only the members this app calls.
package com.baidu.location;

/** Location options: only setLocationNotify counts here (a position every second while started); the other settings are not kept. */
public class LocationClientOption {

	boolean locationNotify;

	public enum LocationMode {
		Hight_Accuracy
	}

	public void setLocationMode(LocationMode mode) {
	}

	/**
	 * Ignored; the real client converts positions to this coordinate type.
	 */
	public void setCoorType(String coorType) {
	}

	public void setAddrType(String addrType) {
	}

	public void setIsNeedAddress(boolean need) {
	}

	public void setOpenGps(boolean open) {
	}

	public void setLocationNotify(boolean notify) {
		locationNotify = notify;
	}

	public void setIgnoreKillProcess(boolean ignore) {
	}

	public void SetIgnoreCacheException(boolean ignore) {
	}
}
