/*
 * Lists the bank cards of one virtual account, identified by the vacctNo extra, in a
 * pull-to-refresh list. A load can come from onCreate, from a load the base class requests through
 * getPage, or from the return of a successful card binding. Each load replaces the whole list with
 * the server's result. Tapping a row opens that card's details. The title bar's right button opens
 * card binding with the same vacctNo and customerId and waits for a result before reloading.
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
import com.melrolor.xtwl.adapter.BankCardAdapter;
import com.melrolor.xtwl.app.Constant;
import com.melrolor.xtwl.model.BankCardBean;
import com.melrolor.xtwl.network.request.BankCardListRequest;
import com.melrolor.xtwl.network.response.BankCardResponse;
import com.melrolor.xtwl.utils.Utils;
import com.melrolor.xtwl.utils.WebUtils;
import com.melrolor.xtwl.view.TitleBarView;
import com.melrolor.xtwl.view.pullrefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_bankcard)
public class BankCardActivity extends BaseActivity{
	
	@ViewInject(R.id.titlebar)
	private TitleBarView mTitleBar;
	
	/**
	 * Backing list shared with the adapter; it changes only in the response handler, and each
	 * change is followed by notifyDataSetChanged.
	 */
	List<BankCardBean> bankCardBeans = new ArrayList<BankCardBean>(); 
	
	private BankCardAdapter bankCardAdapter;
	
	/**
	 * Both come from the launching intent and stay null if it lacks them; vacctNo scopes the card
	 * query, and both are forwarded to the bind screen.
	 */
	private String vacctNo;
	private String customerId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		mTitleBar.setListener(this);
		Intent intent = getIntent();
		if (intent != null) {
			vacctNo = intent.getStringExtra("vacctNo");
			customerId = intent.getStringExtra("customerId");
		}
		Utils.showProgressDialog(this,getResources().getString(
				R.string.geting));
		getBankCardList();
		bankCardAdapter = new BankCardAdapter(this, bankCardBeans);
		// ptrListView is inherited; it must be assigned here before ptrListViewInit, and before
		// any response calls ptrListviewRefreshComplete on it.
		ptrListView = (PullToRefreshListView) findViewById(R.id.bank_card_list_view);
		ptrListView.getRefreshableView().setAdapter(bankCardAdapter);
		ptrListView.setOnRefreshListener(this);
		ptrListViewInit();
		ptrListView.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(BankCardActivity.this, BankCardDetailActivity.class);
						// The card is passed whole as a Serializable extra, which the detail
						// screen reads back under the same key.
						intent.putExtra("bankCardBean", bankCardBeans.get(position));
						startActivity(intent);
					}
				});
	}
	
	private void getBankCardList() {
		BankCardListRequest bankCardListRequest = new BankCardListRequest(
				new Response.Listener<BankCardResponse>() {

					@Override
					public void onResponse(BankCardResponse response) {
						Utils.closeDialog();
						// The refresh indicator and loading state are ended whether the call
						// succeeded or not.
						ptrListviewRefreshComplete();
						onLoaded(ptrListView);
						if (response != null && response.getCode() == Constant.REQUEST_SUCCESS) {
							// The result replaces the current items, and a null or empty one
							// leaves the list empty.
							bankCardBeans.clear();
							bankCardAdapter.notifyDataSetChanged();
							if (response.data != null && response.data.size() != 0) {
								bankCardBeans.addAll(response.data);
								bankCardAdapter.notifyDataSetChanged();
							}
						} else {
							Utils.makeToastAndShow(BankCardActivity.this, getResources()
									.getString(R.string.goods_tip1));
						}
					}
				}, this);
		bankCardListRequest.setVacctNo(vacctNo);
		WebUtils.doPost(bankCardListRequest);
	}
	

    @Override
    protected boolean getPage(int type) {
        // The base class decides from type whether a load should happen; the list is requested
        // only when it agrees, and the return value tells the caller whether a load started.
        if (!super.getPage(type)) {
            return false;
        }
        getBankCardList();
        return true;
    }

	@Override
	public void onClickRightComponent() {
		super.onClickRightComponent();
		Intent intent = new Intent(this,BindCardActivity.class);
		intent.putExtra("customerId", customerId);
		intent.putExtra("vacctNo", vacctNo);
		// BindCardActivity answers 200 once a card is bound, and the list then reloads.
		startActivityForResult(intent, 200);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the request code and the result code must be 200, so leaving the bind screen any
		// other way keeps the list as it is.
		if (requestCode == 200 && resultCode == 200) {
			getBankCardList();
		}
	}

}
