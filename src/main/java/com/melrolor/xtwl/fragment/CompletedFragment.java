/*
 * Shows the paged list of completed dispatch orders inside DispatchListFragment's tab area.
 * initView binds the adapter to the shared list and sends the first request. Each pull goes
 * through BaseFragment.getPage and then getDataServer, and the response handler replaces the list
 * on page 1 or appends to it otherwise. A refresh also asks the parent fragment to reload the tab
 * counts, so this fragment must be a child of DispatchListFragment.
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

@SuppressLint("NewApi")
public class CompletedFragment extends BaseFragment {
    private OrderAdapter orderAdapter;
    private List<DispatchListBean> list = new ArrayList<DispatchListBean>();

    /**
     * 初始化View的内容
     *
     * @return 完成初始化后的View
     */
    @Override
    public View initView(LayoutInflater inflater) {
        // The inflated layout must contain order_list_view, because the cast and adapter setup
        // below depend on it.
        View view = inflater.inflate(R.layout.fragment_undeliver, null);
        ptrListView = (PullToRefreshListView) view.findViewById(R.id.order_list_view);
        orderAdapter = new OrderAdapter(getActivity(), Constant.COMPLETE, list);
        ptrListView.getRefreshableView().setAdapter(orderAdapter);
        ptrListView.setOnRefreshListener(this);
        // Resets both pull animations and stamps the last-updated label on first display.
        ptrListviewRefreshComplete();
        ptrListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("AOAO", "position--->" + position);
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                // The click position indexes list directly; the order id and the COMPLETE type are
                // passed to OrderDetailActivity.
                intent.putExtra("dispatchId", list.get(position).dispatchId);
                intent.putExtra("type", Constant.COMPLETE);
                getActivity().startActivity(intent);
            }
        });
        // Loads the first page as soon as the view is built, using curPage, which starts at 1.
        getDataServer();
        return view;
    }

    /**
     * 初始化要显示的数据
     *
     * @param savedInstanceState Fragment保存下来的数据
     */
    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * 获取页码
     *
     * @param type 获取数据类型
     */
    @SuppressLint("NewApi")
    @Override
    protected boolean getPage(int type) {
        // Stops when BaseFragment reports that the last page was short, so no request goes out.
        if (!super.getPage(type)) return false;
        if (curPage == 1) {
            // Page 1 means a pull-down refresh, so the parent's tab counts are reloaded too;
            // getParentFragment must be a DispatchListFragment or the cast fails.
            DispatchListFragment dispatchListFragment = (DispatchListFragment) getParentFragment();
            dispatchListFragment.getDispathchCount();
        }
        getDataServer();
        return true;
    }

    /**
     * 从会服务器拿数据
     */
    public void getDataServer() {
        Utils.showProgressDialog(mContext);
        DispatchListRequest dispatchListRequest = new DispatchListRequest(new Response.Listener<DispatchListResponse>() {
            @Override
            public void onResponse(DispatchListResponse response) {
                // Ends the pull animations and closes the dialog before the result is checked, so
                // they stop even on an error code.
                ptrListviewRefreshComplete();
                Utils.closeDialog();
                onLoaded(ptrListView);
                if (response != null) {
                    if (response.getCode() == Constant.REQUEST_SUCCESS) {
                        List<DispatchListBean> beans = response.data.list;
                        // On page 1 the list is replaced; later pages are appended. For example,
                        // page 2 adds rows 16–30 after the first 15.
                        if (curPage == 1) {
                            list.clear();
                        }
                        list.addAll(beans);
                        orderAdapter.notifyDataSetChanged();
                    } else if (response.getCode() == Constant.REQUEST_NULL) {
                        // An empty result with a total count of 0 clears old rows, so the list
                        // does not keep stale orders; the notice toast is shown either way.
                        if (response.data.count == 0) {
                            list.clear();
                        }
                        orderAdapter.notifyDataSetChanged();
                        Utils.makeToastAndShow(
                                getActivity(), getResources().getString(R.string.data_null_tip));

                    } else {
                        Utils.makeToastAndShow(
                                getActivity(), getResources().getString(R.string.request_tip));

                    }
                } else {
                    Utils.makeToastAndShow(
                            getActivity(), getResources().getString(R.string.request_tip));
                }

            }
        }, this);

        // Needs XTWLApplication's myUserInfo to be set; requestErrorLogined sets it to null.
        dispatchListRequest.setId(XTWLApplication.getInstance().myUserInfo.id);
        dispatchListRequest.setCurPage(curPage);
        dispatchListRequest.setPageCount(NUMBER_PER_PAGE);
        // The status filter string is passed through unchanged; failures reach
        // BaseFragment.onErrorResponse, since this fragment was given as the error listener.
        dispatchListRequest.setDispatchStatus("ysd");
        Utils.showProgressDialog(getActivity());
        WebUtils.doPost(dispatchListRequest);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            // When the tab becomes visible with nothing loaded, the current page is fetched again.
            if (list.size() == 0){
                getDataServer();
            }
        }
    }
}
