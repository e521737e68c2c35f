/*
 * Collects a vehicle's details in a form and sends them as an AddAnchoreCarRequest. Three
 * drop-down pop-ups let the user pick a vehicle type, a plate type and a plate colour. Each pop-up
 * is built on its first tap and reused, and each stores the chosen code in a field. Three image
 * views open a picture chooser; curPic records which slot the returned gallery or camera image
 * fills. Tapping the title bar's right component runs checkinput, which must pass before saveCar
 * fills the request on a background thread and posts it.
 */
package com.melrolor.xtwl.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Response;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrolor.xtwl.R;
import com.melrolor.xtwl.adapter.PopSelectAdapter;
import com.melrolor.xtwl.app.Constant;
import com.melrolor.xtwl.app.XTWLApplication;
import com.melrolor.xtwl.model.TypeBean;
import com.melrolor.xtwl.network.request.AddAnchoreCarRequest;
import com.melrolor.xtwl.network.response.BaseResponse;
import com.melrolor.xtwl.utils.BitmapUtils;
import com.melrolor.xtwl.utils.StringUtils;
import com.melrolor.xtwl.utils.Utils;
import com.melrolor.xtwl.utils.WebUtils;
import com.melrolor.xtwl.view.PicturePopWindow;
import com.melrolor.xtwl.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * The layout named here is applied by ViewUtils.inject in onCreate.
 */
@ContentView(R.layout.activity_add_car)
public class AddCarActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.titlebar)
	private TitleBarView mTitleBar;
	@ViewInject(R.id.car_type_tv)
	private TextView carTypeTv;
	@ViewInject(R.id.car_numb_type_tv)
	private TextView carNumbTypeTv;
	@ViewInject(R.id.car_numb_color_tv)
	private TextView carNumbColorTv;
	@ViewInject(R.id.check_reply_on_tv)
	private TextView carAnchoreCompanyTv;
	@ViewInject(R.id.check_driver_tv)
	private TextView carAnchoreDriverTv;

	@ViewInject(R.id.car_long_et)
	private EditText carLengthEt;
	@ViewInject(R.id.car_wide_et)
	private EditText carWideEt;
	@ViewInject(R.id.car_height_et)
	private EditText carHeightEt;
	@ViewInject(R.id.car_authorized_weight_et)
	private EditText carAuthorizedWeightEt;
	@ViewInject(R.id.car_full_load_weight_et)
	private EditText carFullLoadWeightEt;
	@ViewInject(R.id.car_transport_numb_et)
	private EditText carTransportNumbEt;

	@ViewInject(R.id.car_type_ll)
	private LinearLayout carTypeLL;
	@ViewInject(R.id.car_number_et)
	private EditText carNumberEt;
	@ViewInject(R.id.car_numb_type_ll)
	private LinearLayout carNumbTypeLL;
	@ViewInject(R.id.car_color_type_ll)
	private LinearLayout carColorTypeLL;
	
	/**
	 * Both lists stay empty until their pop-up is first opened; the pop-up builders fill them
	 * exactly once.
	 */
	private List<TypeBean> carNumbTypes = new ArrayList<TypeBean>();
	private List<TypeBean> carColorTypes = new ArrayList<TypeBean>();
	
	/**
	 * Each pop-up and its list view is created lazily and kept, so later taps reuse it and keep
	 * the checked state.
	 */
	private PopupWindow popupWindow;
	private ListView typeListView;
	
	private PopupWindow carNumbTypepopupWindow;
	private ListView carNumbTypeListView;
	
	private PopupWindow carColorTypepopupWindow;
	private ListView carColorTypeListView;
	
	/**
	 * Code of the chosen vehicle type. It stays null until the user picks one, and checkinput
	 * requires it to be non-empty.
	 */
	private String vehicleTypeCode;
	@ViewInject(R.id.license_iv)
	private ImageView carLicenseIv;
	@ViewInject(R.id.transport_iv)
	private ImageView carTranportIv;
	@ViewInject(R.id.car_iv)
	private ImageView carIv;
	/**
	 * Plate type and colour codes, filled from the typeValue of the tapped pop-up entry.
	 */
	private String licenseTypeCode;
	private String licenseColorCode;
	private Bitmap licenseBp, transportBp, carBp;
	/**
	 * Which photo slot the next image result fills: 1 is the licence, 2 the transport certificate,
	 * 3 the vehicle. At 0, before any image tap, results are ignored by the switches in
	 * onActivityResult.
	 */
	private int curPic;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the listener calls below, since it fills every @ViewInject field;
		// without it those fields would be null.
		ViewUtils.inject(this);
		// Routes title bar taps here, so a right-component tap reaches onClickRightComponent.
		mTitleBar.setListener(this);
		carTypeTv.setOnClickListener(this);
		carNumbTypeTv.setOnClickListener(this);
		carNumbColorTv.setOnClickListener(this);
		carLicenseIv.setOnClickListener(this);
		carTranportIv.setOnClickListener(this);
		carIv.setOnClickListener(this);
	}
	/**
	 * Appends four plate-type entries, with a no-limit entry and an empty code first. Calling it
	 * again would append duplicates, which is why only the one-time pop-up setup calls it.
	 */
	private void carNumbType(){
		TypeBean b = new TypeBean();
		b.name = "不限";
		b.typeValue = "";
		b.statue = true;
		carNumbTypes.add(b);
		
		TypeBean b1 = new TypeBean();
		b1.name = "大型汽车号牌";
		b1.typeValue = "01";
		b1.statue = false;
		carNumbTypes.add(b1);
		
		TypeBean b2 = new TypeBean();
		b2.name = "小型汽车号牌";
		b2.typeValue = "02";
		b2.statue = false;
		carNumbTypes.add(b2);
		
		TypeBean b3 = new TypeBean();
		b3.name = "其他号牌";
		b3.typeValue = "99";
		b3.statue = false;
		carNumbTypes.add(b3);
	}
	/**
	 * Appends six colour entries, with the empty-code no-limit entry first; it is also called only
	 * once, from the colour pop-up setup.
	 */
	private void carColorType(){
		TypeBean b = new TypeBean();
		b.name = "不限";
		b.typeValue = "";
		b.statue = true;
		carColorTypes.add(b);
		
		TypeBean b1 = new TypeBean();
		b1.name = "蓝色";
		b1.typeValue = "1";
		b1.statue = false;
		carColorTypes.add(b1);
		
		TypeBean b2 = new TypeBean();
		b2.name = "黄色";
		b2.typeValue = "2";
		b2.statue = false;
		carColorTypes.add(b2);
		
		TypeBean b3 = new TypeBean();
		b3.name = "黑色";
		b3.typeValue = "3";
		b3.statue = false;
		carColorTypes.add(b3);
		
		TypeBean b4 = new TypeBean();
		b4.name = "白色";
		b4.typeValue = "4";
		b4.statue = false;
		carColorTypes.add(b4);
		
		TypeBean b5 = new TypeBean();
		b5.name = "其他";
		b5.typeValue = "9";
		b5.statue = false;
		carColorTypes.add(b5);
	}
	/**
	 * Builds the vehicle-type pop-up on first use and shows it below carTypeLL if it is not
	 * already showing.
	 */
	private void showPopCarTypeSelelct(){
		if (popupWindow == null){
			popupWindow = new PopupWindow(this);
			popupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
			popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			View view = LayoutInflater.from(this).inflate(R.layout.pop_selelct, null);
			popupWindow.setContentView(view);
			typeListView = (ListView) view.findViewById(R.id.selelct_list_view);
			carTypeData();
			// Drops the first entry of carTypesAll, so its list offers one item fewer than
			// carTypeData left in it.
			carTypesAll.remove(0);
			final PopSelectAdapter popSelectAdapter = new PopSelectAdapter(this, carTypesAll);
			typeListView.setAdapter(popSelectAdapter);
			typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
                	// Keeps exactly one entry marked: the tapped one becomes true and all others
                	// false, so the adapter redraws a single selection.
                	for (int i = 0 ; i < carTypesAll.size() ; i++){
						if (i == position){
							TypeBean tb = carTypesAll.get(position);
							tb.statue = true;
							carTypesAll.set(position, tb);
						}else{
							TypeBean tb = carTypesAll.get(i);
							tb.statue = false;
							carTypesAll.set(i, tb);
						}
					}
					popSelectAdapter.notifyDataSetChanged();
                	popupWindow.dismiss();
                	carTypeTv.setText(carTypesAll.get(position).name);
                	// The code shown to the user and the code sent with the request both come from
                	// the same tapped entry.
                	vehicleTypeCode = carTypesAll.get(position).typeValue;
                }
            });
		}
		if (!popupWindow.isShowing()){
			popupWindow.showAsDropDown(carTypeLL);
		}
	}
	private void showPopCarNumbTypeSelelct(){
		if (carNumbTypepopupWindow == null){
			carNumbTypepopupWindow = new PopupWindow(this);
			carNumbTypepopupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
			carNumbTypepopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			carNumbTypepopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			View view = LayoutInflater.from(this).inflate(R.layout.pop_selelct, null);
			carNumbTypepopupWindow.setContentView(view);
			carNumbTypeListView = (ListView) view.findViewById(R.id.selelct_list_view);
			carNumbType();
			// Removes the no-limit entry, so every choice carries a non-empty code. For example,
			// position 1 of the remaining list [01, 02, 99] sets licenseTypeCode to "02".
			carNumbTypes.remove(0);
			final PopSelectAdapter popSelectAdapter = new PopSelectAdapter(this, carNumbTypes);
			carNumbTypeListView.setAdapter(popSelectAdapter);
			carNumbTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
                	// Same single-selection update as the vehicle-type list.
                	for (int i = 0 ; i < carNumbTypes.size() ; i++){
						if (i == position){
							TypeBean tb = carNumbTypes.get(position);
							tb.statue = true;
							carNumbTypes.set(position, tb);
						}else{
							TypeBean tb = carNumbTypes.get(i);
							tb.statue = false;
							carNumbTypes.set(i, tb);
						}
					}
					popSelectAdapter.notifyDataSetChanged();
                	carNumbTypepopupWindow.dismiss();
                	carNumbTypeTv.setText(carNumbTypes.get(position).name);
                	licenseTypeCode = carNumbTypes.get(position).typeValue;
                }
            });
		}
		if (!carNumbTypepopupWindow.isShowing()){
			carNumbTypepopupWindow.showAsDropDown(carNumbTypeLL);
		}
	}
	private void showPopCarColorTypeSelelct(){
		if (carColorTypepopupWindow == null){
			carColorTypepopupWindow = new PopupWindow(this);
			carColorTypepopupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
			carColorTypepopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			carColorTypepopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			View view = LayoutInflater.from(this).inflate(R.layout.pop_selelct, null);
			carColorTypepopupWindow.setContentView(view);
			carColorTypeListView = (ListView) view.findViewById(R.id.selelct_list_view);
			carColorType();
			// Removes the no-limit entry, leaving codes [1, 2, 3, 4, 9]. Tapping position 4 sets
			// licenseColorCode to "9".
			carColorTypes.remove(0);
			final PopSelectAdapter popSelectAdapter = new PopSelectAdapter(this, carColorTypes);
			carColorTypeListView.setAdapter(popSelectAdapter);
			carColorTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
                	for (int i = 0 ; i < carColorTypes.size() ; i++){
						if (i == position){
							TypeBean tb = carColorTypes.get(position);
							tb.statue = true;
							carColorTypes.set(position, tb);
						}else{
							TypeBean tb = carColorTypes.get(i);
							tb.statue = false;
							carColorTypes.set(i, tb);
						}
					}
					popSelectAdapter.notifyDataSetChanged();
                	carColorTypepopupWindow.dismiss();
                	carNumbColorTv.setText(carColorTypes.get(position).name);
                	licenseColorCode = carColorTypes.get(position).typeValue;
                }
            });
		}
		if (!carColorTypepopupWindow.isShowing()){
			carColorTypepopupWindow.showAsDropDown(carColorTypeLL);
		}
	}
	/**
	 * Called when the title bar's right component is tapped; it submits the form only if
	 * validation passes.
	 */
	@Override
	public void onClickRightComponent() {
		super.onClickRightComponent();
		checkinput();
	}
	/**
	 * Checks the fields in a fixed order and stops at the first missing one, closing any dialog
	 * and showing that field's tip. The order is plate number, vehicle type, plate type, plate
	 * colour, authorized weight, full-load weight, transport number, then the licence, transport
	 * and vehicle photos. Length, width and height are not checked and are sent as typed.
	 */
	private void checkinput(){
		if(StringUtils.isNotEmpty(carNumberEt.getText().toString())){
			if(StringUtils.isNotEmpty(vehicleTypeCode)){
				if(StringUtils.isNotEmpty(licenseTypeCode)){
					if(StringUtils.isNotEmpty(licenseColorCode)){
						if(StringUtils.isNotEmpty(carAuthorizedWeightEt.getText().toString())){
							if(StringUtils.isNotEmpty(carFullLoadWeightEt.getText().toString())){
								if(StringUtils.isNotEmpty(carTransportNumbEt.getText().toString())){
									if(licenseBp != null){
										if(transportBp != null){
											if(carBp != null){
												saveCar();
											}else{
												Utils.closeDialog();
												Utils.makeToastAndShow(this, getResources().getString(R.string.add_tips21));
											}
										}else{
											Utils.closeDialog();
											Utils.makeToastAndShow(this, getResources().getString(R.string.add_tips6));
										}
									}else{
										Utils.closeDialog();
										Utils.makeToastAndShow(this, getResources().getString(R.string.add_tips20));
									}
								}else{
									Utils.closeDialog();
									Utils.makeToastAndShow(this, getResources().getString(R.string.add_tips3));
								}
							}else{
								Utils.closeDialog();
								Utils.makeToastAndShow(this, getResources().getString(R.string.add_tips19));
							}
						}else{
							Utils.closeDialog();
							Utils.makeToastAndShow(this, getResources().getString(R.string.add_tips18));
						}
					}else{
						Utils.closeDialog();
						Utils.makeToastAndShow(this, getResources().getString(R.string.add_tips17));
					}
				}else{
					Utils.closeDialog();
					Utils.makeToastAndShow(this, getResources().getString(R.string.add_tips16));
				}
			}else{
				Utils.closeDialog();
				Utils.makeToastAndShow(this, getResources().getString(R.string.add_tips15));
			}
		}else{
			Utils.closeDialog();
			Utils.makeToastAndShow(this, getResources().getString(R.string.add_tips14));
		}
	}
	/**
	 * Shows the progress dialog before starting work; onResponse is what closes it again.
	 */
	private void saveCar(){
		Utils.showProgressDialog(this, getResources().getString(R.string.commiting));
		final AddAnchoreCarRequest addAnchoreCarRequest = new AddAnchoreCarRequest(new Response.Listener<BaseResponse>() {
			@Override
			public void onResponse(BaseResponse response) {
				Utils.closeDialog();
				// Only a non-null response whose code equals Constant.REQUEST_SUCCESS counts as
				// success and closes the activity. Any other result shows the failure tip and
				// leaves the form filled in, so the user can submit again.
				if(response != null && response.getCode() == Constant.REQUEST_SUCCESS){
					Utils.makeToastAndShow(AddCarActivity.this, getResources().getString(R.string.add_success));
					finish();
				}else{
					Utils.makeToastAndShow(AddCarActivity.this, getResources().getString(R.string.add_failed));
				}
			}
		}, this);
		// The request fields are filled and posted off the UI thread, including the base64
		// encoding of up to three bitmaps.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The qualification and user ids come from the logged-in user held by
				// XTWLApplication.
				addAnchoreCarRequest.setQualificationId(XTWLApplication.getInstance().myUserInfo.qualificationId);
				addAnchoreCarRequest.setVehicleUserId(XTWLApplication.getInstance().myUserInfo.id);
				addAnchoreCarRequest.setVehicleTypeCode(vehicleTypeCode);
				addAnchoreCarRequest.setLicenseColorCode(licenseColorCode);
				addAnchoreCarRequest.setLicenseTypeCode(licenseTypeCode);
				addAnchoreCarRequest.setLicenseNumber(carNumberEt.getText().toString());
				addAnchoreCarRequest.setVehicleLength(carLengthEt.getText().toString());
				addAnchoreCarRequest.setVehicleWidth(carWideEt.getText().toString());
				addAnchoreCarRequest.setVehicleHeight(carHeightEt.getText().toString());
				addAnchoreCarRequest.setVehicleQuality(carAuthorizedWeightEt.getText().toString());
				addAnchoreCarRequest.setVehicleFullQuality(carFullLoadWeightEt.getText().toString());
				addAnchoreCarRequest.setRoadTransportCardNumber(carTransportNumbEt.getText().toString());
				// The null checks repeat checkinput's photo checks, so a missing photo leaves its
				// field unset instead of encoding null.
				if(licenseBp != null)
					addAnchoreCarRequest.setDrivingLicense(bitmapTobase64Str(licenseBp));
				if(transportBp != null)
					addAnchoreCarRequest.setOperationCertificate(bitmapTobase64Str(transportBp));
				if(carBp != null)
					addAnchoreCarRequest.setVehiclePhoto(bitmapTobase64Str(carBp));
				WebUtils.doPost(addAnchoreCarRequest);
			}
		}).start();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 404: picked from the gallery
		if (requestCode == XTWLApplication.CROP_REQUEST_CODE && resultCode == RESULT_OK) {
			// curPic, set when an image view was tapped, chooses which bitmap field and view
			// receive the result of compressBitmap.
			switch(curPic){
				case 1:
					licenseBp = compressBitmap(null,null,this, data.getData(), 4,false);
					carLicenseIv.setImageBitmap(licenseBp);
					break;
				case 2:
					transportBp = compressBitmap(null,null,this, data.getData(), 4,false);
					carTranportIv.setImageBitmap(transportBp);
					break;
				case 3:
					carBp = compressBitmap(null,null,this, data.getData(), 4,false);
					carIv.setImageBitmap(carBp);
					break;
			}
				
		}
		// 202: taken with the camera
		if (requestCode == XTWLApplication.CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
			Log.d("AOAO", "photo--相机-->" + XTWLApplication.phtotName.getAbsolutePath());
			// The camera result is read back from the file at XTWLApplication.phtotName rather
			// than from the intent, so that path must still be the one the camera wrote to.
			Bitmap photo = BitmapUtils.decodeSampledBitmapFromSd(XTWLApplication.phtotName.getAbsolutePath(), 200, 150);
			switch(curPic){
			case 1:
				licenseBp = photo;
				carLicenseIv.setImageBitmap(licenseBp);
				break;
			case 2:
				transportBp = photo;
				carTranportIv.setImageBitmap(transportBp);
				break;
			case 3:
				carBp = photo;
				carIv.setImageBitmap(carBp);
				break;
		}
			
		}
	}
	@Override
	public void onClick(View v) {
		// Three choosers are created on every click, but only the one matching the tapped image
		// view is shown.
		PicturePopWindow picturePopWindowLicense = new PicturePopWindow(this, false);
		PicturePopWindow picturePopWindowTransport = new PicturePopWindow(this, false);
		PicturePopWindow picturePopWindowCar = new PicturePopWindow(this, false);
		switch(v.getId()){
			case R.id.license_iv:
				picturePopWindowLicense.showPopupWindow(v);
				// curPic is set here so that onActivityResult later knows which slot the chosen
				// picture belongs to.
				curPic = 1;
				break;
			case R.id.transport_iv:
				picturePopWindowTransport.showPopupWindow(v);
				curPic = 2;
				break;
			case R.id.car_iv:
				picturePopWindowCar.showPopupWindow(v);
				curPic = 3;
				break;
			// The type pickers open from taps on the text views; the surrounding layouts only
			// serve as pop-up anchors.
			case R.id.car_type_tv:
				showPopCarTypeSelelct();
				break;
			case R.id.car_numb_type_tv:
				showPopCarNumbTypeSelelct();
				break;
			case R.id.car_numb_color_tv:
				showPopCarColorTypeSelelct();
				break;
		}
	}
}
