/*
 * Provides a white placeholder page with an optional title bar at the top and, centered in the
 * page, a logo above a line of status text. Each constructor either adopts a caller's title bar or
 * builds one with a back button (unless noTitle is set). It then builds the centered block and
 * fills in the text from currentStatus. Afterwards, setStatus switches the text and decides
 * whether tapping it fires the notify listener, while loadFail shows a custom message, tap handler
 * and extra view.
 */
package com.melrolor.xtwl.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrolor.xtwl.R;
import com.melrolor.xtwl.utils.StringUtils;

public class StatusPage extends RelativeLayout implements TitleBarView.TitleBarListerer {

	/**
	 * Status codes read by getStatusText and setStatus; any value not listed here yields empty
	 * text.
	 */
	public static final int ON_LOADING = 0;
	public static final int ON_NO_DATA = 1;
	public static final int ON_SUCCESS = 2;
	public static final int ON_TIMEOUT = 3;
	public static final int ON_NO_CONNECTION = 4;
	public static final int ON_ERR = -1;

	/**
	 * currentStatus selects the text; lastStatus is read only by setStatus when deciding whether
	 * to attach the notify listener.
	 */
	private int currentStatus = ON_LOADING;
	private int lastStatus = ON_LOADING;
	private TitleBarView titleBar;
	private String title;
	private OnClickListener notify;
	private LinearLayout statusLayout;
	private ImageView status_img;
	private TextView status_tv;
	private Context mContext;
	private boolean noTitle;

	/**
	 * Adopts the given title bar; currentStatus keeps its ON_LOADING default, so the page opens
	 * with the loading text.
	 */
	public StatusPage(Context context, TitleBarView title) {
		super(context);
		mContext = context;
		initView(title);
	}

	public StatusPage(Context context) {
		this(context, ON_LOADING);
	}

	public StatusPage(Context context, int status) {
		this(context, status, false);
	}

	/**
	 * Both fields must be set before initView, which reads noTitle and derives the text from
	 * currentStatus.
	 */
	public StatusPage(Context context, int status, boolean noTitle) {
		super(context);
		mContext = context;
		this.currentStatus = status;
		this.noTitle = noTitle;
		initView();
	}

	private void initView(TitleBarView title) {
		setBackgroundColor(Color.WHITE);
		titleBar = title;
		titleBar.setListener(this);
		// The adopted bar gets a fixed height from the title_bar_height dimension, whereas the bar
		// built in initView() wraps its content.
		RelativeLayout.LayoutParams titleParam = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.title_bar_height));
		titleParam.addRule(ALIGN_PARENT_TOP);
		addView(titleBar, titleParam);
		statusLayout = new LinearLayout(mContext);
		statusLayout.setOrientation(LinearLayout.VERTICAL);
		status_img = new ImageView(mContext);
		// Ids are set by hand because these views are created in code; loadFail anchors extra
		// views BELOW statusLayout's id.
		status_img.setId(10012);
		status_img.setImageResource(R.drawable.logo);
		status_tv = new TextView(mContext);
		status_tv.setTextAppearance(mContext, R.style.text_gray_content);
		status_tv.setText(getStatusText());
		LinearLayout.LayoutParams img_lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		statusLayout.setId(10013);
		img_lp.gravity = Gravity.CENTER;
		statusLayout.addView(status_img, img_lp);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		statusLayout.addView(status_tv, lp);
		RelativeLayout.LayoutParams statusParam = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		statusParam.addRule(CENTER_IN_PARENT);
		addView(statusLayout, statusParam);
		initStatus();
	}

	private void initView() {
		setBackgroundColor(Color.WHITE);
		if (!noTitle) {
			// The title is the app name unless the title field is non-empty, and setListener(this)
			// makes this page the bar's TitleBarListerer.
			titleBar = new TitleBarView(mContext);
			titleBar.setTitle(getTitle(),false);
			titleBar.addBackBtn();
			titleBar.setListener(this);
			RelativeLayout.LayoutParams titleParam = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			titleParam.addRule(ALIGN_PARENT_TOP);
			addView(titleBar, titleParam);
		}
		// With noTitle set, the centered block is still placed in the middle of the whole page,
		// since it is centered in the parent rather than positioned below a bar.
		statusLayout = new LinearLayout(mContext);
		statusLayout.setOrientation(LinearLayout.VERTICAL);
		status_img = new ImageView(mContext);
		status_img.setId(10012);
		status_img.setImageResource(R.drawable.logo);
		status_tv = new TextView(mContext);
		status_tv.setTextAppearance(mContext, R.style.text_gray_content);
		status_tv.setText(getStatusText());
		LinearLayout.LayoutParams img_lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		statusLayout.setId(10013);
		img_lp.gravity = Gravity.CENTER;
		statusLayout.addView(status_img, img_lp);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		statusLayout.addView(status_tv, lp);
		RelativeLayout.LayoutParams statusParam = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		statusParam.addRule(CENTER_IN_PARENT);
		addView(statusLayout, statusParam);
		initStatus();
	}

	private void initStatus() {
		status_tv.setText(getStatusText());
	}

	/**
	 * Maps currentStatus to its fixed message; ON_SUCCESS and unknown codes both return an empty
	 * string, which leaves the logo with no text beneath it.
	 */
	private CharSequence getStatusText() {
		String statusText = "";
		switch (currentStatus) {
		case ON_NO_DATA:
			statusText = "查无结果";
			break;
		case ON_ERR:
			statusText = "加载失败";
			break;
		case ON_LOADING:
			statusText = "加载中...";
			break;
		case ON_TIMEOUT:
			statusText = "加载超时,点击重试";
			break;
		case ON_NO_CONNECTION:
			statusText = "当前无网络,请检查您的网络";
			break;
		case ON_SUCCESS:
			statusText = "";
			break;
		default:
			break;
		}
		return statusText;
	}

	/**
	 * The notify listener is attached only when the new status is ON_TIMEOUT and lastStatus is
	 * not; every other call clears the text's listener, including one set by loadFail. For
	 * example, setStatus(ON_TIMEOUT) while lastStatus is ON_LOADING attaches notify, and a
	 * following setStatus(ON_SUCCESS) removes it. Call setNotify first, since notify is read at
	 * this moment.
	 */
	public void setStatus(int status) {
		this.currentStatus = status;
		if (currentStatus == ON_TIMEOUT && lastStatus != ON_TIMEOUT) {
			status_tv.setOnClickListener(notify);
		} else {
			status_tv.setOnClickListener(null);
		}
		status_tv.setText(getStatusText());
	}

	/**
	 * Falls back to the app_name string whenever StringUtils.isEmpty reports the title as empty.
	 */
	public String getTitle() {
		return StringUtils.isEmpty(title) ? mContext.getString(R.string.app_name) : title;
	}

	/**
	 * Requires the page to be built with an Activity context; any other context makes this cast
	 * throw ClassCastException.
	 */
	@Override
	public void onClickLeftComponent() {
		((Activity) mContext).finish();
	}

	@Override
	public void onClickRightComponent() {
	}

	public View.OnClickListener getNotify() {
		return notify;
	}

	public void setNotify(View.OnClickListener notify) {
		this.notify = notify;
	}

	@Override
	public void onClickRightSecondComponent() {

	}

	/**
	 * Each argument applies only when present: a non-empty extMsg replaces the status text, a
	 * non-null listener handles taps on it, and a non-null extView is placed below the centered
	 * block. A later setStatus overwrites the text and clears the listener. Passing the same
	 * extView twice makes addView throw, because it already has a parent.
	 */
	public void loadFail(String extMsg, View extView,
			View.OnClickListener listener) {
		if (StringUtils.isNotEmpty(extMsg)) {
			status_tv.setText(extMsg);
		}
		if (listener != null) {
			status_tv.setOnClickListener(listener);
		}
		if (extView != null) {
			RelativeLayout.LayoutParams extViewParam = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			extViewParam.addRule(BELOW, statusLayout.getId());
			addView(extView, extViewParam);
		}
	}
}
