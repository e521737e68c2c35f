// Plain stand-in for Baidu's location and map SDK (a device, a renderer and the vendor's servers; not served by any registry): only the members this app calls.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Location: once started (start, and requestLocation while started) hands the listeners this
 * machine's position on the main thread; with setLocationNotify(true) it hands it again every
 * second while started, until stop. The position is read from the file the system property
 * xtwl.location.file names (by default stubs/location.properties, keys lat, lng, addr); without
 * the file latitude and longitude are Double.MIN_VALUE (location failed).
 */
public class LocationClient {

	private final List<BDLocationListener> listeners = new ArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean started;
	private LocationClientOption option = new LocationClientOption();
	private final Runnable notify = new Runnable() {
		@Override
		public void run() {
			handler.postDelayed(this, 1000);
			handOver();
		}
	};

	/**
	 * The context is ignored; the real client uses it to reach the SDK's location service.
	 */
	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		requestLocation();
		if (option.locationNotify) {
			handler.postDelayed(notify, 1000);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(notify);
	}

	public void requestLocation() {
		if (started) {
			handler.post(this::handOver);
		}
	}

	private void handOver() {
		if (started) {
			BDLocation location = read();
			for (BDLocationListener l : listeners) {
				l.onReceiveLocation(location);
			}
		}
	}

	private static BDLocation read() {
		Properties p = new Properties();
		try (Reader r = Files.newBufferedReader(Paths.get(System.getProperty("xtwl.location.file", "stubs/location.properties")))) {
			p.load(r);
		} catch (IOException e) {
			// An unreadable file gives the failed position; the real client also reports why
			// through getLocType, which this stub lacks.
			return new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE, null);
		}
		return new BDLocation(Double.parseDouble(p.getProperty("lat")), Double.parseDouble(p.getProperty("lng")), p.getProperty("addr"));
	}
}
