/*
 * Startup screen that decides where the user goes after launch. On first launch it shows a privacy
 * dialog that cannot be cancelled. Once the user accepts, "firstStart" is stored as "1"; after
 * that the activity asks for runtime permissions, reads a device id and uses a Timer to post BEGIN
 * to the main-thread handler. The handler either logs in automatically with stored credentials or
 * opens LoginActivity. login() fills the shared XTWLApplication user data from the response's
 * identity list: one identity routes directly, while several go through getPreIdentity and
 * multipleIdentity to pick one. Constant.SERVER_URL is a shared static that this class rewrites:
 * it sets the app base before login and switches to the driver service base once a driver identity
 * is chosen.
 */
package com.melrolor.xtwl.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.android.volley.Response;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.melrolor.xtwl.R;
import com.melrolor.xtwl.app.Constant;
import com.melrolor.xtwl.app.XTWLApplication;
import com.melrolor.xtwl.model.LoginBean;
import com.melrolor.xtwl.model.UserData;
import com.melrolor.xtwl.model.UserInfo;
import com.melrolor.xtwl.network.request.LoginDriverInfoRequest;
import com.melrolor.xtwl.network.request.LoginRequest;
import com.melrolor.xtwl.network.response.DriverResponse;
import com.melrolor.xtwl.network.response.LoginResponse;
import com.melrolor.xtwl.service.LocationService;
import com.melrolor.xtwl.utils.SharedPreferencesUtil;
import com.melrolor.xtwl.utils.StringUtils;
import com.melrolor.xtwl.utils.Utils;
import com.melrolor.xtwl.utils.WebUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * App启动界面
 */
@ContentView(R.layout.activity_loading)
public class APPStartActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 是否显示底部Menu
     */
    boolean isShowMenu = true;
    /**
     * 是否是企业用户
     */
    boolean isCompany = true;
    /**
     * Fires BEGIN once. It is created either in onCreate with DELAY or on accept with no delay,
     * and the handler cancels it.
     */
    private Timer mTimer;
    /**
     * Read from preferences by the handler before login() runs. login() and its listener read
     * these fields, and account also becomes XTWLApplication.mobile and the "phone" extra.
     */
    private String account, pwd;
    private AlertDialog privacyalertDialog;
    private static final int BEGIN = 0;
    private static final long DELAY = 2000;
    /**
     * Created during construction on the main thread, so the TimerTask, which runs on the Timer's
     * own thread, hands BEGIN over here and navigation and the network request start on the UI
     * thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BEGIN:
                    // The task is one-shot, and cancelling releases the Timer's thread.
                    mTimer.cancel();
                    // 如果点击了 自动登录
                    if (StringUtils.isNotEmpty(SharedPreferencesUtil.getFromFile(APPStartActivity.this, "isautologin"))
                            && SharedPreferencesUtil.getFromFile(APPStartActivity.this, "isautologin").equals("true")) {
                        // Reached only when "isautologin" is exactly "true". Any other value,
                        // including a missing one, goes to LoginActivity instead.
                        account = SharedPreferencesUtil.getFromFile(APPStartActivity.this, "useraccount");
                        pwd = SharedPreferencesUtil.getFromFile(APPStartActivity.this, "userpwd");
                        // Both stored values must be non-empty; if either is missing, the user
                        // falls back to manual login.
                        if (StringUtils.isNotEmpty(account) && StringUtils.isNotEmpty(pwd)) {
                            login();
                        } else {
                            Utils.moveTo(APPStartActivity.this, LoginActivity.class);
                            finish();
                        }
                    } else {
                        Utils.moveTo(APPStartActivity.this, LoginActivity.class);
                        finish();
                    }
                    // Set back to true once routing has started; onCreate cleared it for the
                    // duration of startup.
                    XTWLApplication.isCheckVersion = true;
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        Utils.initDevice(this);
        // Clears the previous session's user so nothing stale is read before login() fills these
        // in again.
        XTWLApplication.isCheckVersion = false;
        XTWLApplication.getInstance().myUserInfo = null;
        XTWLApplication.getInstance().myUserInfoData = null;
        // The app base URL must be in place before the login request; driverOperate later replaces
        // it for driver identities.
        Constant.SERVER_URL = "https://www.logistics.example:9090/cft-bms/app/v3/";
        // 判断是否为首次启动
        if (StringUtils.isNotEmpty(SharedPreferencesUtil.getFromFile(this, "firstStart")) && SharedPreferencesUtil.getFromFile(this, "firstStart").equals("1")) {
            requestPermissionsAndDeviceId();
            // 2秒后发送消息
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(BEGIN);
                }
            }, DELAY);
        } else {
            // Close finishes the activity, the two text links open their pages, and accept
            // continues into the same permission and timer flow as a returning user.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = LayoutInflater.from(this).inflate(R.layout.privacy_dialog,null);
            builder.setView(view);
            view.findViewById(R.id.close_btn).setOnClickListener(this);
            view.findViewById(R.id.accept_btn).setOnClickListener(this);
            view.findViewById(R.id.privacy_tv).setOnClickListener(this);
            view.findViewById(R.id.protocal_tv).setOnClickListener(this);
            privacyalertDialog = builder.create();
            // Not cancelable, so the back key cannot dismiss the dialog without the user choosing
            // close or accept.
            privacyalertDialog.setCancelable(false);
            privacyalertDialog.show();

        }
    }

    /**
     * Posts a LoginRequest with the stored account and password; every outcome is handled in the
     * listener below, which either routes onward or falls back to LoginActivity.
     */
    private void login() {
        LoginRequest loginUserRequest = new LoginRequest(new Response.Listener<LoginResponse>() {

            @Override
            public void onResponse(LoginResponse response) {
                // Closed first, whatever the result turns out to be.
                Utils.closeDialog();
                if (response != null) {
                    if (response.getCode() == Constant.REQUEST_SUCCESS) {
                        XTWLApplication.mobile = account;
                        if (response.data != null) {
                            List<LoginBean> loginBeans = response.data;
                            // 保存用户的信息
                            XTWLApplication.getInstance().myUserInfoData = new UserData();
                            XTWLApplication.getInstance().myUserInfo = new UserInfo();
                            // With several identities, each list gets one entry per identity in
                            // the same order, so index i means the same identity in every list;
                            // saveInfo depends on that alignment.
                            if (loginBeans.size() > 1) {
                                // 有多张身份
                                for (LoginBean loginBean : loginBeans) {
                                    XTWLApplication.getInstance().myUserInfoData.ownerNameList.add(loginBean.ownerName);
                                    XTWLApplication.getInstance().myUserInfoData.driverIdList.add(loginBean.id);// id
                                    XTWLApplication.getInstance().myUserInfoData.type.add(loginBean.type);
                                    XTWLApplication.getInstance().myUserInfoData.qualificationIdList.add(loginBean.qualificationId);
                                    XTWLApplication.getInstance().myUserInfoData.ownerNatureList.add(loginBean.ownerNature);
                                }
                                getPreIdentity(loginBeans);
                            } else {
                                // ownerNature is a string parsed with Integer.parseInt, so a
                                // non-numeric value throws NumberFormatException here.
                                XTWLApplication.getInstance().USERTYPE = response.data.get(0).type;
                                XTWLApplication.getInstance().USERNATURE = Integer.parseInt(response.data.get(0).ownerNature);
                                XTWLApplication.getInstance().myUserInfoData.ownerNameList.add(loginBeans.get(0).ownerName);
                                XTWLApplication.getInstance().myUserInfoData.driverIdList.add(loginBeans.get(0).id);// id
                                XTWLApplication.getInstance().myUserInfoData.type.add(loginBeans.get(0).type);
                                XTWLApplication.getInstance().myUserInfoData.ownerNatureList.add(loginBeans.get(0).ownerNature);
                                XTWLApplication.getInstance().myUserInfoData.qualificationIdList.add(loginBeans.get(0).qualificationId);
                                // Only the company and driver types are routed. For any other
                                // type, neither branch runs and the activity stays where it is.
                                if (response.data.get(0).type == Constant.USERTYPE_COMPANY) { // Type==1
                                    // 为企业
                                    // Type==2为司机
                                    // 跳转到企业的界面
                                    XTWLApplication.getInstance().myUserInfo.id = loginBeans.get(0).id;
                                    XTWLApplication.getInstance().myUserInfo.ownerName = loginBeans.get(0).ownerName;
                                    XTWLApplication.getInstance().myUserInfo.qualificationId = loginBeans.get(0).qualificationId;
                                    XTWLApplication.getInstance().myUserInfo.ownerNature = loginBeans.get(0).ownerNature;
                                    // The location service is restarted only for a company
                                    // identity whose nature equals USERNATURE_ZRR.
                                    if (XTWLApplication.getInstance().USERNATURE == Constant.USERNATURE_ZRR) {
                                        updateLoaction();
                                    } else {
                                        Log.d("AOAO", "不需要上传定位");
                                    }
                                    // 只有一种身份
                                    isCompany = true;
                                    isShowMenu = false;
                                    // isShowMenu is false because there is only one identity to
                                    // switch between.
                                    startHome();
                                } else if (response.data.get(0).type == Constant.USERTYPE_DRIVER) {
                                    // Type==1为企业 Type==2为司机
                                    // 跳转到司机的界面
                                    driverOperate(loginBeans.get(0).id);
                                }
                            }
                        }
                    } else if (response.getCode() == Constant.REQUEST_NULL) {
                        // REQUEST_NULL, 11 and 8 each show a different tip and then open
                        // LoginActivity.
                        startLogin(R.string.login_tip3);
                    } else if (response.getCode() == 11) {
                        startLogin(R.string.login_tip4);
                    } else if (response.getCode() == 8) {
                        startLogin(R.string.login_tip5);
                    } else if (response.getCode() == 15) {
                        // Code 15 opens BaseInfoActivity with the account as "phone", and this
                        // activity is not finished.
                        Utils.closeDialog();
                        Intent intent = new Intent(APPStartActivity.this, BaseInfoActivity.class);
                        intent.putExtra("phone", account);
                        startActivity(intent);
                    } else {
                        // Any other code, like a null response below, shows the generic request
                        // tip.
                        startLogin(R.string.request_tip);
                    }
                } else {
                    startLogin(R.string.request_tip);
                }
            }

        }, this);
        loginUserRequest.setHandleCustomErr(false);
        loginUserRequest.setAccount(account);
        loginUserRequest.setPassword(pwd);
        WebUtils.doPost(loginUserRequest);
    }

    /**
     * 开启登陆页面
     *
     * @param id 提示文字的资源ID
     */
    private void startLogin(int id) {
        // Toasts the given string resource, then replaces this screen with LoginActivity.
        Utils.makeToastAndShow(this, getResources().getString(id));
        // 失败表示没有登录 或者成功获取的 数据不对 则跳转到登录页面
        Utils.moveTo(this, LoginActivity.class);
        finish();
    }

    /**
     * 对司机身份进行操作
     */
    private void driverOperate(String id) {
        // A driver identity always restarts location, and the shared base URL switches to the
        // driver service before the driver info request is built.
        updateLoaction();
        Constant.SERVER_URL = "https://api.logistics.example:9090/cft-bms/transport/driverApp/service/";
        getDriverUserInfo(id);
    }

    /**
     * 获取之前默认的身份
     */
    private void getPreIdentity(List<LoginBean> userInfos) {
        // Looks up the identity saved as "curuserid" on a previous launch. The match is made on
        // id.
        String curId = SharedPreferencesUtil.getFromFile(this, "curuserid");
        Log.d("AOAO", "curId---->" + curId);
        if (StringUtils.isNotEmpty(curId)) {
            for (int i = 0; i < userInfos.size(); i++) {
                // Example with ids [a, b] and b stored: at i=0 the ids differ and isShowMenu
                // becomes true; at i=1 they match, so saveInfo(1) runs, isShowMenu becomes false
                // and the loop breaks. If nothing matches, isShowMenu ends up true and
                // multipleIdentity chooses an identity.
                if (curId.equals(userInfos.get(i).id)) {
                    saveInfo(i);
                    isShowMenu = false;
                    if (userInfos.get(i).type == Constant.USERTYPE_DRIVER) {
                        isCompany = false;
                        // 司机的操作
                        driverOperate(userInfos.get(i).id);
                    } else {
                        // 企业的操作
                        isCompany = true;
                        // USERNATURE was just set by saveInfo(i).
                        if (XTWLApplication.getInstance().USERNATURE == Constant.USERNATURE_ZRR) {
                            updateLoaction();
                        } else {
                            // 不需要上传位置信息
                            Log.d("AOAO", "不需要上传定位");
                        }
                        Log.d("AOAO", "isShowMenu--->" + isShowMenu + "  ,isCompany--->" + isCompany);
                        startHome();
                    }
                    break;
                } else {
                    isShowMenu = true;
                }
            }
        }
        // Still true when no id was stored (the field starts true) or when no identity matched it.
        if (isShowMenu) {
            multipleIdentity();
        }
    }

    /**
     * 多种身份的时候
     */
    private void multipleIdentity() {
        // The first non-driver identity wins; if every identity is a driver, index 0 is used. For
        // example, types [driver, company, company] pick i=1. The chosen id is saved as
        // "curuserid" so that getPreIdentity picks it on the next launch.
        for (int i = 0; i < XTWLApplication.getInstance().myUserInfoData.type.size(); i++) {
            if (XTWLApplication.getInstance().myUserInfoData.type.get(i) != Constant.USERTYPE_DRIVER) {
                isCompany = true;
                saveInfo(i);
                SharedPreferencesUtil.saveToFile(APPStartActivity.this, "curuserid", XTWLApplication.getInstance().myUserInfoData.driverIdList.get(i)); // 保存该用户的身份权限
                break;
            } else {
                isCompany = false;
            }
        }
        // isCompany is false only when the loop saw nothing but drivers. The list is not empty
        // here, because login() calls this path only for more than one identity.
        if (!isCompany) {
            saveInfo(0);
            SharedPreferencesUtil.saveToFile(APPStartActivity.this, "curuserid", XTWLApplication.getInstance().myUserInfoData.driverIdList.get(0)); // 保存该用户的身份权限
            // 司机的操作
            driverOperate(XTWLApplication.getInstance().myUserInfoData.driverIdList.get(0));
        } else {
            Log.d("AOAO", "isShowMenu--->" + isShowMenu + "  ,isCompany--->" + isCompany);
            if (XTWLApplication.getInstance().USERNATURE == Constant.USERNATURE_ZRR) {
                updateLoaction();
            } else {
                // 不需要上传位置信息
                Log.d("AOAO", "不需要上传定位");
            }
            startHome();
            finish();
        }
    }

    /**
     * The two flags go to HomeActivity as extras.
     */
    private void startHome() {
        Intent listIntent = new Intent(this, HomeActivity.class);
        listIntent.putExtra("isShowMenu", isShowMenu);
        listIntent.putExtra("isCompany", isCompany);
        startActivity(listIntent);
        finish();
    }

    /**
     * Stopping before starting restarts a LocationService that is already running rather than
     * leaving it as it is.
     */
    private void updateLoaction() {
        Intent locationIntentstop = new Intent(this, LocationService.class);
        stopService(locationIntentstop);
        Intent locationIntent = new Intent(this, LocationService.class);
        startService(locationIntent);
    }

    /**
     * 通过司机的ID获取司机信息
     */
    private void getDriverUserInfo(final String id) {
        // On a response, myUserInfo is replaced wholesale by response.data, overwriting what
        // saveInfo set. On a null response, nothing happens and the activity stays open.
        LoginDriverInfoRequest loginDriverInfoRequest = new LoginDriverInfoRequest(
                new Response.Listener<DriverResponse>() {
                    @Override
                    public void onResponse(DriverResponse response) {
                        Utils.closeDialog();
                        Constant.SERVER_URL = "https://api.logistics.example:9090/cft-bms/transport/driverApp/service/";
                        if (response != null) {
                            XTWLApplication.getInstance().myUserInfo = response.data;
                            Intent rooterDisIntent = new Intent(APPStartActivity.this, HomeActivity.class);
                            // Always false here, because this path is only reached for driver
                            // identities.
                            rooterDisIntent.putExtra("isCompany", false);
                            rooterDisIntent.putExtra("isShowMenu", isShowMenu);//是否显示底部Menu
                            startActivity(rooterDisIntent);
                            finish();
                        }
                    }
                }, APPStartActivity.this);
        loginDriverInfoRequest.setId(id);
        WebUtils.doPost(loginDriverInfoRequest);
    }

    /**
     * Copies identity i from the parallel lists into myUserInfo and into the app-wide USERTYPE and
     * USERNATURE. It needs the myUserInfo that login() created, and like login() it parses
     * ownerNature as an int.
     */
    private void saveInfo(int i) {
        XTWLApplication.getInstance().myUserInfo.id = XTWLApplication.getInstance().myUserInfoData.driverIdList.get(i);// id
        XTWLApplication.getInstance().USERTYPE = XTWLApplication.getInstance().myUserInfoData.type.get(i);
        XTWLApplication.getInstance().USERNATURE = Integer.parseInt(XTWLApplication.getInstance().myUserInfoData.ownerNatureList.get(i));
        XTWLApplication.getInstance().myUserInfo.ownerName = XTWLApplication.getInstance().myUserInfoData.ownerNameList.get(i);
        XTWLApplication.getInstance().myUserInfo.qualificationId = XTWLApplication.getInstance().myUserInfoData.qualificationIdList.get(i);
        XTWLApplication.getInstance().myUserInfo.ownerNature = XTWLApplication.getInstance().myUserInfoData.ownerNatureList.get(i);
        Log.d("AOAO", "XTWLApplication.getInstance().myUserInfo.id---->" + XTWLApplication.getInstance().myUserInfo.id);
    }

    /**
     * 请求必要的权限(针对Android6.0以上的设备)
     */
    @SuppressLint("NewApi")
    private void requestPermissionsAndDeviceId() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Below Android 6.0 permissions are granted at install time, so the device id is read
        // straight away.
        if (isMarshmallow()) {
            // 同一时间只能有一个权限请求，所以缺少的权限合在一次请求里
            List<String> asks = new ArrayList<String>();
            // If the permission is already granted, the id is read now; otherwise it is requested
            // and read in onRequestPermissionsResult.
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                //这里请求的是device id
                XTWLApplication.imei = tm.getDeviceId();
            } else {
                asks.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                asks.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                asks.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                asks.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            // Reuses the write-storage check, so read storage and camera are asked for only
            // together with write storage.
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                asks.addAll(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA));
            }
            // The request code is PERMISSION_REQUEST_READ_PHONE_STATE whenever phone state is
            // among the asks, and Constant.CAMERA otherwise. Only the first code is handled in
            // onRequestPermissionsResult.
            if (!asks.isEmpty()) {
                //第一个参数是请求的权限，第二个参数是请求码；缺电话权限时它排在第一个，请求码为100
                requestPermissions(asks.toArray(new String[asks.size()]), asks.contains(Manifest.permission.READ_PHONE_STATE) ? Constant.PERMISSION_REQUEST_READ_PHONE_STATE : Constant.CAMERA);
            }
        } else {
            XTWLApplication.imei = tm.getDeviceId();
        }
    }

    /**
     * 判断是否为Android6.0或者以上版本
     */
    private boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Because phone state is always added to the asks first, grantResults[0] refers to it for
        // this request code.
        switch (requestCode) {
            case Constant.PERMISSION_REQUEST_READ_PHONE_STATE:
                //如果请求被取消，那么结果数组为空。
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //允许
                    XTWLApplication.imei = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                } else {
                    //拒绝，改用ANDROID_ID
                    try {
                        // If reading ANDROID_ID throws, the trace is printed and imei keeps
                        // whatever value it had before.
                        XTWLApplication.imei = Settings.System.getString(getContentResolver(), Settings.System.ANDROID_ID);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Protocol and privacy open their pages with the dialog still showing underneath. Close
     * finishes without saving "firstStart", so the dialog appears again on the next launch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.protocal_tv:
                Utils.moveTo(this, ProtocalActivity.class);
                break;
            case R.id.close_btn:
                finish();
                break;
            case R.id.privacy_tv:
                Utils.moveTo(this,PrivacyActivity.class);
                break;
            case R.id.accept_btn:
                privacyalertDialog.dismiss();
                // Saved before continuing so that later launches take the timer path in onCreate.
                SharedPreferencesUtil.saveToFile(APPStartActivity.this, "firstStart", "1");
                requestPermissionsAndDeviceId();
                // 0秒后发送消息
                mTimer = new Timer();
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        mHandler.sendEmptyMessage(BEGIN);
                    }
                }, 0);
                break;
        }
    }
}
