/*
 * Lists goods open for pickup in a pull-to-refresh list, filtered by load area, unload area and a
 * ConditionBean edited in ConditionActivity. initView builds the list and fetches the first page,
 * getPage fetches further pages, and every filter change resets curPage to 1 and fetches again.
 * Tapping a row opens GoodsDetailActivity. The adapter's operate callback submits a receipt
 * request for that good, and on success the list reloads from page 1. conditionBean holds the
 * filter state shared by the request builder and isCondition.
 */
package com.melrolor.xtwl.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.melrolor.xtwl.R;
import com.melrolor.xtwl.activity.AreaSelelctActivity;
import com.melrolor.xtwl.activity.ConditionActivity;
import com.melrolor.xtwl.activity.GoodsDetailActivity;
import com.melrolor.xtwl.adapter.PickupReceiptAdapter;
import com.melrolor.xtwl.app.Constant;
import com.melrolor.xtwl.app.XTWLApplication;
import com.melrolor.xtwl.listener.GoodOperateListener;
import com.melrolor.xtwl.model.ArearBean;
import com.melrolor.xtwl.model.ConditionBean;
import com.melrolor.xtwl.model.GoodBean;
import com.melrolor.xtwl.network.request.GoodsRequest;
import com.melrolor.xtwl.network.request.RecieptGoodRequest;
import com.melrolor.xtwl.network.response.BaseResponse;
import com.melrolor.xtwl.network.response.GoodsResponse;
import com.melrolor.xtwl.utils.StringUtils;
import com.melrolor.xtwl.utils.Utils;
import com.melrolor.xtwl.utils.WebUtils;
import com.melrolor.xtwl.view.pullrefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class PickupFragment extends BaseFragment implements View.OnClickListener{
	/**
	 * Shared with the adapter and changed in place, so notifyDataSetChanged is enough to show new
	 * rows.
	 */
	private List<GoodBean> goods = new ArrayList<GoodBean>();
	private PickupReceiptAdapter pickupAdapter;
	private LinearLayout conditionLl;
	/**
	 * Written by the operate callback just before pickupReciept reads it.
	 */
	private String goodId;
	private TextView startLoactionTv;
	private TextView endLoactionTv;
	/**
	 * Fields are updated one at a time by results 100 and 101, and the whole object is replaced by
	 * result 102.
	 */
	private ConditionBean conditionBean = new ConditionBean();
	private GoodOperateListener goodOperateListener = new GoodOperateListener() {
		
		@Override
		public void onClick(GoodBean goodBean,int fromWhich) {
				goodId = goodBean.id;
				pickupReciept();	
		}
	};
	@Override
	public View initView(LayoutInflater inflater) {
		
		View view = inflater.inflate(
				R.layout.fragment_pickup_goods_receipt,
				null);
		ptrListView = (PullToRefreshListView) view
				.findViewById(R.id.car_goods_list_view);
		conditionLl = (LinearLayout) view.findViewById(R.id.condition_ll);
		pickupAdapter = new PickupReceiptAdapter(getActivity(), goods,goodOperateListener);
		ptrListView.getRefreshableView().setAdapter(pickupAdapter);
		ptrListView.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent pickupGoodsIntent = new Intent(getActivity(), GoodsDetailActivity.class);
						pickupGoodsIntent.putExtra("fromWhich", Constant.PICKUP_RECIEPT);
						// The row position is used directly as an index into goods to pick the id.
						pickupGoodsIntent.putExtra("goodsId", goods.get(position).id);
						startActivity(pickupGoodsIntent);
					}
				});
		ptrListView.setOnRefreshListener(this);
		ptrListviewRefreshComplete();
		startLoactionTv = (TextView) view.findViewById(R.id.start_location_tv);
		startLoactionTv.setOnClickListener(this);
		endLoactionTv = (TextView) view.findViewById(R.id.end_location_tv);
		endLoactionTv.setOnClickListener(this);
		view.findViewById(R.id.condition_tv).setOnClickListener(this);
		// The dialog shown before the first fetch is closed at the start of the response callback.
		Utils.showProgressDialog(getActivity(), getResources().getString(R.string.geting));
		getGoodData();
		return view;
	}
	private void pickupReciept(){
		// Responses come to the inner listener, and request errors go to this fragment, which is
		// passed as the error listener.
		RecieptGoodRequest recieptGoodRequest = new RecieptGoodRequest(new Response.Listener<BaseResponse>() {


			@Override
	    	public void onResponse(BaseResponse response) {
				Utils.closeDialog();
				// A null response or any code other than REQUEST_SUCCESS shows the failure toast
				// and leaves the list unchanged.
				if(response!=null&&response.getCode()==Constant.REQUEST_SUCCESS){
					Utils.makeToastAndShow(getActivity(), getResources().getString(R.string.goods_reciept_success));
					// Resetting curPage to 1 makes getGoodData clear the list, so the list is
					// rebuilt from the first page after a receipt.
					curPage=1;
					getGoodData();
				}else{
					Utils.makeToastAndShow(getActivity(), getResources().getString(R.string.goods_reciept_failed));
				}
			}
		}, this);
		recieptGoodRequest.setGoodsId(goodId);
		recieptGoodRequest.setQualificationId(XTWLApplication.getInstance().myUserInfo.qualificationId);
		Utils.showProgressDialog(getActivity(), getResources().getString(R.string.commiting));
		WebUtils.doPost(recieptGoodRequest);
	}
	@Override
	public void initData(Bundle savedInstanceState) {
	}
	
	protected boolean getPage(int type) {
		// The base getPage returns false to stop the load; otherwise the goods are fetched again
		// with the current curPage.
		if (!super.getPage(type)) {
			return false;
		}
		getGoodData();
		return true;
	}

	
	/**
	 * @功能描述：获取货物数据
	 */
	private void getGoodData() {
		GoodsRequest goodsRequest = new GoodsRequest(new Response.Listener<GoodsResponse>() {
	    	@Override
	    	public void onResponse(GoodsResponse response) {
	    		Utils.closeDialog();
	    		ptrListviewRefreshComplete();
				onLoaded(ptrListView);
				// The callback closes the dialog and the refresh indicator before it checks the
				// code, so both close on every response.
				if(response.getCode()==Constant.REQUEST_SUCCESS){
					if(response.data!=null){
						conditionLl.setVisibility(View.VISIBLE);
						List<GoodBean> list = response.data.list;
						// Page 1 replaces the list and later pages append to it. For example, page
						// 1 with 15 goods gives 15 rows, and page 2 with 15 more gives 30.
						if (curPage == 1)
							goods.clear();
						goods.addAll(list);
						pickupAdapter.notifyDataSetChanged();
					}else{
						Utils.makeToastAndShow(getActivity(), getResources().getString(R.string.goods_tip3));
					}
					
				}else if(response.getCode()==Constant.REQUEST_NULL){
					// With no filter set, an empty result hides the condition bar; with any filter
					// active, the bar stays visible.
					if(!isCondition(conditionBean)){
						conditionLl.setVisibility(View.GONE);
					}
					
					Utils.makeToastAndShow(getActivity(), getResources().getString(R.string.goods_tip3));
					// An empty result clears the list whatever page was asked for.
					goods.clear();
					pickupAdapter.notifyDataSetChanged();
				}else{
					// Other codes show a toast and keep the rows already shown.
					Utils.makeToastAndShow(getActivity(), getResources().getString(R.string.goods_tip1));
				}
			
	    	}
		}, this);
		// The page number is sent as a string, and the page size is fixed at 15 here.
		goodsRequest.setCurPage(curPage + "");
		goodsRequest.setPageCount("15");
		goodsRequest.setLoadAddress(conditionBean.loadAddress);
		goodsRequest.setGoodsType(conditionBean.goodsType);
		goodsRequest.setStartLoadDate(conditionBean.startLoadDate);
		goodsRequest.setVehicleTypeCode(conditionBean.vehicleTypeCode);
		goodsRequest.setVehicleMinLength(conditionBean.vehicleMinLength);
		goodsRequest.setVehicleMaxLength(conditionBean.vehicleMaxLength);
		goodsRequest.setUnloadAddress(conditionBean.unLoadAddress);
		goodsRequest.setStartLoadDateFlag(conditionBean.startLoadDateFlag);
		WebUtils.doPost(goodsRequest);
	}
	
	/**
	 * Returns true if any of the eight request filter fields is non-empty. The display-only
	 * loadAddressName and unLoadAddressName are not checked.
	 */
	private boolean isCondition(ConditionBean conditionBean){
		return  StringUtils.isNotEmpty(conditionBean.loadAddress)||StringUtils.isNotEmpty(conditionBean.unLoadAddress)||
				StringUtils.isNotEmpty(conditionBean.goodsType)||StringUtils.isNotEmpty(conditionBean.vehicleMaxLength)||
				StringUtils.isNotEmpty(conditionBean.vehicleMinLength)||StringUtils.isNotEmpty(conditionBean.vehicleTypeCode)||
				StringUtils.isNotEmpty(conditionBean.startLoadDate)||StringUtils.isNotEmpty(conditionBean.startLoadDateFlag);
		
	}
	
	
	@Override
	public void onClick(View v) {
		// Request codes 100 and 101 pick the start and end areas; the end picker also gets
		// fromWhich 1. Code 102 opens the condition editor with the current bean.
		switch (v.getId()) {
		case R.id.start_location_tv: {
			Intent intent = new Intent(getActivity(),
					AreaSelelctActivity.class);
			intent.putExtra("isAdd", false);
			startActivityForResult(intent,100);
			break;
		}
		case R.id.end_location_tv:
			Intent endIntent = new Intent(getActivity(),
					AreaSelelctActivity.class);
			endIntent.putExtra("isAdd", false);
			endIntent.putExtra("fromWhich", 1);
			startActivityForResult(endIntent,101);
			break;
		case R.id.condition_tv:
		{
			Intent conditionIntent = new Intent(getActivity(), ConditionActivity.class);
			conditionIntent.putExtra("condition", conditionBean);
			startActivityForResult(conditionIntent,102);
			break;
		}
		default:
			break;
		}

	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked, so any returned Intent is applied, and a null Intent leaves
		// the filter unchanged.
		if (data != null) {
			switch (requestCode) {
			case 100:
				ArearBean arearBean = (ArearBean)data.getSerializableExtra("area");
				startLoactionTv.setText(arearBean.divisionName);
				// Choosing "不限" clears the load-address filter to an empty string, while the label
				// and loadAddressName keep the text.
				if (arearBean.divisionName.equals("不限")) {
					conditionBean.loadAddress = "";
				} else {
					conditionBean.loadAddress = arearBean.divisionName;
				}
				conditionBean.loadAddressName = arearBean.divisionName;
				curPage = 1;
				Utils.showProgressDialog(getActivity(), getResources().getString(R.string.commiting));
				getGoodData();

				break;
			case 101:
				ArearBean endArearBean = (ArearBean)data.getSerializableExtra("area");
				endLoactionTv.setText(endArearBean.divisionName);
				// The same rule applies to the unload area: "不限" empties the filter field but not
				// the label or the stored name.
				if (endArearBean.divisionName.equals("不限")) {
					conditionBean.unLoadAddress = "";
				} else {
					conditionBean.unLoadAddress = endArearBean.divisionName;
				}
				conditionBean.unLoadAddressName = endArearBean.divisionName;
				curPage = 1;
				Utils.showProgressDialog(getActivity(), getResources().getString(R.string.commiting));
				getGoodData();
				break;
			case 102:
				// The returned bean replaces the whole filter, area fields included; the current
				// bean was passed in at 471, so its areas carry over only if ConditionActivity
				// returns them.
				conditionBean = (ConditionBean)data.getSerializableExtra("condition");
				curPage = 1;
				Utils.showProgressDialog(getActivity(), getResources().getString(R.string.commiting));
				getGoodData();
				break;
			default:
				break;
			}
		}

	}
	

}
