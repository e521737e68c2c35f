/*
 * Click handler that starts the camera, returning to the activity under
 * XTWLApplication.CAMERA_REQUEST_CODE, and closes the picture pop-up. With external storage
 * present, it picks a file there, sets it as the capture output and records it in the static uri
 * and in XTWLApplication.phtotName, so result handling can find the image.
 */
package com.melrolor.xtwl.listener;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.melrolor.xtwl.app.XTWLApplication;
import com.melrolor.xtwl.utils.ImageUtils;
import com.melrolor.xtwl.utils.Utils;
import com.melrolor.xtwl.view.PicturePopWindow;

import java.io.File;

/**
 * 给Activity的照相监听器
 */
public class PhotographForActivityListener implements View.OnClickListener {

    private Activity activity;
    private PicturePopWindow picturePopWindow;
    /**
     * Static, so all instances share it, and each click with storage available overwrites it with
     * the newest file.
     */
    public static Uri uri;
    private String photoName;

    public PhotographForActivityListener(PicturePopWindow picturePopWindow, Activity activity) {
        this.picturePopWindow = picturePopWindow;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // When Utils.canOpenCamera() is false, only a toast shows and the camera is not opened.
        if (Utils.canOpenCamera()) {
            Intent i = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            if (ImageUtils.hasSdcard()) {
                photoName = ImageUtils.getPhotoFileName();
                // One photoName feeds the output, uri and phtotName, so all three refer to the
                // same file.
                i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                        photoName)));
                uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                        photoName));
                XTWLApplication.phtotName = new File(Environment.getExternalStorageDirectory(),
                        photoName);
            } else {
                // Without storage only a toast is added; the capture intent still starts, with no
                // output file set.
                Toast.makeText(activity, "SD卡不可用",
                        Toast.LENGTH_SHORT).show();
            }
            activity.startActivityForResult(i,
                    XTWLApplication.CAMERA_REQUEST_CODE);
            picturePopWindow.dismiss();
        } else {
            Toast.makeText(activity, "打开摄像头权限",
                    Toast.LENGTH_SHORT).show();
        }
    }

}
