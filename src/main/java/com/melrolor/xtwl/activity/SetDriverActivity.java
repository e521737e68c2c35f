/*
 * Lists the drivers under the signed-in user's qualification, lets the user mark one, and assigns
 * that driver as the main driver of the vehicle named by the carId extra. onCreate wires the
 * pull-to-refresh list to driverBeans through SetDriverAdapter and sends the list request. Tapping
 * a row records driverId and moves the single statue mark to that row. The title bar's right
 * component posts carId and driverId. On success it hands driverId back to the caller with result
 * code 100 and closes.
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
import com.melrolor.xtwl.adapter.SetDriverAdapter;
import com.melrolor.xtwl.app.Constant;
import com.melrolor.xtwl.app.XTWLApplication;
import com.melrolor.xtwl.model.DriverBean;
import com.melrolor.xtwl.network.request.AnchoreDriverListRequest;
import com.melrolor.xtwl.network.request.SetAnchoreDriverRequest;
import com.melrolor.xtwl.network.response.AnchoreDriverResponse;
import com.melrolor.xtwl.network.response.BaseResponse;
import com.melrolor.xtwl.utils.StringUtils;
import com.melrolor.xtwl.utils.Utils;
import com.melrolor.xtwl.utils.WebUtils;
import com.melrolor.xtwl.view.TitleBarView;
import com.melrolor.xtwl.view.pullrefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_set_driver)
public class SetDriverActivity extends BaseActivity {
    @ViewInject(R.id.titlebar)
    private TitleBarView mTitleBar;
    @ViewInject(R.id.no_data_tv)
    private TextView noDataTv;
    private SetDriverAdapter setDriverAdapter;
    /**
     * Backs SetDriverAdapter, which is notified after each change to the entries or to their
     * statue flags.
     */
    private List<DriverBean> driverBeans = new ArrayList<>();
    private String carId;
    /**
     * Set only by a list tap. It stays null until then and is posted as it stands on submit.
     */
    private String driverId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        mTitleBar.setListener(this);

        Intent carIdIntent = getIntent();
        if (carIdIntent != null) {
            carId = carIdIntent.getStringExtra("carId");
        }

        setDriverAdapter = new SetDriverAdapter(this, driverBeans);
        // ptrListView and ptrListViewInit come from BaseActivity. The init runs before the adapter
        // and the click listener are attached.
        ptrListView = (PullToRefreshListView) findViewById(R.id.car_driver_list_view);
        ptrListViewInit();
        ptrListView.getRefreshableView().setAdapter(setDriverAdapter);
        ptrListView
                .getRefreshableView()
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The tapped row becomes the only selected one. With four drivers and a
                        // tap on position 2, the flags end as false, false, true, false.
                        driverId = driverBeans.get(position).id;
                        for(int i = 0; i < driverBeans.size();i++){
                            if (i == position) {
                                driverBeans.get(i).statue = true;
                            } else {
                                driverBeans.get(i).statue = false;
                            }
                        }
                        setDriverAdapter.notifyDataSetChanged();
                    }
                });
        getDriver();
    }

    @Override
    public void onClickRightComponent() {
        super.onClickRightComponent();

        // The right component always submits, sending whichever driver was last tapped.
        setDriver();
    }

    private void setDriver() {
        SetAnchoreDriverRequest setAnchoreDriverRequest = new SetAnchoreDriverRequest(new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                Utils.closeDialog();
                if (response != null && response.getCode() == Constant.REQUEST_SUCCESS) {
                    Utils.makeToastAndShow(SetDriverActivity.this,getResources().getString(R.string.set_driver_success));
                    // The returned intent only carries driverId. setResult delivers it with code
                    // 100 to the activity that started this one, and the component named in the
                    // intent plays no part in that delivery.
                    Intent intent = new Intent(SetDriverActivity.this,AddDriverActivity.class);
                    intent.putExtra("driverId",driverId);
                    setResult(100,intent);
                    finish();
                } else {
                    // On failure the screen stays open, so the user can pick again or retry.
                    Utils.makeToastAndShow(SetDriverActivity.this,getResources().getString(R.string.set_driver_failed));
                }
            }
        },this);
        setAnchoreDriverRequest.setId(carId);
        setAnchoreDriverRequest.setMainDriverId(driverId);
        Utils.showProgressDialog(this,getResources().getString(R.string.commiting));
        WebUtils.doPost(setAnchoreDriverRequest);
    }

    private void getDriver() {
        AnchoreDriverListRequest anchoreDriverListRequest = new AnchoreDriverListRequest(new Response.Listener<AnchoreDriverResponse>() {
            @Override
            public void onResponse(AnchoreDriverResponse response) {
                Utils.closeDialog();
                if (response != null && response.getCode() == Constant.REQUEST_SUCCESS && response.data != null) {
                    List<DriverBean> list = response.data;
                    // Results are appended to the existing list. onCreate is the only caller here,
                    // so the list is filled once.
                    driverBeans.addAll(list);
                    // When driverId is non-empty, the entry with the same id is marked and every
                    // other entry is cleared. Otherwise each bean keeps the statue it arrived
                    // with.
                    if (StringUtils.isNotEmpty(driverId)) {
                        for (DriverBean driverBean : driverBeans) {
                            if (driverBean.id.equals(driverId)) {
                                driverBean.statue = true;
                            } else {
                                driverBean.statue = false;
                            }
                        }
                    }
                    setDriverAdapter.notifyDataSetChanged();
                } else {
                    // A null response, any non-zero code or no data hides the list and shows the
                    // no-data text.
                    ptrListView.setVisibility(View.GONE);
                    noDataTv.setVisibility(View.VISIBLE);
                }
            }
        },this);
        // Drivers are scoped by the qualificationId in the application's user info. The dialog
        // shown next is closed by the response listener on either path.
        anchoreDriverListRequest.setQualificationId(XTWLApplication.getInstance().myUserInfo.qualificationId);
        Utils.showProgressDialog(this,getResources().getString(R.string.geting));
        WebUtils.doPost(anchoreDriverListRequest);
    }
}
