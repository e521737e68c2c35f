/*
 * Lets the user create a new company record or edit an existing one, then posts it to the server.
 * onCreate wires the clicks. When a companyBean extra is present, it switches to edit mode by
 * showing the stored values as hints along with the stored area and license image. Picking an area
 * in the picker activity fills province, city, district and areaCode, and a chosen or photographed
 * license image lands in transportBp through onActivityResult. The title bar's right button shows
 * a progress dialog and checks the fields in a fixed order; if all pass, the request is filled on
 * a background thread, and the Volley listener closes the dialog and finishes with result 1001 on
 * success.
 */
package com.melrolor.xtwl.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.melrolor.xtwl.model.AnchoreCompnayBean;
import com.melrolor.xtwl.model.ArearBean;
import com.melrolor.xtwl.network.request.AddAnchoreCompanyRequest;
import com.melrolor.xtwl.network.request.EditAnchoreCompanyRequest;
import com.melrolor.xtwl.network.response.BaseResponse;
import com.melrolor.xtwl.utils.BitmapUtils;
import com.melrolor.xtwl.utils.StringUtils;
import com.melrolor.xtwl.utils.Utils;
import com.melrolor.xtwl.utils.WebUtils;
import com.melrolor.xtwl.view.PicturePopWindow;
import com.melrolor.xtwl.view.TitleBarView;

/**
 * 添加／编辑公司信息
 */
@ContentView(R.layout.activity_add_anchore_company)
public class AddAnchoreCompanyActivity extends BaseActivity implements
		View.OnClickListener {
	/** 显示地区信息 */
	private ArearBean arearBean = new ArearBean();
	/**
	 * Its right-hand button triggers submission through onClickRightComponent.
	 */
	@ViewInject(R.id.titlebar)
	private TitleBarView mTitleBar;
	/** 显示地区 */
	@ViewInject(R.id.company_register_tv)
	private TextView companyAddressTv;
	/** 公司名称 */
	@ViewInject(R.id.company_name_et)
	private EditText companyNameEt;
	/** 公司详细地址 */
	@ViewInject(R.id.company_register_detail_et)
	private EditText companyDetailAddressEt;
	/** 工商编码 */
	@ViewInject(R.id.company_society_code_et)
	private EditText companySocietyCodeEt;
	/** 运输许可证 */
	@ViewInject(R.id.company_tranport_license_et)
	private EditText companyTranportEt;
	/** 运输许可证照片 */
	@ViewInject(R.id.tranport_iv)
	private ImageView tranportIv;
	/**
	 * Area parts, set either from the existing bean in edit mode or from the area picker result,
	 * and sent with either request; both input checks require only province to be non-empty.
	 */
	private String province;
	private String city;
	private String district;
	private String areaCode;
	/**
	 * Newly chosen license picture; it stays null until a crop or camera result arrives, and add
	 * mode requires it while edit mode treats it as optional.
	 */
	private Bitmap transportBp;
	
	private DisplayImageOptions options; // 异步加载图片属性
	private ImageLoader mImageLoader;
	/**
	 * Non-null only when started with a companyBean extra; its presence selects edit mode
	 * everywhere, and its id names the record to update.
	 */
	private AnchoreCompnayBean anchoreCompnayBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		mTitleBar.setListener(this);
		companyAddressTv.setOnClickListener(this);
		tranportIv.setOnClickListener(this);
		initImgOptions();
		Intent intent = getIntent();
		if (intent != null) {
			anchoreCompnayBean = (AnchoreCompnayBean) intent.getSerializableExtra("companyBean");
			if(anchoreCompnayBean != null){
				showData();
			}
		}
	}
	//初始化Imgloader
	private void initImgOptions() {
		// Images are scaled to exactly fit the target view, cached in memory and on disc, and
		// oriented by their EXIF data; the repeated scale and EXIF calls set the same values
		// again.
		options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY).considerExifParams(true)
				.build();
		mImageLoader = ImageLoader.getInstance();
	}
	//填充已有数据
	private void showData() {
		// Stored values go into hints, not text, so the fields start empty; editCheckInput and
		// editCompany treat an empty field as keeping the hint value.
		companyNameEt.setHint(anchoreCompnayBean.ownerName);
		companySocietyCodeEt.setHint(anchoreCompnayBean.businessLicense);
		companyDetailAddressEt.setHint(anchoreCompnayBean.registeredAddress);
		companyTranportEt.setHint(anchoreCompnayBean.transportLicense);
		// Builds the area label by plain concatenation, so province "P", city "C" and district "D"
		// show as "PCD".
		companyAddressTv.setText(new StringBuilder().append(anchoreCompnayBean.areaProvince).append(anchoreCompnayBean.areaCity).append(anchoreCompnayBean.areaDistrict).toString());
		// Without a stored image URL a placeholder is shown, and editCheckInput will then require
		// a new picture.
		if(StringUtils.isNotEmpty(anchoreCompnayBean.transportLicenseImage)){
			mImageLoader.displayImage(anchoreCompnayBean.transportLicenseImage, tranportIv, options);
		}else{
			tranportIv.setImageResource(R.drawable.tranport_iv_ivon);
		}
		// Seeding the area fields lets an edit pass the province check and resend the old area
		// unless a new one is picked.
		province = anchoreCompnayBean.areaProvince;
		city = anchoreCompnayBean.areaCity;
		district = anchoreCompnayBean.areaDistrict;
		areaCode = anchoreCompnayBean.areaCode;
	}
	
	@Override
	public void onClickRightComponent() {
		super.onClickRightComponent();
		// The dialog is shown before the checks run; each failing check closes it, and on success
		// the response listener closes it.
		if (anchoreCompnayBean == null) {
			Utils.showProgressDialog(this,getResources().getString(R.string.commiting));
			checkInput();
		} else {
			Utils.showProgressDialog(this,getResources().getString(R.string.commiting));
			editCheckInput();
		}
	}
	//检查用户的输入
	private void checkInput() {
		// Checks run in the order name, business code, transport license, area, detail address,
		// picture, and the first empty one closes the dialog and shows its tip; a filled name with
		// an empty business code yields add_tips2 and nothing is sent.
		if(StringUtils.isNotEmpty(companyNameEt.getText().toString())){
			if(StringUtils.isNotEmpty(companySocietyCodeEt.getText().toString())){
				if(StringUtils.isNotEmpty(companyTranportEt.getText().toString())){
					if(StringUtils.isNotEmpty(province)){
						if(StringUtils.isNotEmpty(companyDetailAddressEt.getText().toString())){
							if(transportBp !=null){
								addCompany();
							}else{
								Utils.closeDialog();
								Utils.makeToastAndShow(this,getResources().getString(R.string.add_tips6));
							}
						} else{
							Utils.closeDialog();
							Utils.makeToastAndShow(this,getResources().getString(R.string.add_tips5));
						}
					}else{
						Utils.closeDialog();
						Utils.makeToastAndShow(this,getResources().getString(R.string.add_tips4));
					}
				}else{
					Utils.closeDialog();
					Utils.makeToastAndShow(this,getResources().getString(R.string.add_tips3));
				}
			}else{
				Utils.closeDialog();
				Utils.makeToastAndShow(this,getResources().getString(R.string.add_tips2));
			}
		}else{
			Utils.closeDialog();
			Utils.makeToastAndShow(this,getResources().getString(R.string.add_tips1));
		}
	}
	/** 检查编辑时的用户输入，未填写的项使用原有数据（hint） */
	private void editCheckInput() {
		// Each field passes if its typed text or its non-null hint is non-empty, so untouched
		// fields keep the stored values.
		if(StringUtils.isNotEmpty(companyNameEt.getText().toString())|| (companyNameEt.getHint() != null && StringUtils.isNotEmpty(companyNameEt.getHint().toString()))){
			if(StringUtils.isNotEmpty(companySocietyCodeEt.getText().toString())|| (companySocietyCodeEt.getHint() != null && StringUtils.isNotEmpty(companySocietyCodeEt.getHint().toString()))){
				if(StringUtils.isNotEmpty(companyTranportEt.getText().toString())|| (companyTranportEt.getHint() != null && StringUtils.isNotEmpty(companyTranportEt.getHint().toString()))){
					if(StringUtils.isNotEmpty(province)){
						if(StringUtils.isNotEmpty(companyDetailAddressEt.getText().toString())
								|| (companyDetailAddressEt.getHint() != null && StringUtils.isNotEmpty(companyDetailAddressEt.getHint().toString()))){
							// A picture counts if it was newly chosen or is already stored on the
							// bean.
							if(transportBp !=null || StringUtils.isNotEmpty(anchoreCompnayBean.transportLicenseImage)){
								editCompany();
							}else{
								Utils.closeDialog();
								Utils.makeToastAndShow(this,getResources().getString(R.string.add_tips6));
							}
						} else{
							Utils.closeDialog();
							Utils.makeToastAndShow(this,getResources().getString(R.string.add_tips5));
						}
					}else{
						Utils.closeDialog();
						Utils.makeToastAndShow(this,getResources().getString(R.string.add_tips4));
					}
				}else{
					Utils.closeDialog();
					Utils.makeToastAndShow(this,getResources().getString(R.string.add_tips3));
				}
			}else{
				Utils.closeDialog();
				Utils.makeToastAndShow(this,getResources().getString(R.string.add_tips2));
			}
		}else{
			Utils.closeDialog();
			Utils.makeToastAndShow(this,getResources().getString(R.string.add_tips1));
		}
	}
	//新增公司
	private void addCompany() {
		// The listener closes the dialog and, only when the code equals Constant.REQUEST_SUCCESS,
		// reports success, sets result code 1001 and finishes; a null response or any other code
		// only shows the failure toast and leaves the form open.
		final AddAnchoreCompanyRequest addAnchoreCompanyRequest = new AddAnchoreCompanyRequest(
				new Response.Listener<BaseResponse>() {
					@Override
					public void onResponse(BaseResponse response) {
						Utils.closeDialog();
						if (response != null && response.getCode() == Constant.REQUEST_SUCCESS) {
							Utils.makeToastAndShow(
									AddAnchoreCompanyActivity.this,
									getResources().getString(
											R.string.commit_success_tip));
							Intent intent = new Intent(
									AddAnchoreCompanyActivity.this,
									AnchoreCompanyListActivity.class);
							setResult(1001, intent);
							finish();
						} else {
							Utils.makeToastAndShow(
									AddAnchoreCompanyActivity.this,
									getResources().getString(
											R.string.commit_failed_tip));
						}
					}
				}, this);
		// The fields are gathered and the image base64-encoded off the main thread before posting;
		// the qualification id comes from the current user info held by XTWLApplication.
		new Thread(new Runnable() {
			@Override
			public void run() {
				addAnchoreCompanyRequest.setQualificationId(XTWLApplication
						.getInstance().myUserInfo.qualificationId);
				addAnchoreCompanyRequest.setAreaCity(city);
				addAnchoreCompanyRequest.setAreaCode(areaCode);
				addAnchoreCompanyRequest.setAreaDistrict(district);
				addAnchoreCompanyRequest.setAreaProvince(province);
				addAnchoreCompanyRequest
						.setBusinessLicense(companySocietyCodeEt.getText()
								.toString());
				addAnchoreCompanyRequest.setOwnerName(companyNameEt.getText()
						.toString());
				addAnchoreCompanyRequest
						.setRegisteredAddress(companyDetailAddressEt.getText()
								.toString());
				addAnchoreCompanyRequest
						.setTransportLicense(companyTranportEt.getText()
								.toString());
				// Only a new picture is encoded, and in add mode checkInput has already made sure
				// one exists.
				if (transportBp != null) {
					addAnchoreCompanyRequest
							.setTransportLicenseImage(bitmapTobase64Str(transportBp));
				}
				WebUtils.doPost(addAnchoreCompanyRequest);
			}
		}).start();
	}
	//编辑公司
	private void editCompany() {
		// Success and failure are handled as in addCompany, with the same result code 1001.
		final EditAnchoreCompanyRequest editAnchoreCompanyRequest = new EditAnchoreCompanyRequest(
				new Response.Listener<BaseResponse>() {
					@Override
					public void onResponse(BaseResponse response) {
						Utils.closeDialog();
						if (response != null && response.getCode() == Constant.REQUEST_SUCCESS) {
							Utils.makeToastAndShow(
									AddAnchoreCompanyActivity.this,
									getResources().getString(
											R.string.commit_success_tip));
							Intent intent = new Intent(
									AddAnchoreCompanyActivity.this,
									AnchoreCompanyActivity.class);
							setResult(1001, intent);
							finish();
						} else {
							Utils.makeToastAndShow(
									AddAnchoreCompanyActivity.this,
									getResources().getString(
											R.string.commit_failed_tip));
						}
					}
				}, this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The bean id tells the server which record to update.
				editAnchoreCompanyRequest.setId(anchoreCompnayBean.id);
				editAnchoreCompanyRequest.setQualificationId(XTWLApplication
						.getInstance().myUserInfo.qualificationId);
				editAnchoreCompanyRequest.setAreaCity(city);
				editAnchoreCompanyRequest.setAreaCode(areaCode);
				editAnchoreCompanyRequest.setAreaDistrict(district);
				editAnchoreCompanyRequest.setAreaProvince(province);
				// For each text field the typed text wins and the hint, which holds the stored
				// value, is the fallback; editCheckInput made sure at least one of them is
				// non-empty.
				if(StringUtils.isNotEmpty(companySocietyCodeEt.getText().toString())){
					editAnchoreCompanyRequest.setBusinessLicense(companySocietyCodeEt.getText().toString());
				}else{
					editAnchoreCompanyRequest.setBusinessLicense(companySocietyCodeEt.getHint().toString());
				}
				if(StringUtils.isNotEmpty(companyNameEt.getText().toString())){
					editAnchoreCompanyRequest.setOwnerName(companyNameEt.getText().toString());
				}else{
					editAnchoreCompanyRequest.setOwnerName(companyNameEt.getHint().toString());
				}
				if(StringUtils.isNotEmpty(companyDetailAddressEt.getText().toString())){
					editAnchoreCompanyRequest.setRegisteredAddress(companyDetailAddressEt
							.getText().toString());
				}else{
					editAnchoreCompanyRequest.setRegisteredAddress(companyDetailAddressEt
							.getHint().toString());
				}	
				if(StringUtils.isNotEmpty(companyTranportEt.getText().toString())){
					editAnchoreCompanyRequest
					.setTransportLicense(companyTranportEt.getText()
							.toString());
				}else{
					editAnchoreCompanyRequest
					.setTransportLicense(companyTranportEt.getHint()
							.toString());
				}
				
				if (transportBp != null) {
					editAnchoreCompanyRequest
							.setTransportLicenseImage(bitmapTobase64Str(transportBp));
				}else{
					// Without a new picture, the bitmap currently shown in the image view is
					// encoded and sent again.
					editAnchoreCompanyRequest
					.setTransportLicenseImage(bitmapTobase64Str(((BitmapDrawable)tranportIv.getDrawable()).getBitmap()));
				}
				WebUtils.doPost(editAnchoreCompanyRequest);
			}
		}).start();
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.company_register_tv:
			// Request code 100 is matched in onActivityResult to read the chosen area back.
			Intent intent = new Intent(this, AreaSelelctActivity.class);
			intent.putExtra("isAdd", true);
			intent.putExtra("fromWhich", 3);
			startActivityForResult(intent, 100);
			break;
		case R.id.tranport_iv:
			// Opens the picture popup anchored to the tapped image view.
			PicturePopWindow picturePopWindowTransport = new PicturePopWindow(
					this, false);
			picturePopWindowTransport.showPopupWindow(v);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null data intent skips only the area branch; the image branches below are tested on
		// their own by request and result code.
		if (data != null) {
			switch (requestCode) {
			case 100:
				arearBean = (ArearBean) data.getSerializableExtra("area");
				// This label is soon replaced by the concatenated province, city and district, and
				// areaCode is taken from the area bean's id rather than from an extra.
				companyAddressTv.setText(arearBean.divisionName);
				province = data.getStringExtra("province");
				city = data.getStringExtra("city");
				district = data.getStringExtra("district");
				areaCode = arearBean.id;
				companyAddressTv.setText(new StringBuilder().append(province).append(city).append(district).toString());
				break;
			default:
				break;
			}
		}
		// The crop result's data URI is turned into a bitmap by compressBitmap and shown; that
		// stored bitmap is what both requests encode.
		if (requestCode == XTWLApplication.CROP_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			// 转换选取的图片为bitmap
			transportBp = compressBitmap(null, null, this, data.getData(), 4, false);
			tranportIv.setImageBitmap(transportBp);
		}
		// Code 202 reads the camera photo from the file at XTWLApplication.phtotName, sampled down
		// toward 200x150, only when the camera took one.
		if (requestCode == XTWLApplication.CAMERA_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			Log.d("AOAO", "photo--相机-->" + XTWLApplication.phtotName.getAbsolutePath());
			transportBp = BitmapUtils.decodeSampledBitmapFromSd(
					XTWLApplication.phtotName.getAbsolutePath(), 200, 150);
			tranportIv.setImageBitmap(transportBp);
		}
	}

}
