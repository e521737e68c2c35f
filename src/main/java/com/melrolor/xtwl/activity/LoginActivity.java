/*
 * Signs the user in. It checks the account and password fields, posts a login request and, on
 * success, saves the credentials and an auto-login flag to shared preferences and fills the
 * app-wide user state in XTWLApplication. The reply may hold several identities for one account.
 * Their fields go into parallel lists in myUserInfoData, and saveInfo copies one index of those
 * lists into myUserInfo, USERTYPE and USERNATURE. Company identities go straight to HomeActivity.
 * Driver identities first switch Constant.SERVER_URL and fetch driver details through
 * getDriverUserInfo, which then navigates.
 */
package com.melrolor.xtwl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrolor.xtwl.R;
import com.melrolor.xtwl.app.Constant;
import com.melrolor.xtwl.app.XTWLApplication;
import com.melrolor.xtwl.model.LoginBean;
import com.melrolor.xtwl.model.UserData;
import com.melrolor.xtwl.model.UserInfo;
import com.melrolor.xtwl.network.request.LoginDriverInfoRequest;
import com.melrolor.xtwl.network.request.LoginRequest;
import com.melrolor.xtwl.network.response.DriverResponse;
import com.melrolor.xtwl.network.response.LoginResponse;
import com.melrolor.xtwl.service.LocationService;
import com.melrolor.xtwl.utils.SharedPreferencesUtil;
import com.melrolor.xtwl.utils.StringUtils;
import com.melrolor.xtwl.utils.Utils;
import com.melrolor.xtwl.utils.WebUtils;

import java.util.List;

@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.login_account_et)
	private EditText accountEt;
	@ViewInject(R.id.login_pwd_et)
	private EditText pwdEt;
	@ViewInject(R.id.find_pwd_tv)
	private TextView findPwdTv;
	@ViewInject(R.id.register_tv)
	private TextView registerTv;
	@ViewInject(R.id.login_btn)
	private Button loginBtn;

	CountDownTimer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		loginBtn.setOnClickListener(this);
		findPwdTv.setOnClickListener(this);
		registerTv.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			if (checkInput()) {
				login();
			}
			break;
		case R.id.register_tv:
			Utils.moveTo(this, RegisterAccountActivity.class);
			break;
		case R.id.find_pwd_tv:
			Utils.moveTo(this, FindPwdActivity.class);
			break;
		case R.id.get_code_tv:
			String account = accountEt.getText().toString();
			if (!StringUtils.isNotEmpty(account)) {
				Utils.makeToastAndShow(this,
						getResources().getString(R.string.login_tip1));
				return;
			}
			break;
		}
	}

	/**
	 * 检查输入值
	 */
	private boolean checkInput() {
		String account = accountEt.getText().toString();
		// Fields are checked in order, so an empty account stops here and the password is not
		// checked. Only the first missing field is reported.
		if (!StringUtils.isNotEmpty(account)) {
			Utils.makeToastAndShow(this,
					getResources().getString(R.string.login_tip1));
			return false;
		}
		String pwd = pwdEt.getText().toString();
		if (!StringUtils.isNotEmpty(pwd)) {
			Utils.makeToastAndShow(this,
					getResources().getString(R.string.login_tip2));
			return false;
		}
		return true;
	}

	/**
	 * 登陆
	 */
	private void login() {
		LoginRequest loginRequest = new LoginRequest(
				new Response.Listener<LoginResponse>() {
					@Override
					public void onResponse(LoginResponse response) {
						// A null response and each non-success code close the progress dialog that
						// login opened and show a message. Success branches close it once they
						// reach a final route.
						if (response != null) {
							if (response.getCode() == Constant.REQUEST_SUCCESS) {

								// These values are saved for any success code, before
								// response.data is checked.
								SharedPreferencesUtil.saveToFile(
										LoginActivity.this, Constant.ISAUTOLOGIN,
										"true");
								SharedPreferencesUtil.saveToFile(
										LoginActivity.this, Constant.USERACCOUNT,
										accountEt.getText().toString());
								SharedPreferencesUtil.saveToFile(
										LoginActivity.this, Constant.USERPWD, pwdEt
												.getText().toString());
								XTWLApplication
										.getInstance().mobile = accountEt
										.getText().toString();
								// data is the list of identities for the account. New UserData and
								// UserInfo objects replace any from an earlier login, so the adds
								// below never go onto lists left by a previous session.
								if (response.data != null) {
									List<LoginBean> list = response.data;
									XTWLApplication.getInstance().myUserInfoData = new UserData();
									XTWLApplication.getInstance().myUserInfo = new UserInfo();

									// With several identities, entry i of every parallel list
									// describes list.get(i). saveInfo depends on that alignment
									// when it reads one index back.
									if (list.size() > 1) {
										Utils.closeDialog();
										for (LoginBean bean : list) {
											XTWLApplication
													.getInstance().myUserInfoData.ownerNameList
													.add(bean.ownerName);
											XTWLApplication
													.getInstance().myUserInfoData.driverIdList
													.add(bean.id);
											XTWLApplication
													.getInstance().myUserInfoData.type
													.add(bean.type);

											XTWLApplication
													.getInstance().myUserInfoData.qualificationIdList
													.add(bean.qualificationId);
											XTWLApplication
													.getInstance().myUserInfoData.ownerNatureList
													.add(bean.ownerNature);
										}

										// Picks the first identity whose type is not
										// USERTYPE_DRIVER and makes it current. Example: types
										// [driver, company, driver] stop at i=1 with isCompany
										// true. For [driver, driver], isCompany stays false and
										// index 0 is used below.
										boolean isCompany = true;
										for (int i = 0; i < list.size(); i++) {
											if (list.get(i).type == Constant.USERTYPE_DRIVER) {
												isCompany = false;
											} else {
												isCompany = true;
												saveInfo(i);

												SharedPreferencesUtil
														.saveToFile(
																LoginActivity.this,
																Constant.CURUSERID,
																list.get(i).id);
												// USERNATURE was set by saveInfo just above, so the
												// location service is restarted only when the chosen
												// identity's nature is USERNATURE_ZRR.
												if (XTWLApplication
														.getInstance().USERNATURE == Constant.USERNATURE_ZRR) {
													Intent locationIntentstop = new Intent(
															LoginActivity.this,
															LocationService.class);
													stopService(locationIntentstop);

													Intent locationIntent = new Intent(
															LoginActivity.this,
															LocationService.class);
													startService(locationIntent);
												} else {
													Log.d("AOAO",
															"不需要上传定位");
												}

												break;
											}
										}
										

										// This branch is reached only when every identity was a
										// driver. The first one becomes current.
										if (!isCompany) {
											saveInfo(0);
											SharedPreferencesUtil.saveToFile(
													LoginActivity.this,
													Constant.CURUSERID,
													list.get(0).id);
											// The service is stopped before it is started, so any
											// running instance is replaced and starts again for
											// the identity just saved.
											Intent locationIntentstop = new Intent(
													LoginActivity.this,
													LocationService.class);
											stopService(locationIntentstop);

											Intent locationIntent = new Intent(
													LoginActivity.this,
													LocationService.class);
											startService(locationIntent);

											// Constant.SERVER_URL is a shared static. It is
											// switched before getDriverUserInfo posts its request.
											Constant.SERVER_URL = "https://api.logistics.example:9090/cft-bms/transport/driverApp/service/";
											getDriverUserInfo(response.data.get(
													0).id);
										} else {
											// The multi-identity company route passes isShowMenu
											// true, which the single-identity company route below
											// does not.
											Intent listIntent = new Intent(
													LoginActivity.this,
													HomeActivity.class);
											listIntent.putExtra("isShowMenu",
													true);
											listIntent.putExtra("isCompany",
													isCompany);
											startActivity(listIntent);
											finish();
										}

									} else {
										// Single identity: state is set straight from list.get(0).
										// parseInt throws NumberFormatException if ownerNature is
										// not a number.
										XTWLApplication
												.getInstance().USERTYPE = response.data
												.get(0).type;
										XTWLApplication
												.getInstance().USERNATURE = Integer.parseInt(response.data
												.get(0).ownerNature);
										XTWLApplication
												.getInstance().myUserInfoData.ownerNatureList
												.add(list.get(0).ownerNature);
										XTWLApplication
												.getInstance().myUserInfoData.ownerNameList
												.add(list.get(0).ownerName);
										XTWLApplication
												.getInstance().myUserInfoData.driverIdList
												.add(list.get(0).id);
										XTWLApplication
												.getInstance().myUserInfoData.type
												.add(list.get(0).type);
										XTWLApplication
												.getInstance().myUserInfoData.qualificationIdList
												.add(list.get(0).qualificationId);
										// CURUSERID is saved before branching on type, so the
										// stored id is set whatever route follows.
										SharedPreferencesUtil.saveToFile(
												LoginActivity.this, Constant.CURUSERID,
												list.get(0).id);
										if (response.data.get(0).type == Constant.USERTYPE_COMPANY) {
											// As in the multi-identity path, location upload runs
											// only for USERNATURE_ZRR companies.
											if (XTWLApplication
													.getInstance().USERNATURE == Constant.USERNATURE_ZRR) {
												Intent locationIntentstop = new Intent(
														LoginActivity.this,
														LocationService.class);
												stopService(locationIntentstop);

												Intent locationIntent = new Intent(
														LoginActivity.this,
														LocationService.class);
												startService(locationIntent);
											} else {
												Log.d("AOAO",
														"不需要上传定位");
											}

											// Company logins build myUserInfo here from the login
											// reply. Driver logins instead replace myUserInfo with
											// the server's reply in getDriverUserInfo.
											XTWLApplication
													.getInstance().myUserInfo.id = list
													.get(0).id;
											XTWLApplication
													.getInstance().myUserInfo.ownerName = list
													.get(0).ownerName;
											XTWLApplication
													.getInstance().myUserInfo.qualificationId = list
													.get(0).qualificationId;

											XTWLApplication
													.getInstance().myUserInfo.ownerNature = list
													.get(0).ownerNature;
											
											Utils.closeDialog();
											Intent homeIntent = new Intent(
													LoginActivity.this,
													HomeActivity.class);
											homeIntent.putExtra("isCompany",
													true);
											startActivity(homeIntent);
											finish();


										} else if (response.data.get(0).type == Constant.USERTYPE_DRIVER) {

											// Drivers always restart the location service,
											// whatever their nature.
											Intent locationIntentstop = new Intent(
													LoginActivity.this,
													LocationService.class);
											stopService(locationIntentstop);

											Intent locationIntent = new Intent(
													LoginActivity.this,
													LocationService.class);
											startService(locationIntent);

											Constant.SERVER_URL = "https://api.logistics.example:9090/cft-bms/transport/driverApp/service/";
											getDriverUserInfo(response.data.get(
													0).id);
										} 
									}
								}
							} else if (response.getCode() == Constant.REQUEST_NULL) {
								Utils.closeDialog();
								Utils.makeToastAndShow(LoginActivity.this,
										getResources().getString(R.string.login_tip3));
							} else if (response.getCode() == 11) {
								Utils.closeDialog();
								Utils.makeToastAndShow(LoginActivity.this,
										getResources().getString(R.string.login_tip4));
							} else if (response.getCode() == 8) {
								Utils.closeDialog();
								Utils.makeToastAndShow(LoginActivity.this,
										getResources().getString(R.string.login_tip5));
							} else if (response.getCode() == 15) {
								Utils.closeDialog();
								Intent intent = new Intent(LoginActivity.this, BaseInfoActivity.class);
								intent.putExtra("phone", accountEt.getText().toString());
								startActivity(intent);
							} else {
								Utils.closeDialog();
								Utils.makeToastAndShow(LoginActivity.this,
										getResources().getString(R.string.request_tip));
							}

						} else {
							Utils.closeDialog();
							Utils.makeToastAndShow(LoginActivity.this,
									getResources().getString(R.string.request_tip));
						}
					}
				}, this);
		loginRequest.setHandleCustomErr(false);
		// The request carries the raw text of both fields, read again at send time.
		loginRequest.setAccount(accountEt.getText().toString());
		loginRequest.setPassword(pwdEt.getText().toString());
		
		// The dialog is shown just before posting and is closed in the response branches above.
		Utils.showProgressDialog(this, getResources().getString(R.string.logining));
		WebUtils.doPost(loginRequest);
	}
	
	
	
	/**
	 * Copies entry positionIndex of the parallel lists in myUserInfoData into myUserInfo, USERTYPE
	 * and USERNATURE. positionIndex must be below the list size or get throws
	 * IndexOutOfBoundsException, and a non-numeric ownerNature makes parseInt throw.
	 */
	private void saveInfo(int positionIndex) {
		XTWLApplication
				.getInstance().myUserInfo.id = XTWLApplication.getInstance().myUserInfoData.driverIdList
				.get(positionIndex);
		
		XTWLApplication
		.getInstance().USERTYPE = XTWLApplication.getInstance().myUserInfoData.type
		.get(positionIndex);
		
		XTWLApplication
		.getInstance().USERNATURE = Integer.parseInt(XTWLApplication.getInstance().myUserInfoData.ownerNatureList.get(positionIndex));

		XTWLApplication
				.getInstance().myUserInfo.ownerName = XTWLApplication.getInstance().myUserInfoData.ownerNameList
				.get(positionIndex);
		XTWLApplication
				.getInstance().myUserInfo.qualificationId = XTWLApplication.getInstance().myUserInfoData.qualificationIdList
				.get(positionIndex);
		XTWLApplication
				.getInstance().myUserInfo.ownerNature = XTWLApplication.getInstance().myUserInfoData.ownerNatureList
				.get(positionIndex);

		Log.d("AOAO","XTWLApplication.getInstance().myUserInfo.id---->"+XTWLApplication.getInstance().myUserInfo.id);
	}

	/**
	 * Posts a driver id to fetch the driver's full details. On a non-null response, myUserInfo is
	 * replaced wholesale by response.data, dropping the object saveInfo filled, and HomeActivity
	 * opens as a non-company user with the menu. A null response closes the dialog but leaves the
	 * user on this screen.
	 */
	private void getDriverUserInfo(String id) {
		LoginDriverInfoRequest loginDriverInfoRequest = new LoginDriverInfoRequest(
				new Response.Listener<DriverResponse>() {
					@Override
					public void onResponse(DriverResponse response) {
						Utils.closeDialog();
						Constant.SERVER_URL = "https://api.logistics.example:9090/cft-bms/transport/driverApp/service/";
						if (response != null) {
							XTWLApplication
									.getInstance().myUserInfo = response.data;
							Intent homeIntent = new Intent(LoginActivity.this,
									HomeActivity.class);
							homeIntent.putExtra("isCompany", false);
							homeIntent.putExtra("isShowMenu", true);
							startActivity(homeIntent);
							finish();
						}
					}
				}, this);
		loginDriverInfoRequest.setId(id);
		WebUtils.doPost(loginDriverInfoRequest);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check is needed because onDestroy can run while timer was never assigned.
		if (timer != null) {
			timer.cancel();
		}
	}

}
