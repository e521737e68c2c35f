/*
 * Shows one bank card's details, taken from the Serializable bankCardBean extra, in five text
 * views with the card number and phone number masked; without that extra the views keep their
 * layout text.
 */
package com.melrolor.xtwl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrolor.xtwl.R;
import com.melrolor.xtwl.model.BankCardBean;
import com.melrolor.xtwl.view.TitleBarView;

@ContentView(R.layout.activity_bank_card_detail)
public class BankCardDetailActivity extends BaseActivity{

	@ViewInject(R.id.titlebar)
	private TitleBarView mTitleBar;

	@ViewInject(R.id.card_owner_name_tv)
	private TextView cardOwnerNameTv;

	@ViewInject(R.id.card_numb_tv)
	private TextView cardNumbTv;
	
	@ViewInject(R.id.card_owner_bank_tv)
	private TextView cardOwnerBankTv;
	
	@ViewInject(R.id.card_place_tv)
	private TextView cardPlaceTv;
	
	@ViewInject(R.id.card_owner_phone_tv)
	private TextView cardOnwnerPhoneTv;
	
	private BankCardBean bankCardBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		mTitleBar.setListener(this);
		Intent intent = getIntent();
		if (intent != null) {
			bankCardBean = (BankCardBean)intent.getSerializableExtra("bankCardBean");
			if (bankCardBean != null) {
				showData();
			}
		}
	}

	private void showData(){
		cardOwnerNameTv.setText(bankCardBean.bankAccountName);
		// mask the card number, keeping the first and last four digits
		cardNumbTv.setText(bankCardBean.bankAccountNo.substring(0, 4)+"********"+bankCardBean.bankAccountNo.substring(bankCardBean.bankAccountNo.length() - 4));
		cardOwnerBankTv.setText(bankCardBean.bankName);
		cardPlaceTv.setText(bankCardBean.netBankName);
		// Keeps characters 0 to 2 and 7 to 10, so an 11-digit mobile number shows its first three
		// and last four digits around four asterisks.
		cardOnwnerPhoneTv.setText(bankCardBean.bankAccountMobile.substring(0, 3)+"****"+bankCardBean.bankAccountMobile.substring(7, 11));
	}
	
	
}
