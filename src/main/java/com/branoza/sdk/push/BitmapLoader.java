/*
 * Decodes a bitmap from an app resource or a file path in two passes: the first reads only the
 * image bounds, and the second decodes the pixels. On API levels above 11 it decodes mutably at
 * half size and tries to decode into a BitmapPool bitmap of the measured size. If the second pass
 * throws, it retries without the pooled bitmap. Both overloads follow the same steps and return
 * the last decode's result, which BitmapFactory leaves null when decoding fails.
 */
package com.branoza.sdk.push;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapLoader {

	public static Bitmap loadBitmap(Resources res, int id) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, this call allocates no pixels and only fills outWidth and
		// outHeight, which the pool lookup below uses.
		BitmapFactory.decodeResource(res, id, options);
		options.inSampleSize = 1;
		if (android.os.Build.VERSION.SDK_INT > 11) {
			options.inMutable = true;
			// A sample size of 2 halves each side, so an 800x600 source decodes to 400x300.
			// canReuseBitmap checks the pooled bitmap against these options, including this sample
			// size.
			options.inSampleSize = 2;
			Bitmap b = BitmapPool.get(options.outWidth, options.outHeight,options.inPreferredConfig);
			if (b!=null)
				if (com.branoza.sdk.cache.BitmapUtils.canReuseBitmap(b, options))
					options.inBitmap = b;
		}
		// This must be cleared before the real decode, or the call would again return null and
		// only report bounds.
		options.inJustDecodeBounds = false;
		Bitmap temp =null;
		try {
			temp = BitmapFactory.decodeResource(res, id, options);
		} catch (Exception e) {
			// Retry without reusing a pooled bitmap
			if (android.os.Build.VERSION.SDK_INT > 11) {
				// The retry keeps the sample size and mutability but decodes into a new bitmap. An
				// exception from this second call is not caught.
				options.inBitmap =null;
			}
			temp = BitmapFactory.decodeResource(res, id, options); 
		}
		return temp;
	}
	
	public static Bitmap loadBitmap(String filePath) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = 1;
		if (android.os.Build.VERSION.SDK_INT > 11) {
			options.inMutable = true;
			options.inSampleSize = 2;
			Bitmap b = BitmapPool.get(options.outWidth, options.outHeight,options.inPreferredConfig);
			if (b!=null)
				if (com.branoza.sdk.cache.BitmapUtils.canReuseBitmap(b, options))
					options.inBitmap = b;
		}
		options.inJustDecodeBounds = false;
		Bitmap temp =null;
		try {
			temp = BitmapFactory.decodeFile(filePath, options);
		} catch (Exception e) {
			// Retry without reusing a pooled bitmap
			if (android.os.Build.VERSION.SDK_INT > 11) {
				options.inBitmap =null;
			}
			temp = BitmapFactory.decodeFile(filePath, options); 
		}
		return temp;
	}


}
