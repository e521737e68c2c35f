/*
 * Lets the user withdraw an amount to one of their bank cards and then finish with a password page
 * in a WebView dialog. onCreate reads the account number and customer id from the starting intent,
 * limits the amount field and requests the card list. The reply fills bankCardBeans in place, and
 * the bank dropdown adapter wraps that same list. Picking a card marks it as selected, stores its
 * bankAccountNo in bankCode and shows its bank name. Confirm checks the bank and the amount, then
 * posts the withdrawal; a non-empty URL in the reply is loaded into the password dialog, which
 * closes the progress dialog once the page finishes loading.
 */
package com.melrolor.xtwl.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Response;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrolor.xtwl.R;
import com.melrolor.xtwl.adapter.PopBankSelectAdapter;
import com.melrolor.xtwl.app.Constant;
import com.melrolor.xtwl.model.BankCardBean;
import com.melrolor.xtwl.network.request.BankCardListRequest;
import com.melrolor.xtwl.network.request.WithdrawRequest;
import com.melrolor.xtwl.network.response.BankCardResponse;
import com.melrolor.xtwl.network.response.SetDealPwdResponse;
import com.melrolor.xtwl.utils.DecimalDigitsInputFilter;
import com.melrolor.xtwl.utils.StringUtils;
import com.melrolor.xtwl.utils.Utils;
import com.melrolor.xtwl.utils.WebUtils;
import com.melrolor.xtwl.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: PutInOrOutActivity
 * @Description: 取出或存入页面
 */
@ContentView(R.layout.activity_put_in_or_out)
public class PutInOrOutActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.titlebar)
    private TitleBarView mTitleBar;           //标题栏

    @ViewInject(R.id.confirm_tv)
    private TextView confirmTv;              //确认提现

    @ViewInject(R.id.input_numb_et)
    private EditText amountEt;                //输入金额

    @ViewInject(R.id.input_belong_bank_tv)
    private TextView bankTv;                  //所属银行

    /**
     * The list holds the cards fetched for vacctNo and is the same object handed to
     * PopBankSelectAdapter, so it is cleared and refilled rather than reassigned; a new list would
     * leave the adapter showing stale rows.
     */
    @SuppressWarnings("unchecked")
    private List<BankCardBean> bankCardBeans = new ArrayList();
    private String customerId;       //客户号

    private String amountStr;       //金额
    private String bankStr;         //银行
    /**
     * Holds the bankAccountNo of the card picked in the dropdown and is sent as the withdrawal's
     * bank code; it stays null until a card is picked.
     */
    private String bankCode;

    /**
     * Created in showCheckPwdView, so the withdrawal callback must open that dialog before it
     * loads a URL here.
     */
    private WebView pwdWebview;
    /**
     * Built on the first tap of the bank field and reused on later taps.
     */
    private PopupWindow popupWindow;          //弹窗选择所属银行
    private AlertDialog setPwdalertDialog;    //提现密码弹框
    private ListView bankListView;           //所属银行列表
    private PopBankSelectAdapter popSelectAdapter;


    private String vacctNo; //电子账户号

    private String pwdUrl = "https://otfs.hfbank.com.cn/H5Web/H5/enterPassword.html?signData=&platform=000002&sceneId=00&businessSeqNo=000002202003301588626263&customerId=CUSTOMER_ID_PLACEHOLDER&signTime=20200330150929&" +
            "backUrl=http://www.xtwl.example:9091/cft-bms/system/management/hfAccountManage/inventedaccountInfo";

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection fills the @ViewInject fields, so it must run before any of them is touched
        // below.
        ViewUtils.inject(this);
        mTitleBar.setListener(this);
        confirmTv.setOnClickListener(this);
        bankTv.setOnClickListener(this);
        mTitleBar.setTitle(getString(R.string.pull_out), false);
        amountEt.setHint(getString(R.string.input_hint7));
        // If the extras are absent, vacctNo and customerId stay null and are sent that way in both
        // requests.
        Intent intent = getIntent();
        if (intent != null) {
            vacctNo = intent.getStringExtra("vacctNo");
            customerId = intent.getStringExtra("customerId");
        }
        // 金额输入框，保留两位小数
        amountEt.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(2),
                new InputFilter.LengthFilter(20)});
        // The card list is fetched at start-up; until the reply arrives, tapping the bank field
        // shows the redraw_tip3 toast instead of the dropdown.
        getBankCardList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.input_belong_bank_tv:
                // The list is empty before the card list loads, or when the server returned no
                // cards.
                if (bankCardBeans == null || bankCardBeans.size() == 0) {
                    Utils.makeToastAndShow(PutInOrOutActivity.this, getResources()
                            .getString(R.string.redraw_tip3));
                } else {
                    showPopBankSelelct();
                }
                break;
            case R.id.confirm_tv:
                // Amount and bank text are read at tap time and kept in fields for withDraw to
                // send.
                amountStr = amountEt.getText().toString();
                bankStr = bankTv.getText().toString();
                // The bank is checked before the amount, so with both empty only the bank message
                // (redraw_tip2) appears.
                if (!StringUtils.isNotEmpty(bankStr)) {
                    Utils.makeToastAndShow(PutInOrOutActivity.this, getResources()
                            .getString(R.string.redraw_tip2));
                } else if (!StringUtils.isNotEmpty(amountStr)) {
                    Utils.makeToastAndShow(PutInOrOutActivity.this, getResources()
                            .getString(R.string.redraw_tip1));
                } else {
                    hideSoftKeyboard(PutInOrOutActivity.this);
                    withDraw();
                }
                break;
            // cancel_iv lives in the password dialog layout; showCheckPwdView registers this
            // activity as its listener, so its clicks arrive here.
            case R.id.cancel_iv:
                setPwdalertDialog.dismiss();
                break;
            default:
        }
    }

    /**
     * 隐藏软键盘
     */
    public static void hideSoftKeyboard(Activity activity) {
        // The keyboard is hidden through the focused view's window token; with no focused view
        // nothing happens.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * @Title: withDraw
     * @Description: 提现接口
     */
    private void withDraw() {
        WithdrawRequest withDrawRequest = new WithdrawRequest(new Response.Listener<SetDealPwdResponse>() {

            @Override
            public void onResponse(SetDealPwdResponse response) {
                // Every failure branch closes the progress dialog and shows a toast, while the
                // success branch leaves the dialog open until the password page's onPageFinished
                // closes it.
                if (null != response) {
                    if (response.getCode() == Constant.REQUEST_SUCCESS) {
                        if (StringUtils.isNotEmpty(response.data)) {
                            // The dialog must be shown first because it creates pwdWebview, which
                            // the next line uses.
                            showCheckPwdView();
                            pwdWebview.loadUrl(response.data);
                            // 返回时账户页据此刷新
                            setResult(RESULT_OK, new Intent());
                        } else {
                            Utils.closeDialog();
                            Utils.makeToastAndShow(PutInOrOutActivity.this, getResources().getString(R.string.withdraw_failed));
                        }
                    } else {
                        Utils.closeDialog();
                        Utils.makeToastAndShow(PutInOrOutActivity.this, response.getErrorMsg());
                    }
                } else {
                    Utils.closeDialog();
                    Utils.makeToastAndShow(PutInOrOutActivity.this, getResources().getString(R.string.withdraw_failed));
                }
            }
        }, PutInOrOutActivity.this);
        withDrawRequest.setCustomerId(customerId);
        withDrawRequest.setVacctNo(vacctNo);
        // The amount is sent as the raw entered text, already limited by the input filters to two
        // decimals and 20 characters.
        withDrawRequest.setTradeAmt(amountStr);
        withDrawRequest.setBankCode(bankCode);
        // The progress dialog opens before posting so that it covers the whole round trip.
        Utils.showProgressDialog(PutInOrOutActivity.this, getResources().getString(R.string.commit));
        WebUtils.doPost(withDrawRequest);
    }

    /**
     * @Title: showCheckPwdView
     * @Description: 展示提现密码弹框
     */
    private void showCheckPwdView() {
        // A new dialog and WebView are built for each successful withdrawal reply;
        // setPwdalertDialog always points to the latest one.
        AlertDialog.Builder alert = new AlertDialog.Builder(PutInOrOutActivity.this);
        // 加载自定义的布局文件
        View view = LayoutInflater.from(PutInOrOutActivity.this).inflate(
                R.layout.check_deal_pwd, null);
        alert.setView(view);
        // The cancel icon's clicks go to onClick, which dismisses setPwdalertDialog.
        view.findViewById(R.id.cancel_iv).setOnClickListener(this);
        pwdWebview = (WebView) view.findViewById(R.id.check_pwd_wv);
        WebSettings webSettings = pwdWebview.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        // Wide viewport with overview mode and a single-column layout fit the page to the dialog
        // width, and the fixed 100 percent text zoom keeps the system font scale from resizing it.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setTextZoom(100);
        pwdWebview.setWebChromeClient(new WebChromeClient());
        pwdWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This closes the progress dialog that withDraw opened, once a page has finished
                // loading.
                Utils.closeDialog();
            }
        });
        setPwdalertDialog = alert.create();
        // A cancelable dialog can also be dismissed with the back key, besides the cancel icon.
        setPwdalertDialog.setCancelable(true);
        setPwdalertDialog.show();
    }

    /**
     * @Title: showPopBankSelelct
     * @Description: 展示 选择所属银行
     */
    private void showPopBankSelelct() {
        // The bank field only reaches here with a non-empty list, and the list is filled only
        // after popSelectAdapter is created, so the adapter set below exists by the time the
        // window is first built.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(PutInOrOutActivity.this);
            popupWindow.setWidth(LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            // 加载弹出框的布局
            View contentView = LayoutInflater.from(this).inflate(
                    R.layout.pop_selelct, null);
            popupWindow.setContentView(contentView);
            bankListView = (ListView) contentView
                    .findViewById(R.id.selelct_list_view);
            bankListView.setAdapter(popSelectAdapter);
            bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Exactly one card ends up selected: for example, picking position 1 of three
                    // cards leaves statue as false, true, false.
                    for (int i = 0; i < bankCardBeans.size(); i++) {
                        if (i == position) {
                            BankCardBean bankCardBean = bankCardBeans.get(position);
                            bankCardBean.statue = true;
                            bankCardBeans.set(position, bankCardBean);
                        } else {
                            BankCardBean bankCardBean = bankCardBeans.get(i);
                            bankCardBean.statue = false;
                            bankCardBeans.set(i, bankCardBean);
                        }
                    }
                    popSelectAdapter.notifyDataSetChanged();
                    popupWindow.dismiss();
                    // The card's bankAccountNo becomes the bankCode sent in the withdrawal, while
                    // only the bank name is shown to the user.
                    bankCode = bankCardBeans.get(position).bankAccountNo;
                    bankTv.setText(bankCardBeans.get(position).bankName); //设置所属银行按钮文字
                }
            });
        }
        // This guard stops a second showAsDropDown call while the window is already open.
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(bankTv); //在所属银行下方展示弹窗
        }
    }

    /**
     * @Title: getBankCardList
     * @Description: 获取银行卡列表
     */
    @SuppressWarnings("unchecked")
    private void getBankCardList() {
        BankCardListRequest bankCardListRequest = new BankCardListRequest(new Response.Listener<BankCardResponse>() {
            @Override
            public void onResponse(BankCardResponse response) {
                // A null response and a non-success code both fall through to the goods_tip1
                // toast.
                if (null != response && response.getCode() == Constant.REQUEST_SUCCESS) {
                    // Null or empty data leaves the list and adapter as they were, so the bank
                    // field keeps showing the "no cards" toast.
                    if (response.data != null && response.data.size() != 0) {
                        // Each successful reply builds a new adapter over the same list before
                        // refilling it; the popup keeps the adapter it was given when it was first
                        // built.
                        popSelectAdapter = new PopBankSelectAdapter(PutInOrOutActivity.this, bankCardBeans);
                        bankCardBeans.clear();
                        bankCardBeans.addAll(response.data);
                        popSelectAdapter.notifyDataSetChanged();
                    }
                } else {
                    Utils.makeToastAndShow(PutInOrOutActivity.this, getResources()
                            .getString(R.string.goods_tip1));
                }
            }
        }, PutInOrOutActivity.this);
        // The list is requested for the account number taken from the intent in onCreate.
        bankCardListRequest.setVacctNo(vacctNo);
        WebUtils.doPost(bankCardListRequest);
    }

}
