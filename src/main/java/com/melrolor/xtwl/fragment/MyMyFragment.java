/*
 * Shows the profile menu: the user's name, a round avatar, and entries that open the account,
 * vehicle, driver, bank, order history and other screens. The avatar is stored on the device under
 * the user's id and loaded in initView. onActivityResult replaces it when a crop or camera request
 * returns. Logout here is local: it stops the location service, clears the cached user and the
 * stored login values, and opens the login screen without contacting the server.
 */
package com.melrolor.xtwl.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melrolor.xtwl.R;
import com.melrolor.xtwl.activity.AnchoreCompanyListActivity;
import com.melrolor.xtwl.activity.AuthenticationInfoActivity;
import com.melrolor.xtwl.activity.BankAccountActivity;
import com.melrolor.xtwl.activity.CarInfoListActivity;
import com.melrolor.xtwl.activity.DriverListActivity;
import com.melrolor.xtwl.activity.HistoryOrderActivity;
import com.melrolor.xtwl.activity.LoginActivity;
import com.melrolor.xtwl.activity.MyAccountActivity;
import com.melrolor.xtwl.activity.PrivacyActivity;
import com.melrolor.xtwl.activity.ProtocalActivity;
import com.melrolor.xtwl.app.Constant;
import com.melrolor.xtwl.app.XTWLApplication;
import com.melrolor.xtwl.service.LocationService;
import com.melrolor.xtwl.utils.BitmapUtils;
import com.melrolor.xtwl.utils.SharedPreferencesUtil;
import com.melrolor.xtwl.utils.Utils;
import com.melrolor.xtwl.view.CircleImageView;
import com.melrolor.xtwl.view.PicturePopWindow;

/**
 * 
 * <p/>
 * 我的<p/>
 */
public class MyMyFragment extends BaseFragment implements View.OnClickListener {

	private TextView nameTv;
	private TextView myAccountTv;
	private CircleImageView uploadIv;
	/**
	 * Default file name, replaced by the user id in initView before any load or save.
	 */
	private String imageName = "headImage";
	/**
	 * Extension shared by the load in initView and by both saves in onActivityResult, so a saved
	 * avatar is found again under the same name.
	 */
	private static String EXTENSION = "png";
	
	@Override
	public View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_my_my, null);
		myAccountTv = (TextView) view.findViewById(R.id.per_my_account_tv);
		myAccountTv.setOnClickListener(this);
		view.findViewById(R.id.per_authentication_info_tv).setOnClickListener(this);
		view.findViewById(R.id.driver_info_tv).setOnClickListener(this);
		view.findViewById(R.id.per_car_info_tv).setOnClickListener(this);
		view.findViewById(R.id.per_anchore_info_tv).setOnClickListener(this);
		view.findViewById(R.id.per_bank_account_info_tv).setOnClickListener(this);
		view.findViewById(R.id.per_history_order_tv).setOnClickListener(this);
		view.findViewById(R.id.per_setting_tv).setOnClickListener(this);
		view.findViewById(R.id.per_protocal_tv).setOnClickListener(this);
		nameTv = (TextView) view.findViewById(R.id.name_tv);
		uploadIv = (CircleImageView) view.findViewById(R.id.my_top_icon);
		uploadIv.setOnClickListener(this);
		view.findViewById(R.id.logout_btn).setOnClickListener(this);
		// Reads the cached user for both the name and the avatar file name, so myUserInfo must be
		// set before this view is built.
		nameTv.setText(XTWLApplication.getInstance().myUserInfo.ownerName);
		imageName = XTWLApplication.getInstance().myUserInfo.id;
		Bitmap bitmap = BitmapUtils.loadImageBitmap(getActivity(), imageName, EXTENSION);
		// With no saved file the layout's default image stays.
		if (bitmap != null) {
			uploadIv.setImageBitmap(bitmap);
		}
		
		// The account entry is shown only when the user nature equals USERNATURE_ZRR; any other
		// value hides it.
		if (XTWLApplication.getInstance().USERNATURE == Constant.USERNATURE_ZRR) {
			myAccountTv.setVisibility(View.VISIBLE);
		} else {
			myAccountTv.setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
	}

	@Override
	public void onClick(View v) {
		PicturePopWindow picturePopWindow = new PicturePopWindow(getActivity(), false);
		switch(v.getId()){
		    case R.id.my_top_icon:
		    	picturePopWindow.showPopupWindow(v);
		    break;
		    case R.id.per_my_account_tv:
		    	Utils.moveTo(getActivity(), MyAccountActivity.class);
		    break;
		    case R.id.per_authentication_info_tv:
		    	Utils.moveTo(getActivity(), AuthenticationInfoActivity.class);
		    break;
		    case R.id.driver_info_tv:
		    	Utils.moveTo(getActivity(), DriverListActivity.class);
		    break;
		    case R.id.per_car_info_tv:
		    	Utils.moveTo(getActivity(), CarInfoListActivity.class);
		    break;
		    case R.id.per_anchore_info_tv:
		    	Utils.moveTo(getActivity(), AnchoreCompanyListActivity.class);
		    break;
		    case R.id.per_bank_account_info_tv:
		    	Utils.moveTo(getActivity(), BankAccountActivity.class);
		    break;
		    case R.id.per_history_order_tv:
		    	Utils.moveTo(getActivity(), HistoryOrderActivity.class);
		    break;
		    case R.id.per_protocal_tv:
		    	Utils.moveTo(getActivity(), ProtocalActivity.class);
		    break;
		    case R.id.per_setting_tv:
		    	Utils.moveTo(getActivity(), PrivacyActivity.class);
		    break;
		    case R.id.logout_btn:
		    	loginOut();
		    break;
		}
	}
	
	/**
	 * 登出
	 */
	private void loginOut(){
		// The login screen is started first, the stored auto-login and user id values are then
		// blanked, and only after that is the host activity finished.
		Intent locationIntent = new Intent(getActivity(), LocationService.class);
		getActivity().stopService(locationIntent);
		
		XTWLApplication.isCheckVersion = false;
		XTWLApplication.getInstance().myUserInfo = null;
		XTWLApplication.getInstance().myUserInfoData = null;
		Constant.SERVER_URL = "https://server.example:9090/cft-bms/app/v3/";
		
		Utils.makeToastAndShow(getActivity(),getResources().getString(R.string.logout_tip));
		Utils.moveTo(getActivity(), LoginActivity.class);
		SharedPreferencesUtil.saveToFile(getActivity(), Constant.ISAUTOLOGIN, "");
		SharedPreferencesUtil.saveToFile(getActivity(), Constant.CURUSERID, "");
		getActivity().finish();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 相册选择图片
		if (requestCode == XTWLApplication.CROP_REQUEST_CODE) {
			Log.d("AOAO", "resultCode--->" + resultCode);
			if (resultCode == Activity.RESULT_OK) {
				// The picked image is shown and saved under imageName, so the next initView loads
				// it.
				Bitmap photo = compressBitmap(null, null, getActivity(), data.getData(), 4, false);
				uploadIv.setImageBitmap(photo);
				BitmapUtils.saveImage(getActivity(), photo, imageName, EXTENSION);
			}
		}
		// 相机调用页面
		if (requestCode == XTWLApplication.CAMERA_REQUEST_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				Log.d("AOAO", "resultCode--->" + resultCode);
				Log.d("AOAO", "photo--相机-->" + XTWLApplication.phtotName.getAbsolutePath());
				// The camera photo is read back from the file path held in
				// XTWLApplication.phtotName. It is then shown and saved under the same name as a
				// picked image, overwriting that file.
				Bitmap photo = BitmapUtils.decodeSampledBitmapFromSd(XTWLApplication.phtotName.getAbsolutePath(), 200, 150);
				uploadIv.setImageBitmap(photo);
				BitmapUtils.saveImage(getActivity(), photo, imageName, EXTENSION);
			}
		}
	}
}
