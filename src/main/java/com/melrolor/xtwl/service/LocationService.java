/*
 * Runs continuous Baidu location updates while the service is alive. onCreate starts a
 * LocationClient with address lookup and GPS on, and each valid fix is written to the static
 * XTWLApplication lat, lng and location fields. upload then posts those same static fields for the
 * logged-in user. The static fields are the shared state, so an upload always sends the latest
 * fix. onDestroy stops the client when the service ends.
 */
package com.melrolor.xtwl.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.volley.Response;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.melrolor.xtwl.app.XTWLApplication;
import com.melrolor.xtwl.network.request.UploadLocationRequest;
import com.melrolor.xtwl.network.response.BaseResponse;
import com.melrolor.xtwl.utils.WebUtils;

/**
 * 运行期间持续定位，记到 XTWLApplication 并上传当前用户的位置
 */
public class LocationService extends Service {

	private LocationClient mLocationClient;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation bdLocation) {
				// A missing fix, or one with a coordinate equal to Double.MIN_VALUE, is dropped,
				// so the previous position stays in XTWLApplication and nothing is uploaded.
				if (bdLocation == null || bdLocation.getLongitude() == Double.MIN_VALUE
						|| bdLocation.getLatitude() == Double.MIN_VALUE) {
					return;
				}
				// 与 XTWLApplication.initLocation 相同：地址去掉开头两个字
				XTWLApplication.lat = String.valueOf(bdLocation.getLatitude());
				XTWLApplication.lng = String.valueOf(bdLocation.getLongitude());
				// An address shorter than two characters leaves the old location text in place,
				// which also keeps substring from throwing.
				if (bdLocation.getAddrStr() != null && bdLocation.getAddrStr().length() >= 2)
					XTWLApplication.location = bdLocation.getAddrStr().substring(2);
				upload();
			}

			@Override
			public void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState) {
			}
		});
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setLocationNotify(true);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
		mLocationClient.requestLocation();
	}

	/** 已登录时上传，服务器保存该用户最后的位置 */
	private void upload() {
		// Without a logged-in user there is no id to attach, so the fix is only kept locally.
		if (XTWLApplication.getInstance().myUserInfo == null) {
			return;
		}
		UploadLocationRequest request = new UploadLocationRequest(
				new Response.Listener<BaseResponse>() {
					@Override
					public void onResponse(BaseResponse response) {
					}
				}, null);
		request.setId(XTWLApplication.getInstance().myUserInfo.id);
		request.setLat(XTWLApplication.lat);
		request.setLng(XTWLApplication.lng);
		request.setLocation(XTWLApplication.location);
		WebUtils.doPost(request);
	}

	@Override
	public void onDestroy() {
		mLocationClient.stop();
		super.onDestroy();
	}
}
