/*
 * Pages through the current user's cars, fetched with a CarListRequest keyed by the user id, and
 * opens CarDetailActivity with the tapped car's id under "carId". carBeans is shared by the
 * adapter and the click handler. The first page loads from onCreate, and later pulls go through
 * getPage, which asks the base class before calling getCarList with its curPage.
 */
package com.melrolor.xtwl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Response;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrolor.xtwl.R;
import com.melrolor.xtwl.adapter.CarAdapter;
import com.melrolor.xtwl.app.Constant;
import com.melrolor.xtwl.app.XTWLApplication;
import com.melrolor.xtwl.model.CarBean;
import com.melrolor.xtwl.network.request.CarListRequest;
import com.melrolor.xtwl.network.response.CarListResponse;
import com.melrolor.xtwl.utils.Utils;
import com.melrolor.xtwl.utils.WebUtils;
import com.melrolor.xtwl.view.TitleBarView;
import com.melrolor.xtwl.view.pullrefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_car_list)
public class CarListActivity extends BaseActivity{
	@ViewInject(R.id.titlebar)
	private TitleBarView mTitleBar;
	/**
	 * The adapter holds this same list, so it is always changed in place and followed by
	 * notifyDataSetChanged.
	 */
	private List<CarBean> carBeans = new ArrayList<CarBean>();
	private CarAdapter carAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		mTitleBar.setListener(this);
		ptrListView = (PullToRefreshListView) findViewById(R.id.car_list_view);
		ptrListView.setOnRefreshListener(this);
		ptrListViewInit();
		ptrListviewRefreshComplete();
		carAdapter = new CarAdapter(this, carBeans);
		ptrListView.getRefreshableView().setAdapter(carAdapter);
		ptrListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(CarListActivity.this, CarDetailActivity.class);
				// The "carId" key must match what CarDetailActivity reads.
				intent.putExtra("carId", carBeans.get(position).id);
				startActivity(intent);
			}
		});
		getCarList();
	}
	
	@Override
	protected boolean getPage(int type) {
		// If the base class declines the page change, no request is made.
		if(!super.getPage(type)){
			return false;
		}
		getCarList();
		return true;
	}
	
	private void getCarList(){
		CarListRequest carListRequest = new CarListRequest(new Response.Listener<CarListResponse>() {

			@Override
			public void onResponse(CarListResponse response) {
				Utils.closeDialog();
				ptrListviewRefreshComplete();
				onLoaded(ptrListView);
				// All three checks must pass, otherwise the list is left as it was and no message
				// is shown.
				if(response != null && response.getCode() == Constant.REQUEST_SUCCESS && response.data != null){
					List<CarBean> beans = response.data.list;
					// Page 1 replaces the list, and other pages append to it.
					if (curPage == 1) {
						carBeans.clear();
					}
					carBeans.addAll(beans);
					carAdapter.notifyDataSetChanged();
				}
			}
		}, this);
		carListRequest.setId(XTWLApplication.getInstance().myUserInfo.id);
		carListRequest.setCurPage(curPage);
		carListRequest.setPageCount(NUMBER_PER_PAGE);
		// The dialog is shown on every load, including pull refreshes and further pages.
		Utils.showProgressDialog(this);
		WebUtils.doPost(carListRequest);
	}
}
