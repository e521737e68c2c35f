/*
 * Builds a full-width, content-height popup from the picture layout and wires three views at
 * construction: cancel, pick from the phone's photos, and take a photograph. Each listener
 * receives this window and the activity, and the ismore flag reaches only the phone-photo
 * listener. No view is exposed, so the popup's behaviour comes entirely from those listeners.
 * showPopupWindow shows the popup centered over a parent, or dismisses it if it is already
 * showing.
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
import com.melrolor.xtwl.listener.PhonePhotoForActivityListener;
import com.melrolor.xtwl.listener.PhotographForActivityListener;
import com.melrolor.xtwl.listener.PopupWindowCancelListener;

public class PicturePopWindow extends PopupWindow {

	
	public PicturePopWindow(Activity context, boolean ismore) {
		super(context);
		
		View popupWindow_view = LayoutInflater.from(context).inflate(R.layout.popupwindow_picture, null, false);
		setContentView(popupWindow_view);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new BitmapDrawable()); 
		popupWindow_view.findViewById(R.id.popup_window_picture_cancel).setOnClickListener(new PopupWindowCancelListener(context, this));
		popupWindow_view.findViewById(R.id.popup_window_picture_phone_photo).setOnClickListener(new PhonePhotoForActivityListener(this, context, ismore));
		popupWindow_view.findViewById(R.id.popup_window_picture_photograph).setOnClickListener(new PhotographForActivityListener(this, context));
	}
	
	public void showPopupWindow(View parent) {
		if(!isShowing()){
			showAtLocation(parent, Gravity.CENTER, 0, 0);
		} else {
			dismiss();
		}
	}
}
