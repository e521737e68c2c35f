/*
 * Shows a pull-to-refresh list backed by a MsgAdapter; onCreate injects the views, wires the title
 * bar, and binds the adapter to the inner list view.
 */
package com.melrolor.xtwl.activity;

import android.os.Bundle;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrolor.xtwl.R;
import com.melrolor.xtwl.adapter.MsgAdapter;
import com.melrolor.xtwl.view.TitleBarView;
import com.melrolor.xtwl.view.pullrefreshview.PullToRefreshListView;

@ContentView(R.layout.activity_msg)
public class MsgActivity extends BaseActivity {

    @ViewInject(R.id.titlebar)
    private TitleBarView mTitleBar;

    private MsgAdapter msgAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        mTitleBar.setListener(this);
        msgAdapter = new MsgAdapter(MsgActivity.this);
        // ptrListView isn't declared in this class, so it is inherited from BaseActivity.
        ptrListView = (PullToRefreshListView) findViewById(R.id.msg_list_view);
        ptrListView.getRefreshableView().setAdapter(msgAdapter);
    }
}
