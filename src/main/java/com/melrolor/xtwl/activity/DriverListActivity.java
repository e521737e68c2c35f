/*
 * Shows a paged, pull-to-refresh list of drivers for the user's qualification and opens
 * AddDriverActivity to view or add one. onCreate wires the list to an adapter over driverBeans and
 * makes the first request. Later pages come through getPage, which defers to BaseActivity before
 * fetching. Each reply either replaces the list (page 1) or appends to it, and then notifies the
 * adapter. ptrListView and curPage are not declared here and come from BaseActivity.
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
import com.melrolor.xtwl.app.Constant;
import com.melrolor.xtwl.adapter.DriverAdapter;
import com.melrolor.xtwl.app.XTWLApplication;
import com.melrolor.xtwl.model.DriverBean;
import com.melrolor.xtwl.network.request.DriverListRequest;
import com.melrolor.xtwl.network.response.DriverListResponse;
import com.melrolor.xtwl.utils.Utils;
import com.melrolor.xtwl.utils.WebUtils;
import com.melrolor.xtwl.view.TitleBarView;
import com.melrolor.xtwl.view.pullrefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: DriverListActivity
 * @Description: 司机信息列表界面
 * 
 */
@ContentView(R.layout.activity_anchore_company_list)
public class DriverListActivity extends BaseActivity {

	@ViewInject(R.id.titlebar)
	private TitleBarView mTitleBar;

	private DriverAdapter driverAdapter;

	/**
	 * The adapter holds this same list instance, so it is changed in place and never reassigned;
	 * notifyDataSetChanged then redraws it.
	 */
	private List<DriverBean> driverBeans = new ArrayList<DriverBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		mTitleBar.setListener(this);
		mTitleBar.setTitle(getResources().getString(R.string.driver_infomation), false);

		driverAdapter = new DriverAdapter(this, driverBeans);
		ptrListView = (PullToRefreshListView) findViewById(R.id.car_anchore_list_view);
		ptrListViewInit();
		ptrListView.setOnRefreshListener(this);
		ptrListView.getRefreshableView().setAdapter(driverAdapter);
		ptrListView.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Tapping an item opens AddDriverActivity in edit mode ("isAdd" false),
						// passing the driver's id taken from the same position in driverBeans.
						Intent intent = new Intent(DriverListActivity.this,
								AddDriverActivity.class);
						intent.putExtra("isAdd", false);
						intent.putExtra("id", driverBeans.get(position).id);
						intent.putExtra("isAnchore", false);
						startActivity(intent);
					}
				});

		// The dialog is shown only for the first load; pull-refresh and page loads reach
		// getDriverList without it, and the reply closes it in every case.
		Utils.showProgressDialog(this,
				getResources().getString(R.string.geting));
		getDriverList();
		// For the USERNATURE_ZRR user type the title bar's right text is cleared.
		if (XTWLApplication.getInstance().USERNATURE == Constant.USERNATURE_ZRR) {
			mTitleBar.resetRightText("");
		}
	}

	@Override
	protected boolean getPage(int type) {
		// BaseActivity decides whether the page change is allowed; a fetch is made only when it
		// returns true.
		if(!super.getPage(type)){
			return false;
		}
		getDriverList();
		return true;
	}

	@Override
	public void onClickRightComponent() {
		super.onClickRightComponent();
		Intent intent = new Intent(this, AddDriverActivity.class);
		intent.putExtra("isAdd", true);
		startActivity(intent);
	}

	/**
	 * @Title: 获取司机列表
	 */
	private void getDriverList() {
		DriverListRequest driverListRequest = new DriverListRequest(
				new Response.Listener<DriverListResponse>() {
					@Override
					public void onResponse(DriverListResponse response) {
						Utils.closeDialog();
						// The refresh and load-more indicators are stopped before the result is
						// checked, so they also stop on failure.
						ptrListviewRefreshComplete();
						onLoaded(ptrListView);
						if (response != null && response.getCode() == Constant.REQUEST_SUCCESS) {
							List<DriverBean> list = response.data.list;
							// Page 1 replaces the list contents; for example, a refresh at curPage
							// 1 clears old rows, while curPage 2 appends its rows after the first
							// page.
							if (curPage == 1) {
								driverBeans.clear();
							}
							driverBeans.addAll(list);
							driverAdapter.notifyDataSetChanged();
						} else {
							Utils.makeToastAndShow(DriverListActivity.this,
									getResources()
											.getString(R.string.request_tip));
						}
					}
				}, this);
		driverListRequest
				.setQualificationId(XTWLApplication.getInstance().myUserInfo.qualificationId);
		// Requests 15 drivers per page, for the page number held in curPage.
		driverListRequest.setPageCount(15);
		driverListRequest.setPageNo(curPage);
		WebUtils.doPost(driverListRequest);
	}
}
