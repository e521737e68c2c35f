/*
 * Click handler inside a picture pop-up. It launches an image picker for the owning activity with
 * a fixed request code and then closes the pop-up, so the activity's onActivityResult receives the
 * picked images.
 */
package com.melrolor.xtwl.listener;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.example.picker.MultiImagePickerActivity;
import com.melrolor.xtwl.app.XTWLApplication;
import com.melrolor.xtwl.view.PicturePopWindow;

/**
 * 给Activity的相册选图监听器；结果以请求码 404 返回：单选的图片在 data.getData()，
 * 多选的图片路径在 data 的 "select_result"
 */
public class PhonePhotoForActivityListener implements View.OnClickListener {

    private Activity activity;
    private PicturePopWindow picturePopWindow;
    private boolean ismore;

    /** ismore（多选）时打开多选图片页，否则打开系统相册 */
    public PhonePhotoForActivityListener(PicturePopWindow picturePopWindow, Activity activity,
            boolean ismore) {
        this.picturePopWindow = picturePopWindow;
        this.activity = activity;
        this.ismore = ismore;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(Intent.ACTION_PICK);
        i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                XTWLApplication.IMAGE_UNSPECIFIED);
        // In multi-select mode the gallery intent built above is replaced outright, so the picker
        // activity gets no data URI or MIME type.
        if (ismore) {
            i = new Intent(activity, MultiImagePickerActivity.class);
        }
        activity.startActivityForResult(i, XTWLApplication.CROP_REQUEST_CODE);
        // Both modes share one request code, so the result has to be told apart by what the
        // returned data holds.
        picturePopWindow.dismiss();
    }

}
