/*
 * Collects a new user's registration details and uploads them, in one of two forms picked by the
 * ownership type in property: personal fields with an ID-card photo when it is "1", or company
 * fields with licence and transport photos otherwise. Taps on the image views open a picture popup
 * and record in curPic which photo slot the camera or crop result in onActivityResult should fill.
 * The area picker returns province, city, district and area code through request code 100. On
 * submit, the matching check method runs first, then commit builds the request on a worker thread,
 * and a successful reply opens LoginActivity and closes this screen.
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
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.melrolor.xtwl.model.ArearBean;
import com.melrolor.xtwl.model.TypeBean;
import com.melrolor.xtwl.network.request.BaseInfoRequest;
import com.melrolor.xtwl.network.response.GetMsgCodeResponse;
import com.melrolor.xtwl.utils.BitmapUtils;
import com.melrolor.xtwl.utils.StringUtils;
import com.melrolor.xtwl.utils.Utils;
import com.melrolor.xtwl.utils.WebUtils;
import com.melrolor.xtwl.view.PicturePopWindow;
import com.melrolor.xtwl.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册基本信息完善
 */
@ContentView(R.layout.activity_register_base_info)
public class BaseInfoActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.titlebar)
	private TitleBarView mTitleBar;
	
	/**
	 * Phone number read from the "phone" extra in onCreate and sent as the mobile field; it stays
	 * null if the extra is absent.
	 */
	private String phoneStr;

	@ViewInject(R.id.per_ll)
	private LinearLayout perLL;

	@ViewInject(R.id.company_ll)
	private LinearLayout companyLL;

	@ViewInject(R.id.propery_ll)
	private LinearLayout propertyLL;
	/**
	 * Built on the first tap of the property text and reused on later taps, so its list and
	 * listener are created only once.
	 */
	private PopupWindow propertpopupWindow;
	private ListView propertyListView;
	
	@ViewInject(R.id.id_license_iv)
	private ImageView idLicenseIv;
	
	@ViewInject(R.id.license_iv)
	private ImageView licenseIv;
	
	@ViewInject(R.id.transport_iv)
	private ImageView tranpsportIv;
	
	@ViewInject(R.id.real_name_et)
	private EditText realNameEt;
	
	@ViewInject(R.id.id_numb_et)
	private EditText idNumbEt;
	
	@ViewInject(R.id.contact_numb_et)
	private EditText contactNumbEt;
	
	@ViewInject(R.id.address_tv)
	private TextView addressTv;
	
	@ViewInject(R.id.company_name_et)
	private EditText companyNameEt;
	
	@ViewInject(R.id.business_numb_et)
	private EditText businessNumbEt;
	
	@ViewInject(R.id.car_transport_numb_et)
	private EditText carTransportNumbEt;
	
	@ViewInject(R.id.company_address_tv)
	private TextView companyAddressTv;
	
	@ViewInject(R.id.company_contacter_et)
	private EditText companyContacterEt;
	
	@ViewInject(R.id.company_contacter_number_et)
	private EditText companyContacterNumbEt;
	
	@ViewInject(R.id.commit_btn)
	private Button commitBtn;
	
	/**
	 * Filled exactly once by addProperty inside the lazy popup setup, so reopening the popup never
	 * duplicates entries.
	 */
	private List<TypeBean> propertys = new ArrayList<TypeBean>();

	@ViewInject(R.id.property_tv)
	private TextView propertyTv;

	/**
	 * Holds the typeValue of the chosen list entry and decides the branch in onClick, commit and
	 * onActivityResult: "1" uses the personal fields, "2" or "3" the company fields.
	 */
	private String property = "1";// 所有制性质
	/**
	 * Area code, province, city and district are only set by the area picker result; commit sends
	 * them even if they are still null.
	 */
	private String areaCode;
	//地址
	private String province;
	private String city;
	private String district;
	
	private Bitmap idLicenseBp;
	private Bitmap licenseBp;
	private Bitmap transportBp;
	/**
	 * Photo slot awaiting a result: 1 is the ID card, 2 the business licence, 3 the transport
	 * licence. Both image result branches in onActivityResult read it.
	 */
	private int curPic;
	private ArearBean arearBean = new ArearBean();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		Intent intent = getIntent();
		if (intent != null) {
			phoneStr = intent.getStringExtra("phone");
		}
		mTitleBar.setListener(this);
		idLicenseIv.setOnClickListener(this);
		licenseIv.setOnClickListener(this);
		tranpsportIv.setOnClickListener(this);
		propertyTv.setOnClickListener(this);
		companyAddressTv.setOnClickListener(this);
		addressTv.setOnClickListener(this);
		commitBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Three popups are created on every click, but only the one for the tapped image is shown.
		PicturePopWindow picturePopWindowLicense = new PicturePopWindow(this,
				false);
		PicturePopWindow picturePopWindowTransport = new PicturePopWindow(this,
				false);
		PicturePopWindow picturePopWindowidLicense = new PicturePopWindow(this,
				false);
		switch (v.getId()) {

		case R.id.property_tv:
			showpropertSelelct();
			break;
		case R.id.id_license_iv://身份证
			picturePopWindowidLicense.showPopupWindow(v);
			// curPic is recorded here so the later activity result knows which bitmap and
			// ImageView to fill.
			curPic = 1;
			break;
		case R.id.license_iv:
			picturePopWindowLicense.showPopupWindow(v);
			curPic = 2;
			break;
		case R.id.transport_iv:
			picturePopWindowTransport.showPopupWindow(v);
			curPic = 3;
			break;
		case R.id.address_tv:
			// Both address views launch the same picker with request code 100, so onActivityResult
			// chooses the target TextView from property, not from which view was tapped.
			Intent intent = new Intent(this,AreaSelelctActivity.class);
			intent.putExtra("isAdd", true);
			intent.putExtra("fromWhich", 4);
			startActivityForResult(intent,100);
			break;
		case R.id.company_address_tv:
			Intent companyIntent = new Intent(this,AreaSelelctActivity.class);
			companyIntent.putExtra("isAdd", true);
			companyIntent.putExtra("fromWhich", 4);
			startActivityForResult(companyIntent,100);
			break;
		case R.id.commit_btn:
			// Validation runs before commit; each check shows at most one toast and returns false
			// on the first missing item.
			if(property.equals("1")){
				if(checkPer()){
					commit();
				}
			}else{
				if(checkCompany()){
					commit();
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * The progress dialog opens first and is closed in the response listener whatever the outcome.
	 * The request fields are filled and posted from a new Thread rather than the calling thread.
	 */
	private void commit(){
		Utils.showProgressDialog(this,
				getResources().getString(R.string.commit));
		final BaseInfoRequest baseInfoRequest = new BaseInfoRequest(
				new Response.Listener<GetMsgCodeResponse>() {
					@Override
					public void onResponse(final GetMsgCodeResponse response) {
						Utils.closeDialog();
						// A null response and a non-success code both produce the same failure
						// toast; only REQUEST_SUCCESS moves on to login.
						if (response != null) {
							if (response.getCode() == Constant.REQUEST_SUCCESS) {
								Utils.makeToastAndShow(
										BaseInfoActivity.this,
										getResources().getString(
												R.string.commit_success_tip));
								Intent intent = new Intent(BaseInfoActivity.this,LoginActivity.class);
								startActivity(intent);
								finish();
							}else{
								Utils.makeToastAndShow(
										BaseInfoActivity.this,
										getResources().getString(
												R.string.commit_failed_tip));
							}
						}else{
							Utils.makeToastAndShow(
									BaseInfoActivity.this,
									getResources().getString(
											R.string.commit_failed_tip));
						}
					}
				}, this);
		// 在线程中做WEB访问
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				baseInfoRequest.setMobile(phoneStr);
				baseInfoRequest.setOwnerNature(property);
				baseInfoRequest.setAreaCode(areaCode);
				baseInfoRequest.setAreaProvince(province);
				baseInfoRequest.setAreaCity(city);
				baseInfoRequest.setAreaDistrict(district);
				// Only one field set is sent, chosen by property. For example, with property "3"
				// (the third list entry), the company name, licence numbers, contact and the two
				// licence images go out, and the personal name and ID fields are not read.
				if(property.equals("1")){
					baseInfoRequest.setLegalName(realNameEt.getText().toString());
					baseInfoRequest.setLegalCidNumber(idNumbEt.getText().toString());
					baseInfoRequest.setLegalMobile(contactNumbEt.getText().toString());
					// Photos are attached as Base64 strings only when a bitmap exists; a missing
					// one is left unset rather than sent empty.
					if(idLicenseBp != null){
						baseInfoRequest.setLegalCidImage(bitmapTobase64Str(idLicenseBp));
					}
				}else{
					baseInfoRequest.setOwnerName(companyNameEt.getText().toString());
					baseInfoRequest.setBusinessLicense(businessNumbEt.getText().toString());
					baseInfoRequest.setTransportLicense(carTransportNumbEt.getText().toString());
					baseInfoRequest.setLegalMobile(companyContacterNumbEt.getText().toString());
					baseInfoRequest.setLegalName(companyContacterEt.getText().toString());
					if(licenseBp != null){
						baseInfoRequest.setBusinessLicenseImage(bitmapTobase64Str(licenseBp));
					}
					if(transportBp != null){
						baseInfoRequest.setTransportLicenseImage(bitmapTobase64Str(transportBp));
					}
				}
				WebUtils.doPost(baseInfoRequest);
			}
		};
		Thread requestThread = new Thread(runnable);
		requestThread.start();
	}
	
	/**
	 * Checks the personal fields in screen order: name, ID number, contact number, address, ID
	 * photo. Only the first gap is reported; for example, an empty name hides a missing photo
	 * until the name is filled.
	 */
	private boolean checkPer(){
		boolean result = false;
		if(!StringUtils.isNotEmpty(realNameEt.getText().toString())){
			Utils.makeToastAndShow(this, getResources().getString(R.string.base_info_tip1));
		}else if(!StringUtils.isNotEmpty(idNumbEt.getText().toString())){
			Utils.makeToastAndShow(this, getResources().getString(R.string.base_info_tip2));
		}else if(!StringUtils.isNotEmpty(contactNumbEt.getText().toString())){
			Utils.makeToastAndShow(this, getResources().getString(R.string.base_info_tip3));
		}else if(!StringUtils.isNotEmpty(addressTv.getText().toString())){
			Utils.makeToastAndShow(this, getResources().getString(R.string.base_info_tip4));
		}else if(idLicenseBp == null){
			Utils.makeToastAndShow(this, getResources().getString(R.string.base_info_tip5));
		}else{
			result = true;
		}
		return result;
	}
	
	/**
	 * Company check in the same first-failure style, covering eight items; both the business
	 * licence and the transport licence photos are required.
	 */
	private boolean checkCompany(){
		boolean result = false;
		if(!StringUtils.isNotEmpty(companyNameEt.getText().toString())){
			Utils.makeToastAndShow(this, getResources().getString(R.string.base_info_tip6));
		}else if(!StringUtils.isNotEmpty(businessNumbEt.getText().toString())){
			Utils.makeToastAndShow(this, getResources().getString(R.string.base_info_tip7));
		}else if(!StringUtils.isNotEmpty(carTransportNumbEt.getText().toString())){
			Utils.makeToastAndShow(this, getResources().getString(R.string.base_info_tip8));
		}else if(!StringUtils.isNotEmpty(companyAddressTv.getText().toString())){
			Utils.makeToastAndShow(this, getResources().getString(R.string.base_info_tip9));
		}else if(!StringUtils.isNotEmpty(companyContacterEt.getText().toString())){
			Utils.makeToastAndShow(this, getResources().getString(R.string.base_info_tip10));
		}else if(!StringUtils.isNotEmpty(companyContacterNumbEt.getText().toString())){
			Utils.makeToastAndShow(this, getResources().getString(R.string.base_info_tip11));
		}else if(licenseBp == null){
			Utils.makeToastAndShow(this, getResources().getString(R.string.base_info_tip12));
		}else if(transportBp == null){
			Utils.makeToastAndShow(this, getResources().getString(R.string.base_info_tip13));
		}else{
			result = true;
		}
		return result;
	}

	/**
	 * Builds the drop-down once on first call, then only shows it below propertyLL if it is not
	 * already visible.
	 */
	private void showpropertSelelct() {
		if (propertpopupWindow == null) {
			propertpopupWindow = new PopupWindow(this);
			propertpopupWindow.setWidth(LayoutParams.MATCH_PARENT);
			propertpopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
			propertpopupWindow
					.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			View view = LayoutInflater.from(this).inflate(R.layout.pop_selelct,
					null);
			propertpopupWindow.setContentView(view);
			propertyListView = (ListView) view
					.findViewById(R.id.selelct_list_view);
			addProperty();
			final PopSelectAdapter popSelectAdapter = new PopSelectAdapter(this, propertys);
			propertyListView.setAdapter(popSelectAdapter);
			propertyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Clears every entry's statue flag except the tapped one, leaving exactly one
					// entry marked for the adapter.
					for (int i = 0; i < propertys.size(); i++) {
						if (i == position) {
							TypeBean bean = propertys.get(position);
							bean.statue = true;
							propertys.set(position, bean);
						} else {
							TypeBean bean = propertys.get(i);
							bean.statue = false;
							propertys.set(i, bean);
						}
					}
					// The layout switch compares the display name, while the submitted value comes
					// from typeValue below. Both "企业" and "个体户" show the company layout.
					if(propertys.get(position).name.equals("自然人")){
						perLL.setVisibility(View.VISIBLE);
						companyLL.setVisibility(View.GONE);
					}else{
						companyLL.setVisibility(View.VISIBLE);
						perLL.setVisibility(View.GONE);
					}
					popSelectAdapter.notifyDataSetChanged();
					propertpopupWindow.dismiss();
					propertyTv.setText(propertys.get(position).name);
					property = propertys.get(position).typeValue;
				}
			});

		}
		if (!propertpopupWindow.isShowing()) {
			propertpopupWindow.showAsDropDown(propertyLL);
		}
	}

	/**
	 * Entry order fixes list positions 0 to 2 with typeValues "1", "2" and "3". The initial
	 * property "1" matches the first entry.
	 */
	private void addProperty() {
		TypeBean typeBean = new TypeBean();
		typeBean.name = "自然人";
		typeBean.typeValue = "1";
		propertys.add(typeBean);
		
		TypeBean typeBean1 = new TypeBean();
		typeBean1.name = "企业";
		typeBean1.typeValue = "2";
		propertys.add(typeBean1);

		TypeBean typeBean2 = new TypeBean();
		typeBean2.name = "个体户";
		typeBean2.typeValue = "3";
		propertys.add(typeBean2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The area result is handled only when data is present, so backing out of the picker
		// without data keeps the earlier address.
		if(data != null){
			switch (requestCode) {
			case 100:
				arearBean = (ArearBean) data.getSerializableExtra("area");
				province = data.getStringExtra("province");
				city = data.getStringExtra("city");
				district = data.getStringExtra("district");
				// The address text is built by joining the three parts with no separator.
				areaCode = arearBean.id;
				if(property.equals("1")){
					addressTv.setText(province + city + district);
				}else{
					companyAddressTv.setText(province + city + district);
				}
				break;
			default:
				break;
		}
		}
		// A gallery or crop result is compressed from the returned Uri and stored in the slot
		// chosen by curPic; any other curPic value leaves all slots untouched.
		if (requestCode == XTWLApplication.CROP_REQUEST_CODE && resultCode == RESULT_OK) {
			switch (curPic) {
			case 1:
				// 相册
				idLicenseBp = compressBitmap(null, null, BaseInfoActivity.this,
						data.getData(), 4, false);
				idLicenseIv.setImageBitmap(idLicenseBp);
				break;
			case 2:
				// 相册
				licenseBp = compressBitmap(null, null, BaseInfoActivity.this,
						data.getData(), 4, false);
				licenseIv.setImageBitmap(licenseBp);
				break;
			case 3:
				// 相册
				transportBp = compressBitmap(null, null, BaseInfoActivity.this,
						data.getData(), 4, false);
				tranpsportIv.setImageBitmap(transportBp);
				break;
			}
		}
		if (requestCode == XTWLApplication.CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {// 相机拍照返回

			Log.d("AOAO", "photo--相机-->"
					+ XTWLApplication.phtotName.getAbsolutePath());
			// A camera result is decoded from the shared photo file in XTWLApplication at a
			// requested size of 200 by 150, then stored in the same slot logic as the crop branch.
			Bitmap photo = BitmapUtils.decodeSampledBitmapFromSd(
					XTWLApplication.phtotName.getAbsolutePath(), 200, 150);
			switch (curPic) {
			case 1:
				// 相机
				idLicenseBp = photo;
				idLicenseIv.setImageBitmap(idLicenseBp);
				break;
			case 2:
				// 相机
				licenseBp = photo;
				licenseIv.setImageBitmap(licenseBp);
				break;
			case 3:
				// 相机
				transportBp = photo;
				tranpsportIv.setImageBitmap(transportBp);
				break;
			}
		}
	}
}
