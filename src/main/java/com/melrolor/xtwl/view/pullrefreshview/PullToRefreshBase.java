/*
 * Stacks a status TextView above a child view built by the subclass and turns vertical drags into
 * refresh callbacks. checkPull runs from both onInterceptTouchEvent and onTouchEvent and asks the
 * subclass hooks whether the child is at its top or bottom. pullDown shows the header until
 * onPullDownRefreshComplete hides it. pullUp sets loading until onPullUpRefreshComplete clears it.
 */
package com.melrolor.xtwl.view.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的容器：顶部一行刷新提示文字，下面是可刷新的视图。
 * A vertical drag past the touch slop fires the listener once per gesture, downwards when the view
 * is at its top and pull refresh is on, upwards when it is at its bottom and pull load is on.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final TextView headerTv;
	private final T refreshableView;
	private final int touchSlop;
	private OnRefreshListener<T> listener;
	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled;
	protected boolean scrollLoadEnabled;
	/** A pull-up is running; scroll-load waits for onPullUpRefreshComplete. */
	protected boolean loading;
	/**
	 * Set once a gesture has fired, so one drag calls the listener at most once; it is reset on
	 * the next ACTION_DOWN.
	 */
	private boolean pulled;
	private float downY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerTv = new TextView(context);
		headerTv.setText("正在刷新...");
		headerTv.setTextSize(12);
		headerTv.setPadding(0, 8, 0, 8);
		headerTv.setGravity(Gravity.CENTER);
		headerTv.setVisibility(GONE);
		addView(headerTv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Runs inside this constructor, so the subclass's own fields are not yet initialized when
		// it is called.
		refreshableView = createRefreshableView(context, attrs);
		// Height 0 with weight 1 gives the child all the space left below the header.
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullDown();

	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnabled(boolean enabled) {
		pullRefreshEnabled = enabled;
	}

	public void setPullLoadEnabled(boolean enabled) {
		pullLoadEnabled = enabled;
	}

	public void setScrollLoadEnabled(boolean enabled) {
		scrollLoadEnabled = enabled;
	}

	public void onPullDownRefreshComplete() {
		headerTv.setVisibility(GONE);
	}

	public void onPullUpRefreshComplete() {
		loading = false;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		// Replaces the header's text, so later pull-downs show this label instead of the
		// refreshing text.
		headerTv.setText("最后更新：" + label);
	}

	protected void pullDown() {
		headerTv.setVisibility(VISIBLE);
		if (listener != null) {
			listener.onPullDownToRefresh(this);
		}
	}

	protected void pullUp() {
		loading = true;
		if (listener != null) {
			listener.onPullUpToRefresh(this);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Once pulled is true, the rest of the gesture is taken from the child and goes to
		// onTouchEvent.
		return checkPull(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		checkPull(ev);
		// Claiming every event keeps move events coming after a down that the child did not
		// consume.
		return true;
	}

	private boolean checkPull(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			pulled = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && !pulled) {
			float dy = ev.getY() - downY;
			// dy is positive for a downward drag. With a touch slop of 8 px, a 10 px drag down at
			// the top fires pullDown.
			if (dy > touchSlop && pullRefreshEnabled && isReadyForPullDown()) {
				pulled = true;
				pullDown();
			} else if (-dy > touchSlop && pullLoadEnabled && isReadyForPullUp()) {
				pulled = true;
				pullUp();
			}
		}
		return pulled;
	}
}
