/*
 * Shows one settlement. Its date and amount come from the launching intent, and its goods list is
 * fetched from the server by the settlement id and the current user's qualification id. onCreate
 * binds the pull-to-refresh list to an adapter over goodBeans, then starts the first fetch behind
 * a progress dialog. The inherited paging path calls getPage, which repeats the fetch. The
 * response listener closes the dialog, ends the refresh and fills goodBeans. The adapter and the
 * item-click handler both read goodBeans, so a tap opens goods detail for that row's waybill id.
 */
package com.melrolor.xtwl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.Response;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrolor.xtwl.R;
import com.melrolor.xtwl.adapter.SettlementDetailAdapter;
import com.melrolor.xtwl.app.Constant;
import com.melrolor.xtwl.app.XTWLApplication;
import com.melrolor.xtwl.model.GoodBean;
import com.melrolor.xtwl.network.request.SettlementDetailListRequest;
import com.melrolor.xtwl.network.response.SettlemntDetaiResponse;
import com.melrolor.xtwl.utils.Utils;
import com.melrolor.xtwl.utils.WebUtils;
import com.melrolor.xtwl.view.TitleBarView;
import com.melrolor.xtwl.view.pullrefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_settlement_detail)
public class SettlemntDetailActivity extends BaseActivity {
    @ViewInject(R.id.titlebar)
    private TitleBarView mTitleBar;
    @ViewInject(R.id.settlement_date_tv)
    private TextView settlmentDateTv;
    @ViewInject(R.id.settlement_price_tv)
    private TextView settlmentPriceTv;
    /**
     * Backing list shared with the adapter; it is changed in place and never replaced, so
     * notifyDataSetChanged is enough for the adapter to pick up new rows.
     */
    private List<GoodBean> goodBeans = new ArrayList<GoodBean>();
    private SettlementDetailAdapter settlementDetailAdapter;

    private String date;
    private String price;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        mTitleBar.setListener(this);
        Intent intent = getIntent();
        // Without an intent, id, date and price stay null, so the request is sent with a null id
        // and the labels show null values.
        if (intent != null) {
            id = intent.getStringExtra("id");
            date = intent.getStringExtra("date");
            price = intent.getStringExtra("price");
        }
        settlmentDateTv.setText(date);
        // Wraps the amount in the yuan sign and unit, e.g. a price extra of "12.50" is shown as
        // ￥12.50元.
        settlmentPriceTv.setText("￥"+price+"元");
        ptrListView = (PullToRefreshListView) findViewById(R.id.settlement_list_view);
        settlementDetailAdapter = new SettlementDetailAdapter(this, goodBeans);
        ptrListView.getRefreshableView().setAdapter(settlementDetailAdapter);
        ptrListView.setOnRefreshListener(this);
        ptrListviewRefreshComplete();
        ptrListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SettlemntDetailActivity.this, GoodsDetailActivity.class);
                // GoodsDetailActivity gets Constant.SETTLEMENT as fromWhich and the row's
                // waybillId as goodsId.
                intent.putExtra("fromWhich", Constant.SETTLEMENT);
                intent.putExtra("goodsId", goodBeans.get(position).waybillId);
                startActivity(intent);
            }
        });
        // The dialog opened here is closed at the start of the response listener.
        Utils.showProgressDialog(this, getResources().getString(R.string.geting));
        getSettlementDetailList();
    }

    @Override
    protected boolean getPage(int type) {
        // When the inherited paging check refuses the page type, no request is sent and false goes
        // back to the caller.
        if (!super.getPage(type))
            return false;
        getSettlementDetailList();
        return true;
    }


    private void getSettlementDetailList() {

        SettlementDetailListRequest settlementDetailListRequest = new SettlementDetailListRequest(new Response.Listener<SettlemntDetaiResponse>() {

            @Override
            public void onResponse(SettlemntDetaiResponse settlmentDetaiResponse) {
                Utils.closeDialog();
                ptrListviewRefreshComplete();
                onLoaded(ptrListView);
                if (settlmentDetaiResponse != null) {
                    if (settlmentDetaiResponse.getCode() == Constant.REQUEST_SUCCESS) {
                        // Page 1 means a fresh load or refresh, so earlier rows are dropped before
                        // the new ones are appended; on other pages rows accumulate.
                        if (curPage == 1)
                            goodBeans.clear();
                        List<GoodBean> list = settlmentDetaiResponse.data;

                        // A successful response with null data leaves the list as it is, or empty
                        // on page 1, and the adapter is still notified.
                        if (list != null)
                            goodBeans.addAll(list);

                        settlementDetailAdapter.notifyDataSetChanged();
                    }

                } else {
                    // Only a null response gets a toast; a response whose code is not
                    // REQUEST_SUCCESS changes nothing on screen.
                    Utils.makeToastAndShow(SettlemntDetailActivity.this, getResources().getString(R.string.goods_tip1));
                }
            }

        }, this);
        // Only the settlement id and qualification id are set on this request, with no page
        // number, unlike the settlement list request.
        settlementDetailListRequest.setId(id);
        settlementDetailListRequest.setQualificationId(XTWLApplication.getInstance().myUserInfo.qualificationId);
        WebUtils.doPost(settlementDetailListRequest);
    }

}
