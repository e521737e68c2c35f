/*
 * Hosts the main screen after login and switches between a driver layout (dispatch list and "my"
 * tabs) and a company layout (homepage, pickup, settlement and my-my tabs). The layout is chosen
 * by the isCompany intent extra, or later by tapping a row in the left drawer's company list. Each
 * fragment is added once into home_fragment_content, then shown or hidden in a fresh transaction,
 * and every created fragment is appended to fragments, which getVisibleFragment and
 * onActivityResult scan. Picking a drawer row copies that row's entries from the parallel lists in
 * myUserInfoData into myUserInfo and global fields, rewrites Constant.SERVER_URL, and starts or
 * stops LocationService. getPage reloads the drawer's names through getCompanyNew.
 */
package com.melrolor.xtwl.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.melrolor.xtwl.R;
import com.melrolor.xtwl.adapter.ChangeCompanyAdapter;
import com.melrolor.xtwl.app.Constant;
import com.melrolor.xtwl.app.XTWLApplication;
import com.melrolor.xtwl.fragment.DispatchListFragment;
import com.melrolor.xtwl.fragment.HomepageFragment;
import com.melrolor.xtwl.fragment.MyFragment;
import com.melrolor.xtwl.fragment.MyMyFragment;
import com.melrolor.xtwl.fragment.PickupFragment;
import com.melrolor.xtwl.fragment.SettlementFragment;
import com.melrolor.xtwl.network.request.CompanyNewRequest;
import com.melrolor.xtwl.network.request.LoginDriverInfoRequest;
import com.melrolor.xtwl.network.response.CompanyNewResponse;
import com.melrolor.xtwl.network.response.DriverResponse;
import com.melrolor.xtwl.service.LocationService;
import com.melrolor.xtwl.utils.SharedPreferencesUtil;
import com.melrolor.xtwl.utils.Utils;
import com.melrolor.xtwl.utils.WebUtils;
import com.melrolor.xtwl.view.pullrefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The static instance field is set in every onCreate and never cleared here, so it always holds
 * the most recently created activity.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each fragment field stays null until its tab or a company switch first creates it;
     * hideFragments and onClick treat null as not yet added.
     */
    private DispatchListFragment dispatchListFragment;//派车单
    private MyFragment myFragment;//我的
    private HomepageFragment homepageFragment;//公司主页
    private PickupFragment pickupFragment;//取件
    private SettlementFragment settlementFragment;//结算
    private MyMyFragment myMyFragment;//我的我的

    private FrameLayout contentFl;
    private FragmentManager fragmentManager;
    /**
     * Replaced by a new transaction before every switch, because a transaction can be committed
     * only once.
     */
    private FragmentTransaction fragmentTransaction;

    // 底部item布局
    private LinearLayout homeLl;
    private LinearLayout myLl;
    private LinearLayout homepageLl;
    private LinearLayout pickupLl;
    private LinearLayout settlementLl;
    private LinearLayout mymyLl;
    /**
     * onCreate and the drawer click toggle these two together: myLL is visible in company mode and
     * anchoreLL in driver mode, so only one bottom bar shows.
     */
    private LinearLayout myLL, anchoreLL;

    // 底部图标
    private ImageView dispatchListIv;
    private ImageView myIv;
    private ImageView homepageIv;
    private ImageView pickupIv;
    private ImageView settlementIv;
    private ImageView mymyIv;

    // 底部文字
    private TextView dispatchListTv;
    private TextView myTv;
    private TextView homepageTv;
    private TextView pickupTv;
    private TextView settlementTv;
    private TextView mymyTv;

    private TextView titleTv;
    private RelativeLayout topTitleRl;
    private ImageView changeIv;

    /**
     * Null until the first onCreate runs.
     */
    public static HomeActivity instance;

    /**
     * Holds every fragment in the order it was created; getVisibleFragment returns the first
     * visible one in this order.
     */
    List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Starts at 0, so the first back press is always more than 3000 ms after it and shows the exit
     * toast.
     */
    private long exitTime;
    private DrawerLayout parentDl;// 主drawlayout
    private List<String> companyNames = new ArrayList<String>();
    private ChangeCompanyAdapter changeCompanyAdapter;
    private boolean isCompany = false;// IsCompany=true展示全部列表，否则就差派车单
    private boolean isShowMenu = false;// 是否显示弹出框列表


    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_home);
        // Must run before the intent handling below, which uses the drawer, the adapter and the
        // title views that initView creates.
        initView();
        // Runtime permissions exist only from API 23, so the camera request is skipped on older
        // versions; the result comes back under Constant.CAMERA.
        if (isMarshmallow()) {
            if (checkSelfPermission(Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, Constant.CAMERA);
            }
        }
        // A single transaction carries the first fragment, and exactly one of the two branches
        // below commits it.
        fragmentManager = getFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        Intent intent = getIntent();
        // Both extras default to false, so an intent without them opens the driver layout with the
        // drawer closed.
        if (null != intent) {
            isCompany = intent.getBooleanExtra("isCompany", false);
            isShowMenu = intent.getBooleanExtra("isShowMenu", false);
        }
        // The drawer list is filled from ownerNameList before the drawer opens, so it never opens
        // empty of the current names.
        if (isShowMenu) {
            companyNames.clear();
            companyNames.addAll(XTWLApplication.getInstance().myUserInfoData.ownerNameList);
            changeCompanyAdapter.notifyDataSetChanged();
            parentDl.openDrawer(Gravity.LEFT);
        }
        // The company branch leaves Constant.SERVER_URL as it is, while the driver branch sets the
        // driver service base.
        if (isCompany) {
            topTitleRl.setVisibility(View.GONE);
            anchoreLL.setVisibility(View.GONE);
            myLL.setVisibility(View.VISIBLE);

            homepageFragment = new HomepageFragment();
            fragmentTransaction.add(R.id.home_fragment_content, homepageFragment);
            fragmentTransaction.commit();
            fragments.add(homepageFragment);
        } else {
            Constant.SERVER_URL = "https://api.logistics.example:9090/cft-bms/transport/driverApp/service/";
            topTitleRl.setVisibility(View.VISIBLE);
            changeIv.setVisibility(View.VISIBLE);
            titleTv.setText(R.string.home_table_dispatch_list_text);

            anchoreLL.setVisibility(View.VISIBLE);
            myLL.setVisibility(View.GONE);

            dispatchListFragment = new DispatchListFragment();
            fragmentTransaction.add(R.id.home_fragment_content, dispatchListFragment);
            fragmentTransaction.commit();
            fragments.add(dispatchListFragment);
        }
    }

    /**
     * Returns true on Android 6.0 (API 23) and later.
     */
    private boolean isMarshmallow() {//判断Anroid版本是否在6.0以上
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Returns null if no HomeActivity has been created yet.
     */
    public static HomeActivity getInstance() {
        return instance;
    }

    /**
     * Looks up the views, wires the tab and drawer listeners, and creates changeCompanyAdapter
     * over companyNames, so later changes to that list show once notifyDataSetChanged is called.
     */
    private void initView() {
        contentFl = (FrameLayout) findViewById(R.id.home_fragment_content);
        homeLl = (LinearLayout) findViewById(R.id.ll_home);
        myLl = (LinearLayout) findViewById(R.id.ll_my);
        homepageLl = (LinearLayout) findViewById(R.id.ll_homepage);
        pickupLl = (LinearLayout) findViewById(R.id.ll_pickup);
        settlementLl = (LinearLayout) findViewById(R.id.ll_settlement);
        mymyLl = (LinearLayout) findViewById(R.id.ll_my_my);

        dispatchListIv = (ImageView) findViewById(R.id.iv_dispatch_list);
        myIv = (ImageView) findViewById(R.id.iv_my);
        homepageIv = (ImageView) findViewById(R.id.iv_homepage);
        pickupIv = (ImageView) findViewById(R.id.iv_pickup);
        settlementIv = (ImageView) findViewById(R.id.iv_settlement);
        mymyIv = (ImageView) findViewById(R.id.iv_my_my);

        dispatchListTv = (TextView) findViewById(R.id.tv_dispatch_list);
        myTv = (TextView) findViewById(R.id.tv_my);
        homepageTv = (TextView) findViewById(R.id.tv_homepage);
        pickupTv = (TextView) findViewById(R.id.tv_pickup);
        settlementTv = (TextView) findViewById(R.id.tv_settlement);
        mymyTv = (TextView) findViewById(R.id.tv_my_my);

        titleTv = (TextView) findViewById(R.id.title);
        topTitleRl = (RelativeLayout) findViewById(R.id.top_title_ll);

        anchoreLL = (LinearLayout) findViewById(R.id.anchore_ll);
        myLL = (LinearLayout) findViewById(R.id.my_ll);

        homeLl.setOnClickListener(this);
        myLl.setOnClickListener(this);
        homepageLl.setOnClickListener(this);
        pickupLl.setOnClickListener(this);
        settlementLl.setOnClickListener(this);
        mymyLl.setOnClickListener(this);

        parentDl = (DrawerLayout) findViewById(R.id.parent_dl);
        // Unlocked so the drawer can be opened by a swipe as well as by change_btn.
        parentDl.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        changeIv = (ImageView) findViewById(R.id.change_btn);
        changeIv.setOnClickListener(this);

        // Every state change of the drawer, whether a drag, a settle or going idle, reloads
        // companyNames from ownerNameList, so the list matches the application data whenever the
        // user sees it.
        parentDl.setDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerStateChanged(int newState) {
                companyNames.clear();
                companyNames.addAll(XTWLApplication.getInstance().myUserInfoData.ownerNameList);
                changeCompanyAdapter.notifyDataSetChanged();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }
        });

        // Sets a listener on the same change_btn view that was given this activity as its listener
        // above, and replaces it; it refreshes the names and then opens the drawer.
        findViewById(R.id.change_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                companyNames.clear();
                companyNames.addAll(XTWLApplication.getInstance().myUserInfoData.ownerNameList);
                changeCompanyAdapter.notifyDataSetChanged();
                parentDl.openDrawer(Gravity.LEFT);
            }
        });
        // The rows of this list line up with ownerNameList and with the other parallel lists in
        // myUserInfoData, which onItemClick reads by position.
        ptrListView = (PullToRefreshListView) findViewById(R.id.company_list);
        changeCompanyAdapter = new ChangeCompanyAdapter(HomeActivity.this, companyNames);
        ptrListView.getRefreshableView().setAdapter(changeCompanyAdapter);
        ptrListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                parentDl.closeDrawer(Gravity.LEFT);
                // Saves the chosen driver id under Constant.CURUSERID so the selection outlives
                // this activity.
                SharedPreferencesUtil.saveToFile(HomeActivity.this, Constant.CURUSERID, XTWLApplication.getInstance().myUserInfoData.driverIdList.get(position));
                Log.d("AOAO", "id_---------->" + XTWLApplication.getInstance().myUserInfoData.driverIdList.get(position));

                XTWLApplication.getInstance().myUserInfo.id = XTWLApplication.getInstance().myUserInfoData.driverIdList
                        .get(position);
                XTWLApplication.getInstance().USERTYPE = XTWLApplication.getInstance().myUserInfoData.type
                        .get(position);
                // parseInt throws NumberFormatException when the nature entry is not integer text,
                // and the later fields are then not assigned.
                XTWLApplication.getInstance().USERNATURE = Integer.parseInt(XTWLApplication.getInstance().myUserInfoData.ownerNatureList.get(position));
                XTWLApplication.getInstance().myUserInfo.ownerName = XTWLApplication.getInstance().myUserInfoData.ownerNameList.get(position);
                XTWLApplication.getInstance().myUserInfo.qualificationId = XTWLApplication.getInstance().myUserInfoData.qualificationIdList.get(position);
                XTWLApplication.getInstance().myUserInfo.ownerNature = XTWLApplication.getInstance().myUserInfoData.ownerNatureList.get(position);
                Log.d("AOAO", "XTWLApplication.getInstance().myUserInfo.id---->" + XTWLApplication.getInstance().myUserInfo.id);

                // A new transaction is needed because the one from onCreate or an earlier switch
                // has already been committed; hideFragments hides every known fragment first so
                // only the newly added one is visible.
                fragmentManager = getFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                hideFragments(fragmentTransaction);
                // Company rows get the company service base, the company bottom bar and a new
                // HomepageFragment, which is appended to fragments.
                if (XTWLApplication.getInstance().myUserInfoData.type.get(position) == Constant.USERTYPE_COMPANY) {
                    Constant.SERVER_URL = "https://www.logistics.example:9090/cft-bms/app/v3/";
                    topTitleRl.setVisibility(View.GONE);
                    isCompany = true;
                    anchoreLL.setVisibility(View.GONE);
                    myLL.setVisibility(View.VISIBLE);

                    homepageFragment = new HomepageFragment();
                    fragmentTransaction.add(R.id.home_fragment_content, homepageFragment);
                    fragmentTransaction.commit();
                    fragments.add(homepageFragment);

                    // For the USERNATURE_ZRR nature, the service is stopped and then started so it
                    // is created again instead of only receiving another start command; for any
                    // other nature it is only stopped.
                    if (XTWLApplication.getInstance().USERNATURE == Constant.USERNATURE_ZRR) {
                        //是否自有车全部上传定位
                        Intent locationIntentstop = new Intent(HomeActivity.this, LocationService.class);
                        stopService(locationIntentstop);
                        Intent locationIntent = new Intent(HomeActivity.this, LocationService.class);
                        startService(locationIntent);
                    } else {
                        Log.d("AOAO", "不需要上传定位");

                        Intent locationIntent = new Intent(HomeActivity.this, LocationService.class);
                        stopService(locationIntent);
                    }
                } else {
                    Intent locationIntentstop = new Intent(HomeActivity.this, LocationService.class);
                    stopService(locationIntentstop);
                    Intent locationIntent = new Intent(HomeActivity.this, LocationService.class);
                    startService(locationIntent);

                    getDriverUserInfo(XTWLApplication.getInstance().myUserInfoData.driverIdList.get(position));
                    topTitleRl.setVisibility(View.VISIBLE);
                    changeIv.setVisibility(View.VISIBLE);
                    titleTv.setText(R.string.home_table_dispatch_list_text);

                    isCompany = false;
                    anchoreLL.setVisibility(View.VISIBLE);
                    myLL.setVisibility(View.GONE);

                    dispatchListFragment = new DispatchListFragment();
                    fragmentTransaction.add(R.id.home_fragment_content, dispatchListFragment);
                    fragmentTransaction.commit();
                    fragments.add(dispatchListFragment);
                    // Runs the commit right away so the new DispatchListFragment is attached and
                    // visible when refreshData searches fragments; without this, the commit would
                    // still be pending and no fragment would be refreshed.
                    fragmentManager.executePendingTransactions();
                    refreshData();
                }
            }
        });
        // This activity is registered as the list's refresh listener.
        ptrListView.setOnRefreshListener(this);
    }

    /**
     * Posts a LoginDriverInfoRequest for the given driver id; SERVER_URL is set to the driver
     * service base only when the response arrives, and myUserInfo is replaced as a whole with
     * response.data. A null response or null data leaves myUserInfo unchanged.
     */
    private void getDriverUserInfo(String id) {
        LoginDriverInfoRequest loginDriverInfoRequest = new LoginDriverInfoRequest(new Response.Listener<DriverResponse>() {

            @Override
            public void onResponse(DriverResponse response) {
                Utils.closeDialog();
                Constant.SERVER_URL = "https://api.logistics.example:9090/cft-bms/transport/driverApp/service/";
                if (response != null) {
                    if (response.data != null) {
                        XTWLApplication.getInstance().myUserInfo = response.data;
                    }
                }
            }
        }, this);
        loginDriverInfoRequest.setId(id);
        WebUtils.doPost(loginDriverInfoRequest);
    }

    /**
     * Reloads the company names for XTWLApplication.mobile and rebuilds the drawer list from them.
     */
    private void getCompanyNew() {
        CompanyNewRequest companyNewRequest = new CompanyNewRequest(new Response.Listener<CompanyNewResponse>() {

            @Override
            public void onResponse(CompanyNewResponse response) {
                // Ends the pull-to-refresh indicator before any check, so it stops even when the
                // response is null or not a success.
                ptrListviewRefreshComplete();
                onLoaded(ptrListView);
                if (null != response) {
                    if (response.getCode() == Constant.REQUEST_SUCCESS) {
                        // count becomes the number of returned names. With more than one name,
                        // only the name and driver id lists are replaced. With exactly one, that
                        // name and id go straight into myUserInfo. With zero names, count is 0 and
                        // nothing else changes.
                        XTWLApplication.getInstance().myUserInfoData.count = response.data.ownerNameList.size();;
                        if (response.data.ownerNameList.size() > 1) {

                            XTWLApplication.getInstance().myUserInfoData.ownerNameList.clear();
                            XTWLApplication.getInstance().myUserInfoData.ownerNameList.addAll(response.data.ownerNameList);

                            XTWLApplication.getInstance().myUserInfoData.driverIdList.clear();
                            XTWLApplication.getInstance().myUserInfoData.driverIdList.addAll(response.data.driverIdList);
                        } else if (!response.data.ownerNameList.isEmpty()) {
                            XTWLApplication.getInstance().myUserInfo.ownerName = response.data.ownerNameList.get(0);
                            XTWLApplication.getInstance().myUserInfo.id = response.data.driverIdList.get(0);
                        }
                        companyNames.clear();
                        // With three names, count is 3 and the drawer shows all three; with one
                        // name, count is 1 and the drawer shows only myUserInfo.ownerName.
                        if (XTWLApplication.getInstance().myUserInfoData.count > 1) {
                            companyNames.addAll(XTWLApplication.getInstance().myUserInfoData.ownerNameList);
                        } else {
                            companyNames.add(XTWLApplication.getInstance().myUserInfo.ownerName);
                        }
                        changeCompanyAdapter.notifyDataSetChanged();
                    }
                }
            }
        }, this);
        companyNewRequest.setMobile(XTWLApplication.mobile);
        WebUtils.doPost(companyNewRequest);
    }

    /**
     * Issues the company reload only when the base class accepts the page request, and returns
     * false without any request otherwise.
     */
    @Override
    protected boolean getPage(int type) {
        if (!super.getPage(type)) {
            return false;
        }
        getCompanyNew();
        return true;
    }

    /**
     * Hides each of the six fragment fields that is not null; a null field means that tab has not
     * been created yet and is skipped.
     */
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (dispatchListFragment != null) {
            fragmentTransaction.hide(dispatchListFragment);
        }
        if (myFragment != null) {
            fragmentTransaction.hide(myFragment);
        }
        if (homepageFragment != null) {
            fragmentTransaction.hide(homepageFragment);
        }
        if (pickupFragment != null) {
            fragmentTransaction.hide(pickupFragment);
        }
        if (settlementFragment != null) {
            fragmentTransaction.hide(settlementFragment);
        }
        if (myMyFragment != null) {
            fragmentTransaction.hide(myMyFragment);
        }
    }

    /**
     * Every tab tap hides all fragments, recolours its own bar so the tapped item uses tab_bg and
     * the others the idle colour, then shows the existing fragment or creates, records and adds a
     * new one, committing once.
     */
    @Override
    public void onClick(View view) {
        fragmentManager = getFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        hideFragments(fragmentTransaction);
        switch (view.getId()) {
            // The driver bar tabs change only the two driver icons and labels, and the company bar
            // tabs change only the four company ones, because only one bar is visible at a time.
            case R.id.ll_home:
                changeIv.setVisibility(View.VISIBLE);
                titleTv.setText(R.string.home_table_dispatch_list_text);
                dispatchListTv.setTextColor(getResources().getColor(R.color.tab_bg));
                dispatchListIv.setImageResource(R.drawable.tab_dispatch_list_on);
                myTv.setTextColor(getResources().getColor(R.color.BLACK));
                myIv.setImageResource(R.drawable.tab_my);
                if (dispatchListFragment == null) {
                    dispatchListFragment = new DispatchListFragment();
                    fragments.add(dispatchListFragment);
                    fragmentTransaction.add(R.id.home_fragment_content, dispatchListFragment).commit();
                } else {
                    fragmentTransaction.show(dispatchListFragment).commit();
                }
                break;
            case R.id.ll_my:
                changeIv.setVisibility(View.GONE);
                titleTv.setText(R.string.my_title_txt);
                dispatchListTv.setTextColor(getResources().getColor(R.color.BLACK));
                dispatchListIv.setImageResource(R.drawable.tab_dispatch_list);
                myTv.setTextColor(getResources().getColor(R.color.tab_bg));
                myIv.setImageResource(R.drawable.tab_my_on);
                if (myFragment == null) {
                    myFragment = new MyFragment();
                    fragments.add(myFragment);
                    fragmentTransaction.add(R.id.home_fragment_content, myFragment).commit();
                } else {
                    fragmentTransaction.show(myFragment).commit();
                }
                break;
            case R.id.ll_homepage:
                homepageTv.setTextColor(getResources().getColor(R.color.tab_bg));
                homepageIv.setImageResource(R.drawable.homepage_on);
                pickupTv.setTextColor(getResources().getColor(R.color.text_gray_label));
                pickupIv.setImageResource(R.drawable.pickup);
                settlementTv.setTextColor(getResources().getColor(R.color.text_gray_label));
                settlementIv.setImageResource(R.drawable.settlement);
                mymyTv.setTextColor(getResources().getColor(R.color.text_gray_label));
                mymyIv.setImageResource(R.drawable.my_my);
                if (homepageFragment == null) {
                    homepageFragment = new HomepageFragment();
                    fragments.add(homepageFragment);
                    fragmentTransaction.add(R.id.home_fragment_content, homepageFragment).commit();
                } else {
                    fragmentTransaction.show(homepageFragment).commit();
                }
                break;
            case R.id.ll_pickup:
                pickupTv.setTextColor(getResources().getColor(R.color.tab_bg));
                pickupIv.setImageResource(R.drawable.pickup_n);
                homepageTv.setTextColor(getResources().getColor(R.color.text_gray_label));
                homepageIv.setImageResource(R.drawable.homepage);
                settlementTv.setTextColor(getResources().getColor(R.color.text_gray_label));
                settlementIv.setImageResource(R.drawable.settlement);
                mymyTv.setTextColor(getResources().getColor(R.color.text_gray_label));
                mymyIv.setImageResource(R.drawable.my_my);
                if (pickupFragment == null) {
                    pickupFragment = new PickupFragment();
                    fragments.add(pickupFragment);
                    fragmentTransaction.add(R.id.home_fragment_content, pickupFragment).commit();
                } else {
                    fragmentTransaction.show(pickupFragment).commit();
                }
                break;
            case R.id.ll_settlement:
                settlementTv.setTextColor(getResources().getColor(R.color.tab_bg));
                settlementIv.setImageResource(R.drawable.settlement_on);
                homepageTv.setTextColor(getResources().getColor(R.color.text_gray_label));
                homepageIv.setImageResource(R.drawable.homepage);
                pickupTv.setTextColor(getResources().getColor(R.color.text_gray_label));
                pickupIv.setImageResource(R.drawable.pickup);
                mymyTv.setTextColor(getResources().getColor(R.color.text_gray_label));
                mymyIv.setImageResource(R.drawable.my_my);
                if (settlementFragment == null) {
                    settlementFragment = new SettlementFragment();
                    fragments.add(settlementFragment);
                    fragmentTransaction.add(R.id.home_fragment_content, settlementFragment).commit();
                } else {
                    fragmentTransaction.show(settlementFragment).commit();
                }
                break;
            case R.id.ll_my_my:
                mymyTv.setTextColor(getResources().getColor(R.color.tab_bg));
                mymyIv.setImageResource(R.drawable.my_my_on);
                homepageTv.setTextColor(getResources().getColor(R.color.text_gray_label));
                homepageIv.setImageResource(R.drawable.homepage);
                pickupTv.setTextColor(getResources().getColor(R.color.text_gray_label));
                pickupIv.setImageResource(R.drawable.pickup);
                settlementTv.setTextColor(getResources().getColor(R.color.text_gray_label));
                settlementIv.setImageResource(R.drawable.settlement);
                if (myMyFragment == null) {
                    myMyFragment = new MyMyFragment();
                    fragments.add(myMyFragment);
                    fragmentTransaction.add(R.id.home_fragment_content, myMyFragment).commit();
                } else {
                    fragmentTransaction.show(myMyFragment).commit();
                }
                break;
        }
    }

    /**
     * Calls refresh only when the first visible fragment is a DispatchListFragment; after a driver
     * switch that is the newly added one, because hideFragments has hidden the older ones.
     */
    private void refreshData() {
        Fragment fragment = getVisibleFragment();
        Log.d("AOAO", "fragment---->" + fragment);
        if (null != fragment && fragment instanceof DispatchListFragment) {
            Log.d("AOAO", "DispatchListFragment---->" + fragment);
            ((DispatchListFragment) fragment).refresh();
        }
    }

    /**
     * Only ACTION_DOWN of the back key is consumed. A press more than 3000 ms after exitTime shows
     * the toast and restarts the window. For example, presses at 10000 and 12000 ms differ by
     * 2000, so the second one stops LocationService and finishes; presses at 10000 and 14000
     * differ by 4000, so the second one only shows the toast again.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 3000) {

                Toast.makeText(getApplicationContext(), "再按一次将退出应用", Toast.LENGTH_LONG).show();
                exitTime = System.currentTimeMillis();
            } else {
                Intent locationIntent = new Intent(this, LocationService.class);
                stopService(locationIntent);
                finish();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.d("AOAO", "onResume-----XTWLApplication.isCommit----->" + XTWLApplication.getInstance().isCommit());
        // The commit flag is cleared before the refresh, so one setting of the flag causes exactly
        // one reload, and only when the dispatch list is the visible fragment.
        if (XTWLApplication.getInstance().isCommit()) {
            XTWLApplication.getInstance().setCommit(false);
            Fragment fragment = getVisibleFragment();
            Log.d("AOAO", "fragment---->" + fragment);
            if (null != fragment && fragment instanceof DispatchListFragment) {
                Log.d("AOAO", "DispatchListFragment---->" + fragment);
                ((DispatchListFragment) fragment).refreshData();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Walks fragments in creation order and returns the first one that is added, not hidden and
     * has its view attached; returns null when none is visible, for example while the first commit
     * is still pending.
     */
    private Fragment getVisibleFragment() {
        Fragment fragment;
        for (Iterator iterator = fragments.iterator(); iterator.hasNext(); ) {
            fragment = (Fragment) iterator.next();
            if (fragment != null && fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * Forwards activity results only to MyMyFragment instances held in fragments; other fragments
     * get nothing from here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment instanceof MyMyFragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
