/*
 * A bottom popup with three NumberPickers for year, month and day. A change to any picker
 * recomputes the day range, and the confirm button passes zero-padded values to onSure, which
 * subclasses can replace. Both buttons dismiss the popup.
 */
package com.melrolor.xtwl.view.date;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.melrolor.xtwl.R;

import java.util.Calendar;

/**
 * 年月日选择弹窗，打开时为今天；确定后把年、两位的月、两位的日交给 OnBirthListener。
 */
public class ChangeDatePopwindow extends PopupWindow implements View.OnClickListener,
		NumberPicker.OnValueChangeListener {

	public interface OnBirthListener {
		void onClick(String year, String month, String day);
	}

	protected NumberPicker yearNp;
	protected NumberPicker monthNp;
	protected NumberPicker dayNp;
	private OnBirthListener listener;

	public ChangeDatePopwindow(Context context) {
		super(LayoutInflater.from(context).inflate(R.layout.dialog_myinfo_changebirth, null),
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		// A transparent background lets setOutsideTouchable dismiss the popup on a touch outside
		// it.
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
		View view = getContentView();
		Calendar c = Calendar.getInstance();
		yearNp = picker(view, R.id.wv_birth_year, 1950, 2100, c.get(Calendar.YEAR));
		monthNp = picker(view, R.id.wv_birth_month, 1, 12, c.get(Calendar.MONTH) + 1);
		// The day range starts at the current month's length, for example 30 in April.
		dayNp = picker(view, R.id.wv_birth_day, 1, c.getActualMaximum(Calendar.DAY_OF_MONTH),
				c.get(Calendar.DAY_OF_MONTH));
		view.findViewById(R.id.btn_myinfo_sure).setOnClickListener(this);
		view.findViewById(R.id.btn_myinfo_cancel).setOnClickListener(this);
	}

	private NumberPicker picker(View view, int id, int min, int max, int value) {
		NumberPicker np = (NumberPicker) view.findViewById(id);
		np.setMinValue(min);
		np.setMaxValue(max);
		np.setValue(value);
		np.setOnValueChangedListener(this);
		return np;
	}

	public void setBirthdayListener(OnBirthListener listener) {
		this.listener = listener;
	}

	public void showPopupWindow(View parent) {
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	/** Keeps the day within the chosen month. */
	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		Calendar c = Calendar.getInstance();
		// clear resets every field, so only the chosen year and month, with day 1, define the
		// month measured.
		c.clear();
		c.set(yearNp.getValue(), monthNp.getValue() - 1, 1);
		// Lowering the maximum also pulls a larger day down: day 31 in January becomes 29 on
		// moving to February 2016.
		dayNp.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_myinfo_sure) {
			// %02d pads the value, so month 5 becomes "05".
			onSure(String.valueOf(yearNp.getValue()), String.format("%02d", monthNp.getValue()),
					String.format("%02d", dayNp.getValue()));
		}
		// Cancel and confirm both dismiss; only confirm reports a date.
		dismiss();
	}

	protected void onSure(String year, String month, String day) {
		// Requires setBirthdayListener to have been called first.
		listener.onClick(year, month, day);
	}
}
