/*
 * Click handler that closes the PopupWindow given to its constructor when the bound view is
 * tapped.
 */
package com.melrolor.xtwl.listener;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * window 取消监听
 */
public class PopupWindowCancelListener implements View.OnClickListener {
    private Activity activity;
    private PopupWindow popupWindow;

    public PopupWindowCancelListener(Activity activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
    }

}
