/*
 * Screen for adding a driver or for viewing and then editing an existing one; the "isAdd" intent
 * extra picks the mode. In view mode it loads the driver with DriverDetailRequest and shows the
 * fields read-only. The right title button then switches to edit mode, where the old values move
 * into hints, so any field left empty is saved with its old value. Two photo slots are filled from
 * a picture popup: curPic records which slot the next result in onActivityResult fills. Saving
 * checks the fields in a fixed order and then posts AddDriverRequest or EditDriverRequest, with
 * curSex "男"/"女" sent as "1"/"2". Leaving always returns the current id as "mainDriverId" with
 * result code 100.
 */
package com.melrolor.xtwl.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.melrolor.xtwl.app.Constant;
import com.melrolor.xtwl.app.XTWLApplication;
import com.melrolor.xtwl.model.DriverBean;
import com.melrolor.xtwl.network.request.AddDriverRequest;
import com.melrolor.xtwl.network.request.DriverDetailRequest;
import com.melrolor.xtwl.network.request.EditDriverRequest;
import com.melrolor.xtwl.network.response.BaseResponse;
import com.melrolor.xtwl.network.response.DriverDetailResponse;
import com.melrolor.xtwl.utils.BitmapUtils;
import com.melrolor.xtwl.utils.StringUtils;
import com.melrolor.xtwl.utils.Utils;
import com.melrolor.xtwl.utils.WebUtils;
import com.melrolor.xtwl.view.PicturePopWindow;
import com.melrolor.xtwl.view.TitleBarView;

/**
 * 主司机添加
 *
 */
@ContentView(R.layout.activity_add_driver)
public class AddDriverActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The title bar calls back into this activity, and its right text switches between edit and
	 * save as the mode changes.
	 */
	@ViewInject(R.id.titlebar)
	private TitleBarView mTitleBar;

	/** 司机名字 */
	@ViewInject(R.id.driver_name_et)
	private EditText driverNameEt;

	/** 性别选择 */
	@ViewInject(R.id.driver_sex_v)
	private TextView driverSexTv;

	/** 联系方式 */
	@ViewInject(R.id.driver_number_et)
	private EditText driverNumberEt;

	/**
	 * ID card number, sent to the server as cidNumber.
	 */
	@ViewInject(R.id.driver_id_number_et)
	private EditText driverIDNumberEt;

	/** 从业资格证 */
	@ViewInject(R.id.driver_qualification_number_et)
	private EditText driverQualificationNumberEt;

	/** 驾驶证照片 */
	@ViewInject(R.id.driver_license_iv)
	private ImageView driverLicenseIv;

	/** 从业资格证照片 */
	@ViewInject(R.id.qualification_iv)
	private ImageView driverQualificationIv;
	/**
	 * One set of display options, built in initImgOptions and used by every displayImage call
	 * here.
	 */
	private DisplayImageOptions options;

	/**
	 * Shared ImageLoader instance, taken from getInstance in initImgOptions.
	 */
	private ImageLoader mImageLoader;

	/**
	 * Built on first use in showPopSexSelelct and reused after that, so its views and listeners
	 * are set up only once.
	 */
	private PopupWindow popupWindow;

	/** 性别选择 */
	@ViewInject(R.id.sex_ll)
	private LinearLayout sexLL;

	/** 男和女 */
	private TextView maleTv, femaleTv;

	/** 当前选择的性别 */
	private String curSex;

	/**
	 * Photo slot for the next picker or camera result: 1 is the driving license and 2 is the
	 * qualification certificate. Until one is tapped it stays 0, and results are then ignored.
	 */
	private int curPic;

	/** 是否是编辑状态 */
	private boolean isEdit = false;

	/** 最终展示的驾驶证 */
	private Bitmap driverLicenseBp;

	/** 最终展示的从业资格证 */
	private Bitmap driverQualificationBp;

	/** 是否是可编辑的增加 */
	private boolean isAdd;

	/** 锚照传入车辆ID */
	private boolean isAnchore;

	/** 司机id和车辆id */
	private String id, carId;

	/**
	 * Stays null until a detail request succeeds. Edit mode can only be entered once this is set.
	 */
	private DriverBean driverbean;

	/**
	 * Reads the mode extras, wires the click listeners and sets the right title text. In view mode
	 * it also starts the detail request.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must run first, because every @ViewInject field stays null until it does.
		ViewUtils.inject(this);
		mTitleBar.setListener(this);

		driverSexTv.setOnClickListener(this);
		initImgOptions();

		driverLicenseIv.setOnClickListener(this);
		driverQualificationIv.setOnClickListener(this);

		// Missing extras keep isAdd false, so a bare intent opens the screen in view mode.
		Intent intent = getIntent();
		if (intent != null) {
			isAdd = intent.getBooleanExtra("isAdd", false);
			isAnchore = intent.getBooleanExtra("isAnchore", false);
			id = intent.getStringExtra("id");
			carId = intent.getStringExtra("carId");
		}

		// View mode: the right button reads "edit" and the details are fetched. The certificate
		// hint is cleared so the empty read-only field shows no placeholder.
		if (!isAdd) {
			mTitleBar.resetRightText(getResources().getString(R.string.edit));
			getDriverDetail();
			driverQualificationNumberEt.setHint("");
		} else {
			mTitleBar.resetRightText(getResources().getString(R.string.save));
		}

	}

	/**
	 * 初始化图片加载异步
	 */
	private void initImgOptions() {
		// Images are cached in memory and on disk, scaled exactly to the target view and turned
		// using EXIF data.
		options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY).considerExifParams(true)
				.build();
		mImageLoader = ImageLoader.getInstance();
	}

	/**
	 * 获取主司机的详情
	 */
	private void getDriverDetail() {
		// Posts a detail request for the current id and calls showData on success.
		DriverDetailRequest detailRequest = new DriverDetailRequest(
				new Response.Listener<DriverDetailResponse>() {

					@Override
					public void onResponse(DriverDetailResponse response) {
						// The dialog opened below is closed before the result is checked, so it
						// goes away on success and on failure alike.
						Utils.closeDialog();
						// On failure only a toast is shown. driverbean and the fields keep
						// whatever they held before.
						if (response == null || response.getCode() != Constant.REQUEST_SUCCESS) {
							Utils.makeToastAndShow(
									AddDriverActivity.this,
									getResources().getString(
											R.string.request_tip));
							return;
						}
						driverbean = response.data;
						showData();
					}
				}, this);
		// The id comes from the intent, or from onActivityResult after a driver is picked in
		// SetDriverActivity.
		detailRequest.setId(id);
		Utils.showProgressDialog(this, getResources()
				.getString(R.string.geting));
		WebUtils.doPost(detailRequest);
	}

	/**
	 * 获取数据后更新页面
	 */
	private void showData() {
		// Fills the form from driverbean and locks it. It is used after each detail load and
		// leaves isEdit false.
		driverNameEt.setEnabled(false);
		driverNumberEt.setEnabled(false);
		driverIDNumberEt.setEnabled(false);
		driverQualificationNumberEt.setEnabled(false);

		// Sex "1" shows 男, and any other value, such as "2", shows 女. The field must not be null.
		if (driverbean.sex.equals("1")) {
			driverSexTv.setText("男");
			curSex = "男";
		} else {
			driverSexTv.setText("女");
			curSex = "女";
		}
		// Removing the arrow and the click handling stops the sex popup from opening in view mode.
		driverSexTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		driverSexTv.setClickable(false);

		driverNameEt.setText(driverbean.realName);
		driverNumberEt.setText(driverbean.mobile);
		driverIDNumberEt.setText(driverbean.cidNumber);
		driverQualificationNumberEt.setText(driverbean.certificateNumber);

		// A slot with no URL is hidden. Edit mode makes it visible again so a photo can be picked.
		if (StringUtils.isNotEmpty(driverbean.driveLicenseImageUrl)) {
			mImageLoader.displayImage(driverbean.driveLicenseImageUrl,
					driverLicenseIv, options);
		} else {
			driverLicenseIv.setVisibility(View.GONE);
		}

		if (StringUtils.isNotEmpty(driverbean.roadTransportLicenseImageUrl)) {
			mImageLoader.displayImage(driverbean.roadTransportLicenseImageUrl,
					driverQualificationIv, options);
		} else {
			driverQualificationIv.setVisibility(View.GONE);
		}

		isEdit = false;
	}

	@Override
	public void onClickLeftComponent() {
		// The same id is returned on every exit, by this button or by the back key, with result
		// code 100 and the launching intent.
		Intent intent = getIntent();
		intent.putExtra("mainDriverId", id);
		setResult(100, intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		Intent intent = getIntent();
		intent.putExtra("mainDriverId", id);
		setResult(100, intent);
		super.onBackPressed();
	}

	/**
	 * The right button acts by mode: in add mode it saves, in anchor mode it opens the driver
	 * editor, and otherwise it switches between entering edit mode and saving.
	 */
	@Override
	public void onClickRightComponent() {
		super.onClickRightComponent();
		if (isAdd) {
			// The progress dialog opens before validation. Each failed check closes it, and a
			// passed check leaves it open until the response listener closes it.
			Utils.showProgressDialog(AddDriverActivity.this, getResources()
					.getString(R.string.commiting));
			chechInput();
		} else if (isAnchore) { // 跳转至司机锚照编辑
			Intent intent = new Intent(this, SetDriverActivity.class);
			intent.putExtra("carId", carId);
			startActivityForResult(intent, 900);
		} else {
			if (isEdit) {
				Utils.showProgressDialog(AddDriverActivity.this, getResources()
						.getString(R.string.commiting));
				editchechInput();
			} else if (driverbean != null) {
				isEdit = true;
				driverNameEt.setEnabled(true);
				driverNumberEt.setEnabled(true);
				driverIDNumberEt.setEnabled(true);
				driverQualificationNumberEt.setEnabled(true);

				if (driverbean.sex.equals("1")) {
					driverSexTv.setHint("男");
					curSex = "男";
				} else {
					driverSexTv.setHint("女");
					curSex = "女";
				}

				// The texts are cleared and the old values become hints. When a text is empty, the
				// validation and the request both use the hint. For example, if only the mobile
				// number is retyped, the old name comes from driverNameEt's hint.
				driverNameEt.setText("");
				driverNumberEt.setText("");
				driverIDNumberEt.setText("");
				driverQualificationNumberEt.setText("");

				driverNameEt.setHint(driverbean.realName);
				driverNumberEt.setHint(driverbean.mobile);
				driverIDNumberEt.setHint(driverbean.cidNumber);
				driverQualificationNumberEt
						.setHint(driverbean.certificateNumber);

				// A picked bitmap stays shown, else a server image is loaded. Otherwise the
				// placeholder is shown so the user can tap it to choose one.
				if (driverLicenseBp != null) {
					driverLicenseIv.setImageBitmap(driverLicenseBp);
				} else if (driverbean.driveLicenseImage != null && StringUtils
								.isNotEmpty(driverbean.driveLicenseImage.imgUrl)) {
					mImageLoader.displayImage(
							driverbean.driveLicenseImage.imgUrl,
							driverLicenseIv, options);
				} else {
					// This undoes the GONE that showData sets on a slot without a URL, so the
					// placeholder can be tapped.
					driverLicenseIv.setVisibility(View.VISIBLE);
					driverLicenseIv
							.setImageResource(R.drawable.driver_license_ivon);
				}

				if (driverQualificationBp != null) {
					driverQualificationIv.setImageBitmap(driverQualificationBp);
				} else if (driverbean.roadTransportLicenseImage != null && StringUtils
								.isNotEmpty(driverbean.roadTransportLicenseImage.imgUrl)) {
					mImageLoader.displayImage(
							driverbean.roadTransportLicenseImage.imgUrl,
							driverQualificationIv, options);
				} else {
					driverQualificationIv.setVisibility(View.VISIBLE);
					driverQualificationIv
							.setImageResource(R.drawable.qualification_icon);
				}

				// The down arrow and clickability come back, so tapping the sex field opens the
				// popup again.
				driverSexTv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.down_arrow, 0);
				driverSexTv.setClickable(true);
				mTitleBar.resetRightText(getResources().getString(R.string.save));
			}

		}
	}

	/**
	 * 显示性别选择框
	 */
	private void showPopSexSelelct() {
		// The highlight for curSex is applied only when the popup is built. Later choices recolour
		// the options in onClick.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(this);
			popupWindow.setWidth(LayoutParams.MATCH_PARENT);
			popupWindow.setHeight(LayoutParams.MATCH_PARENT);
			popupWindow.setBackgroundDrawable(new ColorDrawable(
					Color.TRANSPARENT));
			View view = LayoutInflater.from(this).inflate(R.layout.pop_sex,
					null);
			popupWindow.setContentView(view);
			maleTv = (TextView) view.findViewById(R.id.sex_male_tv);
			femaleTv = (TextView) view.findViewById(R.id.sex_female_tv);

			if (StringUtils.isNotEmpty(curSex)) {
				if (curSex.equals("男")) {
					maleTv.setTextColor(getResources().getColor(R.color.WHITE));
					maleTv.setBackgroundResource(R.color.tab_bg);
					femaleTv.setTextColor(getResources()
							.getColor(R.color.BLACK));
					femaleTv.setBackgroundResource(R.color.WHITE);
				} else {
					femaleTv.setTextColor(getResources()
							.getColor(R.color.WHITE));
					femaleTv.setBackgroundResource(R.color.tab_bg);
					maleTv.setTextColor(getResources().getColor(R.color.BLACK));
					maleTv.setBackgroundResource(R.color.WHITE);
				}
			}
			maleTv.setOnClickListener(this);
			femaleTv.setOnClickListener(this);
		}

		// This guard stops a second tap from showing the popup again while it is already open.
		if (!popupWindow.isShowing()) {
			popupWindow.showAsDropDown(sexLL);
		}
	}

	/**
	 * 检查输入
	 */
	private void chechInput() {
		// Checks run in this order: name, sex, mobile, ID number, certificate number, license
		// photo, qualification photo. The first missing one closes the dialog and shows add_tips7
		// up to add_tips13 in turn. Only a newly picked bitmap counts as a photo here.
		if (StringUtils.isNotEmpty(driverNameEt.getText().toString())) {
			if (StringUtils.isNotEmpty(curSex)) {
				if (StringUtils.isNotEmpty(driverNumberEt.getText().toString())) {
					if (StringUtils.isNotEmpty(driverIDNumberEt.getText()
							.toString())) {
						if (StringUtils
								.isNotEmpty(driverQualificationNumberEt
										.getText().toString())) {

							// Both bitmaps are checked here because addDriver passes them to
							// bitmapTobase64Str with no null check.
							if (driverLicenseBp != null) {
								if (driverQualificationBp != null) {
									// 可以新增司机咯
									addDriver();
								} else {
									Utils.closeDialog();
									Utils.makeToastAndShow(AddDriverActivity.this, getResources()
											.getString(R.string.add_tips13));
								}
							} else {
								Utils.closeDialog();
								Utils.makeToastAndShow(AddDriverActivity.this,
										getResources()
												.getString(R.string.add_tips12));
							}

						} else {
							Utils.closeDialog();
							Utils.makeToastAndShow(AddDriverActivity.this, getResources()
									.getString(R.string.add_tips11));
						}
					} else {
						Utils.closeDialog();
						Utils.makeToastAndShow(AddDriverActivity.this, getResources().getString(
								R.string.add_tips10));
					}
				} else {
					Utils.closeDialog();
					Utils.makeToastAndShow(AddDriverActivity.this, getResources().getString(
							R.string.add_tips9));
				}
			} else {
				Utils.closeDialog();
				Utils.makeToastAndShow(AddDriverActivity.this, getResources().getString(
						R.string.add_tips8));
			}
		} else {
			Utils.closeDialog();
			Utils.makeToastAndShow(AddDriverActivity.this, getResources().getString(
					R.string.add_tips7));
		}
	}

	/**
	 * 编辑检查
	 */
	private void editchechInput() {
		// Follows the same order and tips as chechInput, but a field passes when either its text
		// or its hint is non-empty. A photo passes when a new bitmap was picked or driverbean
		// holds an image URL for it.
		if (StringUtils.isNotEmpty(driverNameEt.getText().toString())
				|| StringUtils.isNotEmpty(driverNameEt.getHint().toString())) {
			if (StringUtils.isNotEmpty(curSex)) {
				if (StringUtils.isNotEmpty(driverNumberEt.getText().toString())
						|| StringUtils.isNotEmpty(driverNumberEt.getHint()
								.toString())) {
					if (StringUtils.isNotEmpty(driverIDNumberEt.getText()
							.toString())
							|| StringUtils.isNotEmpty(driverIDNumberEt
									.getHint().toString())) {
						if (StringUtils
								.isNotEmpty(driverQualificationNumberEt
										.getText().toString())
								|| StringUtils
										.isNotEmpty(driverQualificationNumberEt
												.getHint().toString())) {
							if (driverLicenseBp != null
									|| (driverbean.driveLicenseImage != null && StringUtils
											.isNotEmpty(driverbean.driveLicenseImage.imgUrl))) {
								if (driverQualificationBp != null
										|| (driverbean.roadTransportLicenseImage != null && StringUtils
												.isNotEmpty(driverbean.roadTransportLicenseImage.imgUrl))) {
									// 可以编辑司机咯
									editDriverRequest();
								} else {
									Utils.closeDialog();
									Utils.makeToastAndShow(AddDriverActivity.this, getResources()
											.getString(R.string.add_tips13));
								}
							} else {
								Utils.closeDialog();
								Utils.makeToastAndShow(AddDriverActivity.this,
										getResources()
												.getString(R.string.add_tips12));
							}

						} else {
							Utils.closeDialog();
							Utils.makeToastAndShow(AddDriverActivity.this, getResources()
									.getString(R.string.add_tips11));
						}
					} else {
						Utils.closeDialog();
						Utils.makeToastAndShow(AddDriverActivity.this, getResources().getString(
								R.string.add_tips10));
					}
				} else {
					Utils.closeDialog();
					Utils.makeToastAndShow(AddDriverActivity.this, getResources().getString(
							R.string.add_tips9));
				}
			} else {
				Utils.closeDialog();
				Utils.makeToastAndShow(AddDriverActivity.this, getResources().getString(
						R.string.add_tips8));
			}
		} else {
			Utils.closeDialog();
			Utils.makeToastAndShow(AddDriverActivity.this, getResources().getString(
					R.string.add_tips7));
		}
	}

	/**
	 * 新增司机
	 */
	private void addDriver() {
		// The listener closes the dialog and finishes the screen only on success. On failure the
		// form stays open for another try.
		final AddDriverRequest addDriverRequest = new AddDriverRequest(
				new Response.Listener<BaseResponse>() {

					@Override
					public void onResponse(BaseResponse response) {
						Utils.closeDialog();
						if (response == null || response.getCode() != Constant.REQUEST_SUCCESS) {
							Utils.makeToastAndShow(
									AddDriverActivity.this,
									getResources().getString(R.string.add_failed));
							return;
						}
						Utils.makeToastAndShow(AddDriverActivity.this, getResources().getString(
								R.string.add_success));
						finish();
					}
				}, this);

		// The request is filled and posted on a new thread. The field values are read from the
		// views on that thread at the time it runs.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The qualification id comes from the logged-in user held by the application
				// object, not from this form.
				addDriverRequest
						.setQualificationId(XTWLApplication.getInstance().myUserInfo.qualificationId);

				if (StringUtils.isNotEmpty(driverNameEt.getText().toString())) {
					addDriverRequest.setRealName(driverNameEt.getText()
							.toString());
				} else {
					addDriverRequest.setRealName(driverNameEt.getHint()
							.toString());
				}

				if (StringUtils.isNotEmpty(driverIDNumberEt.getText()
						.toString())) {
					addDriverRequest.setCidNumber(driverIDNumberEt.getText()
							.toString());
				} else {
					addDriverRequest.setCidNumber(driverIDNumberEt.getHint()
							.toString());
				}

				if (StringUtils.isNotEmpty(driverNumberEt.getText().toString())) {
					addDriverRequest.setMobile(driverNumberEt.getText()
							.toString());
				} else {
					addDriverRequest.setMobile(driverNumberEt.getHint()
							.toString());
				}

				if (StringUtils.isNotEmpty(driverQualificationNumberEt
						.getText().toString())) {
					addDriverRequest.setCertificateNumber(driverQualificationNumberEt
							.getText().toString());
				} else {
					addDriverRequest.setCertificateNumber(driverQualificationNumberEt
							.getHint().toString());
				}

				// 男 is sent as "1" and anything else as "2", which matches how showData reads the
				// sex field back.
				if (curSex.equals("男")) {
					addDriverRequest.setSex("1");
				} else {
					addDriverRequest.setSex("2");
				}

				// chechInput has already made sure both bitmaps are non-null before this runs.
				addDriverRequest
						.setDriveLicenseImage(bitmapTobase64Str(driverLicenseBp));
				addDriverRequest
						.setRoadTransportLicenseImage(bitmapTobase64Str(driverQualificationBp));

				WebUtils.doPost(addDriverRequest);
			}
		}).start();

	}

	/**
	 * 编辑司机
	 */
	private void editDriverRequest() {
		// On success it puts the form back to read-only. Empty fields are then filled from
		// driverbean, which this method does not update, so they show the values from the last
		// detail load.
		EditDriverRequest editDriverRequest = new EditDriverRequest(
				new Response.Listener<BaseResponse>() {

					@Override
					public void onResponse(BaseResponse response) {
						Utils.closeDialog();
						if (response == null || response.getCode() != Constant.REQUEST_SUCCESS) {
							Utils.makeToastAndShow(
									AddDriverActivity.this,
									getResources()
											.getString(R.string.edit_failed));
							return;
						}
						// Resetting isEdit makes the next right-button tap enter edit mode again
						// instead of saving.
						isEdit = false;
						mTitleBar.resetRightText(getResources().getString(
								R.string.edit_txt));
						driverNameEt.setEnabled(false);
						driverNumberEt.setEnabled(false);
						driverIDNumberEt.setEnabled(false);
						driverQualificationNumberEt.setEnabled(false);

						driverSexTv.setCompoundDrawablesWithIntrinsicBounds(0,
								0, 0, 0);
						driverSexTv.setClickable(false);

						// Hints are cleared first, so only the text, refilled below when empty, is
						// left showing.
						driverNameEt.setHint("");
						driverNumberEt.setHint("");
						driverIDNumberEt.setHint("");
						driverQualificationNumberEt.setHint("");

						if (StringUtils.isEmpty(driverNameEt.getText()
								.toString())) {
							driverNameEt.setText(driverbean.realName);
						}

						if (StringUtils.isEmpty(driverNumberEt.getText()
								.toString())) {
							driverNumberEt.setText(driverbean.mobile);
						}

						if (StringUtils.isEmpty(driverIDNumberEt.getText()
								.toString())) {
							driverIDNumberEt.setText(driverbean.cidNumber);
						}

						if (StringUtils.isEmpty(driverQualificationNumberEt
								.getText().toString())) {
							driverQualificationNumberEt
									.setText(driverbean.certificateNumber);
						}


						Utils.makeToastAndShow(AddDriverActivity.this, getResources()
								.getString(R.string.edit_success));

					}
				}, this);

		// Sent with the id of the driver being edited, which identifies the record to the server.
		editDriverRequest.setId(id);

		editDriverRequest
				.setQualificationId(XTWLApplication.getInstance().myUserInfo.qualificationId);

		// Each field is sent from its text, or from its hint when the text is empty. The hints
		// hold the values that were loaded.
		if (StringUtils.isNotEmpty(driverNameEt.getText().toString())) {
			editDriverRequest.setRealName(driverNameEt.getText().toString());
		} else {
			editDriverRequest.setRealName(driverNameEt.getHint().toString());
		}

		if (StringUtils.isNotEmpty(driverIDNumberEt.getText().toString())) {
			editDriverRequest.setCidNumber(driverIDNumberEt.getText()
					.toString());
		} else {
			editDriverRequest.setCidNumber(driverIDNumberEt.getHint()
					.toString());
		}

		if (StringUtils.isNotEmpty(driverNumberEt.getText().toString())) {
			editDriverRequest.setMobile(driverNumberEt.getText().toString());
		} else {
			editDriverRequest.setMobile(driverNumberEt.getHint().toString());
		}

		if (StringUtils.isNotEmpty(driverQualificationNumberEt.getText()
				.toString())) {
			editDriverRequest.setCertificateNumber(driverQualificationNumberEt
					.getText().toString());
		} else {
			editDriverRequest.setCertificateNumber(driverQualificationNumberEt
					.getHint().toString());
		}

		if (curSex.equals("男")) {
			editDriverRequest.setSex("1");
		} else {
			editDriverRequest.setSex("2");
		}

		// With no newly picked photo, the bitmap shown in the image view is sent instead. That
		// view must hold a BitmapDrawable, such as the one the image loader set from the server
		// URL, or the cast fails.
		if (driverLicenseBp != null) {
			editDriverRequest
					.setDriveLicenseImage(bitmapTobase64Str(driverLicenseBp));
		} else {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) driverLicenseIv.getDrawable();
			editDriverRequest
					.setDriveLicenseImage(bitmapTobase64Str(bitmapDrawable.getBitmap()));
		}

		if (driverQualificationBp != null) {
			editDriverRequest
					.setRoadTransportLicenseImage(bitmapTobase64Str(driverQualificationBp));
		} else {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) driverQualificationIv.getDrawable();
			editDriverRequest
					.setRoadTransportLicenseImage(bitmapTobase64Str(bitmapDrawable.getBitmap()));
		}

		WebUtils.doPost(editDriverRequest);
	}

	/**
	 * Handles the sex field, both photo slots and both options in the sex popup.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.driver_sex_v:
			showPopSexSelelct();
			break;

		// Photo slots react only in add or edit mode. In view mode the tap is ignored.
		case R.id.driver_license_iv:
			if(!isEdit && !isAdd){
				break;
			}
		{
			PicturePopWindow picturePopWindowLicense = new PicturePopWindow(this, false);
			picturePopWindowLicense.showPopupWindow(v);
			// Recording the slot here lets onActivityResult and btnPhotosEvent know which bitmap
			// and view the picked photo replaces.
			curPic = 1;
		}
			break;

		case R.id.qualification_iv:
			if(!isEdit && !isAdd){
				break;
			}
			PicturePopWindow picturePopWindowQualification = new PicturePopWindow(this, false);
			picturePopWindowQualification.showPopupWindow(v);
			curPic = 2;
			break;

		// Highlights the chosen option, stores it in curSex, closes the popup and shows the choice
		// in the sex field. The female case mirrors this one.
		case R.id.sex_male_tv:
			maleTv.setTextColor(getResources().getColor(R.color.WHITE));
			maleTv.setBackgroundResource(R.color.tab_bg);
			femaleTv.setTextColor(getResources().getColor(R.color.BLACK));
			femaleTv.setBackgroundResource(R.color.WHITE);
			curSex = "男";
			popupWindow.dismiss();
			driverSexTv.setText(curSex);
			break;

		case R.id.sex_female_tv:
			femaleTv.setTextColor(getResources().getColor(R.color.WHITE));
			femaleTv.setBackgroundResource(R.color.tab_bg);
			maleTv.setTextColor(getResources().getColor(R.color.BLACK));
			maleTv.setBackgroundResource(R.color.WHITE);
			curSex = "女";
			popupWindow.dismiss();
			driverSexTv.setText(curSex);
			break;

		default:
			break;
		}
	}

	/**
	 * Handles three results: the driver editor (900), a cropped gallery image and a camera photo.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A driver picked in the driver editor (result 100) replaces id with the returned driverId
		// and reloads the details.
		if (requestCode == 900 && resultCode == 100) {
			// Result 100 from the driver editor is expected to carry a data intent with
			// "driverId".
			id = data.getStringExtra("driverId");
			getDriverDetail();
		}
		// 相册选择
		if (requestCode == XTWLApplication.CROP_REQUEST_CODE && resultCode == RESULT_OK) {
			switch (curPic) {
				case 1:
					driverLicenseBp = compressBitmap(null, null, this, data.getData(), 4, false);
					driverLicenseIv.setImageBitmap(driverLicenseBp);
					break;

				case 2:
					driverQualificationBp = compressBitmap(null, null, this, data.getData(), 4, false);
					driverQualificationIv.setImageBitmap(driverQualificationBp);
					break;

				default:
					break;
			}
		}

		// A camera result carries no bitmap here. The photo is read back from the shared file
		// XTWLApplication.phtotName.
		if (requestCode == XTWLApplication.CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
			btnPhotosEvent();
		}
	}

	/**
	 * 拍照上传
	 */
	private void btnPhotosEvent() {

		// Decodes the camera photo from XTWLApplication.phtotName and puts it in the slot chosen
		// by curPic.
		Log.d("AOAO",
				"photo--" + "相机"
						+ "-->"
						+ XTWLApplication.phtotName.getAbsolutePath());
		// The photo is decoded with BitmapUtils.decodeSampledBitmapFromSd, passing 200 and 150,
		// instead of loading it at full size.
		Bitmap tempPhoto = BitmapUtils.decodeSampledBitmapFromSd(XTWLApplication.phtotName.getAbsolutePath(), 200, 150);

		// As with gallery images, slot 1 fills the driving license bitmap and slot 2 the
		// qualification bitmap. Any other value drops the photo.
		switch (curPic) {
			case 1:
				driverLicenseBp = tempPhoto;
				driverLicenseIv.setImageBitmap(driverLicenseBp);
				break;

			case 2:
				driverQualificationBp = tempPhoto;
				driverQualificationIv.setImageBitmap(driverQualificationBp);
				break;

			default:
				break;
		}
	}

}
