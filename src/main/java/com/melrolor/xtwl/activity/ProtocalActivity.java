/*
 * Shows the transport agreement page. On creation the activity binds its views through xUtils,
 * gives the title bar its listener and starts loading a fixed address into the WebView.
 */
package com.melrolor.xtwl.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrolor.xtwl.R;
import com.melrolor.xtwl.app.Constant;
import com.melrolor.xtwl.view.TitleBarView;

/**
 * 运输协议，在 WebView 中打开 Constant.AGREEMENT_URL。
 */
@ContentView(R.layout.activity_protocal)
public class ProtocalActivity extends BaseActivity {

    @ViewInject(R.id.titlebar)
    private TitleBarView mTitleBar;

    @ViewInject(R.id.agreement_wv)
    private WebView agreementWv;

    @Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection has to run before either field is used, because mTitleBar and agreementWv stay
		// null until it does.
		ViewUtils.inject(this);
		mTitleBar.setListener(this);
		agreementWv.loadUrl(Constant.AGREEMENT_URL);
	}


}
