/*
 * Lists dispatch orders fetched with status "dsd" for the logged-in user, page by page with
 * pull-to-refresh, and opens the detail screen for a tapped order. initView binds an OrderAdapter
 * to the list field and loads the first page. Later loads come from getPage on pull and from
 * onHiddenChanged when the fragment is shown with an empty list. Each response updates list in
 * place before notifying the adapter. Page-1 loads also make the parent DispatchListFragment
 * refresh its counts.
 */
package com.melrolor.xtwl.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Response;
import com.melrolor.xtwl.R;
import com.melrolor.xtwl.activity.OrderDetailActivity;
import com.melrolor.xtwl.adapter.OrderAdapter;
import com.melrolor.xtwl.app.Constant;
import com.melrolor.xtwl.app.XTWLApplication;
import com.melrolor.xtwl.model.DispatchListBean;
import com.melrolor.xtwl.network.request.DispatchListRequest;
import com.melrolor.xtwl.network.response.DispatchListResponse;
import com.melrolor.xtwl.utils.Utils;
import com.melrolor.xtwl.utils.WebUtils;
import com.melrolor.xtwl.view.pullrefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 未送达 派单的列表显示
 */
@SuppressLint("NewApi")
public class UnserviceFragment extends BaseFragment {

    /**
     * Shared by reference with orderAdapter. Because it is never replaced, clearing or appending
     * followed by notifyDataSetChanged keeps the list view in step.
     */
    private List<DispatchListBean> list = new ArrayList<DispatchListBean>();
    private OrderAdapter orderAdapter;

    @SuppressWarnings("deprecation")
    @Override
    public View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_undeliver, null);
        ptrListView = (PullToRefreshListView) view
                .findViewById(R.id.order_list_view);
        // The UNSERVICE type given to the adapter is the same value passed to the detail screen on
        // a tap.
        orderAdapter = new OrderAdapter(getActivity(), Constant.UNSERVICE, list);
        ptrListView.getRefreshableView().setAdapter(orderAdapter);
        ptrListView.setOnRefreshListener(this);
        ptrListviewRefreshComplete();
        ptrListView.getRefreshableView().setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        Log.d("AOAO", "position--->" + position);
                        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                        // The click position is used directly as an index into list, and the row's
                        // dispatchId is sent with the type.
                        intent.putExtra("dispatchId", list.get(position).dispatchId);
                        intent.putExtra("type", Constant.UNSERVICE);
                        getActivity().startActivity(intent);
                    }
                });


        // The initial load starts as soon as the views are wired.
        getDataServer();
        return view;
    }

    @Override
    protected boolean getPage(int type) {
        // A refused page change from the base class stops here, and no request is made.
        if (!super.getPage(type)) {
            return false;
        }
        // Only a page-1 load updates the parent's counts. The cast throws ClassCastException
        // unless the parent fragment is a DispatchListFragment.
        if (curPage == 1) {
            ((DispatchListFragment) getParentFragment()).getDispathchCount();
        }
        getDataServer();
        return true;
    }


    // 数据服务
    public void getDataServer() {
        Utils.showProgressDialog(mContext);
        DispatchListRequest dispatchListRequest = new DispatchListRequest(
                new Response.Listener<DispatchListResponse>() {

                    @Override
                    public void onResponse(DispatchListResponse response) {
                        // UI loading state is cleared first so that every branch below, including
                        // failure, ends the refresh.
                        ptrListviewRefreshComplete();
                        Utils.closeDialog();
                        onLoaded(ptrListView);
                        if (null != response) {
                            if (response.getCode() == Constant.REQUEST_SUCCESS) {
                                List<DispatchListBean> content = response.data.list;
                                // Page 1 swaps in fresh rows, and any other page appends. For
                                // example, page 1 with 10 rows gives 10 items, and page 2 with 4
                                // more gives 14.
                                if (curPage == 1) {
                                    list.clear();
                                }
                                list.addAll(content);

                                orderAdapter.notifyDataSetChanged();
                            } else if (response.getCode() == Constant.REQUEST_NULL) {
                                // An empty result wipes the list only if the total count is 0;
                                // otherwise the current rows stay visible.
                                if (response.data.count == 0) {
                                    list.clear();
                                }
                                orderAdapter.notifyDataSetChanged();
                                Utils.makeToastAndShow(getActivity(),
                                        getResources()
                                                .getString(R.string.data_null_tip));
                            } else {
                                // Unrecognized codes and null responses only show a toast; list is
                                // not changed.
                                Utils.makeToastAndShow(getActivity(),
                                        getResources().getString(
                                                R.string.request_tip));
                            }
                        } else {
                            Utils.makeToastAndShow(getActivity(), getResources()
                                    .getString(R.string.request_tip));
                        }
                    }
                }, this);
        // The request carries the user's id, the current page, NUMBER_PER_PAGE rows and the "dsd"
        // dispatch status.
        dispatchListRequest.setId(XTWLApplication.getInstance()
                .myUserInfo.id);

        dispatchListRequest.setCurPage(curPage);
        dispatchListRequest.setPageCount(NUMBER_PER_PAGE);
        dispatchListRequest.setDispatchStatus("dsd");
        Utils.showProgressDialog(getActivity());

        // The request goes out only after all fields are set, and the listener handles the reply.
        WebUtils.doPost(dispatchListRequest);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads only when the fragment is shown and nothing is loaded, so returning to a filled
        // list makes no request.
        if (!hidden) {
            if (list.size() == 0) {
                getDataServer();
            }
        }
    }
}
