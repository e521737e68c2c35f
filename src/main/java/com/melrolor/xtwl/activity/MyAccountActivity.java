/*
 * Shows the user's virtual account and routes to its money, bank card and trade-password screens.
 * onCreate wires the buttons and calls getAccountInfo, which posts a request keyed by
 * qualificationId. A success with showFlag "0" and a pageVO fills in name, number, balance and the
 * operation row; a failure or any other showFlag opens a non-cancelable prompt to open an account
 * or leave. The loaded accountInfoBean is shared state that click handlers check before passing
 * vacctNo and customerId to child screens. Children started with request code 300 or 400 trigger a
 * reload in onActivityResult when they return data.
 */
package com.melrolor.xtwl.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrolor.xtwl.R;
import com.melrolor.xtwl.app.Constant;
import com.melrolor.xtwl.app.XTWLApplication;
import com.melrolor.xtwl.model.AccountInfoBean;
import com.melrolor.xtwl.network.request.AccountInfoDetailRequest;
import com.melrolor.xtwl.network.response.AccountInfoResponse;
import com.melrolor.xtwl.utils.StringUtils;
import com.melrolor.xtwl.utils.Utils;
import com.melrolor.xtwl.utils.WebUtils;
import com.melrolor.xtwl.view.TitleBarView;

@ContentView(R.layout.activity_account_info)
public class MyAccountActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.titlebar)
    private TitleBarView mTitleBar;

    @ViewInject(R.id.account_numb_tv)
    private TextView accountNumbTv;

    @ViewInject(R.id.price_tv)
    private TextView priceTv;

    @ViewInject(R.id.detail_tv)
    private TextView detailTv;

    @ViewInject(R.id.account_name_tv)
    private TextView accountNameTv;

    @ViewInject(R.id.add_bankcard_tv)
    private TextView add_bankcardTv;

    @ViewInject(R.id.activation_btn)
    private Button activationBtn;

    @ViewInject(R.id.operate_ll)
    private LinearLayout operateLL;

    /**
     * alertDialog is the not-opened prompt and setPwdalertDialog the password options; buttons
     * inside them are handled by onClick, which dismisses them.
     */
    private AlertDialog alertDialog, setPwdalertDialog;

    /**
     * Null until the first success response, and replaced by each later successful load.
     */
    private AccountInfoBean accountInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        mTitleBar.setListener(this);
        findViewById(R.id.put_in_btn).setOnClickListener(this);
        findViewById(R.id.pull_out_btn).setOnClickListener(this);
        findViewById(R.id.detail_tv).setOnClickListener(this);
        findViewById(R.id.set_pwd_btn).setOnClickListener(this);
        findViewById(R.id.add_bankcard_tv).setOnClickListener(this);
        activationBtn.setOnClickListener(this);
        // First load; onActivityResult calls it again after child screens return.
        getAccountInfo();
    }

    /**
     * 获取虚拟账户相关信息
     */
    private void getAccountInfo() {
        AccountInfoDetailRequest accountInfoDetailRequest = new AccountInfoDetailRequest(new Response.Listener<AccountInfoResponse>() {
            @Override
            public void onResponse(AccountInfoResponse response) {
                Utils.closeDialog();
                // A success whose data is null falls through both branches, so neither the account
                // fields nor the prompt appear.
                if (response != null && response.getCode() == Constant.REQUEST_SUCCESS) {
                    accountInfoBean = response.data;
                    if (accountInfoBean != null) {
                        // Only the exact text "0" counts as opened; null, empty or any other value
                        // goes to the prompt.
                        if(StringUtils.isNotEmpty(accountInfoBean.showFlag)
                        && accountInfoBean.showFlag.equals("0")){
                            // This right-hand title text opens the bill list through
                            // onClickRightComponent.
                            mTitleBar.resetRightText(getResources().getString(R.string.bank_bill_text));
                            // With showFlag "0" but no pageVO, only the title text changes and the
                            // operation row keeps its current visibility.
                            if(response.data.pageVO != null) {
                                //账号已开通
                                accountNameTv.setText(response.data.viracctName);
                                accountNumbTv.setText("虚拟账号：" + response.data.pageVO.vacctNo);
                                // availBalance is parsed as an int before being passed to
                                // StringUtils.toFloat with 100; text that isn't a whole number
                                // throws NumberFormatException here.
                                priceTv.setText(StringUtils.toFloat(Integer.parseInt(response.data.pageVO.availBalance), 100));
                                operateLL.setVisibility(View.VISIBLE);
                                // isActive 1 hides activation; any other value shows it.
                                activationBtn.setVisibility(accountInfoBean.isActive == 1 ? View.GONE : View.VISIBLE);
                            }
                        } else {
                            mTitleBar.resetRightText("");
                            //账号未开通
                            AlertDialog.Builder builder = new AlertDialog.Builder(MyAccountActivity.this);
                            View view = LayoutInflater.from(MyAccountActivity.this).inflate(R.layout.virtual_aacount, null);
                            builder.setView(view);
                            view.findViewById(R.id.unopen_btn).setOnClickListener(MyAccountActivity.this);
                            view.findViewById(R.id.open_btn).setOnClickListener(MyAccountActivity.this);
                            alertDialog = builder.create();
                            // Back can't close it, so the user must pick unopen_btn or open_btn;
                            // open_btn leaves it showing until the 400 result dismisses it.
                            alertDialog.setCancelable(false);
                            alertDialog.show();
                        }
                    }
                } else {
                    // Same prompt for a null response or a non-success code.
                    mTitleBar.resetRightText("");
                    //账号未开通
                    AlertDialog.Builder builder = new AlertDialog.Builder(MyAccountActivity.this);
                    View view = LayoutInflater.from(MyAccountActivity.this).inflate(R.layout.virtual_aacount, null);
                    builder.setView(view);
                    view.findViewById(R.id.unopen_btn).setOnClickListener(MyAccountActivity.this);
                    view.findViewById(R.id.open_btn).setOnClickListener(MyAccountActivity.this);
                    alertDialog = builder.create();
                    alertDialog.setCancelable(false);
                    alertDialog.show();
                }
            }
        }, MyAccountActivity.this);
        // Needs myUserInfo to be set on the application instance.
        accountInfoDetailRequest.setQualificationId(XTWLApplication.getInstance().myUserInfo.qualificationId);
        // Closed by the listener's closeDialog on every response.
        Utils.showProgressDialog(MyAccountActivity.this, getResources().getString(R.string.geting));
        WebUtils.doPost(accountInfoDetailRequest);
    }

    @Override
    public void onClickRightComponent() {
        super.onClickRightComponent();
        // The right text is cleared when no account is shown, and this guard makes a click there
        // do nothing.
        if(accountInfoBean != null && accountInfoBean.pageVO != null) {
            Intent intent = new Intent(MyAccountActivity.this, AmountDetailListActivity.class);
            intent.putExtra("vacctNo", accountInfoBean.pageVO.vacctNo);
            intent.putExtra("customerId", accountInfoBean.customerId);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.put_in_btn:
                if(accountInfoBean != null && accountInfoBean.pageVO != null) {
                    Intent putInIntent = new Intent(MyAccountActivity.this, PutInOrOutActivity.class);
                    putInIntent.putExtra("vacctNo", accountInfoBean.pageVO.vacctNo);
                    // Put-in, pull-out and activation share request code 300; each result reloads
                    // the account info. Only the pull-out intent carries customerId.
                    startActivityForResult(putInIntent, 300);
                }
                break;
            case R.id.pull_out_btn:
                if(accountInfoBean != null && accountInfoBean.pageVO != null) {
                    Intent pullOutIntent = new Intent(MyAccountActivity.this, PutInOrOutActivity.class);
                    pullOutIntent.putExtra("vacctNo", accountInfoBean.pageVO.vacctNo);
                    pullOutIntent.putExtra("customerId", accountInfoBean.customerId);
                    startActivityForResult(pullOutIntent, 300);
                }
                break;
            case R.id.detail_tv:
                if(accountInfoBean != null && accountInfoBean.pageVO != null) {
                    Intent detailIntent = new Intent(MyAccountActivity.this, AmountDetailListActivity.class);
                    detailIntent.putExtra("vacctNo", accountInfoBean.pageVO.vacctNo);
                    detailIntent.putExtra("customerId", accountInfoBean.customerId);
                    startActivity(detailIntent);
                }
                break;
            // Not guarded by accountInfoBean, so the dialog opens without loaded data, but each of
            // its three buttons is guarded below.
            case R.id.set_pwd_btn:
                AlertDialog.Builder builder = new AlertDialog.Builder(MyAccountActivity.this);
                View view = LayoutInflater.from(MyAccountActivity.this).inflate(R.layout.set_pwd, null);
                builder.setView(view);
                // These buttons use this activity as listener, so their ids are handled by this
                // same switch.
                view.findViewById(R.id.set_pwd).setOnClickListener(this);
                view.findViewById(R.id.forget_pwd_btn).setOnClickListener(this);
                view.findViewById(R.id.modify_pwd_btn).setOnClickListener(this);
                setPwdalertDialog = builder.create();
                setPwdalertDialog.setCancelable(true);
                setPwdalertDialog.show();
                break;
            case R.id.add_bankcard_tv:
                if(accountInfoBean != null && accountInfoBean.pageVO != null) {
                    Intent bankCardIntent = new Intent(MyAccountActivity.this, BankCardActivity.class);
                    bankCardIntent.putExtra("vacctNo", accountInfoBean.pageVO.vacctNo);
                    bankCardIntent.putExtra("customerId", accountInfoBean.customerId);
                    startActivity(bankCardIntent);
                }
                break;
            // The three password options open SetDealPwdActivity with different setFlag values and
            // the same customerId.
            case R.id.set_pwd:
                if(accountInfoBean != null && accountInfoBean.pageVO != null) {
                    Intent enterPwdIntent = new Intent(MyAccountActivity.this, SetDealPwdActivity.class);
                    enterPwdIntent.putExtra("setFlag", "enterPassword");
                    enterPwdIntent.putExtra("customerId", accountInfoBean.customerId);
                    startActivity(enterPwdIntent);
                    // Dismissed only when the guard passes; without loaded data the dialog stays
                    // open and nothing starts.
                    setPwdalertDialog.dismiss();
                }
                break;
            case R.id.forget_pwd_btn:
                if(accountInfoBean != null && accountInfoBean.pageVO != null) {
                    Intent forgetPwdIntent = new Intent(MyAccountActivity.this, SetDealPwdActivity.class);
                    forgetPwdIntent.putExtra("setFlag", "forgetPassword");
                    forgetPwdIntent.putExtra("customerId", accountInfoBean.customerId);
                    startActivity(forgetPwdIntent);
                    setPwdalertDialog.dismiss();
                }
                break;
            case R.id.modify_pwd_btn:
                if(accountInfoBean != null && accountInfoBean.pageVO != null) {
                    Intent changePwdIntent = new Intent(MyAccountActivity.this, SetDealPwdActivity.class);
                    changePwdIntent.putExtra("setFlag", "changePassword");
                    changePwdIntent.putExtra("customerId", accountInfoBean.customerId);
                    startActivity(changePwdIntent);
                    setPwdalertDialog.dismiss();
                }
                break;

            case R.id.activation_btn:
                Intent activationIntent = new Intent(MyAccountActivity.this, ActivationActivity.class);
                // No guard here; the button is made visible only by the opened branch of
                // getAccountInfo, after accountInfoBean has been set.
                activationIntent.putExtra("verSeqNo", accountInfoBean.verSeqNo);
                activationIntent.putExtra("accountManageInfoId", accountInfoBean.id);
                startActivityForResult(activationIntent, 300);
                break;
            case R.id.unopen_btn:
                // Declining the prompt closes the whole screen.
                alertDialog.dismiss();
                finish();
                break;
            case R.id.open_btn:
                Intent intent = new Intent(MyAccountActivity.this, CreateAccountActivity.class);
                // Request code 400 makes onActivityResult dismiss the prompt and reload.
                startActivityForResult(intent, 400);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child that returns no data Intent causes no reload, and after code 400 the prompt
        // stays showing.
        if (data != null) {
            switch (requestCode) {
                case 300:
                    getAccountInfo();
                    break;
                case 400:
                    // The reload runs only when the prompt exists, which it does once a load has
                    // shown it.
                    if(alertDialog != null){
                        alertDialog.dismiss();
                        getAccountInfo();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
