/*
 * Resets a forgotten password by phone number and SMS code. The code button requests an SMS code
 * for the entered phone. If that succeeds, TimeCount disables the button for 60 seconds and shows
 * the seconds left. The confirm button runs checkInput's chain of field checks and then findPwd,
 * which posts the phone, code and new password. Each response code is mapped to its own tip.
 * onDestroy cancels any running timer.
 */
package com.melrolor.xtwl.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrolor.xtwl.R;
import com.melrolor.xtwl.app.Constant;
import com.melrolor.xtwl.network.request.FindPwdRequest;
import com.melrolor.xtwl.network.request.GetMsgCodeRequest;
import com.melrolor.xtwl.network.response.BaseResponse;
import com.melrolor.xtwl.network.response.GetMsgCodeResponse;
import com.melrolor.xtwl.utils.StringUtils;
import com.melrolor.xtwl.utils.Utils;
import com.melrolor.xtwl.utils.WebUtils;
import com.melrolor.xtwl.view.TitleBarView;

/**
 * @ClassName: FindPwdActivity
 * @Description: 忘记密码界面
 * 
 */
@ContentView(R.layout.activity_find_pwd)
public class FindPwdActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.titlebar)
	private TitleBarView mTitleBar;
	@ViewInject(R.id.phone_et)
	private EditText phoneEt;
	@ViewInject(R.id.find_pwd_code_tv)
	private TextView getMsgCodeTv;
	@ViewInject(R.id.find_pwd_code_et)
	private EditText msgCodeEt;
	@ViewInject(R.id.find_pwd_new_pwd_et)
	private EditText newPwdEt;
	@ViewInject(R.id.find_pwd_confirm_pwd_et)
	private EditText confirmPwdEt;
	@ViewInject(R.id.confirm_btn)
	private Button confirmBtn;

	/**
	 * Null until an SMS code request succeeds; each success creates and starts a new timer.
	 */
	private TimeCount time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		mTitleBar.setListener(this);
		getMsgCodeTv.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_btn:// 确定修改
			if (checkInput()) {
				findPwd();
			}
			break;
		case R.id.find_pwd_code_tv:// 获取短信
			// A phone number is required before a code can be requested; otherwise find_tip1 is
			// shown.
			if (StringUtils.isNotEmpty(phoneEt.getText().toString())) {
				getMsgCode();
			} else {
				Utils.makeToastAndShow(this, getResources().getString(R.string.find_tip1));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * @Title: checkInput
	 * @Description: 检查输入内容的合法性
	 */
	private boolean checkInput() {
		// Checks run in order: phone, code, password present, length, StringUtils.isRightPwd,
		// confirmation present, confirmation equal. The first failure shows its tip and leaves
		// result false.
		boolean result = false;
		if (StringUtils.isNotEmpty(phoneEt.getText().toString())) {
			if (StringUtils.isNotEmpty(msgCodeEt.getText().toString())) {
				if (StringUtils.isNotEmpty(newPwdEt.getText().toString())) {
					// Length must be 8 to 15 inclusive: 7 characters gives register_tip4, 16 gives
					// register_tip5, and 8 or 15 pass.
					if (newPwdEt.getText().toString().length() >= 8) {
						if (newPwdEt.getText().toString().length() <= 15) {
							if (StringUtils.isRightPwd(newPwdEt.getText()
									.toString())) {
								if (StringUtils.isNotEmpty(confirmPwdEt
										.getText().toString())) {
									// The confirmation must match the new password exactly, case
									// included; otherwise pwd_tip4 is shown.
									if (confirmPwdEt
											.getText()
											.toString()
											.equals(newPwdEt.getText()
													.toString())) {
										result = true;
									} else {
										Utils.makeToastAndShow(this,
												getResources().getString(
														R.string.pwd_tip4));
									}
								} else {
									Utils.makeToastAndShow(this, getResources()
											.getString(R.string.pwd_tip3));
								}
							} else {
								Utils.makeToastAndShow(this, getResources()
										.getString(R.string.register_tip6));
							}
						} else {
							Utils.makeToastAndShow(
									this,
									getResources().getString(
											R.string.register_tip5));
						}
					} else {
						Utils.makeToastAndShow(this, getResources().getString(
								R.string.register_tip4));
					}
				} else {
					Utils.makeToastAndShow(this,
							getResources().getString(R.string.pwd_tip2));
				}
			} else {
				Utils.makeToastAndShow(this, getResources().getString(R.string.find_tip3));
			}
		} else {
			Utils.makeToastAndShow(this, getResources().getString(R.string.find_tip1));
		}
		return result;
	}

	/**
	 * @Title: findPwd
	 * @Description: 提交修改密码的请求
	 */
	private void findPwd() {
		FindPwdRequest findPwdRequest = new FindPwdRequest(
				new Response.Listener<BaseResponse>() {
					@Override
					public void onResponse(BaseResponse response) {
						Utils.closeDialog();
						// A null response means the request failed and shows request_tip.
						// Otherwise success, unknown mobile, wrong code and expired code each get
						// their own tip, and any other code shows find_tip5.
						if (response != null) {
							if (response.getCode() == Constant.REQUEST_SUCCESS) {
								Utils.makeToastAndShow(FindPwdActivity.this,
										getResources().getString(
												R.string.find_tip6));
								finish();
							} else if (response.getCode() == Constant.REQUEST_MOBILE_NO) {
								Utils.makeToastAndShow(FindPwdActivity.this,
										getResources().getString(
												R.string.find_tip2));
							} else if (response.getCode() == Constant.REQUEST_MSG_CODE_ERROR) {
								Utils.makeToastAndShow(FindPwdActivity.this,
										getResources().getString(
												R.string.find_tip4));
							} else if (response.getCode() == Constant.REQUEST_MSG_CODE_OVER) {
								Utils.makeToastAndShow(FindPwdActivity.this,
										getResources().getString(
												R.string.find_tip8));
							} else {
								Utils.makeToastAndShow(FindPwdActivity.this,
										getResources().getString(
												R.string.find_tip5));
							}
						} else {
							Utils.makeToastAndShow(FindPwdActivity.this,
									getResources().getString(
											R.string.request_tip));
						}
					}
				}, this);
		// The phone, code and password are read from the fields at send time; checkInput has
		// already validated them.
		findPwdRequest.setMobile(phoneEt.getText().toString());
		findPwdRequest.setValicode(msgCodeEt.getText().toString());
		findPwdRequest.setPassword(newPwdEt.getText().toString());
		Utils.showProgressDialog(this);
		WebUtils.doPost(findPwdRequest);
	}

	/**
	 * @Title: getMsgCode
	 * @Description: 获取验证码
	 */
	private void getMsgCode() {
		GetMsgCodeRequest getMsgCodeRequest = new GetMsgCodeRequest(
				new Response.Listener<GetMsgCodeResponse>() {
					@Override
					public void onResponse(GetMsgCodeResponse response) {
						Utils.closeDialog();
						if (response != null) {
							if (response.getCode() == Constant.REQUEST_SUCCESS) {
								Utils.makeToastAndShow(FindPwdActivity.this,
										getResources().getString(
												R.string.find_tip7));
								// Counts down 60 000 ms with a tick every 1000 ms.
								time = new TimeCount(60 * 1000, 1000);
								time.start();
							} else if (response.getCode() == Constant.REQUEST_MOBILE_NO) {
								Utils.makeToastAndShow(FindPwdActivity.this,
										getResources().getString(
												R.string.find_tip2));
							}
						} else {
							Utils.makeToastAndShow(FindPwdActivity.this,
									getResources().getString(
											R.string.request_tip));
						}
					}
				}, this);
		getMsgCodeRequest.setMobile(phoneEt.getText().toString());
		Utils.showProgressDialog(this,
				getResources().getString(R.string.geting));
		WebUtils.doPost(getMsgCodeRequest);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further onTick and onFinish calls, which would otherwise update a view
		// of a destroyed activity.
		if (time != null) {
			time.cancel();
		}
	}

	/**
	 * @ClassName: TimeCount
	 * @Description: 计时器
	 * 
	 */
	class TimeCount extends CountDownTimer {
		/**
		 * As an inner class, the timer reads the activity's getMsgCodeTv and time fields directly.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// The button text, clickability and black colour are restored so a new code can be
			// requested.
			time.cancel();
			getMsgCodeTv
					.setText(getResources().getString(R.string.find_pwd_code_text));
			getMsgCodeTv.setClickable(true);
			getMsgCodeTv.setTextColor(getResources().getColor(
					R.color.text_black));
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// The view stays unclickable while counting. The seconds come from integer division,
			// e.g. 59500 / 1000 = 59, so the label reads "59秒后获取".
			getMsgCodeTv.setClickable(false);
			getMsgCodeTv.setText(millisUntilFinished / 1000 + "秒后获取");
			getMsgCodeTv.setTextColor(getResources().getColor(
					R.color.text_gray_label));
		}
	}
}
