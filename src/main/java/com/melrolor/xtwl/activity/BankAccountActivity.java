/*
 * Shows the signed-in user's qualification bank account and lets it be edited in place. onCreate
 * injects the views and fetches the account. The response either fills three disabled fields or,
 * when no account comes back, blanks the title bar's right text and shows placeholder text. The
 * right title button toggles isEdit: the first press unlocks the fields and turns the stored
 * values into hints, and the second press sends the edit. A successful edit fetches the account
 * again to refresh the fields.
 */
package com.melrolor.xtwl.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.android.volley.Response;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrolor.xtwl.R;
import com.melrolor.xtwl.app.Constant;
import com.melrolor.xtwl.app.XTWLApplication;
import com.melrolor.xtwl.model.BankAccountBean;
import com.melrolor.xtwl.network.request.BankAccountRequest;
import com.melrolor.xtwl.network.request.EditBankAccountRequest;
import com.melrolor.xtwl.network.response.BankAccountResponse;
import com.melrolor.xtwl.network.response.BaseResponse;
import com.melrolor.xtwl.utils.StringUtils;
import com.melrolor.xtwl.utils.Utils;
import com.melrolor.xtwl.utils.WebUtils;
import com.melrolor.xtwl.view.TitleBarView;

@ContentView(R.layout.activity_bank_account)
public class BankAccountActivity extends BaseActivity{

	@ViewInject(R.id.titlebar)
	private TitleBarView mTitleBar;

	@ViewInject(R.id.account_name_et)
	private EditText accountNameEt;

	@ViewInject(R.id.account_bank_et)
	private EditText accountBankEt;
	
	@ViewInject(R.id.account_numb_et)
	private EditText accountNumbEt;

	/**
	 * True between the press that unlocks the fields and the press that saves; it decides which of
	 * the two actions the title button takes.
	 */
	private boolean isEdit = false;
	
	/**
	 * Last account returned by the server. It is null until a fetch succeeds with data, and stays
	 * null when the server sends none, which leaves the title button doing nothing.
	 */
	private BankAccountBean bankAccountBean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the layout from ContentView and fills the ViewInject fields, so it must run before
		// mTitleBar is touched.
		ViewUtils.inject(this);
		mTitleBar.setListener(this);
		getBankDetail();
	}

	@Override
	public void onClickRightComponent() {
		super.onClickRightComponent();
		// With no account loaded there is nothing to edit, and saving would have no id to send.
		if (bankAccountBean == null) {
			return;
		}
		if (isEdit) {
			// The flag and label are reset before the request goes out, so they do not depend on
			// whether the save succeeds.
			isEdit = false;
			mTitleBar.resetRightText(getResources().getString(R.string.edit));
			editBankAccount();
		}else {
			isEdit = true;
			mTitleBar.resetRightText(getResources().getString(R.string.save));
			accountNameEt.setEnabled(true);
			accountBankEt.setEnabled(true);
			accountNumbEt.setEnabled(true);
			// Text is cleared and the old values become hints, so a field left empty still shows
			// its stored value, and later sends it.
			accountNameEt.setText("");
			accountBankEt.setText("");
			accountNumbEt.setText("");
			if (bankAccountBean != null) {
				accountNameEt.setHint(bankAccountBean.accountName);
				accountBankEt.setHint(bankAccountBean.bankName);
				accountNumbEt.setHint(bankAccountBean.bankCard);
			}
		}
	}
	
	private void getBankDetail(){
		BankAccountRequest bankAccountRequest = new BankAccountRequest(new Response.Listener<BankAccountResponse>() {

			@Override
			public void onResponse(BankAccountResponse response) {
				Utils.closeDialog();
				if (response != null && response.getCode() == Constant.REQUEST_SUCCESS) {
					bankAccountBean = response.data;
					if (bankAccountBean != null) {
						showData();
					}else{
						mTitleBar.resetRightText("");
						accountNameEt.setEnabled(false);
						accountBankEt.setEnabled(false);
						accountNumbEt.setEnabled(false);
						accountNameEt.setText(R.string.data_null);
						accountBankEt.setText(R.string.data_null);
						accountNumbEt.setText(R.string.data_null);
					}
				}else{
					Utils.makeToastAndShow(BankAccountActivity.this, getResources().getString(R.string.request_tip));
				}
			}
		}, this);
		// The account is looked up by the qualification id of the signed-in user, held by the
		// application object.
		bankAccountRequest.setQualificationId(XTWLApplication.getInstance().myUserInfo.qualificationId);
		Utils.showProgressDialog(this,getResources().getString(R.string.geting));
		WebUtils.doPost(bankAccountRequest);		
	}
	
	private void editBankAccount(){
		EditBankAccountRequest editBankAccountRequest = new EditBankAccountRequest(new Response.Listener<BaseResponse>() {

			@Override
			public void onResponse(BaseResponse response) {
				Utils.closeDialog();
				if (response != null && response.getCode() == Constant.REQUEST_SUCCESS) {
					Utils.makeToastAndShow(BankAccountActivity.this, getResources().getString(R.string.edit_success));
					// Reloading puts the server's stored values back into the fields and disables
					// them again through showData.
					getBankDetail();
				}else{
					Utils.makeToastAndShow(BankAccountActivity.this, getResources().getString(R.string.edit_failed));
				}
			}
		}, this);
		editBankAccountRequest.setId(bankAccountBean.id);
		editBankAccountRequest.setQualificationId(XTWLApplication.getInstance().myUserInfo.qualificationId);
		// Each field sends its typed text, or its hint when left empty. For example, changing only
		// the bank name sends the new bank name along with the old account name and card number
		// taken from the hints.
		if (StringUtils.isNotEmpty(accountNameEt.getText().toString())) {			
			editBankAccountRequest.setAccountName(accountNameEt.getText().toString());
		}else {
			editBankAccountRequest.setAccountName(accountNameEt.getHint().toString());
		}
		if (StringUtils.isNotEmpty(accountBankEt.getText().toString())) {
			editBankAccountRequest.setBankName(accountBankEt.getText().toString());
		}else {
			editBankAccountRequest.setBankName(accountBankEt.getHint().toString());
		}
		if (StringUtils.isNotEmpty(accountNumbEt.getText().toString())) {
			editBankAccountRequest.setBankCard(accountNumbEt.getText().toString());
		}else {
			editBankAccountRequest.setBankCard(accountNumbEt.getHint().toString());
		}
		
		Utils.showProgressDialog(this,getResources().getString(R.string.geting));
		WebUtils.doPost(editBankAccountRequest);		
	}
	
	private void showData(){
		// Fields are read-only while viewing and are enabled only by the edit press.
		accountNameEt.setEnabled(false);
		accountBankEt.setEnabled(false);
		accountNumbEt.setEnabled(false);
		accountNameEt.setText(bankAccountBean.accountName);
		accountBankEt.setText(bankAccountBean.bankName);
		accountNumbEt.setText(bankAccountBean.bankCard);
	}
}
