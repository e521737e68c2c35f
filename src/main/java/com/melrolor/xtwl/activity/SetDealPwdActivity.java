/*
 * Shows a server-provided password page in a WebView. onCreate reads customerId and setFlag from
 * the intent, picks the title from setFlag, posts a request carrying both values and then
 * configures the WebView. The response's data is loaded as the page URL. The progress dialog
 * opened before the request stays up until a page finishes loading or the request fails. Page
 * scripts can call back into the app through an object exposed to them as android.
 */
package com.melrolor.xtwl.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.android.volley.Response;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrolor.xtwl.R;
import com.melrolor.xtwl.app.Constant;
import com.melrolor.xtwl.network.request.SetDealPwdRequest;
import com.melrolor.xtwl.network.response.SetDealPwdResponse;
import com.melrolor.xtwl.utils.Utils;
import com.melrolor.xtwl.utils.WebUtils;
import com.melrolor.xtwl.view.TitleBarView;

@ContentView(R.layout.activity_set_deal_pwd)
public class SetDealPwdActivity extends BaseActivity {
    @ViewInject(R.id.titlebar)
    private TitleBarView mTitleBar;
    @ViewInject(R.id.set_pwd_wv)
    private WebView pwdWebview;
    private String customerId;
    private String setFlag;
    private String pwdUrl = "https://otfs.hfbank.com.cn/H5Web/H5/enterPassword.html?signData=&platform=000002&sceneId=00&businessSeqNo=000002202003301588626263&customerId=CUSTOMER_ID&signTime=20200330150929&backUrl=http://www.freight-portal.example:9091/cft-bms/system/management/hfAccountManage/inventedaccountInfo";
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        mTitleBar.setListener(this);

        WebSettings webSettings = pwdWebview.getSettings();

        Intent intent = getIntent();
        if (intent != null) {
            customerId = intent.getStringExtra("customerId");
            setFlag = intent.getStringExtra("setFlag");
        }

        // Only the values changePassword and forgetPassword change the title, and any other flag
        // keeps the layout's title.
        if (setFlag.equals("changePassword")) {
            mTitleBar.setTitle(getResources().getString(R.string.modify_deal_pwd),false);
        }
        if (setFlag.equals("forgetPassword")) {
            mTitleBar.setTitle(getResources().getString(R.string.find_deal_pwd),false);
        }

        // The request is sent here, and the settings below are applied later in this same onCreate
        // call.
        getUrl();

        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true );//支持js交互
        webSettings.setBlockNetworkImage(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setLoadsImagesAutomatically(true);

        //适应屏幕
        webSettings.setUseWideViewPort(true);
        //the page fill screen
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        //设置内容自适应屏幕大小
        webSettings.setLoadWithOverviewMode(true);
        // A text zoom of 100 keeps page text at its own size, whatever the system font scale is.
        webSettings.setTextZoom(100);

        pwdWebview.setWebChromeClient(new WebChromeClient());
        pwdWebview.addJavascriptInterface(new JsInterface(),"android");
        // Every navigation is loaded inside this WebView and reported as handled, so links never
        // open elsewhere. onPageFinished closes the dialog each time a page completes, including
        // after these in-view loads.
        pwdWebview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Utils.closeDialog();
            }
        });
    }

    private void getUrl() {
        SetDealPwdRequest setDealPwdRequest = new SetDealPwdRequest(new Response.Listener<SetDealPwdResponse>() {
            @Override
            public void onResponse(SetDealPwdResponse response) {
                // On success the dialog is left open for onPageFinished to close. On failure it is
                // closed here and a toast is shown.
                if (response != null && response.getCode() == Constant.REQUEST_SUCCESS) {
                    Log.d("AOAO","pwdUrl--->" + pwdUrl);
                    pwdWebview.loadUrl(response.data);
                } else {
                    Utils.closeDialog();
                    Utils.makeToastAndShow(SetDealPwdActivity.this,getResources().getString(R.string.create_account_tip2));
                }
            }
        },this);
        setDealPwdRequest.setCustomerId(customerId);
        setDealPwdRequest.setSetFlag(setFlag);
        Utils.showProgressDialog(this,getResources().getString(R.string.geting));
        WebUtils.doPost(setDealPwdRequest);
    }

    /**
     * Exposed to page scripts as android. Only methods annotated with JavascriptInterface can be
     * called, here just subBtn, which logs and shows a long toast.
     */
    private class JsInterface  {

        @JavascriptInterface
        public void subBtn() {
            Log.d("AOAO","subBtn----->");
            Toast.makeText(mContext,"hello",Toast.LENGTH_LONG).show();
        }
    }
}
