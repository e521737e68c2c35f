/*
 * Lists the user's settlements page by page and opens a settlement's detail screen on tap.
 * onCreate binds the pull-to-refresh list to an adapter over settlementBeans, prepares the list
 * through the inherited helpers and requests the first page behind a progress dialog. getPage
 * repeats the request for whatever page the inherited curPage now holds. Each response ends the
 * refresh, then replaces or extends settlementBeans depending on whether curPage is 1. The tap
 * handler reads the same list to pass the row's id, creation time and total amount on.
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
import com.melrolor.xtwl.adapter.SettlementAdapter;
import com.melrolor.xtwl.app.Constant;
import com.melrolor.xtwl.app.XTWLApplication;
import com.melrolor.xtwl.model.SettlementBean;
import com.melrolor.xtwl.network.request.SettlmentListRequest;
import com.melrolor.xtwl.network.response.SettlementListResponse;
import com.melrolor.xtwl.utils.Utils;
import com.melrolor.xtwl.utils.WebUtils;
import com.melrolor.xtwl.view.TitleBarView;
import com.melrolor.xtwl.view.pullrefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_settlement_list)
public class SettlemntListActivity extends BaseActivity {
    @ViewInject(R.id.titlebar)
    private TitleBarView mTitleBar;
    /**
     * Backing list shared with the adapter and the tap handler; it is only cleared and appended
     * to, never reassigned.
     */
    private List<SettlementBean> settlementBeans = new ArrayList<SettlementBean>();
    private SettlementAdapter settlementAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        mTitleBar.setListener(this);

        ptrListView = (PullToRefreshListView) findViewById(R.id.settlement_list_view);
        settlementAdapter = new SettlementAdapter(this, settlementBeans);
        ptrListView.getRefreshableView().setAdapter(settlementAdapter);
        ptrListView.setOnRefreshListener(this);
        ptrListViewInit();
        ptrListviewRefreshComplete();
        ptrListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SettlemntListActivity.this, SettlemntDetailActivity.class);
                // These extras use the keys SettlemntDetailActivity reads in onCreate: createTime
                // becomes its date label and tatalAmount its price label.
                intent.putExtra("id", settlementBeans.get(position).id);
                intent.putExtra("date", settlementBeans.get(position).createTime);
                intent.putExtra("price",settlementBeans.get(position).tatalAmount);
                startActivity(intent);
            }
        });
        Utils.showProgressDialog(this, getResources().getString(R.string.geting));
        getSettlementList();
    }

    @Override
    protected boolean getPage(int type) {
        // If the inherited check refuses the page type, nothing is fetched and false is returned.
        if (!super.getPage(type))
            return false;
        getSettlementList();
        return true;
    }


    private void getSettlementList() {
        final SettlmentListRequest settlmentListRequest = new SettlmentListRequest(new Response.Listener<SettlementListResponse>() {

            @Override
            public void onResponse(SettlementListResponse response) {
                Utils.closeDialog();
                ptrListviewRefreshComplete();
                onLoaded(ptrListView);
                if (response != null) {
                    if (response.getCode() == Constant.REQUEST_SUCCESS) {
                        // The list is cleared and the adapter notified at once on page 1. A page-1
                        // success with null data therefore shows an empty list instead of stale
                        // rows.
                        if (curPage == 1) {
                            settlementBeans.clear();
                            settlementAdapter.notifyDataSetChanged();
                        }
                        if (response.data != null) {
                            List<SettlementBean> list = response.data;

                            settlementBeans.addAll(list);
                            settlementAdapter.notifyDataSetChanged();
                        } else {
                            Utils.makeToastAndShow(SettlemntListActivity.this, getResources().getString(R.string.goods_tip3));
                        }
                    }

                } else {
                    // A null response gets a toast; a non-success code is ignored without any
                    // message.
                    Utils.makeToastAndShow(SettlemntListActivity.this, getResources().getString(R.string.goods_tip1));
                }
            }

        }, this);
        // Asks for 15 rows per page at the inherited curPage, the same counter the listener checks
        // to decide whether to clear the list.
        settlmentListRequest.setPageCount(15);
        settlmentListRequest.setPageNo(curPage);
        settlmentListRequest.setQualificationId(XTWLApplication.getInstance().myUserInfo.qualificationId);
        // only settlements with pay status 3 are listed
        settlmentListRequest.setPayStatus(3);
        WebUtils.doPost(settlmentListRequest);
    }
}
