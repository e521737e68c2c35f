/*
 * Binds a bank card to an account identified by the customerId and vacctNo extras. The bank name
 * and its id come back from BankListActivity under request code 100. The user must also tick the
 * agreement toggle. On submit, checkInput validates the fields in order and copies their text into
 * fields, and bindCard sends those copies. A successful reply returns result code 200 to the
 * caller and finishes.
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
import com.melrolor.xtwl.network.request.BindBankCardRequest;
import com.melrolor.xtwl.network.response.BaseResponse;
import com.melrolor.xtwl.utils.StringUtils;
import com.melrolor.xtwl.utils.Utils;
import com.melrolor.xtwl.utils.WebUtils;
import com.melrolor.xtwl.view.TitleBarView;

/**
 * 绑卡界面
 * 
 */
@ContentView(R.layout.activity_bind_card)
public class BindCardActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.input_name_et)
	private EditText acccountNameEt;
	/**
	 * The String fields are snapshots taken by checkInput; bindCard reads these copies, not the
	 * views, so checkInput must run first.
	 */
	private String accountNameStr;

	@ViewInject(R.id.input_card_munb_et)
	private EditText cardNumbEt;
	private String cardNumbStr;

	@ViewInject(R.id.input_belong_bank_et)
	private TextView bankNameTv;
	private String cardBankStr;

	@ViewInject(R.id.input_bankcard_place_et)
	private EditText bankcard_placeEt;
	private String bankCardPlaceStr;

	@ViewInject(R.id.input_pre_phone_et)
	private EditText prePhoneEt;
	private String prePhoneStr;

	@ViewInject(R.id.agree_tv)
	private TextView agreeTv;
	/**
	 * Toggled by taps on agreeTv; each tap flips it and swaps the left icon to match.
	 */
	private boolean isAgree = false;

	@ViewInject(R.id.commit_btn)
	private TextView commitTv;

	@ViewInject(R.id.cetification_numb_txt)
	private TextView cetificationNumbTv;

	@ViewInject(R.id.titlebar)
	private TitleBarView mTitleBar;
	
	private String customerId;
	private String vacctNo;
	/**
	 * Set only by the bank list result. It is sent as-is, so it stays null if the bank name got
	 * text some other way.
	 */
	private String quickPayBankId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		mTitleBar.setListener(this);
		commitTv.setOnClickListener(this);
		bankNameTv.setOnClickListener(this);
		agreeTv.setOnClickListener(this);
		Intent intent = getIntent();
		if (intent != null) {
			customerId = intent.getStringExtra("customerId");
			vacctNo = intent.getStringExtra("vacctNo");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without result data the earlier bank name and id are kept.
		if (data != null) {
			switch (requestCode) {
			case 100:
				bankNameTv.setText(data.getStringExtra("bankName"));
				quickPayBankId = data.getStringExtra("bankId");
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Validates in the order name, card number, bank, branch, reserved phone, then agreement. Each
	 * field is copied into its String only when reached, so a failure leaves the later snapshot
	 * fields holding earlier values. The request is sent only when all pass.
	 */
	private void checkInput() {
		accountNameStr = acccountNameEt.getText().toString();
		if (!StringUtils.isNotEmpty(accountNameStr)) {
			Utils.makeToastAndShow(this, getResources()
					.getString(R.string.create_account_tip4));
		} else {
			cardNumbStr = cardNumbEt.getText().toString();
			if (!StringUtils.isNotEmpty(cardNumbStr)) {
				Utils.makeToastAndShow(this,
						getResources().getString(R.string.bank_tip5));
			} else {
				cardBankStr = bankNameTv.getText().toString();
				if (!StringUtils.isNotEmpty(cardBankStr)) {
					Utils.makeToastAndShow(this,
							getResources().getString(R.string.bank_tip6));
				} else {
					bankCardPlaceStr = bankcard_placeEt.getText().toString();
					if (!StringUtils.isNotEmpty(bankCardPlaceStr)) {
						Utils.makeToastAndShow(
								this,
								getResources().getString(
										R.string.bankcard_input_hint));
					} else {
						prePhoneStr = prePhoneEt.getText().toString();
						if (!StringUtils.isNotEmpty(prePhoneStr)) {
							Utils.makeToastAndShow(this, getResources()
									.getString(R.string.bank_tip7));
						} else {
							if (isAgree) {
								bindCard();
							} else {
								Utils.makeToastAndShow(
										this,
										getResources()
												.getString(
														R.string.bind_bankcard_tip1));
							}

						}
					}
				}
			}
		}
	}

	/**
	 * 绑卡
	 */
	private void bindCard() {
		// Unlike a background-thread post, this request is filled and handed to WebUtils.doPost on
		// the calling thread. The dialog shown just before is closed in the listener.
		BindBankCardRequest bindBankCardRequest = new BindBankCardRequest(
				new Response.Listener<BaseResponse>() {

					@Override
					public void onResponse(BaseResponse response) {
						Utils.closeDialog();
						// On failure, a non-null response shows the server's error message; only a
						// null response falls back to the generic failure text.
						if (response != null && response.getCode() == Constant.REQUEST_SUCCESS) {
							Utils.makeToastAndShow(BindCardActivity.this,
									getResources().getString(
											R.string.bank_open_success));
							Intent intent = new Intent(BindCardActivity.this,
									MyAccountActivity.class);
							// The caller receives result code 200. The Intent's target class plays
							// no role in setResult; only its extras would reach the caller.
							setResult(200, intent);
							finish();
						} else if (response != null) {
							Utils.makeToastAndShow(BindCardActivity.this,
									response.getErrorMsg());
						} else {
							Utils.makeToastAndShow(BindCardActivity.this,
									getResources().getString(
											R.string.commit_failed_tip));
						}
					}
				}, this);
		bindBankCardRequest
				.setQualificationId(XTWLApplication.getInstance().myUserInfo.qualificationId);
		bindBankCardRequest.setCustomerId(customerId);
		bindBankCardRequest.setVacctNo(vacctNo);
		bindBankCardRequest.setBankAccountNo(cardNumbStr);
		bindBankCardRequest.setBankAccountName(accountNameStr);
		bindBankCardRequest.setBankAccountMobile(prePhoneStr);
		bindBankCardRequest.setBankName(cardBankStr);
		bindBankCardRequest.setNetBankName(bankCardPlaceStr);
		bindBankCardRequest.setQuickPayBankId(quickPayBankId);
		Utils.showProgressDialog(this,
				getResources().getString(R.string.commiting));
		WebUtils.doPost(bindBankCardRequest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.input_belong_bank_et:
			Intent intent = new Intent(this, BankListActivity.class);
			startActivityForResult(intent, 100);
			break;
		case R.id.agree_tv:
			if (isAgree) {
				isAgree = false;
				agreeTv.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.unselect_icon, 0, 0, 0);
			} else {
				isAgree = true;
				agreeTv.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.select_icon, 0, 0, 0);
			}
			break;
		case R.id.commit_btn:
			checkInput();
			break;
		default:
			break;
		}
	}
}
