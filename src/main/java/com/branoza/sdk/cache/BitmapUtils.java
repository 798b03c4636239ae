package com.branoza.sdk.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

public class BitmapUtils {

    /**
     * Whether candidate can serve as inBitmap for a decode with these options (outWidth and
     * outHeight already filled by a bounds pass). From API 19 any mutable bitmap with enough
     * allocated bytes will do; before that only one of exactly the decoded size, unsampled.
     */
    public static boolean canReuseBitmap(Bitmap candidate, BitmapFactory.Options options) {
        if (candidate == null || candidate.isRecycled() || !candidate.isMutable()) {
            return false;
        }
        int sample = options.inSampleSize < 1 ? 1 : options.inSampleSize;
        int width = options.outWidth / sample;
        int height = options.outHeight / sample;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int bytesPerPixel = getBytesPerPixel(candidate.getConfig());
            return bytesPerPixel > 0 && (long) width * height * bytesPerPixel <= candidate.getAllocationByteCount();
        }
        return candidate.getWidth() == options.outWidth && candidate.getHeight() == options.outHeight
                && sample == 1;
    }

    static int getBytesPerPixel(Bitmap.Config config) {
        if (config == null || config == Bitmap.Config.ARGB_8888) {
            return 4;
        } else if (config == Bitmap.Config.RGB_565 || config == Bitmap.Config.ARGB_4444) {
            return 2;
        } else if (config == Bitmap.Config.ALPHA_8) {
            return 1;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && config == Bitmap.Config.RGBA_F16) {
            return 8;
        }
        // HARDWARE bitmaps and unknown configs cannot be reused.
        return 0;
    }

    static int getByteCount(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return bitmap.getAllocationByteCount();
        }
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
