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
 * 定位：启动后（start，及启动中的 requestLocation）在主线程把本机设置的位置交给监听者；
 * 参数设了 setLocationNotify(true) 时，启动中每秒再交一次，直到 stop。
 * 位置读自系统属性 xtwl.location.file 指定的文件（默认 stubs/location.properties，键 lat、lng、addr）；
 * 文件不存在时经纬度为 Double.MIN_VALUE（定位失败）。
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
			return new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE, null);
		}
		return new BDLocation(Double.parseDouble(p.getProperty("lat")), Double.parseDouble(p.getProperty("lng")), p.getProperty("addr"));
	}
}
