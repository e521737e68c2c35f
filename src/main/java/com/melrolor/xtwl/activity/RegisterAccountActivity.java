/*
 * Registers a new account by phone number, SMS code and password. Every click, whether from the
 * title bar, the form buttons or the views inside the agreement dialog, goes through onClick.
 * Getting a code sends the phone number and, on success, starts a 60-second countdown that
 * disables the resend button. Submitting runs checkInput, which also stores the entered values in
 * fields, and then opens the agreement dialog. Only that dialog's confirm button calls register,
 * and a successful reply opens BaseInfoActivity with the phone number. onDestroy cancels the
 * running countdown.
 */
package com.melrolor.xtwl.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrolor.xtwl.R;
import com.melrolor.xtwl.app.Constant;
import com.melrolor.xtwl.network.request.RegisterCodeRequest;
import com.melrolor.xtwl.network.request.RegisterRequest;
import com.melrolor.xtwl.network.response.BaseResponse;
import com.melrolor.xtwl.utils.StringUtils;
import com.melrolor.xtwl.utils.Utils;
import com.melrolor.xtwl.utils.WebUtils;
import com.melrolor.xtwl.view.TitleBarView;

/**
 * @ClassName: RegisterAccountActivity
 * @Description: 注册页
 */
@ContentView(R.layout.activity_register)
public class RegisterAccountActivity extends BaseActivity implements
        View.OnClickListener {
    @ViewInject(R.id.titlebar)
    private TitleBarView mTitleBar;                  //标题栏

    @ViewInject(R.id.register_numb_et)
    private EditText phoneNumbEt;                    //账号

    @ViewInject(R.id.register_code_et)
    private EditText codeEt;                        //验证码

    @ViewInject(R.id.register_pwd_et)
    private EditText pwdEt;                        //密码

    @ViewInject(R.id.register_pwd_confirm_et)
    private EditText confirmpwdEt;                //确认密码

    @ViewInject(R.id.commit_btn)
    private Button registerBtn;                   //注册

    @ViewInject(R.id.get_code_tv)
    private TextView getCodeTv;                   //获取验证码

    @ViewInject(R.id.protocal_tv)
    private TextView protocalTv;                   //查看协议

    /**
     * Each successful code reply replaces this with a new countdown; onDestroy cancels whichever
     * one is stored here.
     */
    private CountDownTimer timer;          //验证码重新获取倒计时
    /**
     * Set both by the get-code tap and by checkInput; register sends the value from the last
     * checkInput and passes it on as the "phone" extra.
     */
    private String phoneStr;               //电话号
    private String codeStr;                //验证码
    private String confrimPwdStr;           //确认密码
    private String pwdStr;                 //密码
    /**
     * Built again by showAgrrement on each valid submit; confirm_btn and close_iv both dismiss the
     * current one.
     */
    private AlertDialog dialog;            //弹窗，展示协议内容
    private WebView agreementWv;           //展示协议内容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen before the listeners below are attached to the injected views.
        ViewUtils.inject(this);
        mTitleBar.setListener(this);
        registerBtn.setOnClickListener(this);
        getCodeTv.setOnClickListener(this);
        protocalTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_code_tv:
                // Only emptiness is checked before the code request is sent; no format check is
                // made on the number.
                phoneStr = phoneNumbEt.getText().toString();
                if (!StringUtils.isNotEmpty(phoneStr)) {
                    Utils.makeToastAndShow(RegisterAccountActivity.this, getResources()
                            .getString(R.string.login_tip1));
                } else {
                    getCode();
                }
                break;
            // Submitting does not register directly: valid input first opens the agreement dialog,
            // and registration starts from its confirm button.
            case R.id.commit_btn:
                if (checkInput()) {
                    showAgrrement();
                }
                break;
            // confirm_btn and close_iv belong to the agreement dialog's layout; showAgrrement
            // wires them to this listener.
            case R.id.confirm_btn:
                if (dialog != null) {
                    dialog.dismiss();
                }
                // register uses the phoneStr, codeStr and pwdStr that checkInput stored just
                // before the dialog opened.
                register();
                break;
            case R.id.close_iv:
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;

            case R.id.protocal_tv: //查看协议
                Utils.moveTo(RegisterAccountActivity.this, ProtocalActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * @Title: register
     * @Description: 注册接口
     */
    private void register() {
        RegisterRequest registerRequest = new RegisterRequest(new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                // The progress dialog is closed first on any reply; a null reply then shows
                // nothing further.
                Utils.closeDialog();
                if (null != response) {
                    if (response.getCode() == Constant.REQUEST_SUCCESS) {
                        Intent intent = new Intent(RegisterAccountActivity.this, BaseInfoActivity.class);
                        intent.putExtra("phone", phoneStr);
                        startActivity(intent);
                    } else if (response.getCode() == 11) {
                        Utils.makeToastAndShow(RegisterAccountActivity.this, getResources()
                                .getString(R.string.login_tip6));
                    } else if (response.getCode() == 9) {
                        Utils.makeToastAndShow(RegisterAccountActivity.this,
                                getResources().getString(R.string.base_info_tip14));
                    } else {
                        Utils.makeToastAndShow(RegisterAccountActivity.this,
                                getResources().getString(R.string.base_info_tip14));
                    }
                }
            }
        }, RegisterAccountActivity.this);
        registerRequest.setMobile(phoneStr);
        registerRequest.setVerifCode(codeStr);
        registerRequest.setPassword(pwdStr);
        Utils.showProgressDialog(RegisterAccountActivity.this, getResources()
                .getString(R.string.commit));
        WebUtils.doPost(registerRequest);
    }

    /**
     * @Title: getCode
     * @Description: 发送手机验证码
     */
    private void getCode() {
        RegisterCodeRequest getCodeRequest = new RegisterCodeRequest(
                new Response.Listener<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response) {
                        // The progress dialog opened before posting is closed before any branch
                        // runs.
                        Utils.closeDialog();
                        if (null != response) {
                            if (response.getCode() == Constant.REQUEST_SUCCESS) {
                                // The countdown runs 60000 ms and ticks every 1000 ms; the label
                                // shows whole seconds left, truncated by the division, so 59400 ms
                                // left shows "59s".
                                timer = new CountDownTimer(60000, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        // Each tick re-applies the disabled state and grey
                                        // background, so the button cannot be tapped again until
                                        // onFinish restores it.
                                        getCodeTv.setEnabled(false);
                                        getCodeTv.setBackgroundColor(getResources().getColor(R.color.GRAY_line)); //设置背景颜色
                                        getCodeTv.setText(millisUntilFinished / 1000 + "s");
                                    }

                                    @Override
                                    public void onFinish() {
                                        // When the countdown ends, the button is re-enabled and
                                        // its background and original label are restored.
                                        getCodeTv.setEnabled(true);
                                        getCodeTv.setBackgroundColor(getResources().getColor(R.color.tab_bg));
                                        getCodeTv.setText(getResources().getString(R.string.code_text));  //获取验证码
                                    }
                                }.start();
                                Utils.makeToastAndShow(RegisterAccountActivity.this, getResources()
                                        .getString(R.string.find_tip9));
                            } else if (response.getCode() == Constant.REQUEST_MOBILE_NO) {
                                Utils.makeToastAndShow(RegisterAccountActivity.this, getResources()
                                        .getString(R.string.find_tip10));
                            } else if (response.getCode() == 9) {
                                Utils.makeToastAndShow(RegisterAccountActivity.this, getResources()
                                        .getString(R.string.find_tip11));
                                timer = new CountDownTimer(60000, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        getCodeTv.setEnabled(false);
                                        getCodeTv.setBackgroundColor(getResources().getColor(R.color.GRAY_line));
                                        getCodeTv.setText(millisUntilFinished / 1000 + "s");
                                    }

                                    @Override
                                    public void onFinish() {
                                        getCodeTv.setEnabled(true);
                                        getCodeTv.setBackgroundColor(getResources().getColor(R.color.tab_bg));
                                        getCodeTv.setText(getResources().getString(R.string.code_text));
                                    }
                                }.start();
                            } else {
                                // Any other code shows request_tip and leaves the button enabled.
                                Utils.makeToastAndShow(RegisterAccountActivity.this, getResources()
                                        .getString(R.string.request_tip));
                            }
                        }
                    }
                }, RegisterAccountActivity.this);
        getCodeRequest.setMobile(phoneStr);
        Utils.showProgressDialog(RegisterAccountActivity.this, getResources()
                .getString(R.string.geting));
        WebUtils.doPost(getCodeRequest);
    }

    /**
     * @Title: checkInput
     * @Description: 检查输入框输入是否符合要求
     */
    private boolean checkInput() {
        // result stays false unless every check passes; checking stops at the first failure and
        // shows exactly one toast.
        boolean result = false;
        phoneStr = phoneNumbEt.getText().toString();
        if (!StringUtils.isNotEmpty(phoneStr)) {
            Utils.makeToastAndShow(RegisterAccountActivity.this, getResources()
                    .getString(R.string.login_tip1));
        } else {
            codeStr = codeEt.getText().toString();
            if (!StringUtils.isNotEmpty(codeStr)) {
                Utils.makeToastAndShow(RegisterAccountActivity.this, getResources()
                        .getString(R.string.login_tip2));
            } else {
                pwdStr = pwdEt.getText().toString();
                if (!StringUtils.isNotEmpty(pwdStr)) {
                    Utils.makeToastAndShow(RegisterAccountActivity.this, getResources()
                            .getString(R.string.register_tip1));
                } else {
                    // The password must be 8 to 15 characters inclusive: 7 gives register_tip4, 16
                    // gives register_tip5, and lengths in between go on to isRightPwd.
                    if (pwdStr.length() < 8) {
                        Utils.makeToastAndShow(RegisterAccountActivity.this,
                                getResources().getString(R.string.register_tip4));
                    } else if (pwdStr.length() > 15) {
                        Utils.makeToastAndShow(RegisterAccountActivity.this,
                                getResources().getString(R.string.register_tip5));
                    } else if (!StringUtils.isRightPwd(pwdStr)) {
                        Utils.makeToastAndShow(RegisterAccountActivity.this,
                                getResources().getString(R.string.register_tip6));
                    } else {
                        confrimPwdStr = confirmpwdEt.getText().toString();
                        if (!StringUtils.isNotEmpty(confrimPwdStr)) {
                            Utils.makeToastAndShow(RegisterAccountActivity.this, getResources()
                                    .getString(R.string.register_tip2));
                        } else {
                            // The confirmation is compared only after the password itself passed
                            // the length and isRightPwd checks.
                            if (!confrimPwdStr.equals(pwdStr)) {
                                Utils.makeToastAndShow(RegisterAccountActivity.this,
                                        getResources().getString(R.string.register_tip3));
                            } else {
                                result = true;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }


    /**
     * @Title: showAgrrement
     * @Description: 展示协议内容
     */
    private void showAgrrement() {
        // A fresh dialog and WebView are created on each call, and the dialog field is reassigned
        // to the new one.
        dialog = new AlertDialog.Builder(this).create();
        // 加载自定义的布局文件
        View view = LayoutInflater.from(RegisterAccountActivity.this).inflate(
                R.layout.dialog_agreement, null);
        view.findViewById(R.id.close_iv).setOnClickListener(this);
        view.findViewById(R.id.confirm_btn).setOnClickListener(this);
        // Touching outside dismisses the dialog without registering; only confirm_btn starts
        // registration.
        dialog.setCanceledOnTouchOutside(true);

        agreementWv = (WebView) view.findViewById(R.id.agreement_wv);
        WebSettings webSettings = agreementWv.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        agreementWv.setWebChromeClient(new WebChromeClient());
        agreementWv.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        agreementWv.loadUrl(Constant.AGREEMENT_URL); //加载协议

        // The view is attached to the already created dialog before show, so the close and confirm
        // listeners set above are active when it appears.
        dialog.setView(view);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from updating getCodeTv after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }

}
