/*
 * Shows the account menu, whose entries open the personal info, car list, password change and
 * feedback screens, and logs the user out through a server request. loginOut sends the current
 * user id and shows a progress dialog. Only a successful reply clears the session state and
 * returns to the login screen; any other reply leaves the user signed in.
 */
package com.melrolor.xtwl.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.android.volley.Response;
import com.melrolor.xtwl.R;
import com.melrolor.xtwl.activity.CarListActivity;
import com.melrolor.xtwl.activity.FeedBackActivity;
import com.melrolor.xtwl.activity.LoginActivity;
import com.melrolor.xtwl.activity.ModifyPwdActivity;
import com.melrolor.xtwl.activity.PersonalInfoActivity;
import com.melrolor.xtwl.app.Constant;
import com.melrolor.xtwl.app.XTWLApplication;
import com.melrolor.xtwl.network.request.LoginOutRequest;
import com.melrolor.xtwl.network.response.BaseResponse;
import com.melrolor.xtwl.service.LocationService;
import com.melrolor.xtwl.utils.SharedPreferencesUtil;
import com.melrolor.xtwl.utils.Utils;
import com.melrolor.xtwl.utils.WebUtils;

/**
 * 
 * <p/>
 * 我的<p/>
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {

	@Override
	public View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_my, null);
		view.findViewById(R.id.per_info_tv).setOnClickListener(this);
		view.findViewById(R.id.car_info_tv).setOnClickListener(this);
		view.findViewById(R.id.modify_pwd_tv).setOnClickListener(this);
		view.findViewById(R.id.feedback_tv).setOnClickListener(this);
		view.findViewById(R.id.logout_btn).setOnClickListener(this);
		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		    case R.id.per_info_tv:
		    	Utils.moveTo(getActivity(), PersonalInfoActivity.class);
		    break;
		    case R.id.car_info_tv:
		    	Utils.moveTo(getActivity(), CarListActivity.class);
		    break;
		    case R.id.modify_pwd_tv:
		    	Intent modifyIntent = new Intent(getActivity(), ModifyPwdActivity.class);
		    	// isMain is passed as false when the password screen is opened from this menu.
		    	modifyIntent.putExtra("isMain", false);
		    	startActivity(modifyIntent);
		    break;
		    case R.id.feedback_tv:
		    	Utils.moveTo(getActivity(), FeedBackActivity.class);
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
		LoginOutRequest loginOutRequest = new LoginOutRequest(new Response.Listener<BaseResponse>() {
			@Override
			public void onResponse(BaseResponse response) {
				Utils.closeDialog();
				if (null != response && response.getCode() == Constant.REQUEST_SUCCESS) {
					// Session teardown: stop the location service, drop the cached user and its
					// data, reset the version-check flag and the server base URL to its fixed
					// value, and blank the stored auto-login and user id values.
					Intent locationIntent = new Intent(getActivity(), LocationService.class);
					getActivity().stopService(locationIntent);
					
					XTWLApplication.isCheckVersion = false;
					XTWLApplication.getInstance().myUserInfo = null;
					XTWLApplication.getInstance().myUserInfoData = null;
					Constant.SERVER_URL = "https://server.example:9090/cft-bms/app/v3/";
					SharedPreferencesUtil.saveToFile(getActivity(), Constant.ISAUTOLOGIN, "");
					SharedPreferencesUtil.saveToFile(getActivity(), Constant.CURUSERID, "");
					
					Utils.makeToastAndShow(getActivity(),getResources().getString(R.string.logout_tip));
					Utils.moveTo(getActivity(), LoginActivity.class);
					// Finishing the host activity after starting the login screen takes the
					// signed-in screen off the back stack.
					getActivity().finish();
				} else {
					Utils.makeToastAndShow(getActivity(), getResources().getString(R.string.request_tip));
				}
			}
		}, this);
		// The user id is read here, when the request is built, before the success path sets
		// myUserInfo to null.
		loginOutRequest.setId(XTWLApplication.getInstance().myUserInfo.id);
		Utils.showProgressDialog(getActivity(), "退出中...");
		WebUtils.doPost(loginOutRequest);
	}
}
