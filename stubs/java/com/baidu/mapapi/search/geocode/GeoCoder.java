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
 * 地理编码：在主线程回答监听者，地点表读自系统属性 xtwl.places.file 指定的文件（默认 stubs/places.txt），
 * 每行 城市|地址|纬度|经度；表中地址与查询地址互相包含（城市给出时也如此）的第一行即结果。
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
