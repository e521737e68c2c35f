/*
 * Second activation step for an account. The user types an amount, and the activity posts it
 * together with the verSeqNo and accountManageInfoId extras and the current user's qualification
 * id. It then shows a success or failure toast and sets RESULT_OK on success.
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
import com.melrolor.xtwl.network.request.SecondActivationRequest;
import com.melrolor.xtwl.network.response.BaseResponse;
import com.melrolor.xtwl.utils.StringUtils;
import com.melrolor.xtwl.utils.Utils;
import com.melrolor.xtwl.utils.WebUtils;
import com.melrolor.xtwl.view.TitleBarView;

@ContentView(R.layout.activity_activation)
public class ActivationActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.titlebar)
    private TitleBarView mTitleBar;
    @ViewInject(R.id.activation_btn)
    private Button activationBtn;
    @ViewInject(R.id.random_certification_fee_et)
    private EditText randomFeeEt;
    /**
     * Filled from the text field at click time, which must happen before secondActivation reads
     * it.
     */
    private String checkAmount;
    private String verSeqNo;
    private String accountManageInfoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        mTitleBar.setListener(this);
        activationBtn.setOnClickListener(this);
        Intent intent = getIntent();
        if (intent !=null){
            // Either value is null if its extra is missing; both are passed to the request
            // unchanged.
            verSeqNo = intent.getStringExtra("verSeqNo");
            accountManageInfoId = intent.getStringExtra("accountManageInfoId");
        }
    }

    private void secondActivation() {
        SecondActivationRequest secondActivationRequest = new SecondActivationRequest(new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                Utils.closeDialog();
                // Success requires a non-null response with REQUEST_SUCCESS. The activity stays
                // open in every case, so the user can try again.
                if (response != null && response.getCode() == Constant.REQUEST_SUCCESS){
                    Utils.makeToastAndShow(ActivationActivity.this,getResources().getString(R.string.activation_success));
                    // 返回时账户页据此刷新
                    setResult(RESULT_OK, new Intent());
                }else {
                    Utils.makeToastAndShow(ActivationActivity.this,getResources().getString(R.string.activation_failed));
                }
            }
        },this);
        // Reads myUserInfo, which a prior login must have set.
        secondActivationRequest.setQualificationId(XTWLApplication.getInstance().myUserInfo.qualificationId);
        secondActivationRequest.setAccountManageInfoId(accountManageInfoId);
        secondActivationRequest.setVerSeqCode(verSeqNo);
        secondActivationRequest.setCheckAmount(checkAmount);
        // Shown before the post; the listener closes it whatever the outcome.
        Utils.showProgressDialog(this,getResources().getString(R.string.geting));
        WebUtils.doPost(secondActivationRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activation_btn:
                checkAmount = randomFeeEt.getText().toString();
                // Only emptiness is checked; any non-empty text is sent exactly as typed.
                if (StringUtils.isNotEmpty(checkAmount)){
                    secondActivation();
                }else {
                    Utils.makeToastAndShow(this,getResources().getString(R.string.activation_tip1));
                }
                break;
            default:
                break;
        }
    }
}
