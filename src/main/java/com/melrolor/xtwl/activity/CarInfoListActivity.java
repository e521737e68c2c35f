/*
 * Lists, page by page, the vehicles tied to the current user's qualificationId. A tapped row opens
 * CarInfoDetailActivity and the title bar's right button opens AddCarActivity. carBeans is the one
 * list shared by the adapter and the click handler. onCreate sets up the pull-to-refresh list and
 * sends the first request. Later pulls go through getPage, which asks the base class first and
 * then calls getCarList with the curPage that the base class keeps.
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
import com.melrolor.xtwl.adapter.CarInfoAdapter;
import com.melrolor.xtwl.app.Constant;
import com.melrolor.xtwl.app.XTWLApplication;
import com.melrolor.xtwl.model.CarBean;
import com.melrolor.xtwl.network.request.AnchoreCarListRequest;
import com.melrolor.xtwl.network.response.CarListResponse;
import com.melrolor.xtwl.utils.Utils;
import com.melrolor.xtwl.utils.WebUtils;
import com.melrolor.xtwl.view.TitleBarView;
import com.melrolor.xtwl.view.pullrefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_car_info_list)
public class CarInfoListActivity extends BaseActivity{
	@ViewInject(R.id.titlebar)
	private TitleBarView mTitleBar;
	private CarInfoAdapter carInfoAdapter;
	/**
	 * This same list instance is given to the adapter. It is cleared and refilled in place and
	 * never replaced, so the adapter keeps seeing it.
	 */
	private List<CarBean> carBeans = new ArrayList<CarBean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		mTitleBar.setListener(this);
		carInfoAdapter = new CarInfoAdapter(this, carBeans);
		ptrListView = (PullToRefreshListView) findViewById(R.id.car_list_view);
		ptrListView.getRefreshableView().setAdapter(carInfoAdapter);
		ptrListView.setOnRefreshListener(this);
		ptrListViewInit();
		ptrListviewRefreshComplete();
		// The dialog is shown only here. getCarList does not show one, so page loads started from
		// getPage run without it.
		Utils.showProgressDialog(this, getResources().getString(R.string.geting));
		getCarList();
		ptrListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {
                Intent detailIntent = new Intent(CarInfoListActivity.this, CarInfoDetailActivity.class);
                // The position indexes carBeans directly, and the extra is passed under the key
                // "vehicleId".
                detailIntent.putExtra("vehicleId", carBeans.get(position).id);
                startActivity(detailIntent);
            }
        });
	}
	
	@Override
	public void onClickRightComponent() {
		super.onClickRightComponent();
		Intent intent = new Intent(this, AddCarActivity.class);
		startActivity(intent);
	}
	
	@Override
	protected boolean getPage(int type) {
		// When the base class returns false, no request is sent and false is passed back.
		if(!super.getPage(type)){
			return false;
		}
		getCarList();
		return true;
	}
	
	private void getCarList(){
		AnchoreCarListRequest anchoreCarListRequest = new AnchoreCarListRequest(
				new Response.Listener<CarListResponse>() {

					@Override
					public void onResponse(CarListResponse response) {
						Utils.closeDialog();
						// The pull indicator is reset and onLoaded is called on every response, so
						// loading stops even when the request fails.
						ptrListviewRefreshComplete();
						onLoaded(ptrListView);
						if (response != null
								&& response.getCode() == Constant.REQUEST_SUCCESS) {
							if (response.data != null) {
								// Page 1 replaces the list, and any other page appends to it.
								if (curPage == 1) {
									carBeans.clear();
								}
								carBeans.addAll(response.data.list);
								carInfoAdapter.notifyDataSetChanged();
							}
						} else {
							// A failure code shows a toast, while a success with null data changes
							// nothing.
							Utils.makeToastAndShow(CarInfoListActivity.this, getResources().getString(R.string.get_failed));
						}
					}
				}, this);
		anchoreCarListRequest.setCurPage(curPage);
		anchoreCarListRequest.setPageCount(NUMBER_PER_PAGE);
		anchoreCarListRequest.setCarrierQualificationId(XTWLApplication.getInstance().myUserInfo.qualificationId);
		WebUtils.doPost(anchoreCarListRequest);
	}
}
