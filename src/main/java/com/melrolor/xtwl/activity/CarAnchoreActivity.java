/*
 * Shows a pull-to-refresh list whose rows come from a CarAnchoreAdapter built only from this
 * activity. No request is sent and no refresh listener is set, so the list shows whatever that
 * adapter supplies by itself.
 */
package com.melrolor.xtwl.activity;

import android.os.Bundle;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrolor.xtwl.R;
import com.melrolor.xtwl.adapter.CarAnchoreAdapter;
import com.melrolor.xtwl.view.TitleBarView;
import com.melrolor.xtwl.view.pullrefreshview.PullToRefreshListView;

@ContentView(R.layout.activity_car_anchore_list)
public class CarAnchoreActivity extends BaseActivity{
	@ViewInject(R.id.titlebar)
	private TitleBarView mTitleBar;
	private CarAnchoreAdapter carAnchoreAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must run before mTitleBar is used, because ViewUtils fills the annotated
		// fields here.
		ViewUtils.inject(this);
		mTitleBar.setListener(this);
		carAnchoreAdapter = new CarAnchoreAdapter(this);
		ptrListView = (PullToRefreshListView) findViewById(R.id.car_anchore_list_view);
		ptrListView.getRefreshableView().setAdapter(carAnchoreAdapter);
	}
}
