/*
 * Resolves a MIME type for a URI string by asking the ContentResolver first and falling back to
 * the file extension, so "a.JPG" is lowercased to "jpg". The result is null when neither source
 * knows the type.
 */
package com.melrolor.xtwl.utils;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

/**
 * 文件类型
 */
public class FileHelper {

	/** content 地址问 ContentResolver，否则按扩展名 */
	public static String getMimeType(String uri, Context context) {
		String type = context.getContentResolver().getType(Uri.parse(uri));
		if (type == null) {
			type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
					MimeTypeMap.getFileExtensionFromUrl(uri).toLowerCase());
		}
		return type;
	}
}
