/*
 * Sends the user's feedback text together with a string describing the device. The device string
 * is built once in onCreate. The confirm button checks that the text is not empty before commit
 * posts it. A successful reply closes the screen, while a failure keeps it open with the text
 * still in place.
 */
package com.melrolor.xtwl.activity;

import android.os.Bundle;
import android.util.Log;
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
import com.melrolor.xtwl.network.request.FeedBackRequest;
import com.melrolor.xtwl.network.response.BaseResponse;
import com.melrolor.xtwl.utils.StringUtils;
import com.melrolor.xtwl.utils.Utils;
import com.melrolor.xtwl.utils.WebUtils;
import com.melrolor.xtwl.view.TitleBarView;

/**
 * @ClassName: FeedBackActivity
 * @Description: 意见反馈界面
 * 
 */
@ContentView(R.layout.activity_feedback)
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.titlebar)
	private TitleBarView mTitleBar;
	@ViewInject(R.id.feedback_content_et)
	private EditText feedbackContentEt;
	@ViewInject(R.id.confirm_btn)
	private Button confirmBtn;

	/**
	 * Device model and system version joined with ",Android:", built once in onCreate and sent as
	 * the source equipment.
	 */
	private String sourse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		mTitleBar.setListener(this);
		confirmBtn.setOnClickListener(this);
		sourse = Utils.getDeviceModel() + ",Android:"
				+ Utils.getDeviceSystemVersion();
		Log.d("AOAO"," getDeviceModel---- "+Utils.getDeviceModel() + "----" +Utils.getDeviceSystemVersion() + "  ----"+Utils.getDeviceManufacturer());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_btn:
			// An empty text shows feedback_tip1, and no request is made.
			if (StringUtils.isNotEmpty(feedbackContentEt.getText().toString())) {
				commit();
			} else {
				Utils.makeToastAndShow(this,
						getResources().getString(R.string.feedback_tip1));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * @Title: commit
	 */
	private void commit() {
		FeedBackRequest feedBackRequest = new FeedBackRequest(
				new Response.Listener<BaseResponse>() {
					@Override
					public void onResponse(BaseResponse response) {
						Utils.closeDialog();
						if (response != null && response.getCode() == Constant.REQUEST_SUCCESS) {
							Utils.makeToastAndShow(FeedBackActivity.this,
									getResources().getString(
											R.string.commit_success_tip));
							// The screen closes only on success; on failure the typed text stays
							// for another try.
							finish();
						} else {
							Utils.makeToastAndShow(FeedBackActivity.this,
									getResources().getString(
											R.string.commit_failed_tip));
						}
					}
				}, this);
		// The user id comes from the application's user info, and the content is read from the
		// field again at send time.
		feedBackRequest
				.setId(XTWLApplication.getInstance().myUserInfo.id);
		feedBackRequest.setContent(feedbackContentEt.getText().toString());
		feedBackRequest.setSourceEquipment(sourse);
		Utils.showProgressDialog(this,
				getResources().getString(R.string.commiting));
		WebUtils.doPost(feedBackRequest);
	}
}
