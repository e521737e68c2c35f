/*
 * Searches banks by name in a paged pull-to-refresh list and hands the chosen bank back to the
 * screen that opened it. Nothing loads at start. The keyboard's search action, or a load the base
 * class requests through getPage, sends a request for page curPage with the typed name. Page 1
 * replaces the list and later pages append to it. Tapping a row returns result code 100 with the
 * bank's number and name, then closes the screen.
 */
package com.melrolor.xtwl.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrolor.xtwl.R;
import com.melrolor.xtwl.adapter.BankAdapter;
import com.melrolor.xtwl.app.Constant;
import com.melrolor.xtwl.model.BankBean;
import com.melrolor.xtwl.network.request.BankListRequest;
import com.melrolor.xtwl.network.response.BankResponse;
import com.melrolor.xtwl.utils.Utils;
import com.melrolor.xtwl.utils.WebUtils;
import com.melrolor.xtwl.view.TitleBarView;
import com.melrolor.xtwl.view.pullrefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_bank_list)
public class BankListActivity extends BaseActivity {

	@ViewInject(R.id.inpu_bank_name_et)
	private EditText bankNameEt;

	@ViewInject(R.id.titlebar)
	private TitleBarView mTitleBar;

	private BankAdapter bankAdapter;

	/**
	 * Backing list shared with the adapter and indexed by the row position on tap.
	 */
	private List<BankBean> bankBeans = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		mTitleBar.setListener(this);
		bankAdapter = new BankAdapter(this, bankBeans);
		ptrListView = (PullToRefreshListView) findViewById(R.id.bank_list_view);
		ptrListView.setOnRefreshListener(this);
		ptrListViewInit();
		// Called straight after setup so the list starts idle; no request is sent until the user
		// searches or a load is requested.
		ptrListviewRefreshComplete();
		ptrListView.getRefreshableView().setAdapter(bankAdapter);
		ptrListView.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(BankListActivity.this,
								BindCardActivity.class);
						// The intent only carries the result: setResult hands it back to the
						// caller, and the class it names is not started.
						intent.putExtra("bankId", bankBeans.get(position).bankNo);
						intent.putExtra("bankName", bankBeans.get(position).bankName);
						setResult(100, intent);
						finish();
					}
				});
		bankNameEt
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							hideKeyboard(bankNameEt);
							// A new search always starts from the first page, so its response
							// clears the old results.
							curPage = 1;
							Utils.showProgressDialog(BankListActivity.this,getResources().getString(
									R.string.geting));
							getBankList();
							return true;
						}
						return false;
					}
				});
	}

	/**
	 * Hides the soft keyboard for the window the given view is attached to; it is static because
	 * it needs nothing but the view.
	 */
	public static void hideKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

    @Override
    protected boolean getPage(int type) {
        if (!super.getPage(type)) {
            return false;
        }
        getBankList();
        return true;
    }

	private void getBankList() {
		BankListRequest bankListRequest = new BankListRequest(
				new Response.Listener<BankResponse>() {

					@Override
					public void onResponse(BankResponse response) {
						Utils.closeDialog();
						ptrListviewRefreshComplete();
						onLoaded(ptrListView);
						if (response != null && response.getCode() == Constant.REQUEST_SUCCESS) {
							// Only the first page clears the list. For example, with 15 per page,
							// page 2 adds rows 16 to 30 below the first 15.
							if (curPage == 1) {
								bankBeans.clear();
								bankAdapter.notifyDataSetChanged();
							}
							if (response.data != null) {
								List<BankBean> bankBeanList = response.data;
								bankBeans.addAll(bankBeanList);
								bankAdapter.notifyDataSetChanged();
							}else{
								Utils.makeToastAndShow(BankListActivity.this,getResources().getString(R.string.request_tip));
							}
						} else {
							// Falls back to the generic tip when there is no response object to
							// read an error message from.
							Utils.makeToastAndShow(BankListActivity.this,response != null ? response.getErrorMsg() : getResources().getString(R.string.request_tip));
						}
					}
				}, this);
		bankListRequest.setBankname(bankNameEt.getText().toString());
		// Page size and number are sent as strings; curPage is inherited and reset to 1 by each
		// new search.
		bankListRequest.setPageCount("15");
		bankListRequest.setPageNo(curPage + "");
		WebUtils.doPost(bankListRequest);
	}

}
