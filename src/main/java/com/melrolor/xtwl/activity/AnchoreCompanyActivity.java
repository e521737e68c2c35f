/*
 * Shows the details of one company, loaded from the server by the id passed in the intent, along
 * with an attachment image URL also taken from the intent. onCreate reads the extras, prepares the
 * image loader and calls getDetail, and the success callback stores the bean and fills the views
 * through showData. The title bar's right action opens SetAnchoreCompanyActtivity with the car id
 * when fromAttach is set. Otherwise it opens AddAnchoreCompanyActivity with the current bean and
 * reloads after request code 100 returns.
 */
package com.melrolor.xtwl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.melrolor.xtwl.model.AnchoreCompnayBean;
import com.melrolor.xtwl.network.request.AnchoreCompanyDetailRequest;
import com.melrolor.xtwl.network.response.AnchoreCompanyDetailResponse;
import com.melrolor.xtwl.utils.StringUtils;
import com.melrolor.xtwl.utils.Utils;
import com.melrolor.xtwl.utils.WebUtils;
import com.melrolor.xtwl.view.TitleBarView;

/**
 * 挂靠企业信息
 *
 */
@ContentView(R.layout.activity_anchore_company_detail)
public class AnchoreCompanyActivity extends BaseActivity {

	@ViewInject(R.id.company_name_et)
	private TextView companyNameTv;
	@ViewInject(R.id.company_society_code_et)
	private TextView companySocietyCoedTv;
	@ViewInject(R.id.company_tranport_license_et)
	private TextView companyTranportTv;
	@ViewInject(R.id.company_register_tv)
	private TextView companyRegisterTv;
	@ViewInject(R.id.transport_license_iv)
	private ImageView tranportIv;
	@ViewInject(R.id.attachment_agreement_iv)
	private ImageView attachmentIv;
	@ViewInject(R.id.titlebar)
	private TitleBarView mTitleBar;

	private DisplayImageOptions options;
	private ImageLoader mImageLoader;
	/**
	 * id selects the record to fetch. anchoreImage is shown as given and never comes from the
	 * response, so a reload does not change it.
	 */
	private String id;
	private String anchoreImage;
	private boolean fromAttach;
	/**
	 * Null until the first successful response, so a right-button tap before then passes a null
	 * companyBean to the edit screen.
	 */
	private AnchoreCompnayBean anchoreCompnayBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		mTitleBar.setListener(this);
		mTitleBar.setTitle("挂靠企业信息", false);
		Intent intent = getIntent();
		if (intent != null) {
			id = intent.getStringExtra("id");
			anchoreImage = intent.getStringExtra("anchoreImage");
			fromAttach = intent.getBooleanExtra("fromAttach", false);
		}
		initImgOptions();
		getDetail();
	}

	@Override
	public void onClickRightComponent() {
		super.onClickRightComponent();
		if (fromAttach) {
			Intent intent = new Intent(this, SetAnchoreCompanyActtivity.class);
			// carId is forwarded from this activity's own intent, so it is null unless the caller
			// supplied it.
			intent.putExtra("carId", getIntent().getStringExtra("carId"));
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, AddAnchoreCompanyActivity.class);
			intent.putExtra("companyBean", anchoreCompnayBean);
			startActivityForResult(intent, 100);
		}
	}

	private void getDetail() {
		AnchoreCompanyDetailRequest anchoreCompanyDetailRequest = new AnchoreCompanyDetailRequest(
				new Response.Listener<AnchoreCompanyDetailResponse>() {

					@Override
					public void onResponse(AnchoreCompanyDetailResponse response) {
						Utils.closeDialog();
						// A success whose data is null leaves the views and the bean unchanged and
						// shows no message; only a null response or a non-success code shows the
						// error toast.
						if (response != null
								&& response.getCode() == Constant.REQUEST_SUCCESS) {
							if (response.data != null) {
								anchoreCompnayBean = response.data;
								showData();
							}

						} else
						{
							Utils.makeToastAndShow(
									AnchoreCompanyActivity.this,
									getResources().getString(
											R.string.goods_tip1));
						}
					}
				}, this);
		anchoreCompanyDetailRequest.setId(id);
		// The dialog opened here is closed at the start of the callback.
		Utils.showProgressDialog(this,
				getResources().getString(R.string.geting));
		WebUtils.doPost(anchoreCompanyDetailRequest);
	}

	private void initImgOptions() {
		// Images are cached in memory and on disk, scaled exactly to the view and rotated
		// according to their EXIF data.
		options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY).considerExifParams(true)
				.build();
		mImageLoader = ImageLoader.getInstance();
	}

	private void showData() {
		companyNameTv.setText(anchoreCompnayBean.ownerName);
		companySocietyCoedTv.setText(anchoreCompnayBean.businessLicense);
		companyTranportTv.setText(anchoreCompnayBean.transportLicense);
		companyRegisterTv.setText(anchoreCompnayBean.areaProvince
				+ anchoreCompnayBean.areaCity
				+ anchoreCompnayBean.areaDistrict
				+ anchoreCompnayBean.registeredAddress);
		// The license image view is shown or hidden on each response, so a reload whose image has
		// been removed hides it again.
		if (StringUtils.isNotEmpty(anchoreCompnayBean.transportLicenseImage)) {
			tranportIv.setVisibility(View.VISIBLE);
			mImageLoader.displayImage(anchoreCompnayBean.transportLicenseImage,
					tranportIv, options);
		} else {
			tranportIv.setVisibility(View.GONE);
		}
		if (StringUtils.isNotEmpty(anchoreImage)) {
			mImageLoader.displayImage(anchoreImage, attachmentIv, options);
		} else {
			attachmentIv.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads whenever request code 100 returns, whatever the result code, so cancelling the
		// edit screen also triggers a refetch.
		if (requestCode == 100) {
			getDetail();
		}
	}

}
