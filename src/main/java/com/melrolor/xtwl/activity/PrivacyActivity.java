/*
 * Shows the privacy screen: xUtils injects the title bar from the layout, and onCreate then sets
 * the activity as that title bar's listener.
 */
package com.melrolor.xtwl.activity;

import android.os.Bundle;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrolor.xtwl.R;
import com.melrolor.xtwl.view.TitleBarView;

@ContentView(R.layout.activity_privacy)
public class PrivacyActivity extends BaseActivity {
    
    @ViewInject(R.id.titlebar)
    private TitleBarView mTitleBar;

    @Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ViewUtils.inject(this);
		mTitleBar.setListener(this);
	}


}
