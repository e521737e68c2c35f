/*
 * Shows one vehicle's details and lets the user edit and resubmit them. onCreate reads vehicleId
 * from the intent and calls getDetail, whose response fills carBean and the form through showData.
 * The right title button then switches to edit mode, and a second press runs checkinput, which
 * calls editRequest only when every required value is present. Edit mode moves each field's value
 * into its hint, so the checks and the request use the typed text or fall back to the old value.
 * Three popups, each built on first use, set the type and plate codes, and onActivityResult stores
 * picked pictures in the bitmap chosen by curPic.
 */
package com.melrolor.xtwl.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.melrolor.xtwl.R;
import com.melrolor.xtwl.adapter.PopSelectAdapter;
import com.melrolor.xtwl.app.Constant;
import com.melrolor.xtwl.app.XTWLApplication;
import com.melrolor.xtwl.model.CarBean;
import com.melrolor.xtwl.model.TypeBean;
import com.melrolor.xtwl.network.request.AnchoreCarDetailRequest;
import com.melrolor.xtwl.network.request.EditAnchoreCarRequest;
import com.melrolor.xtwl.network.response.BaseResponse;
import com.melrolor.xtwl.network.response.CarDetailResponse;
import com.melrolor.xtwl.utils.BitmapUtils;
import com.melrolor.xtwl.utils.StringUtils;
import com.melrolor.xtwl.utils.Utils;
import com.melrolor.xtwl.utils.WebUtils;
import com.melrolor.xtwl.view.PicturePopWindow;
import com.melrolor.xtwl.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_car_info_detail)
public class CarInfoDetailActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(R.id.titlebar)
	private TitleBarView mTitleBar;
	@ViewInject(R.id.car_number_et)
	private EditText carNumberEt;
	@ViewInject(R.id.car_type_tv)
	private TextView carTypeTv;
	@ViewInject(R.id.car_numb_type_tv)
	private TextView carNumbTypeTv;
	@ViewInject(R.id.car_numb_color_tv)
	private TextView carNumbColorTv;
	@ViewInject(R.id.car_authorized_weight_et)
	private EditText carAuthorizedWeightEt;
	@ViewInject(R.id.car_full_load_weight_et)
	private EditText carFullLoadWeightEt;
	@ViewInject(R.id.car_transport_numb_et)
	private EditText carTransportNumbEt;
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

	@ViewInject(R.id.car_type_ll)
	private LinearLayout carTypeLL;
	@ViewInject(R.id.car_numb_type_ll)
	private LinearLayout carNumbTypeLL;
	@ViewInject(R.id.car_color_type_ll)
	private LinearLayout carColorTypeLL;
	@ViewInject(R.id.operate_ll)
	private LinearLayout operateLL;

	@ViewInject(R.id.license_iv)
	private ImageView carLicenseIv;
	@ViewInject(R.id.transport_iv)
	private ImageView carTranportIv;
	@ViewInject(R.id.car_iv)
	private ImageView carIv;

	/**
	 * New pictures picked in edit mode; each stays null until a crop or camera result arrives for
	 * its slot, and null means the image already on the server is kept.
	 */
	private Bitmap licenseBp;
	private Bitmap transportBp;
	private Bitmap carBp;

	private ListView typeListView;
	private ListView carNumbTypeListView;
	private ListView carColorTypeListView;

	private PopupWindow popupWindow;
	private PopupWindow carNumbTypepopupWindow;
	private PopupWindow carColorTypepopupWindow;

	private DisplayImageOptions options;
	private ImageLoader mImageLoader;

	/**
	 * False in view mode, true in edit mode. Picture and selector taps are ignored while it is
	 * false, and the right title button reads it to choose between entering edit mode and saving.
	 */
	private boolean isEdit = false;
	// 1 = driving licence, 2 = transport certificate, 3 = vehicle photo
	private int curPic;

	/**
	 * Null until getDetail succeeds. Entering edit mode requires it, so checkinput and editRequest
	 * can read its image fields and id without a null check.
	 */
	private CarBean carBean;
	private String vehicleId;

	/**
	 * Codes sent by editRequest. showData seeds them from carBean, and a popup selection replaces
	 * one of them, so an untouched selector resends the loaded code.
	 */
	private String licenseColorCode;
	private String licenseTypeCode;
	private String vehicleTypeCode;

	/**
	 * Filled by carNumbType and carColorType the first time their popup is built, then shared with
	 * that popup's adapter and click listener.
	 */
	private List<TypeBean> carNumbTypes = new ArrayList<TypeBean>();
	private List<TypeBean> carColorTypes = new ArrayList<TypeBean>();

	/**
	 * Calls run in a fixed order: inject binds the views, edit(false) locks the fields, listeners
	 * are attached, and initImgOptions prepares the image loader before getDetail can reach
	 * showData.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		mTitleBar.setListener(this);
		// Starts in view mode with all seven text fields disabled until the detail loads and the
		// user presses edit.
		edit(false);

		Intent intent = getIntent();
		if (intent != null) {
			vehicleId = intent.getStringExtra("vehicleId");
		}

		carTypeTv.setOnClickListener(this);
		carNumbTypeTv.setOnClickListener(this);
		carNumbColorTv.setOnClickListener(this);
		carAnchoreCompanyTv.setOnClickListener(this);
		carAnchoreDriverTv.setOnClickListener(this);

		carLicenseIv.setOnClickListener(this);
		carTranportIv.setOnClickListener(this);
		carIv.setOnClickListener(this);

		initImgOptions();
		// Loading starts at once; if vehicleId is missing from the intent it is still passed to
		// the request unchanged.
		getDetail();
	}

	/**
	 * Appends four plate-type entries. The first, with an empty typeValue and statue true, is
	 * removed by the popup right after this call, leaving codes 01, 02 and 99.
	 */
	private void carNumbType() {
		TypeBean bean = new TypeBean();
		bean.name = "不限";
		bean.typeValue = "";
		bean.statue = true;
		carNumbTypes.add(bean);
		bean = new TypeBean();
		bean.name = "大型汽车号牌";
		bean.typeValue = "01";
		bean.statue = false;
		carNumbTypes.add(bean);
		bean = new TypeBean();
		bean.name = "小型汽车号牌";
		bean.typeValue = "02";
		bean.statue = false;
		carNumbTypes.add(bean);
		bean = new TypeBean();
		bean.name = "其他号牌";
		bean.typeValue = "99";
		bean.statue = false;
		carNumbTypes.add(bean);
	}

	/**
	 * Appends six colour entries. The first, with an empty value and preselected, is dropped by
	 * the popup, leaving codes 1, 2, 3, 4 and 9.
	 */
	private void carColorType() {
		TypeBean bean = new TypeBean();
		bean.name = "不限";
		bean.typeValue = "";
		bean.statue = true;
		carColorTypes.add(bean);
		bean = new TypeBean();
		bean.name = "蓝色";
		bean.typeValue = "1";
		bean.statue = false;
		carColorTypes.add(bean);
		bean = new TypeBean();
		bean.name = "黄色";
		bean.typeValue = "2";
		bean.statue = false;
		carColorTypes.add(bean);
		bean = new TypeBean();
		bean.name = "黑色";
		bean.typeValue = "3";
		bean.statue = false;
		carColorTypes.add(bean);
		bean = new TypeBean();
		bean.name = "白色";
		bean.typeValue = "4";
		bean.statue = false;
		carColorTypes.add(bean);
		bean = new TypeBean();
		bean.name = "其他";
		bean.typeValue = "9";
		bean.statue = false;
		carColorTypes.add(bean);
	}

	/**
	 * The popup and its list are built only on the first call and reused afterwards, so
	 * carTypeData runs once per activity. Later calls just show the existing window under
	 * carTypeLL.
	 */
	private void showPopCarTypeSelelct() {
		if (popupWindow == null) {
			popupWindow = new PopupWindow(this);
			popupWindow.setWidth(LayoutParams.MATCH_PARENT);
			popupWindow.setHeight(LayoutParams.WRAP_CONTENT);

			popupWindow.setBackgroundDrawable(new ColorDrawable(
					android.graphics.Color.TRANSPARENT));
			View view = LayoutInflater.from(this).inflate(R.layout.pop_selelct,
					null);

			popupWindow.setContentView(view);

			typeListView = (ListView) view.findViewById(R.id.selelct_list_view);
			carTypeData();
			// Drops the first entry of carTypesAll so the list offers only the entries after it.
			carTypesAll.remove(0);
			final PopSelectAdapter popSelectAdapter = new PopSelectAdapter(this,
					carTypesAll);
			typeListView.setAdapter(popSelectAdapter);
			typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Marks only the tapped row as selected and clears every other row, so the
					// adapter shows one checked item after notifyDataSetChanged.
					TypeBean sureBean;
					for (int i = 0; i < carTypesAll.size(); i++) {
						if (i == position) {
							sureBean = carTypesAll.get(position);
							sureBean.statue = true;
							carTypesAll.set(position, sureBean);
						} else {
							sureBean = carTypesAll.get(i);
							sureBean.statue = false;
							carTypesAll.set(i, sureBean);
						}
					}

					popSelectAdapter.notifyDataSetChanged();
					popupWindow.dismiss();
					carTypeTv.setText(carTypesAll.get(position).name);
					// The code shown in the list becomes the value editRequest sends; the label
					// text only mirrors it.
					vehicleTypeCode = carTypesAll.get(position).typeValue;
				}
			});
		}

		// A second tap while the window is open does nothing, so it is never shown twice.
		if (!popupWindow.isShowing()) {
			popupWindow.showAsDropDown(carTypeLL);
		}
	}

	/**
	 * Same lazy pattern as the vehicle-type popup, anchored under carNumbTypeLL and writing
	 * licenseTypeCode.
	 */
	private void showPopCarNumbTypeSelelct() {
		if (carNumbTypepopupWindow == null) {
			carNumbTypepopupWindow = new PopupWindow(this);
			carNumbTypepopupWindow.setWidth(LayoutParams.MATCH_PARENT);
			carNumbTypepopupWindow.setHeight(LayoutParams.WRAP_CONTENT);

			carNumbTypepopupWindow.setBackgroundDrawable(new ColorDrawable(
					android.graphics.Color.TRANSPARENT));
			View view = LayoutInflater.from(this).inflate(R.layout.pop_selelct,
					null);

			carNumbTypepopupWindow.setContentView(view);

			carNumbTypeListView = (ListView) view
					.findViewById(R.id.selelct_list_view);
			carNumbType();
			// After removal the list is [01, 02, 99]. Tapping position 1 sets carNumbTypeTv to
			// that entry's name and licenseTypeCode to "02".
			carNumbTypes.remove(0);
			final PopSelectAdapter popSelectAdapter = new PopSelectAdapter(this,
					carNumbTypes);
			carNumbTypeListView.setAdapter(popSelectAdapter);
			carNumbTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					TypeBean sureBean;
					for (int i = 0; i < carNumbTypes.size(); i++) {
						if (i == position) {
							sureBean = carNumbTypes.get(position);
							sureBean.statue = true;
							carNumbTypes.set(position, sureBean);
						} else {
							sureBean = carNumbTypes.get(i);
							sureBean.statue = false;
							carNumbTypes.set(i, sureBean);
						}
					}

					popSelectAdapter.notifyDataSetChanged();
					carNumbTypepopupWindow.dismiss();
					carNumbTypeTv.setText(carNumbTypes.get(position).name);
					licenseTypeCode = carNumbTypes.get(position).typeValue;
				}
			});
		}

		if (!carNumbTypepopupWindow.isShowing()) {
			carNumbTypepopupWindow.showAsDropDown(carNumbTypeLL);
		}
	}

	/**
	 * Same lazy pattern again, anchored under carColorTypeLL and writing licenseColorCode.
	 */
	private void showPopCarColorTypeSelelct() {
		if (carColorTypepopupWindow == null) {
			carColorTypepopupWindow = new PopupWindow(this);
			carColorTypepopupWindow.setWidth(LayoutParams.MATCH_PARENT);
			carColorTypepopupWindow.setHeight(LayoutParams.WRAP_CONTENT);

			carColorTypepopupWindow.setBackgroundDrawable(new ColorDrawable(
					android.graphics.Color.TRANSPARENT));
			View view = LayoutInflater.from(this).inflate(R.layout.pop_selelct,
					null);

			carColorTypepopupWindow.setContentView(view);

			carColorTypeListView = (ListView) view
					.findViewById(R.id.selelct_list_view);
			carColorType();
			// After removal the list is [1, 2, 3, 4, 9]; tapping position 4 sets licenseColorCode
			// to "9".
			carColorTypes.remove(0);
			final PopSelectAdapter popSelectAdapter = new PopSelectAdapter(this,
					carColorTypes);
			carColorTypeListView.setAdapter(popSelectAdapter);
			carColorTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					TypeBean sureBean;
					for (int i = 0; i < carColorTypes.size(); i++) {
						if (i == position) {
							sureBean = carColorTypes.get(position);
							sureBean.statue = true;
							carColorTypes.set(position, sureBean);
						} else {
							sureBean = carColorTypes.get(i);
							sureBean.statue = false;
							carColorTypes.set(i, sureBean);
						}
					}

					popSelectAdapter.notifyDataSetChanged();
					carColorTypepopupWindow.dismiss();
					carNumbColorTv.setText(carColorTypes.get(position).name);
					licenseColorCode = carColorTypes.get(position).typeValue;
				}
			});
		}

		if (!carColorTypepopupWindow.isShowing()) {
			carColorTypepopupWindow.showAsDropDown(carColorTypeLL);
		}
	}

	@Override
	public void onClickRightComponent() {
		super.onClickRightComponent();
		// The right title button toggles. In view mode it enters edit mode once the car has loaded;
		// in edit mode it validates and saves.
		if (isEdit) {
			// The progress dialog opens before validation, and each failing branch of checkinput
			// closes it itself. On success it stays open until the edit response arrives.
			Utils.showProgressDialog(this, getResources()
					.getString(R.string.commiting));
			checkinput();
		} else if (carBean != null) {
			isEdit = true;
			mTitleBar.resetRightText(getResources().getString(R.string.save));
			edit(true);
			// Each editable field is cleared with its old value kept as the hint, so a field left
			// empty still yields the old value in checkinput and editRequest.
			setEditTextEdit(carNumberEt);
			setEditTextEdit(carAuthorizedWeightEt);
			setEditTextEdit(carFullLoadWeightEt);
			setEditTextEdit(carLengthEt);
			setEditTextEdit(carWideEt);
			setEditTextEdit(carHeightEt);
			setEditTextEdit(carTransportNumbEt);
			// The action row is hidden and all three images become visible while editing, so an
			// image slot with no picture can still be tapped to add one.
			operateLL.setVisibility(View.GONE);
			carLicenseIv.setVisibility(View.VISIBLE);
			carTranportIv.setVisibility(View.VISIBLE);
			carIv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Called after a save. A field left blank (or only spaces) gets its hint back as text, so it
	 * again shows the value that was sent; a filled field keeps what was typed.
	 */
	private void setEditTextShow(EditText et) {
		if (StringUtils.isNotEmpty(et.getText().toString().trim())) {
			et.setText(et.getText());
		} else {
			et.setText(et.getHint());
		}
	}

	// Moves the current value into the hint so an empty field keeps the old value
	private void setEditTextEdit(EditText et) {
		et.setHint(et.getText());
		et.setText("");
	}

	/**
	 * Enables or disables the seven text fields, and in both cases puts a down-arrow drawable on
	 * the three selector labels; showData clears those drawables.
	 */
	private void edit(boolean isEdit) {
		carNumberEt.setEnabled(isEdit);
		carAuthorizedWeightEt.setEnabled(isEdit);
		carFullLoadWeightEt.setEnabled(isEdit);
		carLengthEt.setEnabled(isEdit);
		carWideEt.setEnabled(isEdit);
		carHeightEt.setEnabled(isEdit);
		carTransportNumbEt.setEnabled(isEdit);

		carTypeTv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.down_arrow, 0);
		carNumbTypeTv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.down_arrow, 0);
		carNumbColorTv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.down_arrow, 0);
	}

	/**
	 * Opens a progress dialog, then posts the request; the listener closes the dialog for both
	 * outcomes. It is also called after returning from the anchoring or driver screens.
	 */
	private void getDetail() {
		AnchoreCarDetailRequest request = new AnchoreCarDetailRequest(
				new Response.Listener<CarDetailResponse>() {

					@Override
					public void onResponse(CarDetailResponse response) {
						Utils.closeDialog();
						// Only a non-null response whose code equals Constant.REQUEST_SUCCESS
						// replaces carBean. On failure carBean keeps its previous value, which
						// stays null on a failed first load and so keeps edit mode unavailable.
						if (response != null && (response.getCode() == Constant.REQUEST_SUCCESS)) {
							carBean = response.data;
							showData();
						} else {

							Utils.makeToastAndShow(
									CarInfoDetailActivity.this,
									getResources().getString(
											R.string.get_failed));
						}
					}
				}, this);
		request.setVehicleId(vehicleId);
		Utils.showProgressDialog(this,
				getResources().getString(R.string.geting));
		WebUtils.doPost(request);
	}

	/**
	 * Copies carBean into the form. Each image is shown only when its object and URL are both
	 * present; otherwise the view is hidden. It also overwrites the field texts and the three
	 * codes, so a reload drops unsaved selections.
	 */
	private void showData() {
		if (carBean != null) {
			carTypeTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			carNumbTypeTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			carNumbColorTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

			carNumberEt.setText(carBean.licenseNumber);
			carTypeTv.setText(carBean.vehicleTypeCodeChinese);
			carNumbTypeTv.setText(carBean.licenseTypeChinese);
			carNumbColorTv.setText(carBean.licenseColorChinese);
			carAuthorizedWeightEt.setText(carBean.vehicleQuality);
			carFullLoadWeightEt.setText(carBean.vehicleFullQuality);
			carLengthEt.setText(carBean.vehicleLength);
			carWideEt.setText(carBean.vehicleWidth);
			carHeightEt.setText(carBean.vehicleHeight);
			carTransportNumbEt.setText(carBean.roadTransportCardNumber);

			if (carBean.drivingLicenseImg != null
					&& StringUtils.isNotEmpty(carBean.drivingLicenseImg.imgUrl)) {
				carLicenseIv.setVisibility(View.VISIBLE);
				mImageLoader.displayImage(carBean.drivingLicenseImg.imgUrl,
						carLicenseIv, options);
			} else {
				carLicenseIv.setVisibility(View.GONE);
			}
			if (carBean.operationCertificateImg != null
					&& StringUtils
							.isNotEmpty(carBean.operationCertificateImg.imgUrl)) {
				carTranportIv.setVisibility(View.VISIBLE);
				mImageLoader.displayImage(
						carBean.operationCertificateImg.imgUrl, carTranportIv,
						options);
			} else {
				carTranportIv.setVisibility(View.GONE);
			}
			if (carBean.vehiclePhotoImg != null
					&& StringUtils.isNotEmpty(carBean.vehiclePhotoImg.imgUrl)) {
				carIv.setVisibility(View.VISIBLE);
				mImageLoader.displayImage(carBean.vehiclePhotoImg.imgUrl,
						carIv, options);
			} else {
				carIv.setVisibility(View.GONE);
			}
			// The label text chosen here is what onClick later compares to decide which screen to
			// open for the anchoring company and for the driver.
			if (StringUtils.isNotEmpty(carBean.anchoredOwnerName)) {
				carAnchoreCompanyTv.setText(R.string.check_reply_on);
			} else {
				carAnchoreCompanyTv.setText(R.string.set_reply_on);
			}
			if (StringUtils.isNotEmpty(carBean.mainDriverId)) {
				carAnchoreDriverTv.setText(R.string.check_driver);
			} else {
				carAnchoreDriverTv.setText(R.string.set_driver);
			}
			// Seeds the selection codes from the server so saving without touching a selector
			// resends the stored values.
			licenseColorCode = carBean.licenseColorCode;
			licenseTypeCode = carBean.licenseTypeCode;
			vehicleTypeCode = carBean.vehicleTypeCode;
		}
	}

	/**
	 * Images are scaled exactly to the view, cached in memory and on disc, and rotated by their
	 * EXIF data. This must run before showData uses options and mImageLoader.
	 */
	private void initImgOptions() {
		options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY).considerExifParams(true)
				.build();
		mImageLoader = ImageLoader.getInstance();
	}

	/**
	 * Checks run in a fixed order: plate number, vehicle type, plate type, plate colour,
	 * authorized weight, full-load weight, transport number, then the three images. The first
	 * failure closes the dialog and shows its message. Length, width and height are not checked.
	 */
	private void checkinput() {
		// A text field passes when either its typed text or its hint is non-empty. For example, a
		// cleared plate field whose hint holds the old number passes.
		if (!StringUtils.isNotEmpty(carNumberEt.getText().toString())
				&& !StringUtils.isNotEmpty(carNumberEt.getHint().toString())) {
			Utils.closeDialog();
			Utils.makeToastAndShow(this, getResources()
					.getString(R.string.add_tips14));
		} else if (StringUtils.isNotEmpty(vehicleTypeCode)) {
			if (StringUtils.isNotEmpty(licenseTypeCode)) {
				if (StringUtils.isNotEmpty(licenseColorCode)) {
					// Each image passes if a new bitmap was picked or carBean already has a
					// non-empty URL for it, so an existing picture never has to be re-picked.
					if (!StringUtils
							.isNotEmpty(carAuthorizedWeightEt.getText()
									.toString())
							&& !StringUtils.isNotEmpty(carAuthorizedWeightEt
									.getHint().toString())) {
						Utils.closeDialog();
						Utils.makeToastAndShow(this, getResources()
								.getString(R.string.add_tips18));
					} else if (!StringUtils
							.isNotEmpty(carFullLoadWeightEt.getText()
									.toString())
							&& !StringUtils
									.isNotEmpty(carFullLoadWeightEt.getHint()
											.toString())) {
						Utils.closeDialog();
						Utils.makeToastAndShow(this, getResources()
								.getString(R.string.add_tips19));
					} else if (!StringUtils.isNotEmpty(carTransportNumbEt
							.getText().toString())
							&& !StringUtils.isNotEmpty(carTransportNumbEt
									.getHint().toString())) {
						Utils.closeDialog();
						Utils.makeToastAndShow(this, getResources()
								.getString(R.string.add_tips3));
					} else if (licenseBp == null
							&& (carBean.drivingLicenseImg == null || !StringUtils
									.isNotEmpty(carBean.drivingLicenseImg.imgUrl))) {
						Utils.closeDialog();
						Utils.makeToastAndShow(this, getResources()
								.getString(R.string.add_tips20));
					} else if (transportBp == null
							&& (carBean.operationCertificateImg == null || !StringUtils
									.isNotEmpty(carBean.operationCertificateImg.imgUrl))) {
						Utils.closeDialog();
						Utils.makeToastAndShow(this, getResources()
								.getString(R.string.add_tips6));
					} else if (carBp == null
							&& (carBean.vehiclePhotoImg == null || !StringUtils
									.isNotEmpty(carBean.vehiclePhotoImg.imgUrl))) {
						Utils.closeDialog();
						Utils.makeToastAndShow(this, getResources()
								.getString(R.string.add_tips21));
					} else {
						// Reached only when every check passed; the dialog opened by
						// onClickRightComponent stays open until the request returns.
						editRequest();
					}
				} else {
					Utils.closeDialog();
					Utils.makeToastAndShow(this, getResources().getString(
							R.string.add_tips17));
				}
			} else {
				Utils.closeDialog();
				Utils.makeToastAndShow(this, getResources().getString(
						R.string.add_tips16));
			}
		} else {
			Utils.closeDialog();
			Utils.makeToastAndShow(this, getResources().getString(
					R.string.add_tips15));
		}
	}

	/**
	 * Builds the save request from the selected codes, each text field's text or its hint, and the
	 * three images, then posts it. The success handler returns the screen to view mode.
	 */
	private void editRequest() {
		EditAnchoreCarRequest request = new EditAnchoreCarRequest(
				new Response.Listener<BaseResponse>() {

					@Override
					public void onResponse(BaseResponse response) {
						// The dialog closes first in both branches. On failure the screen stays in
						// edit mode, so the user can correct the values and press save again.
						Utils.closeDialog();
						if (response != null && (response.getCode() == Constant.REQUEST_SUCCESS)) {

							Utils.makeToastAndShow(CarInfoDetailActivity.this,
									getResources()
											.getString(R.string.edit_success));
							// Returns to view mode: fields get their shown values back, the title
							// button reads edit again, the action row reappears, and the fields
							// are disabled.
							isEdit = false;
							setEditTextShow(carNumberEt);
							setEditTextShow(carAuthorizedWeightEt);
							setEditTextShow(carFullLoadWeightEt);
							setEditTextShow(carLengthEt);
							setEditTextShow(carWideEt);
							setEditTextShow(carHeightEt);
							setEditTextShow(carTransportNumbEt);

							mTitleBar.resetRightText(getResources().getString(
									R.string.edit_txt));
							operateLL.setVisibility(View.VISIBLE);
							edit(false);

							// An image stays visible after saving if a new bitmap was picked or
							// the loaded car already had a URL for it; only slots with neither are
							// hidden again.
							if (licenseBp != null) {
								carLicenseIv.setVisibility(View.VISIBLE);
							} else if (carBean.drivingLicenseImg != null
									&& StringUtils
											.isNotEmpty(carBean.drivingLicenseImg.imgUrl)) {
								carLicenseIv.setVisibility(View.VISIBLE);
							} else {
								carLicenseIv.setVisibility(View.GONE);
							}
							if (transportBp != null) {
								carTranportIv.setVisibility(View.VISIBLE);
							} else if (carBean.operationCertificateImg != null
									&& StringUtils
											.isNotEmpty(carBean.operationCertificateImg.imgUrl)) {
								carTranportIv.setVisibility(View.VISIBLE);
							} else {
								carTranportIv.setVisibility(View.GONE);
							}
							if (carBp != null) {
								carIv.setVisibility(View.VISIBLE);
							} else if (carBean.vehiclePhotoImg != null
									&& StringUtils
											.isNotEmpty(carBean.vehiclePhotoImg.imgUrl)) {
								carIv.setVisibility(View.VISIBLE);
							} else {
								carIv.setVisibility(View.GONE);
							}

						} else {

							Utils.makeToastAndShow(CarInfoDetailActivity.this,
									getResources()
											.getString(R.string.edit_failed));
						}
					}
				}, this);
		// The record id comes from the loaded carBean, while the qualification and user ids come
		// from the logged-in user held by XTWLApplication.
		request.setId(carBean.id);
		request.setQualificationId(XTWLApplication.getInstance().myUserInfo.qualificationId);
		request.setVehicleUserId(XTWLApplication.getInstance().myUserInfo.id);
		request.setVehicleTypeCode(vehicleTypeCode);
		request.setLicenseColorCode(licenseColorCode);
		request.setLicenseTypeCode(licenseTypeCode);
		// Plain emptiness check on the typed text. Text that is only spaces is sent as typed,
		// while an empty field sends the hint, which holds the value loaded before editing.
		if (StringUtils.isNotEmpty(carNumberEt.getText().toString())) {
			request.setLicenseNumber(carNumberEt.getText().toString());
		} else {
			request.setLicenseNumber(carNumberEt.getHint().toString());
		}
		if (StringUtils.isNotEmpty(carLengthEt.getText().toString())) {
			request.setVehicleLength(carLengthEt.getText().toString());
		} else {
			request.setVehicleLength(carLengthEt.getHint().toString());
		}
		if (StringUtils.isNotEmpty(carWideEt.getText().toString())) {
			request.setVehicleWidth(carWideEt.getText().toString());
		} else {
			request.setVehicleWidth(carWideEt.getHint().toString());
		}
		if (StringUtils.isNotEmpty(carHeightEt.getText().toString())) {
			request.setVehicleHeight(carHeightEt.getText().toString());
		} else {
			request.setVehicleHeight(carHeightEt.getHint().toString());
		}
		if (StringUtils.isNotEmpty(carAuthorizedWeightEt.getText().toString())) {
			request.setVehicleQuality(carAuthorizedWeightEt.getText()
					.toString());
		} else {
			request.setVehicleQuality(carAuthorizedWeightEt.getHint()
					.toString());
		}
		if (StringUtils.isNotEmpty(carFullLoadWeightEt.getText().toString())) {
			request.setVehicleFullQuality(carFullLoadWeightEt.getText()
					.toString());
		} else {
			request.setVehicleFullQuality(carFullLoadWeightEt.getHint()
					.toString());
		}

		if (StringUtils.isNotEmpty(carTransportNumbEt.getText().toString())) {
			request.setRoadTransportCardNumber(carTransportNumbEt.getText()
					.toString());
		} else {
			request.setRoadTransportCardNumber(carTransportNumbEt.getHint()
					.toString());
		}

		// A new bitmap wins. Otherwise, when a URL exists, the bitmap already displayed in the
		// ImageView is re-encoded and sent. With neither, no driving licence value is set.
		if (licenseBp != null) {
			request.setDrivingLicense(bitmapTobase64Str(licenseBp));
		} else if (carBean.drivingLicenseImg != null
				&& StringUtils.isNotEmpty(carBean.drivingLicenseImg.imgUrl)) {
			request.setDrivingLicense(bitmapTobase64Str(((BitmapDrawable) carLicenseIv
					.getDrawable()).getBitmap()));
		}
		if (transportBp != null) {
			request.setOperationCertificate(bitmapTobase64Str(transportBp));
		} else if (carBean.operationCertificateImg != null
				&& StringUtils
						.isNotEmpty(carBean.operationCertificateImg.imgUrl)) {
			request.setOperationCertificate(bitmapTobase64Str(((BitmapDrawable) carTranportIv
					.getDrawable()).getBitmap()));
		}

		if (carBp != null) {
			request.setVehiclePhoto(bitmapTobase64Str(carBp));
		} else if (carBean.vehiclePhotoImg != null
				&& StringUtils.isNotEmpty(carBean.vehiclePhotoImg.imgUrl)) {
			request.setVehiclePhoto(bitmapTobase64Str(((BitmapDrawable) carIv
					.getDrawable()).getBitmap()));
		}

		// Posting is the last step; the listener above handles the reply on completion.
		WebUtils.doPost(request);
	}

	/**
	 * Results are handled in three independent checks, so one call can match more than one of
	 * them.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Back from the anchoring and driver screens (started with 800): the car is reloaded, so
		// a change made there shows.
		if (requestCode == 800) {
			// Reloading replaces carBean, the form texts and the three codes with what the server
			// now holds.
			getDetail();
		}
		// 404 is read only when data is present, and only on RESULT_OK.
		if (data != null) {
			if (requestCode == XTWLApplication.CROP_REQUEST_CODE && resultCode == RESULT_OK) {
				// curPic was set when the picture popup was opened, so the cropped result goes to
				// the slot last tapped. Its initial value 0 falls to default and is ignored.
				switch (curPic) {
				case 1:
					licenseBp = compressBitmap(null, null, this,
							data.getData(), 4, false);
					carLicenseIv.setImageBitmap(licenseBp);
					break;
				case 2:
					transportBp = compressBitmap(null, null, this,
							data.getData(), 4, false);
					carTranportIv.setImageBitmap(transportBp);
					break;
				case 3:
					carBp = compressBitmap(null, null, this, data.getData(), 4,
							false);
					carIv.setImageBitmap(carBp);
					break;

				default:
					break;
				}

			}
		}
		// 202 is handled even when data is null, and only on RESULT_OK. The photo is decoded
		// from the file at XTWLApplication.phtotName, sampled for a 200 x 150 target.
		if (requestCode == XTWLApplication.CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
			Log.d("AOAO",
					"photo--相机-->"
							+ XTWLApplication.phtotName.getAbsolutePath());
			// Reads the photo from the file path in XTWLApplication.phtotName rather than from the
			// result intent.
			Bitmap photo = BitmapUtils.decodeSampledBitmapFromSd(
					XTWLApplication.phtotName.getAbsolutePath(), 200, 150);
			// As with the crop result, curPic picks the bitmap field and image view; the bitmap is
			// then sent by editRequest on the next save.
			switch (curPic) {
			case 1:
				licenseBp = photo;
				carLicenseIv.setImageBitmap(photo);
				break;
			case 2:
				transportBp = photo;
				carTranportIv.setImageBitmap(transportBp);
				break;
			case 3:
				carBp = photo;
				carIv.setImageBitmap(carBp);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Picture and selector taps act only in edit mode. The anchoring and driver labels work in
	 * either mode but need a loaded carBean.
	 */
	@Override
	public void onClick(View v) {
		// All three picture popups are built on every click; only the one matching the tapped
		// image is shown.
		PicturePopWindow popWindow_license = new PicturePopWindow(this, false);
		PicturePopWindow popWindow_transport = new PicturePopWindow(this, false);
		PicturePopWindow popWindow_car = new PicturePopWindow(this, false);
		switch (v.getId()) {
		case R.id.license_iv:
			if (isEdit) {
				popWindow_license.showPopupWindow(v);
				// Remembers which slot is changing so onActivityResult knows where to store the
				// returned picture.
				curPic = 1;
			}
			break;
		case R.id.transport_iv:
			if (isEdit) {
				popWindow_transport.showPopupWindow(v);
				curPic = 2;
			}
			break;
		case R.id.car_iv:
			if (isEdit) {
				popWindow_car.showPopupWindow(v);
				curPic = 3;
			}
			break;

		case R.id.car_type_tv:
			if (isEdit) {
				showPopCarTypeSelelct();
			}
			break;

		case R.id.check_reply_on_tv:
			if (carBean == null) {
				break;
			}
			// Compares the label with the check_reply_on string set by showData. When they match,
			// the existing anchoring is opened with its id, agreement image URL if present,
			// fromAttach and carId; otherwise the set screen gets carId only.
			if (carAnchoreCompanyTv.getText().toString()
					.equals(getResources().getString(R.string.check_reply_on))) {
				Intent anchoreIntent = new Intent(this,
						AnchoreCompanyActivity.class);
				anchoreIntent.putExtra("id", carBean.anchoredId);
				if (carBean.affiliationAgreementImage != null) {
					anchoreIntent.putExtra("anchoreImage",
							carBean.affiliationAgreementImage.imgUrl);
				}
				anchoreIntent.putExtra("fromAttach", true);
				anchoreIntent.putExtra("carId", carBean.id);
				startActivityForResult(anchoreIntent, 800);
			} else {
				Intent setanchoreIntent = new Intent(this,
						SetAnchoreCompanyActtivity.class);
				setanchoreIntent.putExtra("carId", carBean.id);
				startActivityForResult(setanchoreIntent, 800);
			}
			break;

		case R.id.check_driver_tv:
			if (carBean == null) {
				break;
			}
			// Same label test for the driver: a label equal to check_driver opens
			// AddDriverActivity for the existing main driver, otherwise SetDriverActivity. Both
			// use request code 800 so returning reloads the detail.
			if (carAnchoreDriverTv.getText().toString()
					.equals(getResources().getString(R.string.check_driver))) {
				Intent anchoreIntent = new Intent(this, AddDriverActivity.class);
				anchoreIntent.putExtra("isAdd", false);
				anchoreIntent.putExtra("id", carBean.mainDriverId);
				anchoreIntent.putExtra("carId", carBean.id);
				anchoreIntent.putExtra("isAnchore", true);

				startActivityForResult(anchoreIntent, 800);
			} else {
				Intent setanchoreIntent = new Intent(this,
						SetDriverActivity.class);
				setanchoreIntent.putExtra("carId", carBean.id);
				startActivityForResult(setanchoreIntent, 800);
			}
			break;

		case R.id.car_numb_type_tv:
			if (isEdit) {
				showPopCarNumbTypeSelelct();
			}
			break;
		case R.id.car_numb_color_tv:
			if (isEdit) {
				showPopCarColorTypeSelelct();
			}
			break;
		default:
			break;
		}
	}
}
