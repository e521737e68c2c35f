/*
 * Shows the home screen: a location line, shortcut buttons that open task screens, a collapsible
 * top area, and a paged pull-to-refresh list of goods loaded from the server. initView wires the
 * views, opens a progress dialog and requests the first page through getGoodData; later pages go
 * through the getPage override. Each response closes the dialog and ends the refresh indicators,
 * then replaces the rows on page 1 or appends them on later pages. The isMore flag is set by the
 * more button's click handler and read by the response handler to decide whether that button stays
 * visible.
 */
package com.melrolor.xtwl.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.melrolor.xtwl.R;
import com.melrolor.xtwl.activity.CarInfoListActivity;
import com.melrolor.xtwl.activity.GoodsDetailActivity;
import com.melrolor.xtwl.activity.MsgActivity;
import com.melrolor.xtwl.activity.PickupGoodsActivity;
import com.melrolor.xtwl.activity.SettlemntListActivity;
import com.melrolor.xtwl.adapter.HomeGoodsAdapter;
import com.melrolor.xtwl.app.Constant;
import com.melrolor.xtwl.app.XTWLApplication;
import com.melrolor.xtwl.model.GoodBean;
import com.melrolor.xtwl.network.request.GoodsRequest;
import com.melrolor.xtwl.network.response.GoodsResponse;
import com.melrolor.xtwl.utils.StringUtils;
import com.melrolor.xtwl.utils.Utils;
import com.melrolor.xtwl.utils.WebUtils;
import com.melrolor.xtwl.view.pullrefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 首页<p/>
 */
public class HomepageFragment extends BaseFragment implements View.OnClickListener {

	private RelativeLayout topRl;
	private TextView cuLocationTv;
	private ImageView adIv;
	private LinearLayout functionLl;
	private ImageView moreIv;
	private LinearLayout topLl;
	private LinearLayout topLl1;
	/**
	 * The list handed to homeGoodsAdapter; responses clear and fill it in place and then call
	 * notifyDataSetChanged, and the item click handler reads from it by position.
	 */
	private List<GoodBean> goods = new ArrayList<GoodBean>();
	private HomeGoodsAdapter homeGoodsAdapter;
	/**
	 * True while the top area is collapsed, with topLl gone and the down icon showing; false, the
	 * starting value, means expanded.
	 */
	private boolean isMore = false;// 是否收起 view
	
	
	@Override
	public View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_homepage, null);
		cuLocationTv = (TextView) view.findViewById(R.id.cur_loaction_tv);
		// The location line is set only when the application-wide location is non-empty; otherwise
		// the layout's own text stays.
		if(StringUtils.isNotEmpty(XTWLApplication.location)){
			cuLocationTv.setText("当前定位：" + XTWLApplication.location);
		}
		view.findViewById(R.id.dispatch_car_tv).setOnClickListener(this);
		view.findViewById(R.id.pickup_goods_tv).setOnClickListener(this);
		view.findViewById(R.id.arrive_tv).setOnClickListener(this);
		view.findViewById(R.id.car_manage_tv).setOnClickListener(this);
		view.findViewById(R.id.settlement_tv).setOnClickListener(this);
		view.findViewById(R.id.msg_btn).setOnClickListener(this);
		topRl = (RelativeLayout) view.findViewById(R.id.top_rl);
		adIv = (ImageView) view.findViewById(R.id.ad_iv);
		functionLl = (LinearLayout) view.findViewById(R.id.function_ll);
		moreIv = (ImageView) view.findViewById(R.id.more_iv);
		topLl = (LinearLayout) view.findViewById(R.id.top_ll);
		topLl1 = (LinearLayout) view.findViewById(R.id.top_ll1);
		
		
		
		moreIv.setOnClickListener(this);
		// The dialog opened here is closed by Utils.closeDialog at the start of the response
		// listener in getGoodData.
		Utils.showProgressDialog(getActivity(), getResources().getString(R.string.geting));
		
		getGoodData();
		ptrListView = (PullToRefreshListView) view.findViewById(R.id.car_goods_list_view);
		homeGoodsAdapter = new HomeGoodsAdapter(getActivity(), goods);
		ptrListView.getRefreshableView().setAdapter(homeGoodsAdapter);
		ptrListView.setOnRefreshListener(this);
		ptrListviewRefreshComplete();
		ptrListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent pickupGoodsIntent = new Intent(getActivity(), GoodsDetailActivity.class);
				pickupGoodsIntent.putExtra("fromWhich", Constant.PICKUP_RECIEPT);
				// The clicked position is used directly as an index into goods, so the rows the
				// adapter shows must keep the same order as that list.
				pickupGoodsIntent.putExtra("goodsId", goods.get(position).id);
				startActivity(pickupGoodsIntent);
			}
			
		});
		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
	}

	/**
	 * Returns false and sends nothing when the base getPage rejects the type; otherwise it
	 * requests the page numbered by the inherited curPage and returns true before any response
	 * arrives.
	 */
	protected boolean getPage(int type) {
		if (!super.getPage(type))
			return false;
		getGoodData();
		return true;
	}

	/**
	 * 获取首页物流信息
	 */
	private void getGoodData() {
		GoodsRequest goodsRequest = new GoodsRequest(new Response.Listener<GoodsResponse>() {

			@Override
			public void onResponse(GoodsResponse response) {
				Utils.closeDialog();
				// The refresh and load-more indicators are reset before the result is checked, so
				// they stop whether or not the request succeeded.
				ptrListviewRefreshComplete();
				onLoaded(ptrListView);
				if (response.getCode() == Constant.REQUEST_SUCCESS) {
					if(response.data != null){
						List<GoodBean> list = response.data.list;
						// An empty page returns without adding rows; on page 1 it clears the rows shown.
						if(list == null || list.size() == 0){
							if(curPage == 1){
								goods.clear();
								homeGoodsAdapter.notifyDataSetChanged();
							}
							// With isMore true the top area is collapsed, so the toggle stays
							// visible to let the user expand it again; with isMore false it is
							// hidden.
							moreIv.setVisibility(isMore ? View.VISIBLE : View.GONE);
							Utils.makeToastAndShow(getActivity(), getResources().getString(R.string.goods_tip2));
							return;
						}
						moreIv.setVisibility(View.VISIBLE);
						// Example: with 15 rows shown, a page 2 response of 15 rows keeps them and
						// appends, giving 30; a page 1 response of 15 clears first and leaves 15.
						if(curPage == 1){
							goods.clear();
						}
						goods.addAll(list);
						homeGoodsAdapter.notifyDataSetChanged();
					} else {
						// A success code with no data object leaves the current rows as they are
						// and shows the generic failure tip.
						moreIv.setVisibility(isMore ? View.VISIBLE : View.GONE);
						Utils.makeToastAndShow(getActivity(), getResources().getString(R.string.goods_tip1));
					}
				} else {
					moreIv.setVisibility(isMore ? View.VISIBLE : View.GONE);
					// Code -4 (no goods) shows no toast, and on page 1 clears the rows shown. The
					// toggle stays only while the top area is collapsed.
					if(response.getCode() != Constant.REQUEST_NULL){
						Utils.makeToastAndShow(getActivity(), getResources().getString(R.string.goods_tip1));
					}else if(curPage == 1){
						goods.clear();
						homeGoodsAdapter.notifyDataSetChanged();
					}
				}
			}
		}, this);
		// The page number is sent as a string, and each page asks for 15 rows.
		goodsRequest.setCurPage(curPage + "");
		goodsRequest.setPageCount("15");
		goodsRequest.setLoadAddress("");
		goodsRequest.setGoodsType("");
		goodsRequest.setStartLoadDate("");
		goodsRequest.setVehicleTypeCode("");
		goodsRequest.setVehicleMinLength("");
		goodsRequest.setVehicleMaxLength("");
		goodsRequest.setUnloadAddress("");
		goodsRequest.setStartLoadDateFlag("");
		WebUtils.doPost(goodsRequest);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.more_iv:
				// Collapsing hides topLl and shows the down icon; expanding shows topLl again with
				// the up icon.
				if (isMore) {
					isMore = false;
					moreIv.setImageResource(R.drawable.up_list_icon);
					topLl.setVisibility(View.VISIBLE);
				} else {
					isMore = true;
					moreIv.setImageResource(R.drawable.down_list_icon);
					topLl.setVisibility(View.GONE);
				}
			break;
			case R.id.msg_btn:
				Intent msgtIntent = new Intent(getActivity(), MsgActivity.class);
				startActivity(msgtIntent);
			break;
			// The dispatch, pickup and arrive entries all open PickupGoodsActivity and differ only
			// in the title and fromWhich extras they pass.
			case R.id.dispatch_car_tv:
				Intent dispatchCarIntent = new Intent(getActivity(), PickupGoodsActivity.class);
				dispatchCarIntent.putExtra("title", getResources().getString(R.string.dispatch_car_text));
				dispatchCarIntent.putExtra("fromWhich", Constant.DISPATCH_CAR);
				startActivity(dispatchCarIntent);
			break;
			case R.id.pickup_goods_tv:
				Intent pickupGoodsIntent = new Intent(getActivity(), PickupGoodsActivity.class);
				pickupGoodsIntent.putExtra("title", getResources().getString(R.string.operat_recive_text));
				pickupGoodsIntent.putExtra("fromWhich", Constant.PICKUP_GOODS);
				startActivity(pickupGoodsIntent);
			break;
			case R.id.arrive_tv:
				Intent arriveIntent = new Intent(getActivity(), PickupGoodsActivity.class);
				arriveIntent.putExtra("title", getResources().getString(R.string.operat_arrive_text));
				arriveIntent.putExtra("fromWhich", Constant.ARRIVE_GOODS);
				startActivity(arriveIntent);
			break;
			case R.id.car_manage_tv:
				Intent carIntent = new Intent(getActivity(), CarInfoListActivity.class);
				startActivity(carIntent);
			break;
			case R.id.settlement_tv:
				Intent settlementIntent = new Intent(getActivity(), SettlemntListActivity.class);
				startActivity(settlementIntent);
			break;
			default:
			break;
		}
	}
}
