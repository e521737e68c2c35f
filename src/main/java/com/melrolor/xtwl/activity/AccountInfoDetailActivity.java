/*
 * Shows one bank account's details, taken from the AccountInfoBean passed as the serializable
 * "data" extra, in five text views.
 */
package com.melrolor.xtwl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrolor.xtwl.R;
import com.melrolor.xtwl.model.AccountInfoBean;
import com.melrolor.xtwl.view.TitleBarView;

@ContentView(R.layout.activity_account_info_detail)
public class AccountInfoDetailActivity extends BaseActivity {
    @ViewInject(R.id.titlebar)
    private TitleBarView mTitleBar;
    @ViewInject(R.id.card_owner_tv)
    private TextView cardOwnerTv;
    @ViewInject(R.id.vir_card_numb_tv)
    private TextView virCardNumbTv;
    @ViewInject(R.id.card_numb_tv)
    private TextView cardNumbTv;
    @ViewInject(R.id.card_bank_tv)
    private TextView cardBankTv;
    @ViewInject(R.id.card_phone_tv)
    private TextView cardPhoneTv;
    private AccountInfoBean accountInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        mTitleBar.setListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            // Without a "data" extra, accountInfoBean stays null, and setData, which runs
            // unconditionally, then throws a NullPointerException.
            accountInfoBean = (AccountInfoBean) intent.getSerializableExtra("data");
        }
        setData();
    }

    /**
     * Copies the bean's holder name, virtual account number, account number, bank and phone into
     * their views.
     */
    private void setData() {
        cardOwnerTv.setText(accountInfoBean.viracctName);
        virCardNumbTv.setText(accountInfoBean.viracctNo);
        cardNumbTv.setText(accountInfoBean.acctNo);
        cardBankTv.setText(accountInfoBean.bank);
        cardPhoneTv.setText(accountInfoBean.mobilePhone);
    }

}
