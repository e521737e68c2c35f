/*
 * Shows the current user's settlement records in a pull-to-refresh list, paged by curPage and
 * NUMBER_PER_PAGE from BaseFragment. initView sets up the adapter and item click, shows a progress
 * dialog and fetches the first page. getPage fetches later pages when the base class allows it.
 * Tapping a row opens SettlemntDetailActivity with that record's id, creation time and total
 * amount.
 */
package com.melrolor.xtwl.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Response;
import com.melrolor.xtwl.R;
import com.melrolor.xtwl.activity.SettlemntDetailActivity;
import com.melrolor.xtwl.adapter.SettlementAdapter;
import com.melrolor.xtwl.app.Constant;
import com.melrolor.xtwl.app.XTWLApplication;
import com.melrolor.xtwl.model.SettlementBean;
import com.melrolor.xtwl.network.request.SettlmentListRequest;
import com.melrolor.xtwl.network.response.SettlementListResponse;
import com.melrolor.xtwl.utils.Utils;
import com.melrolor.xtwl.utils.WebUtils;
import com.melrolor.xtwl.view.pullrefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 结算列表
 * 
 */
public class SettlementFragment extends BaseFragment {
	private SettlementAdapter settlementAdapter;
	/**
	 * Shared with the adapter, which is refreshed after the list changes in place.
	 */
	private List<SettlementBean> settlementBeans = new ArrayList<SettlementBean>();

	@Override
	public View initView(LayoutInflater inflater) {
		
		View view = inflater.inflate(R.layout.fragment_settlement, null);
		ptrListView = (PullToRefreshListView) view.findViewById(R.id.settlement_list_view);
		settlementAdapter = new SettlementAdapter(getActivity(), settlementBeans);
		ptrListView.getRefreshableView().setAdapter(settlementAdapter);
		ptrListView.setOnRefreshListener(this);
		ptrListviewRefreshComplete();
		ptrListView.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(getActivity(),	SettlemntDetailActivity.class);
						// All three extras are read from the same row, chosen by list position.
						intent.putExtra("id", settlementBeans.get(position).id);
						intent.putExtra("date", settlementBeans.get(position).createTime);
						intent.putExtra("price", settlementBeans.get(position).tatalAmount);
						startActivity(intent);
					}
				});
		Utils.showProgressDialog(getActivity(), getResources().getString(R.string.geting));
		getSettlementList();
		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		
	}
	
	
	protected boolean getPage(int type) {
		// A false result from the base getPage stops the load; otherwise the list is fetched again
		// with the current curPage.
		if (!super.getPage(type)) {
			return false;
		}
		getSettlementList();
		return true;
	}
	
	/**
	 * @功能描述：获取结算列表
	 */
	private void getSettlementList() {
		
		SettlmentListRequest settlmentListRequest = new SettlmentListRequest(new Response.Listener<SettlementListResponse>() {
	    	@Override
	    	public void onResponse(SettlementListResponse response) {
	    		// The dialog and the refresh indicator are closed before the response is checked.
	    		Utils.closeDialog();
	    		ptrListviewRefreshComplete();
				onLoaded(ptrListView);
	    		if(response!=null){
	    			if(response.getCode()==Constant.REQUEST_SUCCESS){
	    				// Page 1 replaces the list and later pages append. A non-success code
	    				// changes nothing and shows no message; only a null response shows a
	    				// toast.
	    				if(curPage==1){
	    					settlementBeans.clear();
	    				}
	    				List<SettlementBean> list = response.data;
	    				settlementBeans.addAll(list);
	    				settlementAdapter.notifyDataSetChanged();
	    			}
	    		}else{
	    			Utils.makeToastAndShow(getActivity(), getResources().getString(R.string.goods_tip1));
	    		}
	    		
	    		
	    	
			}
		}, this);
		settlmentListRequest.setPageCount(NUMBER_PER_PAGE);
		// Page number and page size are passed as the values held in the base class; the filter is
		// the logged-in user's qualificationId, read from the application singleton.
		settlmentListRequest.setPageNo(curPage);
		settlmentListRequest.setQualificationId(XTWLApplication.getInstance().myUserInfo.qualificationId);
		WebUtils.doPost(settlmentListRequest);
	}

}
