package com.branoza.sdk.cache;

import android.graphics.Bitmap;

/**
 * Pool of bitmaps kept for reuse as BitmapFactory.Options.inBitmap.
 */
public interface BitmapCache {
    /**
     * Takes a pooled bitmap that can hold reqWidth x reqHeight pixels of config out of the pool,
     * or returns null when none fits.
     */
    Bitmap get(int reqWidth, int reqHeight, Bitmap.Config config);

    /**
     * Offers a bitmap for later reuse. Null, recycled or immutable bitmaps are ignored.
     */
    void put(Bitmap bitmap);
}
