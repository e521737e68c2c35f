/*
 * Loads one vehicle's details and fills a form of text fields and four images with them. onCreate
 * injects the views, builds the image options and reads the carId extra. getCarDetail then posts a
 * CarDetailRequest with the current user's id and that vehicle id while a progress dialog shows.
 * The response listener closes the dialog. On a success code with a non-null body it stores the
 * bean in carBean and calls showData, which copies its fields into the views and hands the four
 * image URLs to the shared ImageLoader.
 */
package com.melrolor.xtwl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.Response;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.melrolor.xtwl.R;
import com.melrolor.xtwl.app.Constant;
import com.melrolor.xtwl.app.XTWLApplication;
import com.melrolor.xtwl.model.CarBean;
import com.melrolor.xtwl.network.request.CarDetailRequest;
import com.melrolor.xtwl.network.response.CarDetailResponse;
import com.melrolor.xtwl.utils.Utils;
import com.melrolor.xtwl.utils.WebUtils;
import com.melrolor.xtwl.view.TitleBarView;

@ContentView(R.layout.activity_car_detail)
public class CarDetailActivity extends BaseActivity{
	@ViewInject(R.id.titlebar)
	private TitleBarView mTitleBar;
	@ViewInject(R.id.car_license_et)
	private EditText carNumbEt;//车牌号
	@ViewInject(R.id.car_type_et)
	private EditText carTypeEt;//车辆类型
	@ViewInject(R.id.car_belong_et)
	private EditText carBelongEt;//挂靠
	@ViewInject(R.id.car_operation_mode_et)
	private EditText carOpeModeEt;//运输方式
	@ViewInject(R.id.car_policy_numb_et)
	private EditText carPolicyNumbEt;//保单号码
	@ViewInject(R.id.car_policy_date_et)
	private EditText carPolicyDateEt;//有效日期
	@ViewInject(R.id.car_road_transport_license_numb_et)
	private EditText carRoadTransportLicenseNumbEt;//道路运输证
	@ViewInject(R.id.car_road_transport_license_date_et)
	private EditText carRoadTransportLicenseDateEt;//道路运输证有效日期
	@ViewInject(R.id.car_plate_type_et)
	private EditText carPlateTypeEt;//车牌类型
	@ViewInject(R.id.car_plate_color_et)
	private EditText carPlateColorEt;//车牌颜色
	@ViewInject(R.id.car_approved_weight_et)
	private EditText carApprovedWeightEt;//核定吨位
	@ViewInject(R.id.car_size_et)
	private EditText carSizeEt;//车辆尺寸
	@ViewInject(R.id.car_full_load_weight_et)
	private EditText carFullLoadWeightEt;//满载吨位
	@ViewInject(R.id.drive_license_iv)
	private ImageView driveLicenseIv;//行驶证
	@ViewInject(R.id.car_policy_iv)
	private ImageView carPolicyIv;//车险
	@ViewInject(R.id.road_transeport_plicense_iv)
	private ImageView roadTranseportplicenseIv;//道路运输证
	@ViewInject(R.id.car_iv)
	private ImageView carIv;//车辆照片
	/**
	 * These display settings are shared by all four image loads and are set in initImgOptions
	 * before any image is requested.
	 */
	private DisplayImageOptions options;
	private ImageLoader mImageLoader;
	private String carId;
	/**
	 * Set only from a successful response and then read by showData.
	 */
	private CarBean carBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		mTitleBar.setListener(this);
		initImgOptions();
		Intent intent = getIntent();
		// With no intent or no "carId" extra, carId stays null and the request is still sent with
		// a null vehicle id.
		if(intent != null){
			carId = intent.getStringExtra("carId");
		}
		// The order matters: options and mImageLoader must exist before a response can reach
		// showData.
		getCarDetail();
	}
	
	/**
	 * Images are scaled exactly to the target view, cached in memory and on disk, and oriented by
	 * their EXIF data.
	 */
	private void initImgOptions(){
		options = new DisplayImageOptions.Builder()
		// 设置图片的解码类型
		.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				// 图片以如何的编码方式显示
				.imageScaleType(ImageScaleType.EXACTLY)
				.considerExifParams(true)
				.build();
		mImageLoader = ImageLoader.getInstance();
	}
	
	private void getCarDetail(){
		CarDetailRequest carDetailRequest = new CarDetailRequest(new Response.Listener<CarDetailResponse>() {

			@Override
			public void onResponse(CarDetailResponse response) {
				// The dialog is closed on every response, failures included, before the result is
				// checked.
				Utils.closeDialog();
				// A failed code or an empty body leaves the views untouched and shows no message.
				if(response != null && response.getCode() == Constant.REQUEST_SUCCESS){
					carBean = response.data;
					if(carBean != null){
						showData();
					}
				}
			}
		}, this);
		// The user id is read from the application singleton, so myUserInfo must be non-null
		// before this screen opens.
		carDetailRequest.setId(XTWLApplication.getInstance().myUserInfo.id);
		carDetailRequest.setVehicleId(carId);
		Utils.showProgressDialog(this);
		WebUtils.doPost(carDetailRequest);
	}
	
	private void showData(){
		carNumbEt.setText(carBean.licenseNumber);
		carTypeEt.setText(carBean.vehicleTypeCodeChinese);
		carBelongEt.setText(carBean.ownerName);
		carOpeModeEt.setText(carBean.operationModeChinese);
		carPolicyNumbEt.setText(carBean.vehicleInsuranceNumber);
		carPolicyDateEt.setText(carBean.commercialInsuranceTermOfValidity);
		carRoadTransportLicenseNumbEt.setText(carBean.roadTransportCardNumber);
		carRoadTransportLicenseDateEt.setText(carBean.operationCertificateIssuingDate);
		carPlateTypeEt.setText(carBean.licenseTypeChinese);
		carPlateColorEt.setText(carBean.licenseColorChinese);
		carApprovedWeightEt.setText(carBean.vehicleQuality);
		// Size is shown as length*width*height, for example 9600*2500*3800. A null dimension is
		// printed as "null" by string concatenation.
		carSizeEt.setText(carBean.vehicleLength + "*" + carBean.vehicleWidth +"*" + carBean.vehicleHeight);
		carFullLoadWeightEt.setText(carBean.vehicleFullQuality);
		// Each call binds a URL to its view with the shared options, and the image arrives later.
		mImageLoader.displayImage(carBean.drivingLicenseImgUrl, driveLicenseIv, options);
		mImageLoader.displayImage(carBean.insuranceCertificateImgUrl, carPolicyIv, options);
		mImageLoader.displayImage(carBean.operationCertificateImgUrl, roadTranseportplicenseIv, options);
		mImageLoader.displayImage(carBean.vehiclePhotoImgUrl, carIv, options);
	}
}
