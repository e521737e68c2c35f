/*
 * Shows the logged-in user's profile and lets the user edit and resubmit it. onCreate wires
 * listeners, starts in read-only mode and calls getInfo, whose response fills the fields and loads
 * both identity card images. The title bar's right button toggles: the first press enables
 * editing, the next press gathers the field values into an edit request, and a success reply
 * returns the screen to read-only. In edit mode, tapping an identity card image records which side
 * via position; the bitmap later delivered to onActivityResult is placed by setPic in that slot
 * and marked modified, so editPersonalInfo uploads it as Base64.
 */
package com.melrolor.xtwl.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.melrolor.xtwl.model.UserInfo;
import com.melrolor.xtwl.network.request.EditPersonalRequest;
import com.melrolor.xtwl.network.request.PersonalRequest;
import com.melrolor.xtwl.network.response.BaseResponse;
import com.melrolor.xtwl.network.response.PersonalResponse;
import com.melrolor.xtwl.utils.BitmapUtils;
import com.melrolor.xtwl.utils.FileHelper;
import com.melrolor.xtwl.utils.StringUtils;
import com.melrolor.xtwl.utils.Utils;
import com.melrolor.xtwl.utils.WebUtils;
import com.melrolor.xtwl.view.PicturePopWindow;
import com.melrolor.xtwl.view.SexPopWindow;
import com.melrolor.xtwl.view.TitleBarView;
import com.melrolor.xtwl.view.date.ChangeDatePopwindow;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 
 * @ClassName: PersonalInfoActivity
 * @Description: 个人信息页面
 */
@ContentView(R.layout.activity_personal_info)
public class PersonalInfoActivity extends BaseActivity implements
		View.OnClickListener {
	/** 选中性别 */
	SexPopWindow sexPopWindow;
	/** 标题栏 */
	@ViewInject(R.id.titlebar)
	private TitleBarView mTitleBar;
	@ViewInject(R.id.personal_name_et)
	private EditText peronalNameEt;
	@ViewInject(R.id.personal_contact_et)
	private EditText peronalContactEt;
	@ViewInject(R.id.personal_sex_et)
	private TextView peronalSexTt;
	@ViewInject(R.id.personal_belong_et)
	private TextView peronalBelongTv;
	@ViewInject(R.id.personal_occupational_requirements_et)
	private EditText peronalOccupationalRequirementsEt;
	@ViewInject(R.id.personal_occupational_requirements_date_et)
	private TextView peronalOccupationalRequirementsDateTt;
	@ViewInject(R.id.personal_driver_license_date_et)
	private TextView peronalDriverLicenseDateTt;

	@ViewInject(R.id.identy_positive)
	private ImageView identyPIv;
	@ViewInject(R.id.identy_other)
	private ImageView identyOIv;

	/**
	 * Drives both the enabled state of the fields and the meaning of the title bar's right button;
	 * changed only in onClickRightComponent and after a successful save.
	 */
	private boolean isEdit = false;// 是否可以编辑
	// 标记点击身份证那面照片
	private int position;
	/**
	 * Set by setPic once a new image for that side is shown; only sides with a true flag are
	 * encoded and sent in the edit request.
	 */
	private boolean isModifyP;
	private boolean isModifyO;
	/**
	 * Kept so the bitmap shown on screen is the same one encoded in editPersonalInfo.
	 */
	private Bitmap photoP;
	private Bitmap photoO;
	private ImageLoader mImageLoader;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 布局注入
		ViewUtils.inject(this);
		// Options are built before getInfo so showData can use them when the reply arrives.
		initImgOptions();
		// 注册监听
		mTitleBar.setListener(this);
		// 设置不可编辑
		setEditStatue(isEdit);

		// The sex and two date fields are TextViews that open pickers, so they need click
		// listeners; setEditStatue controls whether they react.
		peronalSexTt.setOnClickListener(this);
		peronalOccupationalRequirementsDateTt.setOnClickListener(this);
		peronalDriverLicenseDateTt.setOnClickListener(this);

		// 初始化弹出性别选择框，并注册监听
		sexPopWindow = new SexPopWindow(this);
		// Both choices in the popup report to this activity's onClick, which copies the chosen
		// label into the sex field.
		sexPopWindow.getSexFeMaleView().setOnClickListener(this);
		sexPopWindow.getSexMaleView().setOnClickListener(this);
		
		identyPIv.setOnClickListener(this);
		identyOIv.setOnClickListener(this);

		getInfo(); // 获取用户数据

	}

	/**
	 * 
	 * @Title: initImgOptions
	 * @Description: 初始化图片option对象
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
	 * 
	 * @Description: 获取用户数据
	 */
	private void getInfo() {
		// On a success code the returned UserInfo is shown; any other reply only closes the dialog
		// and leaves the fields empty.
		PersonalRequest personalRequest = new PersonalRequest(
				new Response.Listener<PersonalResponse>() {

					@Override
					public void onResponse(PersonalResponse response) {
						Utils.closeDialog();
						if (response != null && response.getCode() == Constant.REQUEST_SUCCESS) {
							showData(response.data);
						}

					}
				}, this);
		// Without a stored user id no request is sent and no dialog is shown.
		if (StringUtils.isNotEmpty(XTWLApplication.getInstance().myUserInfo.id)) {
			personalRequest
					.setId(XTWLApplication.getInstance().myUserInfo.id);
			Utils.showProgressDialog(this, getResources().getString(R.string.geting));
			WebUtils.doPost(personalRequest);
		}

	}

	/**
	 * 
	 * @Description: 展示用户数据
	 * @param userInfo
	 */
	private void showData(UserInfo userInfo) {
		if (userInfo != null) {
			peronalNameEt.setText(userInfo.realName);
			peronalBelongTv.setText(userInfo.ownerName);
			peronalContactEt.setText(userInfo.mobile);

			if (StringUtils.isNotEmpty(userInfo.sex)) {
				// Sex arrives as a numeric string; it is parsed and matched against
				// Constant.SEX_MALE and Constant.SEX_FEMALE, and any other number leaves the field
				// unchanged. editPersonalInfo reverses this mapping by comparing the displayed
				// label.
				int sexInt = Integer
						.parseInt(userInfo.sex);
				switch (sexInt) {
				case Constant.SEX_MALE:
					peronalSexTt.setText(R.string.sex_male);
					break;
				case Constant.SEX_FEMALE:
					peronalSexTt.setText(R.string.sex_female);
					break;
				default:
					break;
				}
			}

			peronalOccupationalRequirementsEt
					.setText(userInfo.certificateNumber); // 从业资格证号码
			peronalOccupationalRequirementsDateTt
					.setText(userInfo.certificateTermOfValidity);// 从业资格证有效期
			peronalDriverLicenseDateTt
					.setText(userInfo.driverLicenseIssuingDate);// 驾照领证日期
			// Both sides go through the shared options, so their images are cached in memory and
			// on disk.
			mImageLoader.displayImage(userInfo.cidFrontImgUrl, identyPIv, options);
			mImageLoader.displayImage(userInfo.cidBackImgUrl, identyOIv, options);
		}
	}

	/**
	 * Pressing while editing sends the request but does not leave edit mode itself; that happens
	 * only in the success callback, so a failed save keeps the fields editable for another try.
	 */
	@Override
	public void onClickRightComponent() {
		// 编辑 -> 可编辑并显示保存；保存 -> 提交
		if (isEdit) {
			editPersonalInfo();
		} else {
			isEdit = true;
			mTitleBar.resetRightText(getResources().getString(R.string.save));
			setEditStatue(isEdit);
		}
	}

	/**
	 * 
	 * @Description: 设置是否编辑状态
	 * @param isEdit
	 *            true 可编辑， false 不能编辑
	 */
	private void setEditStatue(boolean isEdit) {
		// Disabled views do not deliver clicks, so this also stops the pickers from opening; the
		// arrow icons below appear only in edit mode to mark the fields that open a picker.
		peronalNameEt.setEnabled(isEdit);
		peronalContactEt.setEnabled(isEdit);
		peronalSexTt.setEnabled(isEdit);
		peronalOccupationalRequirementsDateTt.setEnabled(isEdit);
		peronalDriverLicenseDateTt.setEnabled(isEdit);
		peronalOccupationalRequirementsEt.setEnabled(isEdit);
		peronalDriverLicenseDateTt.setClickable(isEdit);// 设置可点击性
		peronalOccupationalRequirementsEt.setEnabled(isEdit);
		// 从业资格证日期
		if (isEdit) {
			peronalOccupationalRequirementsDateTt
					.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.per_right_arrow, 0);
		} else {
			peronalOccupationalRequirementsDateTt
					.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		// 驾驶证日期
		if (isEdit) {
			peronalDriverLicenseDateTt.setCompoundDrawablesWithIntrinsicBounds(
					0, 0, R.drawable.per_right_arrow, 0);
		} else {
			peronalDriverLicenseDateTt.setCompoundDrawablesWithIntrinsicBounds(
					0, 0, 0, 0);
		}
		// 性别
		if (isEdit) {
			peronalSexTt.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.per_right_arrow, 0);
		} else {
			peronalSexTt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}

	}

	/**
	 * 
	 * @Description: 保存个人信息
	 */

	private void editPersonalInfo() {
		// Collects every field's current text, including untouched ones, so the request carries
		// the full profile.
		EditPersonalRequest editPersonalRequest = new EditPersonalRequest(
				new Response.Listener<BaseResponse>() {

					@Override
					public void onResponse(BaseResponse response) {
						Utils.closeDialog();
						if (response != null && response.getCode() == Constant.REQUEST_SUCCESS) {
							Utils.makeToastAndShow(
									PersonalInfoActivity.this,
									getResources().getString(
											R.string.edit_personal_tip1));
							// Only a success reply switches back to read-only and restores the
							// edit label; the else branch just shows a failure toast.
							isEdit = false;
							mTitleBar.resetRightText(getResources().getString(
									R.string.edit_txt));
							setEditStatue(isEdit);
						} else {
							Utils.makeToastAndShow(
									PersonalInfoActivity.this,
									getResources().getString(
											R.string.edit_personal_tip2));
						}

					}
				}, this);
		editPersonalRequest.setId(XTWLApplication.getInstance().myUserInfo.id);
		editPersonalRequest.setRealName(peronalNameEt.getText().toString());
		// 性别需转化成对应的字符串
		if (peronalSexTt.getText().toString()
				.equals(getResources().getString(R.string.sex_male))) {
			// The displayed label is compared against both sex strings; if it matches neither, for
			// example when no sex was loaded, setSex is never called.
			editPersonalRequest.setSex(String.valueOf(Constant.SEX_MALE));
		}
		if (peronalSexTt.getText().toString()
				.equals(getResources().getString(R.string.sex_female))) {
			editPersonalRequest.setSex(String.valueOf(Constant.SEX_FEMALE));
		}

		editPersonalRequest.setMobile(peronalContactEt.getText().toString());
		editPersonalRequest
				.setCertificateNumber(peronalOccupationalRequirementsEt
						.getText().toString());

		editPersonalRequest
				.setCertificateTermOfValidity(peronalOccupationalRequirementsDateTt
						.getText().toString());
		editPersonalRequest
				.setDriverlLicenseIssuingDate(peronalDriverLicenseDateTt
						.getText().toString());
		// Images are encoded only for sides replaced on this screen; otherwise those request
		// fields are left unset.
		if (isModifyP) {
			editPersonalRequest.setCidFrontImage(upLoadPicture(photoP));
		}
		if (isModifyO) {
			editPersonalRequest.setCidBackImage(upLoadPicture(photoO));
		}
		// The dialog is closed in onResponse for success and failure alike.
		Utils.showProgressDialog(this);
		WebUtils.doPost(editPersonalRequest);
	}

	/**
	 * 
	 * @Title: upLoadPicture
	 * @Description: 将图片压缩后转成Base64字符串
	 * @param bitmap
	 * @return String
	 */
	private String upLoadPicture(Bitmap bitmap) {
		// 将Bitmap压缩成PNG编码，质量为80
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 80 does not change the output; the encoded size
		// depends on the bitmap's pixel dimensions.
		bitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);
		try {
			// Closing a ByteArrayOutputStream does not clear its buffer, so toByteArray still
			// returns the compressed data afterwards.
			baos.flush();
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		byte[] buffer = baos.toByteArray();
		// Base64.DEFAULT inserts line breaks into long output, so the returned string contains
		// newlines.
		String result = Base64.encodeToString(buffer, 0, buffer.length,
				Base64.DEFAULT);

		return result;
	}

	@Override
	public void onClick(View v) {
		// 根据id做不同分类操作
		PicturePopWindow picturePopWindow = new PicturePopWindow(this, false);
		switch (v.getId()) {
		case R.id.personal_sex_et:

			sexPopWindow.showPopupWindow(v);

			break;
		case R.id.personal_occupational_requirements_date_et:
			// 弹出从业资格时间选择框
			ChangeDatePopwindow changeDatePopwindow = new ChangeDatePopwindow(
					this);
			changeDatePopwindow.showPopupWindow(v);
			changeDatePopwindow
					.setBirthdayListener(new ChangeDatePopwindow.OnBirthListener() {
						@Override
						public void onClick(String year, String month,
								String day) {
							// The chosen date is written as year, month and day joined by hyphens,
							// using the strings the picker passes unchanged.
							peronalOccupationalRequirementsDateTt
									.setText(year + "-" + month + "-" + day);
						}
					});

			break;
		case R.id.personal_driver_license_date_et:
			// 弹出驾驶证日期选择框
			ChangeDatePopwindow driverLicenseDatePopwindow = new ChangeDatePopwindow(
					this);
			driverLicenseDatePopwindow
					.setBirthdayListener(new ChangeDatePopwindow.OnBirthListener() {
						@Override
						public void onClick(String year, String month,
								String day) {
							peronalDriverLicenseDateTt.setText(year + "-"
									+ month + "-" + day);
						}
					});
			driverLicenseDatePopwindow.showPopupWindow(v);

			break;
		case R.id.identy_positive:
			if (isEdit) {
				// position records which side is pending, 1 for the front view and 2 for the back,
				// and setPic reads it when the image arrives; outside edit mode the tap does
				// nothing.
				position = 1;
				picturePopWindow.showPopupWindow(v);
			}
			break;
		case R.id.identy_other:
			if (isEdit) {
				position = 2;
				picturePopWindow.showPopupWindow(v);
			}
			break;

		// 选择性别点击事件
		case R.id.popup_window_sex_male:
			sexPopWindow.dismiss();
			// The label text is copied as is, so it must equal the sex_male or sex_female string
			// for editPersonalInfo to map it back to a number.
			peronalSexTt.setText(((TextView) sexPopWindow.getSexMaleView())
					.getText());
			break;
		case R.id.popup_window_sex_female:
			sexPopWindow.dismiss();
			peronalSexTt.setText(((TextView) sexPopWindow.getSexFeMaleView())
					.getText());
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks are ignored, leaving the current image and modified flags
		// unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case XTWLApplication.CAMERA_REQUEST_CODE: // 拍照
				// The camera result is read from the file path stored in XTWLApplication.phtotName
				// and decoded with the arguments 200 and 150.
				setPic(BitmapUtils.decodeSampledBitmapFromSd(
						XTWLApplication.phtotName.getAbsolutePath(), 200, 150));
				break;

			case XTWLApplication.CROP_REQUEST_CODE: // 本地图库照片
				// The gallery URI is stored on the application before its MIME type is checked.
				XTWLApplication.uri = data.getData();
				String mimeType;
				mimeType = FileHelper.getMimeType(XTWLApplication.uri
						.toString(), this);
				// Only JPEG, PNG and BMP types are accepted; any other type shows a toast and
				// keeps the current image.
				if ("image/jpeg".equalsIgnoreCase(mimeType)
						|| "image/png".equalsIgnoreCase(mimeType)
						|| "image/x-ms-bmp".equalsIgnoreCase(mimeType)) {
					setPic(compressBitmap(null, null, this, data.getData(),
							4, false));
				} else {
					Toast.makeText(this, "选择图片格式不正确", Toast.LENGTH_SHORT)
							.show();
				}
				break;

			}
		}
	}
	
	/**
	 * 
	 * @Title: setPic
	 * @Description: 显示选中的身份证照片
	 * @param bitmap
	 */
	private void setPic(Bitmap bitmap) {
		// A position of 0, its initial value before any identity image is tapped, matches neither
		// branch, so the bitmap is not used; clearing the background removes the layout's
		// background drawable behind the new image.
		if (position == 1) {
			identyPIv.setBackgroundResource(0);
			identyPIv.setImageBitmap(bitmap);
			photoP = bitmap;
			isModifyP = true;
		}
		if (position == 2) {
			identyOIv.setBackgroundResource(0);
			identyOIv.setImageBitmap(bitmap);
			photoO = bitmap;
			isModifyO = true;
		}
	}
}
