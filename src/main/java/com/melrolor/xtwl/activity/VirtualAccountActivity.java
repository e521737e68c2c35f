/*
 * Shows the layout bound by ContentView and injects its views, with no further behaviour of its
 * own.
 */
package com.melrolor.xtwl.activity;

import android.os.Bundle;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.melrolor.xtwl.R;

@ContentView(R.layout.virtual_aacount)
public class VirtualAccountActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		
	}
    
}
