/*
 * Lets the signed-in user change the login password. onCreate injects the views, wires the title
 * bar and confirm button, and reads the "isMain" extra, which decides whether back and a
 * successful change lead to HomeActivity or just finish this screen. Confirm runs checkInput,
 * which reads the three fields into the string fields in order and stops at the first problem with
 * a toast. Only when it passes does modify post the request with the user id, original and new
 * password. A progress dialog covers the call until the response listener closes it.
 */
package com.melrolor.xtwl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Response;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrolor.xtwl.R;
import com.melrolor.xtwl.app.Constant;
import com.melrolor.xtwl.app.XTWLApplication;
import com.melrolor.xtwl.network.request.ModifyPwdRequest;
import com.melrolor.xtwl.network.response.BaseResponse;
import com.melrolor.xtwl.utils.StringUtils;
import com.melrolor.xtwl.utils.Utils;
import com.melrolor.xtwl.utils.WebUtils;
import com.melrolor.xtwl.view.TitleBarView;

/**
 * @Description 修改密码
 */
@ContentView(R.layout.activity_modify_pwd)
public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.modify_pwd_orignal_pwd_et)
    private EditText originalPwdEt;

    @ViewInject(R.id.modify_pwd_new_pwd_et)
    private EditText newPwdEt;

    @ViewInject(R.id.modify_pwd_confirm_pwd_et)
    private EditText confirmPwdEt;

    @ViewInject(R.id.titlebar)
    private TitleBarView mTitleBar;

    @ViewInject(R.id.confirm_btn)
    private Button confirmBtn;

    /**
     * Filled by checkInput and read by modify, so checkInput must run first on each confirm.
     */
    private String originalPwdStr, newPwdStr, confirmPwdStr;//原来的密码 新密码
    private boolean isMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        mTitleBar.setListener(this);
        confirmBtn.setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra defaults to true, so a launch without it shows the tip and routes
            // back and success to HomeActivity.
            isMain = intent.getBooleanExtra("isMain", true);
            if (isMain) {
                Utils.makeToastAndShow(this, getResources().getString(R.string.modify_tip1));
            }
        }
    }

    @Override
    public void onClickLeftComponent() {
        super.onClickLeftComponent();
        // Same routing as after a successful change, so back and success always end in the same
        // place.
        if (isMain) {
            Utils.moveTo(this, HomeActivity.class);
        } else {
            finish();
        }
    }

    /**
     * 检查
     */
    private boolean checkInput() {
        // Stays false unless every check below passes.
        boolean flag = false;
        originalPwdStr = originalPwdEt.getText().toString();
        // Each field is read only after the one before passes, so only the first problem is
        // toasted; e.g. original "abc" with an empty new password shows pwd_tip2, leaves
        // confirmPwdStr untouched and returns false.
        if (StringUtils.isNotEmpty(originalPwdStr)) {
            newPwdStr = newPwdEt.getText().toString();
            if (StringUtils.isNotEmpty(newPwdStr)) {
                confirmPwdStr = confirmPwdEt.getText().toString();
                if (StringUtils.isNotEmpty(confirmPwdStr)) {
                    // Exact match, so "abc " and "abc" differ and show pwd_tip4.
                    if (confirmPwdStr.equals(newPwdStr)) {
                        flag = true;
                    } else {
                        Utils.makeToastAndShow(this, getResources().getString(R.string.pwd_tip4));
                    }
                } else {
                    Utils.makeToastAndShow(this, getResources().getString(R.string.pwd_tip3));
                }
            } else {
                Utils.makeToastAndShow(this, getResources().getString(R.string.pwd_tip2));
            }
        } else {
            Utils.makeToastAndShow(this, getResources().getString(R.string.pwd_tip1));
        }
        return flag;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_btn:
                if (checkInput()) {
                    modify();
                }
                break;
        }
    }

    /**
     * 修改密码
     */
    private void modify() {
        ModifyPwdRequest modifyRequest = new ModifyPwdRequest(new Response.Listener<BaseResponse>() {

            @Override
            public void onResponse(BaseResponse response) {
                // Closes the dialog opened in modify before any branch, so it goes away on every
                // response.
                Utils.closeDialog();
                if (response != null) {
                    // Success, wrong original password and any other code get three different
                    // toasts; only success leaves the screen.
                    if (response.getCode() == Constant.REQUEST_SUCCESS) {
                        Utils.makeToastAndShow(ModifyPwdActivity.this, getResources().getString(R.string.modify_tip2));
                        if (isMain) {
                            Utils.moveTo(ModifyPwdActivity.this, HomeActivity.class);
                        } else {
                            finish();
                        }
                    } else if (response.getCode() == Constant.REQUEST_ORIGINAL_PWD_ERROR) {
                        Utils.makeToastAndShow(ModifyPwdActivity.this, getResources().getString(R.string.modify_tip4));
                    } else {
                        Utils.makeToastAndShow(ModifyPwdActivity.this, getResources().getString(R.string.modify_tip3));
                    }
                } else {
                    Utils.makeToastAndShow(ModifyPwdActivity.this, getResources().getString(R.string.modify_tip3));
                }
            }

        }, ModifyPwdActivity.this);

        // Needs myUserInfo to be set on the application instance.
        modifyRequest.setId(XTWLApplication.getInstance().myUserInfo.id);
        modifyRequest.setPassword(originalPwdStr);
        modifyRequest.setNewPassword(newPwdStr);
        // Shown before the post so the listener's closeDialog has a dialog to close.
        Utils.showProgressDialog(ModifyPwdActivity.this);
        WebUtils.doPost(modifyRequest);
    }
}
