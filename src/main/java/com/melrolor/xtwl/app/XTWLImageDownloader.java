/*
 * Gives Universal Image Loader a downloader that adds nothing to BaseImageDownloader, which
 * handles every image address.
 */
package com.melrolor.xtwl.app;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/**
 * Universal Image Loader 的下载器；http(s) 和其它地址都由 BaseImageDownloader 处理
 */
public class XTWLImageDownloader extends BaseImageDownloader {

	public XTWLImageDownloader(Context context) {
		super(context);
	}
}
