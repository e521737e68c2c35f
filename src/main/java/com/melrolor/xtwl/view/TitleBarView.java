/*
 * Builds a title bar in code. The constructor reads styled attributes and uses addText to create
 * four TextViews: a centered title, a left item, a right item, and a second right item placed left
 * of it. Each item sends its clicks to this view, and onClick forwards them to the registered
 * TitleBarListerer by comparing the clicked view with the stored fields.
 */
package com.melrolor.xtwl.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrolor.xtwl.R;

/**
 * 自定义标题栏：左侧返回、居中标题、右侧一个或两个操作，点击交给 TitleBarListerer。
 */
public class TitleBarView extends RelativeLayout implements View.OnClickListener {

	public interface TitleBarListerer {
		void onClickLeftComponent();

		void onClickRightComponent();

		void onClickRightSecondComponent();
	}

	private TextView leftTv;
	private TextView titleTv;
	private TextView rightTv;
	private TextView rightSecondTv;
	private TitleBarListerer listener;

	public TitleBarView(Context context) {
		this(context, null);
	}

	/**
	 * Reads title, lefttext, leftImage, righttext, rightImage and rightSecondtext. A side without
	 * text or image stays hidden.
	 */
	public TitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.parseColor("#2A8CF0"));
		// 48dp converted to pixels, for example 96 px at density 2.
		setMinimumHeight(dp(48));
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBarElement);
		titleTv = addText(a.getString(R.styleable.TitleBarElement_title), CENTER_IN_PARENT, 0);
		titleTv.setTextSize(18);
		// The title stays visible even with no text, unlike the other items.
		titleTv.setVisibility(VISIBLE);
		leftTv = addText(a.getString(R.styleable.TitleBarElement_lefttext), ALIGN_PARENT_LEFT,
				a.getResourceId(R.styleable.TitleBarElement_leftImage, 0));
		rightTv = addText(a.getString(R.styleable.TitleBarElement_righttext), ALIGN_PARENT_RIGHT,
				a.getResourceId(R.styleable.TitleBarElement_rightImage, 0));
		// rightTv needs an id before rightSecondTv is added, because the LEFT_OF rule anchors to
		// that id. Creating them in another order would anchor to an unset id.
		rightTv.setId(generateViewId());
		rightSecondTv = addText(a.getString(R.styleable.TitleBarElement_rightSecondtext), LEFT_OF, 0);
		a.recycle();
	}

	private TextView addText(String text, int rule, int image) {
		TextView tv = new TextView(getContext());
		tv.setText(text);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(16);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(dp(12), dp(12), dp(12), dp(12));
		tv.setCompoundDrawablesWithIntrinsicBounds(image, 0, 0, 0);
		tv.setVisibility(TextUtils.isEmpty(text) && image == 0 ? GONE : VISIBLE);
		tv.setOnClickListener(this);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(CENTER_VERTICAL);
		// LEFT_OF takes the anchor view's id, while the other rules take TRUE. rightTv is read
		// only for LEFT_OF, so the earlier calls can run before it exists.
		lp.addRule(rule, rule == LEFT_OF ? rightTv.getId() : TRUE);
		addView(tv, lp);
		return tv;
	}

	private int dp(int v) {
		// The (int) cast truncates, so 12dp at density 1.5 is 18 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v,
				getResources().getDisplayMetrics());
	}

	public void setListener(TitleBarListerer listener) {
		this.listener = listener;
	}

	/**
	 * The flag is not used; every caller passes false.
	 */
	public void setTitle(String title, boolean flag) {
		titleTv.setText(title);
	}

	/** Shows the left back component. */
	public void addBackBtn() {
		leftTv.setText("返回");
		leftTv.setVisibility(VISIBLE);
	}

	/** Sets the right text; an empty text hides the right component. */
	public void resetRightText(String text) {
		rightTv.setText(text);
		// An empty text hides the item even if an icon was set from XML.
		rightTv.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// With no listener set, clicks are ignored.
		if (listener == null) {
			return;
		}
		if (v == leftTv) {
			listener.onClickLeftComponent();
		} else if (v == rightTv) {
			listener.onClickRightComponent();
		} else if (v == rightSecondTv) {
			listener.onClickRightSecondComponent();
		}
	}
}
