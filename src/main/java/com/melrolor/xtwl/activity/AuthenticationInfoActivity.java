/*
 * Shows the logged-in user's certification details. onCreate requests them by the user's
 * qualificationId, and the callback then fills either a personal panel or a company panel, chosen
 * by ownerNature. Images are loaded through Universal Image Loader, so initImgOptions must run
 * before the request is posted; otherwise showData would find options and mImageLoader still null.
 */
package com.melrolor.xtwl.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.melrolor.xtwl.model.AuthenBean;
import com.melrolor.xtwl.network.request.AuthenticInfoRequest;
import com.melrolor.xtwl.network.response.AuthenticResponse;
import com.melrolor.xtwl.utils.StringUtils;
import com.melrolor.xtwl.utils.Utils;
import com.melrolor.xtwl.utils.WebUtils;
import com.melrolor.xtwl.view.TitleBarView;

/*认证信息页面
 * */
@ContentView(R.layout.activity_authentication)
public class AuthenticationInfoActivity extends BaseActivity {
	@ViewInject(R.id.titlebar)
	private TitleBarView mTitleBar;
	//个人
	@ViewInject(R.id.per_ll)
	private LinearLayout perLL;
	@ViewInject(R.id.per_name_tv)
	private TextView perNameTv;
	@ViewInject(R.id.per_type_tv)
	private TextView perTypeTv;
	@ViewInject(R.id.per_id_numb_tv)
	private TextView perIDNumbTv;
	@ViewInject(R.id.per_number_tv)
	private TextView perNumberTv;
	@ViewInject(R.id.per_address_tv)
	private TextView perAddressTv;
	@ViewInject(R.id.per_license_iv)
	private ImageView perLicenseIv;
	
	//企业认证
	@ViewInject(R.id.company_ll)
	private LinearLayout companyLL;
	@ViewInject(R.id.company_name_tv)
	private TextView compnayNameTv;
	@ViewInject(R.id.company_type_tv)
	private TextView compnayTypeTv;
	@ViewInject(R.id.company_code_tv)
	private TextView compnayCodeTv;
	@ViewInject(R.id.company_address_tv)
	private TextView compnayAddressTv;
	@ViewInject(R.id.company_legal_person_tv)
	private TextView compnayLegalPersonTv;
	@ViewInject(R.id.company_register_funds_tv)
	private TextView compnayRegisterFundsTv;
	@ViewInject(R.id.company_contacter_tv)
	private TextView compnayContatcerTv;
	@ViewInject(R.id.company_contacter_number_tv)
	private TextView compnayContatcerNumberTv;
	@ViewInject(R.id.company_road_transport_license_tv)
	private TextView compnayTransportLicenseTv;
	@ViewInject(R.id.road_transport_license_iv)
	private ImageView companyTransportIv;
	@ViewInject(R.id.business_license_iv)
	private ImageView companyBusinessLicenseIv;
	
	/**
	 * Set from the response and read only by showData.
	 */
	private AuthenBean authenBean;
	private DisplayImageOptions options;
	/**
	 * Library singleton; its global configuration is not set here.
	 */
	private ImageLoader mImageLoader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// The title bar takes this activity as its listener.
		mTitleBar.setListener(this);
		initImgOptions();
		getAuthenticInfo();
	}
	
	private void getAuthenticInfo(){
		// A null response, a failure code, and a null data payload each show the same request_tip
		// toast.
		AuthenticInfoRequest req = new AuthenticInfoRequest(new Response.Listener<AuthenticResponse>() {
			@Override
			public void onResponse(AuthenticResponse response) {
				Utils.closeDialog();
				if (null != response && response.getCode() == Constant.REQUEST_SUCCESS) {
					authenBean = response.data;
					if (authenBean == null){
						Utils.makeToastAndShow(AuthenticationInfoActivity.this,
								getResources().getString(R.string.request_tip));
					}else{
						 showData();
					}
				} else {
					Utils.makeToastAndShow(AuthenticationInfoActivity.this,
							getResources().getString(R.string.request_tip));
				}
			}
		}, this);
		// Reads myUserInfo from the application singleton, so a logged-in user must be present
		// before this screen opens.
		req.setQualificationId(XTWLApplication.getInstance().myUserInfo.qualificationId);
		// The dialog is shown before the post so that the callback's closeDialog has something to
		// dismiss.
		Utils.showProgressDialog(this, getResources().getString(R.string.geting));
		WebUtils.doPost(req);
	}
	
	private void showData(){
		// "1" selects the personal panel; any other value, including an unknown one, shows the
		// company panel. ownerNature must be non-null because equals is called on it.
		if(authenBean.ownerNature.equals("1")){
			perLL.setVisibility(View.VISIBLE);
			companyLL.setVisibility(View.GONE);
			perNameTv.setText("\u59d3\u540d\uff1a"+authenBean.legalName);
			// Always true inside this branch.
			if(authenBean.ownerNature.equals("1")){
				perTypeTv.setText("\u7ecf\u8425\u6027\u8d28\uff1a\u81ea\u7136\u4eba");
			}
			perIDNumbTv.setText("\u8eab\u4efd\u8bc1\u53f7\u7801\uff1a"+authenBean.legalCidNumber);
			perNumberTv.setText("\u8054\u7cfb\u7535\u8bdd\uff1a"+authenBean.legalMobile);
			// The four parts are joined with no separator, and by Java string concatenation a null
			// field appears as the text "null".
			perAddressTv.setText("\u6240\u5728\u5730\u5740\uff1a"+authenBean.areaProvince+authenBean.areaCity+authenBean.areaDistrict
					+authenBean.registeredAddress);
			// An empty URL hides the image view instead of loading it.
			if (StringUtils.isNotEmpty(authenBean.gkCidFrontImageUrl)){
				mImageLoader.displayImage(authenBean.gkCidFrontImageUrl, perLicenseIv, options);//指定获取图片的uri，显示图片控件，options设置显示图片的属性
			}else{
				perLicenseIv.setVisibility(View.GONE);
			}
		}else{
			perLL.setVisibility(View.GONE);
			companyLL.setVisibility(View.VISIBLE);
			compnayNameTv.setText("\u4f01\u4e1a\u540d\u79f0\uff1a"+authenBean.ownerName);
			// Only "2" and "3" set the type text; any other value leaves whatever text the layout
			// declares.
			if(authenBean.ownerNature.equals("2")){
				compnayTypeTv.setText("\u7ecf\u8425\u6027\u8d28\uff1a\u4f01\u4e1a");
			}
			if(authenBean.ownerNature.equals("3")){
				compnayTypeTv.setText("\u7ecf\u8425\u6027\u8d28\uff1a\u4e2a\u4f53\u7ecf\u8425\u6237");
			}
			compnayCodeTv.setText("\u7edf\u4e00\u793e\u4f1a\u4fe1\u7528\u4ee3\u7801\uff1a"+authenBean.businessLicense);
			compnayAddressTv.setText("\u6240\u5728\u5730\u5740\uff1a"+authenBean.areaProvince+authenBean.areaCity+authenBean.areaDistrict
					+authenBean.registeredAddress);
			compnayLegalPersonTv.setText("\u516c\u53f8\u6cd5\u4eba\uff1a"+authenBean.legalName);
			compnayRegisterFundsTv.setText("\u6ce8\u518c\u8d44\u91d1\uff1a"+authenBean.registeredCapital);
			// The contact name and phone reuse the legalName and legalMobile fields.
			compnayContatcerTv.setText("\u8054\u7cfb\u4eba\uff1a"+authenBean.legalName);
			compnayContatcerNumberTv.setText("\u8054\u7cfb\u7535\u8bdd\uff1a"+authenBean.legalMobile);
			compnayTransportLicenseTv.setText("\u9053\u8def\u8fd0\u8f93\u7ecf\u8425\u8bb8\u53ef\u8bc1\u53f7\uff1a"+authenBean.transportLicense);
			// Each license image is loaded or hidden independently, based on its own URL.
			if (StringUtils.isNotEmpty(authenBean.transportLicenseImageUrl)){
				mImageLoader.displayImage(authenBean.transportLicenseImageUrl,
						companyTransportIv, options);//指定获取图片的uri，显示图片控件，options设置显示图片的属性
			}else{
				companyTransportIv.setVisibility(View.GONE);
			}
			
			if (StringUtils.isNotEmpty(authenBean.businessLicenseImageUrl)){
				mImageLoader.displayImage(authenBean.businessLicenseImageUrl,
						companyBusinessLicenseIv, options);//指定获取图片的uri，显示图片控件，options设置显示图片的属性
			}else{
				companyBusinessLicenseIv.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 图片显示的一些设置
	 */
	private void initImgOptions() {
		// Images are cached in memory and on disc, scaled to exactly fit the view, and rotated
		// according to their EXIF data.
		options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)//缩放类型
				.considerExifParams(true)//考虑图片EXIF信息
				.build();
		mImageLoader = ImageLoader.getInstance();
	}
}
