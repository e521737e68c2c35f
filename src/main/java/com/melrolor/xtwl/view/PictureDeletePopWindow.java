/*
 * Builds a full-width, content-height popup from the picture-delete layout and shows it centered
 * over a parent. Callers fetch the delete view through getDeleteView and attach their own action,
 * while the cancel view gets its listener here. showPopupWindow toggles, so calling it on a
 * showing window closes it.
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

public class PictureDeletePopWindow extends PopupWindow {

	View popupWindow_view;
	
	public PictureDeletePopWindow(Activity context) {
		super(context);
		
		popupWindow_view = LayoutInflater.from(context).inflate(R.layout.popupwindow_picture_delete, null, false);
		setContentView(popupWindow_view);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// Being focusable and outside-touchable with a non-null background lets a touch outside
		// the window close it on older platform versions.
		setBackgroundDrawable(new BitmapDrawable()); 
		popupWindow_view.findViewById(R.id.popup_window_picture_cancel).setOnClickListener(new PopupWindowCancelListener(context, this));
	}
	
	public View getDeleteView() {
		return popupWindow_view.findViewById(R.id.popup_window_picture_delete);
	}

	public void showPopupWindow(View parent) {
		if(!isShowing()){
			showAtLocation(parent, Gravity.CENTER, 0, 0);
		} else {
			dismiss();
		}
	}
}
