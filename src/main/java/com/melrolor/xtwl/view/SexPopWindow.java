/*
 * Builds a full-width popup from the sex layout and shows it centered over a parent, or closes it
 * when it is already showing. Only the cancel view is wired here. Callers take the male and female
 * views from the two getters and attach their own handlers, and each getter looks the view up
 * again in the inflated layout.
 */
package com.melrolor.xtwl.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.melrolor.xtwl.R;
import com.melrolor.xtwl.listener.PopupWindowCancelListener;

public class SexPopWindow extends PopupWindow {

	View popupWindow_view;
	
	public SexPopWindow(Activity context) {
		super(context);
		
		popupWindow_view = LayoutInflater.from(context).inflate(R.layout.popupwindow_sex, null, false);
		setContentView(popupWindow_view);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new BitmapDrawable()); 
		// The cancel view uses the same id as in the picture popups, so the sex layout must
		// contain a view with that id or this line throws a NullPointerException.
		popupWindow_view.findViewById(R.id.popup_window_picture_cancel).setOnClickListener(new PopupWindowCancelListener(context, this));
	}
	
	public View getSexMaleView() {
		return popupWindow_view.findViewById(R.id.popup_window_sex_male);
	}
	
	public View getSexFeMaleView() {
		return popupWindow_view.findViewById(R.id.popup_window_sex_female);
	}

	public void showPopupWindow(View parent) {
		if(!isShowing()){
			showAtLocation(parent, Gravity.CENTER, 0, 0);
		} else {
			dismiss();
		}
	}
}
