package com.melrolor.xtwl.listener;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.melrolor.xtwl.app.XTWLApplication;
import com.melrolor.xtwl.view.PicturePopWindow;

/**
 * 给Activity的相册选图监听器；结果以请求码 404 返回，图片在 data.getData()
 */
public class PhonePhotoForActivityListener implements View.OnClickListener {

    private Activity activity;
    private PicturePopWindow picturePopWindow;

    /** ismore（多选）不改变这里打开的相册，多选由结果处理方自己区分 */
    public PhonePhotoForActivityListener(PicturePopWindow picturePopWindow, Activity activity,
            boolean ismore) {
        this.picturePopWindow = picturePopWindow;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(Intent.ACTION_PICK);
        i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                XTWLApplication.IMAGE_UNSPECIFIED);
        activity.startActivityForResult(i, XTWLApplication.CROP_REQUEST_CODE);
        picturePopWindow.dismiss();
    }

}
