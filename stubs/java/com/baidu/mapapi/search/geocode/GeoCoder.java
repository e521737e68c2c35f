// Plain stand-in for Baidu's location and map SDK (a device, a renderer and the vendor's servers; not served by any registry): only the members this app calls.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Geocoding: answers the listener on the main thread from the table of places in the file the
 * system property xtwl.places.file names (by default stubs/places.txt), one
 * city|address|latitude|longitude a line; the result is the first row whose address and the
 * query's contain one another (and whose city does too, when one is given).
 */
public class GeoCoder {

	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public void geocode(GeoCodeOption option) {
		// The table is read at once on the calling thread, and an unreadable file throws
		// UncheckedIOException instead of giving an error result as the real service does.
		GeoCodeResult result = new GeoCodeResult(find(option));
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null) {
				listener.onGetGeoCodeResult(result);
			}
		});
	}

	/** Released: no answer is delivered after this. */
	public void destroy() {
		listener = null;
	}

	private static LatLng find(GeoCodeOption option) {
		try {
			for (String line : Files.readAllLines(Paths.get(System.getProperty("xtwl.places.file", "stubs/places.txt")))) {
				String[] f = line.split("\\|");
				if (near(f[0], option.city) && near(f[1], option.address)) {
					return new LatLng(Double.parseDouble(f[2]), Double.parseDouble(f[3]));
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return null;
	}

	private static boolean near(String place, String query) {
		return query == null || place.contains(query) || query.contains(place);
	}
}
