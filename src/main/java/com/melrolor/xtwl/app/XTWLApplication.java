/*
 * Starts the process: onCreate stores the singleton, initialises the map SDK, the Volley queue,
 * the universal image loader and a log directory, relaxes the VM policy on newer Android, then
 * starts a one-shot location fix. The location listener writes the first valid latitude, longitude
 * and address into static fields, then stops and discards the client. Many other fields are static
 * or public state that screens share through this class, such as the area lists, request times,
 * user info, photo file and Uri. getInstance returns the object Android created, as long as
 * onCreate has already run.
 */
package com.melrolor.xtwl.app;

import android.app.Application;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.melrolor.xtwl.model.ArearBean;
import com.melrolor.xtwl.model.UserData;
import com.melrolor.xtwl.model.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XTWLApplication extends Application
{
	private static XTWLApplication instance;

	/**
	 * Static, so it is shared by the whole process and survives only as long as the process does.
	 */
	public static Map<String, Long> requestTime = new HashMap<String, Long>();

	public static boolean isCheckVersion = false;

	public static List<ArearBean> provinces = new ArrayList<ArearBean>();

	public static List<ArearBean> citys = new ArrayList<ArearBean>();

	public static List<ArearBean> areas = new ArrayList<ArearBean>();

	// 用户信息
	public UserInfo myUserInfo;

	// 用户信息
	public UserData myUserInfoData;

	// 私车单位 anchoreCompanyId
	public static String anchoreCompanyId;

	// 快车 anchoreDriverId
	public static String anchoreDriverId;

	// 用户类别 USERTYPE 私车为1，快车为2
	public int USERTYPE = 0;

	// 用户性质 USERNATURE 个人为1，企业为2
	public int USERNATURE = 0;

	// imei串码
	public static String imei;

	// mobile
	public static String mobile;

	// 纬度
	public static String lat;

	// 经度
	public static String lng;

	// 百度定位
	private LocationClient mLocationClient = null;

	// 定位位置
	public static String location;

	// 从app启动到点击「服务」或者「我的」页面的等待时长
	private long pageTime;

	// 是否进入到发货页面提交
	public boolean isCommit = false;

	// 相机
	public static final int CAMERA_REQUEST_CODE = 202;

	public static final int CROP_REQUEST_CODE = 404;

	public static File phtotName;

	public static Uri uri;

	public static final String IMAGE_UNSPECIFIED = "image/*";

	public static int curPicCount = 0;

	/**
	 * Field initialisers run when the object is constructed, before onCreate, so this path is
	 * fixed from the external storage root at that moment.
	 */
	private final String SD_PATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath();

	public final String FILE_PATH = SD_PATH + "/XTWLLOG/";

	@Override
	public void onCreate()
	{
		super.onCreate();

		instance = this;

		SDKInitializer.initialize(getApplicationContext());

		VolleyManager.init(this);

		initImageLoader();

		mkdir(FILE_PATH);

		// Replacing the VM policy with one that has no detections turns off the file-Uri exposure
		// check that Android N and later apply, so a plain file Uri, such as one built from
		// phtotName, can be handed to another app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
		{
			StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
			StrictMode.setVmPolicy(builder.build());
		}

		// initLocation must run first because it is what creates mLocationClient; calling
		// requestLocation or start without it would throw.
		initLocation();
		mLocationClient.requestLocation();
		mLocationClient.start();
	}

	/**
	 * 得到实例
	 *
	 * @return XTWLApplication
	 */
	public static XTWLApplication getInstance()
	{
		// Before onCreate, or in another process, this builds a bare instance with no context
		// attached, so its fields hold only their defaults.
		if (instance == null)
		{
			instance = new XTWLApplication();
		}
		return instance;
	}

	public long getPageTime()
	{
		return pageTime;
	}

	public void setPageTime(long pageTime)
	{
		this.pageTime = pageTime;
	}

	public void setCommit(boolean isCommit)
	{
		this.isCommit = isCommit;
	}

	public boolean isCommit()
	{
		return this.isCommit;
	}

	private void mkdir(String path)
	{
		File dir = new File(path);
		// mkdir creates only the last directory, not missing parents, and its result is ignored,
		// so a failure here is silent.
		if (!(dir.exists()))
			dir.mkdir();
	}

	private void initImageLoader()
	{
		// Loading uses priority NORM_PRIORITY - 2 (3) and LIFO order, so the most recently
		// requested image is fetched first. Disk files are named by MD5 of the URI and stored
		// without a size limit in the app's own cache directory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs() // Remove
				// for
				// release
				// app
				.imageDownloader(
						new XTWLImageDownloader(getApplicationContext()))
				.discCache(
						new UnlimitedDiscCache(StorageUtils
								.getOwnCacheDirectory(getApplicationContext(),
										"Xtbd/ImagesCache/Cache"))).build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	// 班程结束清理activity
	public static void finishAll()
	{
		// Delegates to ActivtyManager.
		ActivtyManager.getInstance().finishAllActivity();
	}

	/**
	 * 定位
	 */
	public void initLocation()
	{
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(new BDLocationListener()
		{

			@Override
			public void onReceiveLocation(BDLocation bdLocation)
			{
				// Double.MIN_VALUE in either coordinate marks a failed fix. The fields are then
				// left untouched and the client keeps running, so it can try again.
				if (bdLocation == null)
				{
					return;
				} else
				{
					if (bdLocation.getLongitude() == Double.MIN_VALUE
							|| bdLocation.getLatitude() == Double.MIN_VALUE)
					{
						Log.d("AOAO", "首次定位失败！！！");
					} else
					{
						lat = String.valueOf(bdLocation.getLatitude());
						lng = String.valueOf(bdLocation.getLongitude());
						// The first two characters of the address are dropped; an address of
						// exactly two characters leaves location as an empty string.
						if (bdLocation.getAddrStr() != null && bdLocation.getAddrStr().length() >= 2)
							location = bdLocation.getAddrStr().substring(2,
									bdLocation.getAddrStr().length());
						Log.d("AOAO", "首次定位成功！！！");
						Log.d("AOAO",
								"首次--->long:" + bdLocation.getLongitude() + "lau:"
										+ bdLocation.getLatitude());
						// Stopping and clearing the client after the first good fix means lat, lng
						// and location are written only once per process start.
						mLocationClient.stop();
						mLocationClient = null;
					}
				}
			}

			@Override
			public void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState)
			{
			}
		});
		LocationClientOption option = new LocationClientOption();
		// The accuracy mode is set twice with the same value; the later call is the one that takes
		// effect.
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// 返回的定位结果是百度经纬度，默认值gcj02
		option.setCoorType("bd09ll");
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// 需要地址信息，必须有，否则没有地址信息
		option.setAddrType("all");
		option.setIsNeedAddress(true);
		// 使用gps,必须有，否则测出来的不准
		option.setOpenGps(true);
		//可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
		option.setLocationNotify(true);
		//可选，定位SDK内部是一个SERVICE，并放到了独立进程。 设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
		option.setIgnoreKillProcess(false);
		option.SetIgnoreCacheException(false);
		// The options take effect only once they are applied to the client, and onCreate does this
		// before it calls start.
		mLocationClient.setLocOption(option);
	}
}
