/*
 * Shows the address passed in the "address" extra on a map. It geocodes the text with the Baidu
 * GeoCoder, then centres the map on the result at zoom 18 and adds a marker titled with the
 * address. The flow is onCreate, then getAddress, then the asynchronous onGetGeoCodeResult, then
 * showMap, which needs ll to be set first. A failed or empty geocode shows a toast and closes the
 * screen, and a missing extra leaves the map untouched.
 */
package com.melrolor.xtwl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrolor.xtwl.R;
import com.melrolor.xtwl.utils.StringUtils;
import com.melrolor.xtwl.utils.Utils;
import com.melrolor.xtwl.view.TitleBarView;

@ContentView(R.layout.activity_map)
public class MapActivity extends BaseActivity {

	@ViewInject(R.id.location_tv)
	private TextView loactionTv;

	@ViewInject(R.id.bmapView)
	private MapView mMapView;

	@ViewInject(R.id.titlebar)
	private TitleBarView mTitleBar;

	/**
	 * Holds the extra's text. It feeds both the geocode query and the marker title.
	 */
	private String address = "";
	/**
	 * Set only by the geocode callback. showMap reads ll.latitude, so it must run only after a
	 * non-null result.
	 */
	private LatLng ll;
	private BitmapDescriptor bitmap;
	private GeoCoder geoCoder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		mTitleBar.setListener(this);

		Intent intent = getIntent();
		if (intent != null) {
			address = intent.getStringExtra("address");
			if (StringUtils.isNotEmpty(address)) {
				loactionTv.setText(address);
				getAddress();
			}
		}
	}

	/**
	 * 显示到地图
	 */
	private void showMap() {
		// Moves the camera first, then adds the marker at the same point.
		goToCurLocation();
		mark(ll.latitude, ll.longitude, address);
	}

	/** 将地图移动到指定位置 **/
	private void goToCurLocation() {
		// Zoom is fixed at 18 and the target is ll, so this must not run before geocoding
		// succeeds.
		MapStatus mMapStatus = new MapStatus.Builder().target(ll).zoom(18)
				.build();
		MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		mMapView.getMap().setMapStatus(msu);
	}

	/**
	 * 标记当前位置
	 * 
	 * @param latitude
	 * @param longitude
	 */
	private void mark(double latitude, double longitude, String title) {
		LatLng point = new LatLng(latitude, longitude);
		// Each call creates a new descriptor and adds a new overlay, and earlier markers are not
		// removed.
		bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.map_curloaction_icon);
		// 构建MarkerOption，用于在地图上添加Marker
		OverlayOptions option = new MarkerOptions().position(point).icon(
				bitmap);
		// 在地图上添加Marker，并显示
		Marker marker = (Marker) mMapView.getMap().addOverlay(option);
		marker.setTitle(title);

		Bundle bundle = new Bundle();
		bundle.putSerializable("recore", "ddd");
		marker.setExtraInfo(bundle);
	}

	/**
	 * 根据省市获取经纬度
	 */
	private void getAddress() {
		geoCoder = GeoCoder.newInstance();
		OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
			// 反地理编码查询结果回调函数
			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				// Only forward geocoding is requested here, so this reverse-geocode callback takes
				// no action.
				if (result == null
						|| result.error != SearchResult.ERRORNO.NO_ERROR) {
					// 详细地址有误
				}
			}

			// 地理编码查询结果回调函数
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
				// On a null or error result, the user sees a toast and the screen closes. The
				// return keeps the code from reading a location.
				if (result == null
						|| result.error != SearchResult.ERRORNO.NO_ERROR) {
					// 详细地址有误

					Utils.makeToastAndShow(MapActivity.this,
							getResources().getString(R.string.address_null_tip));
					finish();
					return;
				}

				ll = result.getLocation();
				Log.d("AOAO", "ll---->" + String.valueOf(ll));

				// Even a NO_ERROR result can carry no location, so that case is handled the same
				// way.
				if (ll != null) {
					showMap();
				} else {
					Utils.makeToastAndShow(MapActivity.this,
							getResources().getString(R.string.address_null_tip));
					finish();
				}

			}
		};
		// The listener is registered before geocode is called so the result is not missed. The
		// city passed is the text after 省 up to and including 市. Example: for "A省B市C路", 省 is at 1
		// and 市 at 3, giving substring(2,4) = "B市". With no 省 the start is 0, and with no 市 the
		// end equals the start, so the city is empty.
		geoCoder.setOnGetGeoCodeResultListener(listener);

		// 无"市"的地址（如自治州）不带城市
		geoCoder.geocode(new GeoCodeOption().city(
				address.substring(address.indexOf("省") + 1,
						Math.max(address.indexOf("省") + 1, address.indexOf("市") + 1))).address(address));

	}

	@Override
	protected void onDestroy() {
		// geoCoder stays null when no address extra arrived, because getAddress never ran.
		if (geoCoder != null) {
			geoCoder.destroy();
		}
		// The map view is destroyed before super.onDestroy runs.
		mMapView.onDestroy();
		super.onDestroy();
	}

}
