/*
 * Shows a paged list of companies for the qualificationId held in the application's user info,
 * with pull-to-refresh paging handled by BaseActivity. onCreate sets up the list and requests page
 * 1. Each pull goes through getPage, whose base call updates curPage before getCompanyList fetches
 * that page. Tapping a row opens AnchoreCompanyActivity for that row's id, and the title bar's
 * right action opens AddAnchoreCompanyActivity, after which the list is reloaded from page 1.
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
import com.melrolor.xtwl.adapter.AnchoreCompanyAdapter;
import com.melrolor.xtwl.app.Constant;
import com.melrolor.xtwl.app.XTWLApplication;
import com.melrolor.xtwl.model.AnchoreCompnayBean;
import com.melrolor.xtwl.network.request.AnchoreCompanyRequest;
import com.melrolor.xtwl.network.response.AnchoreCompanyReponse;
import com.melrolor.xtwl.utils.Utils;
import com.melrolor.xtwl.utils.WebUtils;
import com.melrolor.xtwl.view.TitleBarView;
import com.melrolor.xtwl.view.pullrefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 挂靠企业列表
 *
 */
@ContentView(R.layout.activity_anchore_company_list)
public class AnchoreCompanyListActivity extends BaseActivity {

	private AnchoreCompanyAdapter anchoreCompanyAdapter;
	@ViewInject(R.id.titlebar)
	private TitleBarView mTitleBar;

	/**
	 * Backs the adapter; only the response callback changes it, clearing it on page 1 and
	 * appending otherwise.
	 */
	private List<AnchoreCompnayBean> companys = new ArrayList<AnchoreCompnayBean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);	

		mTitleBar.setListener(this);
		mTitleBar.setTitle("挂靠企业",false);
		anchoreCompanyAdapter = new AnchoreCompanyAdapter(this, companys);
		ptrListView = (PullToRefreshListView) findViewById(R.id.car_anchore_list_view);
		ptrListView.setOnRefreshListener(this);
		ptrListViewInit();
		
		ptrListView.getRefreshableView().setAdapter(anchoreCompanyAdapter);
		Utils.showProgressDialog(this, getResources().getString(R.string.geting));
		getCompanyList();
		
		ptrListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent anchoreIntent = new Intent(AnchoreCompanyListActivity.this,AnchoreCompanyActivity.class);
				// The tapped position indexes companys directly, and fromAttach false makes the
				// detail screen's right action open the edit screen.
				anchoreIntent.putExtra("id", companys.get(position).id);
				anchoreIntent.putExtra("fromAttach", false);
				startActivity(anchoreIntent);
			}
		});
	}
		
	@Override
	public void onClickRightComponent() {
		super.onClickRightComponent();
		Intent addIntent = new Intent(this,AddAnchoreCompanyActivity.class);
		startActivityForResult(addIntent, 100);
	}
	@Override
	protected boolean getPage(int type) {
		// super.getPage decides whether another page exists and sets curPage, and no request is
		// sent when it returns false.
		if (!super.getPage(type)) {
			return false;
		} else {
			getCompanyList();
		}
		return true;
	}
	private void getCompanyList() {
		AnchoreCompanyRequest anchoreCompanyRequest = new AnchoreCompanyRequest(new Response.Listener<AnchoreCompanyReponse>() {

			@Override
			public void onResponse(AnchoreCompanyReponse response) {
				Utils.closeDialog();
				ptrListviewRefreshComplete();
				onLoaded(ptrListView);
				if (response!=null) {
					if (response.getCode()==Constant.REQUEST_SUCCESS) {
						if (curPage==1) {
							companys.clear();
						}
						// Later pages append, so rows from earlier pages keep their order.
						companys.addAll(response.data.list);
						anchoreCompanyAdapter.notifyDataSetChanged();
					}else if (response.getCode()==Constant.REQUEST_NULL) {
						Utils.makeToastAndShow(AnchoreCompanyListActivity.this, getResources().getString(R.string.get_failed_nodata));
					}
					
				}else
				{
					Utils.makeToastAndShow(AnchoreCompanyListActivity.this, getResources().getString(R.string.get_failed));
				}
			}
		}, this);
		anchoreCompanyRequest.setCurPage(curPage);
		anchoreCompanyRequest.setPageCount(NUMBER_PER_PAGE);
		// The qualification id is read from the application's user info each time a request is
		// built.
		anchoreCompanyRequest.setQualificationId(XTWLApplication.getInstance().myUserInfo.qualificationId);
		WebUtils.doPost(anchoreCompanyRequest);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Resetting curPage makes the callback clear the list, so the reloaded first page replaces
		// stale rows instead of being appended after them. Any result code triggers the reload.
		if (requestCode == 100) {
			curPage = 1;
			getCompanyList();
		} 
	}

}
