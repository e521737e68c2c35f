/*
 * Lets the user pick one of the companies from the stored login data. The chosen position is
 * copied from several parallel lists into the application's user state, the location service is
 * handled, and HomeActivity opens while this screen finishes. For driver accounts it also switches
 * the shared server address and fetches the driver's own profile, which replaces myUserInfo when
 * it arrives.
 */
package com.melrolor.xtwl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Response;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrolor.xtwl.R;
import com.melrolor.xtwl.adapter.ChangeCompanyAdapter;
import com.melrolor.xtwl.app.Constant;
import com.melrolor.xtwl.app.XTWLApplication;
import com.melrolor.xtwl.network.request.LoginDriverInfoRequest;
import com.melrolor.xtwl.network.response.DriverResponse;
import com.melrolor.xtwl.service.LocationService;
import com.melrolor.xtwl.utils.Utils;
import com.melrolor.xtwl.utils.WebUtils;
import com.melrolor.xtwl.view.pullrefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_company)
public class CompanyListActivity extends BaseActivity{
	@ViewInject(R.id.company_list)
	private PullToRefreshListView companyListView;
	private ChangeCompanyAdapter companyAdapter;
	/**
	 * A position in this list also indexes type, ownerNatureList, driverIdList and
	 * qualificationIdList, so those lists must have the same length and order as ownerNameList.
	 */
	private List<String> companyNames = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// With no login data the list stays empty, so no row can be clicked.
		if (XTWLApplication.getInstance().myUserInfoData != null) {
			companyNames.addAll(XTWLApplication.getInstance().myUserInfoData.ownerNameList);
		}
		companyAdapter = new ChangeCompanyAdapter(this, companyNames);
		companyListView.getRefreshableView().setAdapter(companyAdapter);
		companyListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				XTWLApplication.getInstance().USERTYPE = XTWLApplication.getInstance().myUserInfoData.type.get(position);
				// ownerNatureList holds numeric strings, and a non-numeric entry makes parseInt
				// throw NumberFormatException.
				XTWLApplication.getInstance().USERNATURE = Integer.parseInt(XTWLApplication.getInstance().myUserInfoData.ownerNatureList.get(position));
				XTWLApplication.getInstance().myUserInfo.id = XTWLApplication.getInstance().myUserInfoData.driverIdList.get(position);
				XTWLApplication.getInstance().myUserInfo.ownerName = XTWLApplication.getInstance().myUserInfoData.ownerNameList.get(position);
				XTWLApplication.getInstance().myUserInfo.qualificationId = XTWLApplication.getInstance().myUserInfoData.qualificationIdList.get(position);
				XTWLApplication.getInstance().myUserInfo.ownerNature = XTWLApplication.getInstance().myUserInfoData.ownerNatureList.get(position);
				Intent homeIntent = new Intent(CompanyListActivity.this, HomeActivity.class);
				if(XTWLApplication.getInstance().myUserInfoData.type.get(position) == Constant.USERTYPE_COMPANY){
					homeIntent.putExtra("isCompany", true);
					// For company accounts, only the USERNATURE_ZRR nature restarts location
					// tracking, and all others just log and skip it.
					if(XTWLApplication.getInstance().USERNATURE == Constant.USERNATURE_ZRR){
						// Stopping before starting means a running LocationService is torn down
						// and created again, not just sent another start command.
						Intent locationIntentstop = new Intent(CompanyListActivity.this,
								LocationService.class);
						stopService(locationIntentstop);
						Intent locationIntent = new Intent(CompanyListActivity.this,
								LocationService.class);
						startService(locationIntent);
					}else{
						Log.d("AOAO", "不需要上传定位");
					}
				}else{
					Intent locationIntentstop = new Intent(CompanyListActivity.this,
							LocationService.class);
					stopService(locationIntentstop);
					Intent locationIntent = new Intent(CompanyListActivity.this,
							LocationService.class);
					startService(locationIntent);
					// Changes the global Constant.SERVER_URL, which stays changed for the rest of
					// the process, before the driver info request is sent.
					Constant.SERVER_URL = "https://api.example:9090/cft-bms/transport/driverApp/service/";
					getDriverUserInfo(XTWLApplication.getInstance().myUserInfoData.driverIdList.get(position));
					homeIntent.putExtra("isCompany", false);
				}
				// HomeActivity opens and this screen finishes without waiting for the driver info
				// response.
				startActivity(homeIntent);
				finish();
			}
		});
	}
	
	private void getDriverUserInfo(String id){
		LoginDriverInfoRequest loginDriverInfoRequest = new LoginDriverInfoRequest(new Response.Listener<DriverResponse>() {

			@Override
			public void onResponse(DriverResponse response) {
				Utils.closeDialog();
				// The same address is set again when the response arrives, even if the response is
				// empty.
				Constant.SERVER_URL = "https://api.example:9090/cft-bms/transport/driverApp/service/";
				// A non-empty response replaces the whole myUserInfo object, including the id,
				// ownerName and other fields set in the click handler.
				if (response != null && response.data != null) {
					XTWLApplication.getInstance().myUserInfo = response.data;
				}
			}
		}, this);
		loginDriverInfoRequest.setId(id);
		WebUtils.doPost(loginDriverInfoRequest);
	}
		
}
