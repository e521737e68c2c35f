/*
 * Lets Volley's ImageLoader keep decoded bitmaps in an in-memory LruCache, dropping the least
 * recently used first.
 */
package com.melrolor.xtwl.app;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;

/**
 * Volley 图片内存缓存，大小按字节计
 */
public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageCache {

	public BitmapLruCache(int maxSize) {
		super(maxSize);
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		// Makes maxSize a byte budget. With maxSize 4194304, a 1000x1000 ARGB_8888 bitmap takes
		// 4000000 bytes, so adding a second bitmap of that size evicts the first.
		return value.getByteCount();
	}

	@Override
	public Bitmap getBitmap(String url) {
		return get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		put(url, bitmap);
	}
}
