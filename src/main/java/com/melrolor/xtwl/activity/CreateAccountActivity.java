/*
 * Collects the data for opening a bank account and submits it. When the screen opens, it requests
 * the account-opening info for the user's qualification id and uses the reply to fill in the form.
 * On submit, checkInput reads the name, ID number and phone fields into the activity's fields and,
 * only if none is empty, calls createAccount. createAccount combines those values with the role,
 * type and certificate-type codes from the stored reply. A progress dialog is shown before each
 * request and closed as the reply arrives.
 */
package com.melrolor.xtwl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrolor.xtwl.R;
import com.melrolor.xtwl.app.Constant;
import com.melrolor.xtwl.app.XTWLApplication;
import com.melrolor.xtwl.model.OpenAccountInfoBean;
import com.melrolor.xtwl.network.request.CreateAccountRequest;
import com.melrolor.xtwl.network.request.OpenAccountInfoRequest;
import com.melrolor.xtwl.network.response.BaseResponse;
import com.melrolor.xtwl.network.response.OpenAccountInfoResponse;
import com.melrolor.xtwl.utils.StringUtils;
import com.melrolor.xtwl.utils.Utils;
import com.melrolor.xtwl.utils.WebUtils;
import com.melrolor.xtwl.view.TitleBarView;

@ContentView(R.layout.activity_create_account)
public class CreateAccountActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(R.id.titlebar)
	private TitleBarView mTitleBar;
	@ViewInject(R.id.account_role_tv)
	private TextView accountRoleTv;
	@ViewInject(R.id.account_type_tv)
	private TextView accountTypeTv;
	@ViewInject(R.id.input_name_et)
	private EditText accountNameEt;
	@ViewInject(R.id.id_type_tv)
	private TextView accountIdTypeTv;
	@ViewInject(R.id.id_numb_et)
	private EditText idNumbEt;
	@ViewInject(R.id.input_phone_et)
	private EditText phoneEt;
	@ViewInject(R.id.commit_btn)
	private TextView commitBtn;

	/**
	 * Filled by checkInput just before createAccount runs and read by createAccount when it builds
	 * the request, so these values are only current if createAccount is reached through
	 * checkInput.
	 */
	private String accountName;
	private String idNumb;
	private String phone;
	/**
	 * Stays null until the open-account info request succeeds; it supplies both the prefilled text
	 * and the codes sent on submit.
	 */
	private OpenAccountInfoBean data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		mTitleBar.setListener(this);
		commitBtn.setOnClickListener(this);
		// The fetch starts as soon as the views are injected, so the form is prefilled while the
		// user waits behind the progress dialog.
		getOpenAccountInfo();
	}

	/**
	 * @Title: getOpenAccountInfo
	 * @Description: 获取银行账户开户所必须的信息
	 */
	private void getOpenAccountInfo() {
		OpenAccountInfoRequest openAccountInfoRequest = new OpenAccountInfoRequest(
				new Response.Listener<OpenAccountInfoResponse>() {

					@Override
					public void onResponse(OpenAccountInfoResponse response) {
						// The dialog is closed before the branch, so it goes away on failure too.
						Utils.closeDialog();
						if (response != null && response.getCode() == Constant.REQUEST_SUCCESS) {
							data = response.data;
							showData();
						} else {
							Utils.makeToastAndShow(CreateAccountActivity.this,
									getResources().getString(
											R.string.goods_tip1));
						}
					}
				}, this);
		// The qualification id comes from the logged-in user info held by the application
		// instance; the same id is sent again when the account is created.
		openAccountInfoRequest
				.setQualificationId(XTWLApplication.getInstance().myUserInfo.qualificationId);
		Utils.showProgressDialog(this,
				getResources().getString(R.string.geting));
		WebUtils.doPost(openAccountInfoRequest);
	}

	/**
	 * The three TextViews show display names, while the three EditTexts receive owner name, legal
	 * ID number and legal mobile, which the user may still change. Both data and
	 * data.qualificationInfo must be non-null here.
	 */
	private void showData() {
		accountRoleTv.setText(data.customerRoleName);
		accountTypeTv.setText(data.customerTypeName);
		accountIdTypeTv.setText(data.customerCertTypeName);
		accountNameEt.setText(data.qualificationInfo.ownerName);
		idNumbEt.setText(data.qualificationInfo.legalCidNumber);
		phoneEt.setText(data.qualificationInfo.legalMobile);
	}

	/**
	 * @Title: checkInput
	 * @Description: 检查输入合法性
	 */
	private void checkInput() {
		// The fields are checked in order: name, then ID number, then phone. The first empty one
		// shows its own tip (tip1, tip2, tip3) and stops the chain, so later fields are not read.
		accountName = accountNameEt.getText().toString();
		if (StringUtils.isNotEmpty(accountName)) {
			idNumb = idNumbEt.getText().toString();
			if (StringUtils.isNotEmpty(idNumb)) {
				phone = phoneEt.getText().toString();
				if (StringUtils.isNotEmpty(phone)) {
					createAccount();
				} else {
					Utils.makeToastAndShow(CreateAccountActivity.this,
							getResources().getString(R.string.create_account_tip3));
				}
			} else {
				Utils.makeToastAndShow(CreateAccountActivity.this,
						getResources().getString(R.string.create_account_tip2));
			}
		} else {
			Utils.makeToastAndShow(CreateAccountActivity.this,
					getResources().getString(R.string.create_account_tip1));
		}
	}

	/**
	 * @Title: createAccount
	 * @Description: 创建银行账户
	 */
	private void createAccount() {
		// Without the prefill info there are no codes to send.
		if (data == null) {
			Utils.makeToastAndShow(CreateAccountActivity.this,
					getResources().getString(R.string.goods_tip1));
			return;
		}
		CreateAccountRequest createAccountRequest = new CreateAccountRequest(
				new Response.Listener<BaseResponse>() {
					@Override
					public void onResponse(BaseResponse response) {
						Utils.closeDialog();
						// On success the caller receives result code 400 with an intent naming
						// MyAccountActivity, and the screen finishes. On failure the server's
						// error message is shown, or request_tip when there is no response at all.
						if (response != null && response.getCode() == Constant.REQUEST_SUCCESS) {
							Utils.makeToastAndShow(CreateAccountActivity.this,
									getResources().getString(
											R.string.create_account_success));
							Intent intent = new Intent(
									CreateAccountActivity.this,
									MyAccountActivity.class);
							setResult(400, intent);
							finish();
						} else {
							Utils.makeToastAndShow(CreateAccountActivity.this,
									response != null ? response.getErrorMsg()
											: getResources().getString(
													R.string.request_tip));
						}
					}
				}, this);
		// The user's typed name, ID number and phone are sent as they are. Role, type and
		// certificate type are sent as the codes from data, not as the names displayed by
		// showData.
		createAccountRequest.setCustomerCertNo(idNumb);
		createAccountRequest.setCustomerCertType(data.customerCertTypeCode);
		createAccountRequest.setCustomerName(accountName);
		createAccountRequest.setCustomerPhoneNo(phone);
		createAccountRequest.setCustomerRole(data.customerRoleCode);
		createAccountRequest.setCustomerType(data.customerTypeCode);
		createAccountRequest
				.setQualificationId(XTWLApplication.getInstance().myUserInfo.qualificationId);
		Utils.showProgressDialog(this,
				getResources().getString(R.string.commiting));
		WebUtils.doPost(createAccountRequest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commit_btn:// 提交创建
			checkInput();
			break;
		default:
			break;
		}
	}
}
