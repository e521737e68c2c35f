/*
 * Decodes, saves and reloads bitmaps. saveImage writes into the app's private files directory and
 * loadImageBitmap reads the same name.extension back from getFilesDir, so both calls must use the
 * same name and extension.
 */
package com.melrolor.xtwl.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片解码与保存
 */
public class BitmapUtils {

	/** 按采样率解码，结果不小于 reqWidth x reqHeight */
	public static Bitmap decodeSampledBitmapFromSd(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample while the halved size still covers the request. For example,
		// 4000x3000 asked for 1000x800 stops at 2, since 3000/4=750 is under 800, which decodes to
		// 2000x1500.
		while (options.outWidth / (sample * 2) >= reqWidth
				&& options.outHeight / (sample * 2) >= reqHeight) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/** 以 PNG 存到应用的 files 目录下 name.extension */
	public static void saveImage(Context context, Bitmap bitmap, String name, String extension) {
		try {
			FileOutputStream out = context.openFileOutput(name + "." + extension,
					Context.MODE_PRIVATE);
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			Logger.e("BitmapUtils", e.getMessage());
		}
	}

	/** 读 saveImage 存的图，没有时为 null */
	public static Bitmap loadImageBitmap(Context context, String name, String extension) {
		return BitmapFactory.decodeFile(new File(context.getFilesDir(), name + "."
				+ extension).getPath());
	}
}
