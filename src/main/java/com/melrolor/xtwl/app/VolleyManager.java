/*
 * Keeps one process-wide Volley RequestQueue and an ImageLoader built on top of it, both created
 * by init. The application calls init once at startup. Every other method reads the static queue,
 * so addToQueue and cancel fail with a NullPointerException before init, while the two getters
 * throw IllegalStateException instead. Requests added with a tag can later be cancelled together
 * through cancel.
 */
package com.melrolor.xtwl.app;

import android.app.ActivityManager;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.melrolor.xtwl.network.HttpBase;
import com.melrolor.xtwl.network.HttpJsonRequest;
import com.melrolor.xtwl.utils.Logger;
import com.melrolor.xtwl.utils.StringUtils;
import com.melrolor.xtwl.utils.WebUtils;

import javax.net.ssl.SSLSocketFactory;

public class VolleyManager
{
	private static RequestQueue mRequestQueue;

	private static ImageLoader mImageLoader;

	private static SSLSocketFactory mSSLSocketFactory = null;

	static void init(Context context)
	{
		// mSSLSocketFactory is never assigned, so the stack is always built with the null value.
		mRequestQueue = Volley.newRequestQueue(context, new HurlStack(null,
				mSSLSocketFactory));

		int memClass = ((ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
		// One eighth of the per-app memory class, in bytes: a memory class of 64 gives
		// 1024*1024*64/8 = 8388608 bytes for the image cache.
		int cacheSize = 1024 * 1024 * memClass / 8;
		mImageLoader = new ImageLoader(mRequestQueue, new BitmapLruCache(
				cacheSize));
	}

	public static <T> void addToQueue(Request<T> request)
	{
		mRequestQueue.add(request);
	}

	public static <T> void addToQueue(Request<T> request, String tag)
	{
		// Only HttpBase requests expose their URL and parameters, so only they are logged with a
		// query string.
		if (request instanceof HttpBase)
		{
			@SuppressWarnings("unchecked")
			HttpBase<T> http = (HttpBase<T>) request;
			Logger.d("VolleyManager", "addToQueue-->"+http.requestUrl() + "?"
					+ WebUtils.buildQuery(http.GetParameters()));
		}
		// An empty or null tag falls back to HttpJsonRequest's simple name, so cancel with that
		// name drops every request queued without its own tag.
		request.setTag(StringUtils.isEmpty(tag) ? HttpJsonRequest.class
				.getSimpleName() : tag);
		mRequestQueue.add(request);
	}

	public static RequestQueue getRequestQueue()
	{
		if (mRequestQueue != null)
		{
			return mRequestQueue;
		} else
		{
			throw new IllegalStateException("RequestQueue not initialized");
		}
	}

	public static void cancel(Object tag)
	{
		mRequestQueue.cancelAll(tag);
	}

	public static ImageLoader getImageLoader()
	{
		if (mImageLoader != null)
		{
			return mImageLoader;
		} else
		{
			throw new IllegalStateException("ImageLoader not initialized");
		}
	}
}
