/*
 * Shows this user's history orders as a paged pull-to-refresh list and opens a detail screen when
 * a row is tapped. onCreate binds the adapter to the shared goods list and starts the first load.
 * getPage requests later pages through the same getData, and result merges each response into
 * goods. A page-1 response replaces the rows and later pages append, so curPage, which comes from
 * BaseActivity along with ptrListView, must hold the wanted page before getData runs.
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
import com.melrolor.xtwl.adapter.HomeGoodsAdapter;
import com.melrolor.xtwl.app.Constant;
import com.melrolor.xtwl.app.XTWLApplication;
import com.melrolor.xtwl.model.GoodBean;
import com.melrolor.xtwl.network.request.HistoryOrderListRequest;
import com.melrolor.xtwl.network.response.GoodsResponse;
import com.melrolor.xtwl.utils.Utils;
import com.melrolor.xtwl.utils.WebUtils;
import com.melrolor.xtwl.view.TitleBarView;
import com.melrolor.xtwl.view.pullrefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史订单
 */
@ContentView(R.layout.activity_pickup_goods)
public class HistoryOrderActivity extends BaseActivity {

	@ViewInject(R.id.titlebar)
	private TitleBarView mTitleBar;

	/**
	 * Backing list of historyGoodsAdapter. It is changed in place and each change is followed by
	 * notifyDataSetChanged, so it must not be reassigned or the adapter would keep showing the old
	 * list.
	 */
	private List<GoodBean> goods = new ArrayList<GoodBean>();
	private HomeGoodsAdapter historyGoodsAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		mTitleBar.setListener(this);
		mTitleBar.setTitle(getResources().getString(R.string.history_order),
				false);

		ptrListView = (PullToRefreshListView) findViewById(R.id.car_goods_list_view);
		historyGoodsAdapter = new HomeGoodsAdapter(this, goods);
		ptrListViewInit();
		ptrListView.setOnRefreshListener(this);
		ptrListView.getRefreshableView().setAdapter(historyGoodsAdapter);
		ptrListView
				.getRefreshableView()
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The tapped row's waybillId is passed as "goodsId", with Constant.HISTORY
						// as "fromWhich", so the detail screen knows which source it was opened
						// from.
						Intent pickupGoodsIntent = new Intent(
								HistoryOrderActivity.this,
								GoodsDetailActivity.class);
						pickupGoodsIntent.putExtra("fromWhich", Constant.HISTORY);
						pickupGoodsIntent.putExtra("goodsId",
								goods.get(position).waybillId);
						startActivity(pickupGoodsIntent);
					}
				});

		// The progress dialog appears only for this first load. result closes it, and later loads
		// started through getPage show none.
		Utils.showProgressDialog(this, getResources().getString(R.string.geting));
		getData();
	}

	@Override
	protected boolean getPage(int type) {
		// The superclass decides whether a further page may be requested. When it returns false,
		// no request is sent.
		if (!super.getPage(type)) {
			return false;
		}
		getData();
		return true;
	}

	/**
	 * 请求数据
	 */
	private void getData() {
		HistoryOrderListRequest goodsRequest = new HistoryOrderListRequest(
				new Response.Listener<GoodsResponse>() {
					@Override
					public void onResponse(GoodsResponse response) {
						result(response);
					}
				}, this);
		// The page number is sent as a string, and the page size is fixed at 15 items.
		goodsRequest.setPageNo(curPage + "");
		goodsRequest.setPageCount("15");
		goodsRequest
				.setQualificationId(XTWLApplication.getInstance().myUserInfo.qualificationId);// 资质ID
		WebUtils.doPost(goodsRequest);
	}

	private void result(GoodsResponse response) {
		Utils.closeDialog();
		// Refresh and load states are cleared before the response is checked, so the list stops
		// its loading indicator even on a null, failed or empty response.
		ptrListviewRefreshComplete();
		onLoaded(ptrListView);
		if (response != null) {
			if (response.getCode() ==Constant.REQUEST_SUCCESS) {
				if (response.data != null) {
					List<GoodBean> list = response.data.list;
					if (list != null && list.size() != 0) {
						// Example: page 1 with 15 items clears the old rows and adds 15; page 2
						// with 3 items then appends them, giving 18 rows.
						if (curPage == 1) {
							goods.clear();
						}
						goods.addAll(list);
						historyGoodsAdapter.notifyDataSetChanged();
					} else {
						// An empty first page clears stale rows. An empty later page keeps the
						// rows already shown and only shows the no-data toast.
						if (curPage == 1) {
							goods.clear();
							historyGoodsAdapter.notifyDataSetChanged();
						}
						Utils.makeToastAndShow(this, getResources().getString(R.string.get_failed_nodata));
					}
					
				} else {
					Utils.makeToastAndShow(this,
							getResources().getString(R.string.goods_tip1));
				}
			} else {
				Utils.makeToastAndShow(this,
						getResources().getString(R.string.goods_tip1));
			}

		} else {
			Utils.makeToastAndShow(this,
					getResources().getString(R.string.goods_tip1));
		}
	}

}
