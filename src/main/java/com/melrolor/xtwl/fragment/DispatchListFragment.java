/*
 * Hosts three order-status tabs, and their child fragments share one content frame through the
 * child FragmentManager. The undelivered tab is created when the view is built. The unservice and
 * completed tabs are created on their first click and afterwards only hidden and shown. Each click
 * hides every existing child first, so only the chosen one is visible. getDispathchCount fills the
 * tab labels with per-status totals from the server. The fragments list records the created
 * children so refreshData can find the visible one and reload it from page 1.
 */
package com.melrolor.xtwl.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.melrolor.xtwl.R;
import com.melrolor.xtwl.app.Constant;
import com.melrolor.xtwl.app.XTWLApplication;
import com.melrolor.xtwl.model.DispatchCountBean;
import com.melrolor.xtwl.network.request.DispatchCountRequest;
import com.melrolor.xtwl.network.response.DispatchCountResponse;
import com.melrolor.xtwl.utils.Utils;
import com.melrolor.xtwl.utils.WebUtils;

import java.util.ArrayList;
import java.util.List;

public class DispatchListFragment extends BaseFragment
        implements View.OnClickListener {
    /**
     * Tab headers: clicking one switches the child fragment, and its text color marks the active
     * tab.
     */
    private LinearLayout undeliveredLL, unserviceLL, completedLL;
    private TextView undeliveredTv, unserviceTv, completedTv;
    private FrameLayout contentFl;
    private FragmentManager fragmentManager;

    private FragmentTransaction fragmentTransaction;
    private UndeliveredFragment undeliveredFragment;
    private UnserviceFragment unserviceFragment;
    private CompletedFragment completedFragment;

    /**
     * Children in creation order; getVisibleFragment scans it, so only fragments added here can be
     * refreshed by refreshData.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * 初始化View的内容
     *
     * @return 完成初始化后的View
     */
    @SuppressLint("NewApi")
    @Override
    public View initView(LayoutInflater inflater) {
        // Sets the shared static base URL before any request is sent from this fragment or its
        // children; requestErrorLogined later sets it back.
        Constant.SERVER_URL = "https://api.logistics.example:9090/cft-bms/transport/driverApp/service/";
        View view = inflater.inflate(R.layout.fragment_dispatch_list, null);
        undeliveredLL = (LinearLayout) view.findViewById(R.id.ll_undelivered);
        unserviceLL = (LinearLayout) view.findViewById(R.id.ll_unservice);
        completedLL = (LinearLayout) view.findViewById(R.id.ll_completed);
        undeliveredTv = (TextView) view.findViewById(R.id.tv_undelivered);
        unserviceTv = (TextView) view.findViewById(R.id.tv_unservice);
        completedTv = (TextView) view.findViewById(R.id.tv_completed);
        contentFl = (FrameLayout) view.findViewById(R.id.dispatch_list_fragment_content);

        undeliveredLL.setOnClickListener(this);
        unserviceLL.setOnClickListener(this);
        completedLL.setOnClickListener(this);

        // The undelivered tab starts highlighted because that is the child added below.
        undeliveredTv.setTextColor(getResources().getColor(R.color.tab_bg));
        unserviceTv.setTextColor(getResources().getColor(R.color.BLACK));
        completedTv.setTextColor(getResources().getColor(R.color.BLACK));
        // Child fragments are used so that they can reach this fragment through getParentFragment,
        // as CompletedFragment does.
        fragmentManager = getChildFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        undeliveredFragment = new UndeliveredFragment();
        fragments.add(undeliveredFragment);
        fragmentTransaction.add(R.id.dispatch_list_fragment_content, undeliveredFragment);
        fragmentTransaction.commit();

        // Labels show 0 until the count request returns.
        undeliveredTv.setText(String.format(getResources().getString(R.string.dispatch_list_table_undelivery_text), 0));
        unserviceTv.setText(String.format(getResources().getString(R.string.dispatch_list_table_unservice_text), 0));
        completedTv.setText(String.format(getResources().getString(R.string.dispatch_list_table_completed_text), 0));
        // Sent after the labels are set to 0, so the server totals replace the zeros when they
        // arrive.
        getDispathchCount();
        return view;
    }

    /**
     * 初始化要显示的数据
     *
     * @param savedInstanceState 数据类型等
     */
    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * 获取个订单状态的总数
     */
    public void getDispathchCount() {
        DispatchCountRequest dispatchCountRequest = new DispatchCountRequest(new Response.Listener<DispatchCountResponse>() {
            @Override
            public void onResponse(DispatchCountResponse response) {
                // Closes any progress dialog a child request left open, since the count request
                // may finish last.
                Utils.closeDialog();
                if (response != null) {
                    if (response.getCode() == Constant.REQUEST_SUCCESS) {
                        List<DispatchCountBean> list = response.data;
                        if (list != null) {
                            // Labels are reset to 0 first, so a status missing from the response
                            // shows 0. For example, a response holding only COMPLETE with count 5
                            // ends as 0, 0 and 5.
                            undeliveredTv.setText(String.format(getResources().getString(R.string.dispatch_list_table_undelivery_text), 0));
                            unserviceTv.setText(String.format(getResources().getString(R.string.dispatch_list_table_unservice_text), 0));
                            completedTv.setText(String.format(getResources().getString(R.string.dispatch_list_table_completed_text), 0));
                            for (DispatchCountBean item : list) {
                                // 2：待送达，3：待服务，4：已完成
                                switch (item.statusTypeCode) {
                                    // Codes that match none of the three cases are skipped.
                                    case Constant.UNDELIVERORDER:
                                        undeliveredTv.setText(String.format(getResources().getString(R.string.dispatch_list_table_undelivery_text), item.count));
                                        break;
                                    case Constant.UNSERVICE:
                                        unserviceTv.setText(String.format(getResources().getString(R.string.dispatch_list_table_unservice_text), item.count));
                                        break;
                                    case Constant.COMPLETE:
                                        completedTv.setText(String.format(getResources().getString(R.string.dispatch_list_table_completed_text), item.count));
                                        break;
                                }
                            }
                        }
                    }
                }
            }
        }, this);
        // Needs the logged-in user in XTWLApplication.myUserInfo.
        dispatchCountRequest.setId(XTWLApplication.getInstance().myUserInfo.id);
        WebUtils.doPost(dispatchCountRequest);
    }

    /**
     * 显示的界面设置为隐藏
     *
     * @param transaction 修改界面的FragmentTransaction
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Hides every child created so far; ones still null were never added.
        if (undeliveredFragment != null) {
            transaction.hide(undeliveredFragment);
        }
        if (unserviceFragment != null) {
            transaction.hide(unserviceFragment);
        }
        if (completedFragment != null) {
            transaction.hide(completedFragment);
        }
    }

    /**
     * 界面的点击的监听事件
     *
     * @param v
     */
    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        // A new transaction is needed for each click because a committed transaction cannot be
        // reused.
        fragmentManager = getChildFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        hideFragments(fragmentTransaction);
        switch (v.getId()) {
            case R.id.ll_undelivered:
                undeliveredTv.setTextColor(getResources().getColor(R.color.tab_bg));
                unserviceTv.setTextColor(getResources().getColor(R.color.BLACK));
                completedTv.setTextColor(getResources().getColor(R.color.BLACK));
                if (undeliveredFragment == null) {
                    undeliveredFragment = new UndeliveredFragment();
                    // The first click creates the child and adds it; later clicks only show it, so
                    // its list and page state are kept.
                    fragmentTransaction.add(R.id.dispatch_list_fragment_content, undeliveredFragment).commit();
                } else {
                    fragmentTransaction.show(undeliveredFragment).commit();
                }
                break;
            case R.id.ll_unservice:
                undeliveredTv.setTextColor(getResources().getColor(R.color.BLACK));
                unserviceTv.setTextColor(getResources().getColor(R.color.tab_bg));
                completedTv.setTextColor(getResources().getColor(R.color.BLACK));
                if (unserviceFragment == null) {
                    unserviceFragment = new UnserviceFragment();
                    // Recorded so refreshData and getVisibleFragment can find this tab later.
                    fragments.add(unserviceFragment);
                    fragmentTransaction.add(R.id.dispatch_list_fragment_content, unserviceFragment).commit();
                } else {
                    fragmentTransaction.show(unserviceFragment).commit();
                }
                break;
            case R.id.ll_completed:
                undeliveredTv.setTextColor(getResources().getColor(R.color.BLACK));
                unserviceTv.setTextColor(getResources().getColor(R.color.BLACK));
                completedTv.setTextColor(getResources().getColor(R.color.tab_bg));
                if (completedFragment == null) {
                    completedFragment = new CompletedFragment();
                    fragments.add(completedFragment);
                    fragmentTransaction.add(R.id.dispatch_list_fragment_content, completedFragment).commit();
                } else {
                    fragmentTransaction.show(completedFragment).commit();
                }
                break;
        }
    }

    /**
     * 刷新当前的界面的数据
     */
    public void refreshData() {
        // Reloads the tab totals, then restarts the visible child at page 1. Its response handler
        // then clears the list and loads it again.
        getDispathchCount();
        Fragment fragment = getVisibleFragment();
        // Only one child is visible at a time, so at most one of these branches runs; if none is
        // visible, only the counts reload.
        if (fragment instanceof UndeliveredFragment) {
            ((UndeliveredFragment) fragment).setCurPage(1);
            ((UndeliveredFragment) fragment).getDataServer();
            Log.d("AOAO", "UndeliveredFragment-----");

        }
        if (fragment instanceof UnserviceFragment) {
            ((UnserviceFragment) fragment).setCurPage(1);
            ((UnserviceFragment) fragment).getDataServer();
            Log.d("AOAO", "UnserviceFragment-----");

        }
        if (fragment instanceof CompletedFragment) {
            ((CompletedFragment) fragment).setCurPage(1);
            ((CompletedFragment) fragment).getDataServer();
            Log.d("AOAO", "CompletedFragment-----");

        }
    }

    /**
     * 显示初始化界面
     */
    @SuppressLint("NewApi")
    public void refresh() {
        // Returns the view to the undelivered tab and reloads the totals, without changing the
        // current page of any child.
        getDispathchCount();
        fragmentManager = getChildFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        hideFragments(fragmentTransaction);
        undeliveredTv.setTextColor(getResources().getColor(R.color.tab_bg));
        unserviceTv.setTextColor(getResources().getColor(R.color.BLACK));
        completedTv.setTextColor(getResources().getColor(R.color.BLACK));
        if (undeliveredFragment == null) {
            undeliveredFragment = new UndeliveredFragment();
            fragmentTransaction.add(R.id.dispatch_list_fragment_content, undeliveredFragment).commit();
        } else {
            fragmentTransaction.show(undeliveredFragment).commit();
        }
    }

    /**
     * 获取现在界面显示的Fragment
     *
     * @return 当前显示的Fragment
     */
    private Fragment getVisibleFragment() {
        // Returns the first visible child in creation order, or null if none is added and visible
        // yet.
        for (Fragment fragment:fragments){
            if (fragment != null && fragment.isVisible()){
                return fragment;
            }
        }
        return null;
    }
}
