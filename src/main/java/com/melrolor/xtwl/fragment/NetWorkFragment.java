/*
 * Builds a fragment that shows a loading status page inside a FrameLayout, posts a JSON request
 * supplied by the subclass, and replaces the status page with the subclass layout only when the
 * request succeeds. initData stores the request from initRequest and sends it. The onResponse and
 * onErrorResponse callbacks then pick a state. Response code 4 shows no data, REQUEST_SUCCESS
 * inflates the layout named by the subclass's ContentView annotation and calls routeSuccess, and
 * other codes or errors set the status page. The status page's retry listener resends the same
 * stored request.
 */
package com.melrolor.xtwl.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.lidroid.xutils.view.annotation.ContentView;
import com.melrolor.xtwl.app.Constant;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.network.HttpResponse;
import com.melrolor.xtwl.network.exception.CustomResponseError;
import com.melrolor.xtwl.utils.Logger;
import com.melrolor.xtwl.utils.Utils;
import com.melrolor.xtwl.utils.WebUtils;
import com.melrolor.xtwl.view.StatusPage;
import com.melrolor.xtwl.view.pullrefreshview.PullToRefreshListView;

/**
 * 封装了基本的网络请求逻辑
 * 
 */
public abstract class NetWorkFragment<T extends HttpResponse> extends
		BaseFragment implements Response.Listener<T>, Response.ErrorListener {
	/** 最外层view */
	protected FrameLayout mainLayout;
	/**
	 * Added to mainLayout in initView and removed once the content layout is inflated; every
	 * loading, error, no-data and timeout state is shown through it.
	 */
	private StatusPage statusPage;
	/** 调试开关 */
	private boolean debug = false;

	/**
	 * Saved in onCreateView and used later by displaySuccess to inflate the content layout into
	 * mainLayout.
	 */
	protected LayoutInflater inflater;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = initView(inflater);
		// Pull-to-refresh is enabled here only if ptrListView is already set; a list inside the
		// content layout is wired through setPtrListView instead.
		if (ptrListView != null) {
			ptrListView.setPullLoadEnabled(true);
			ptrListView.setPullRefreshEnabled(true);
			ptrListView.setOnRefreshListener(this);
		}
		this.inflater = inflater;
		return view;
	}

	/**
	 * 不用重写，在initData里做一些初始化和逻辑操作
	 */
	@Override
	public final View initView(LayoutInflater inflater) {
		// The root frame is created in code; the subclass layout is not inflated here but only
		// after a successful response.
		mainLayout = new FrameLayout(getActivity());
		mainLayout.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		// The page starts in the loading state, and initRetryNotify must run after this line
		// because it attaches its listener to statusPage.
		statusPage = new StatusPage(getActivity(), StatusPage.ON_LOADING, true);
		initRetryNotify();
		mainLayout.addView(statusPage);

		return mainLayout;
	}

	@Override
	public void setPtrListView(int resid) {
		// The lookup goes through mainLayout, so the list is found only after displaySuccess has
		// inflated the content layout.
		ptrListView = (PullToRefreshListView) findViewById(resid);
		ptrListView.setPullLoadEnabled(true);
		ptrListView.setPullRefreshEnabled(true);
		ptrListView.setOnRefreshListener(this);
		setLastUpdateTime();
	}

	@Override
	public final void initData(Bundle savedInstanceState) {
		// Runs the base paging logic with LOAD_REFRESH, then keeps the subclass request in
		// mRequest so that retries resend the same object.
		super.getPage(LOAD_REFRESH);
		mRequest = initRequest();
		sendRequest();
	}

	/**
	 * If this returns null, sendRequest does nothing and the page stays in the loading state.
	 */
	protected abstract HttpJsonRequest initRequest();

	protected int getLayoutRes() {
		Class<?> handlerType = getClass();
		// Every concrete subclass must carry @ContentView, because getAnnotation returns null when
		// the annotation is absent.
		ContentView contentView = handlerType.getAnnotation(ContentView.class);
		return contentView.value();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		requestError(error);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResponse(T response) {
		// The dialog is closed first, and a response that arrives after the fragment is detached
		// is dropped, because getActivity() is then null.
		Utils.closeDialog();
		if (getActivity() == null) {
			Logger.v("NetWorkFragment.", "onResponse() -> getActivity()==null");
			return;
		}
		// Code 4 is handled before the success check and shows the no-data page. Any code other
		// than 4 or REQUEST_SUCCESS falls through to the error state.
		if (response.getCode() == 4) {
			routeNoData();
		} else if (response.getCode() == Constant.REQUEST_SUCCESS) {
			displaySuccess(response);
		} else {
			// 这里跳转统一处理结果
			if (statusPage != null) {
				statusPage.setStatus(StatusPage.ON_ERR);
			}
		}
	}

	/**
	 * removeAllViews detaches statusPage, and inflate with attachToRoot true adds the content to
	 * mainLayout, so routeSuccess can already find its views. With debug on, the same steps run
	 * 300 ms later on a Handler.
	 */
	private void displaySuccess(final T resp) {
		if (debug) {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					mainLayout.removeAllViews();
					mainLayout.invalidate();
					inflater.inflate(getLayoutRes(), mainLayout, true);
					routeSuccess(resp);
				}
			}, 300L);
		} else {
			if (mainLayout != null) {
				mainLayout.removeAllViews();
				mainLayout.invalidate();
				inflater.inflate(getLayoutRes(), mainLayout, true);
				routeSuccess(resp);
			}
		}
	}

	protected abstract void routeSuccess(T response);

	/**
	 * The dialog closes and the error is logged for every type. Timeouts (status 3),
	 * no-connection (status 4) and the server's own error codes (status -1, with its message)
	 * change the status page. Parse errors only show a toast.
	 */
	@Override
	public void requestError(VolleyError error) {
		Utils.closeDialog();
		if (getActivity() == null) {
			Logger.v("NetWorkFragment.",
					"requestError() -> getActivity()==null");
			return;
		}
		if (error instanceof TimeoutError) {
			routeNetWorkTimeOutErr();
		} else if (error instanceof ParseError) {
			Utils.makeToastAndShow(getActivity(), "解析出错");
		} else if (error instanceof CustomResponseError) {
			CustomResponseError err = (CustomResponseError) error;
			requestCustomErr(err);
			// The subclass hook runs first, and the page is then set to error whatever the hook
			// did.
			statusPage.setStatus(StatusPage.ON_ERR);
		} else if (error instanceof NoConnectionError) {
			routeNetWorkErr();
		}
		// Errors of a type that matches no branch above leave the page as it is and are only
		// logged.
		error.printStackTrace();
		Logger.e("XTWL", error.getMessage());
	}

	/**
	 * 无数据跳转，将传入的视图移除
	 * @param isRemoveView
	 */
	protected void routeNoData(boolean isRemoveView) {
		// When the content layout is already showing, this clears it and puts statusPage back, so
		// the no-data state can be seen.
		if (isRemoveView) {
			if (mainLayout != null) {
				mainLayout.removeAllViews();
			}
			mainLayout.addView(statusPage);
		}
		routeNoData();
	}

	/**
	 * Sets the no-data state and then runs the notSuccess hook; with debug on, both steps are
	 * delayed by 300 ms.
	 */
	protected void routeNoData() {
		if (debug) {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					statusPage.setStatus(StatusPage.ON_NO_DATA);
					notSuccess();
				}
			}, 300L);
		} else {
			if (statusPage != null) {
				statusPage.setStatus(StatusPage.ON_NO_DATA);
				notSuccess();
			}
		}
	}

	protected void routeNetWorkErr() {
		if (debug) {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					statusPage.setStatus(StatusPage.ON_NO_CONNECTION);
					notSuccess();
				}
			}, 300L);
		} else {
			statusPage.setStatus(StatusPage.ON_NO_CONNECTION);
			notSuccess();
		}
	}

	protected void routeNetWorkTimeOutErr() {
		if (debug) {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					statusPage.setStatus(StatusPage.ON_TIMEOUT);
					notSuccess();
				}
			}, 300L);
		} else {
			statusPage.setStatus(StatusPage.ON_TIMEOUT);
			notSuccess();
		}
	}

	/**
	 * 数据请求不正确的操作行为
	 * @param failText 布局体现的文本
	 * @param btn 要展示的按钮
	 * @param failTextListener 点击文本监听
	 */
	public void loadFail(String failText, View btn,View.OnClickListener failTextListener) {
		statusPage.loadFail(failText, btn, failTextListener);
	}

	/**
	 * Empty hook that runs after the no-data, no-connection and timeout states are set; subclasses
	 * override it.
	 */
	public void notSuccess() {
	};

	protected void routeLoadding() {
	}

	/**
	 * 点击重试的监听
	 */
	private View.OnClickListener notify;
	/**
	 * Set once in initData and reused by every retry click.
	 */
	private HttpJsonRequest mRequest;

	private void initRetryNotify() {
		notify = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request is resent and the page goes back to loading, so a later response or
				// error can replace the page again.
				sendRequest();
				statusPage.setStatus(StatusPage.ON_LOADING);
				Log.d("AOAO", "initRetryNotify-----");
			}
		};
		statusPage.setNotify(notify);
	}

	protected void sendRequest() {
		if (mRequest != null) {
			// The flag is set again on each send, including retries, before the request is posted.
			mRequest.setHandleCustomErr(false);
			WebUtils.doPost(mRequest);
		}
	}

	@Override
	protected View findViewById(int id) {
		// Searches only inside mainLayout, and returns null before initView has run.
		return mainLayout != null ? mainLayout.findViewById(id) : null;
	}

}
