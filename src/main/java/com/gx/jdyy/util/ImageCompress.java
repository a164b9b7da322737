/*
 * Prepares pictures for upload. One method maps a picked picture's Uri to a file path through its
 * scheme or the media store. The other re-encodes a bitmap as JPEG at falling quality until it
 * fits the size limit. The two methods are independent.
 */
package com.gx.jdyy.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Picture helpers for uploads: the file path behind a picture's Uri, and a JPEG compression that
 * brings a picture under 100 KB.
 */
public class ImageCompress {
	/** The largest size, in bytes, of a compressed picture. */
	private static final int MAX_BYTES = 100 * 1024;

	/**
	 * The path of the file that a Uri names: the path of a file Uri (or of one without scheme),
	 * the media store's DATA column for a content Uri; null when there is none.
	 */
	public static String getRealFilePath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		String scheme = uri.getScheme();
		// A Uri without scheme is treated as a plain path.
		if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
			return uri.getPath();
		}
		String data = null;
		if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			// Only the DATA column is asked for; schemes other than file and content fall through
			// and give null.
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					if (index > -1) {
						// Only the first row is read.
						data = cursor.getString(index);
					}
				}
				cursor.close();
			}
		}
		return data;
	}

	/**
	 * The picture as a JPEG of at most 100 KB, lowering the quality by 10 from 100 until it fits
	 * (or the quality reaches 10), decoded back to a bitmap.
	 */
	public static Bitmap compressImage(Bitmap image) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		image.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Example: 300 KB at 100, 150 KB at 90 and 95 KB at 80 stops at 80. A picture still over
		// 100 KB at quality 10 is returned at 10 anyway, after at most ten encodings.
		while (out.size() > MAX_BYTES && quality > 10) {
			quality -= 10;
			// Without reset each attempt would be appended to the previous one and the size would
			// only grow.
			out.reset();
			image.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		byte[] bytes = out.toByteArray();
		out.close();
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}
}
