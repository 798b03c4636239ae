package com.branoza.sdk.cache;

import android.graphics.Bitmap;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Small pool for old platforms, where a reused bitmap must match the decoded size and config
 * exactly. Holds at most MAX_ITEMS bitmaps, dropping the oldest.
 */
public class BasicBitmapCache implements BitmapCache {
    private static final int MAX_ITEMS = 8;
    private final LinkedList<Bitmap> bitmaps = new LinkedList<Bitmap>();

    @Override
    public synchronized Bitmap get(int reqWidth, int reqHeight, Bitmap.Config config) {
        for (Iterator<Bitmap> it = bitmaps.iterator(); it.hasNext(); ) {
            Bitmap b = it.next();
            if (b.isRecycled()) {
                it.remove();
            } else if (b.getWidth() == reqWidth && b.getHeight() == reqHeight
                    && (config == null || config == b.getConfig())) {
                it.remove();
                return b;
            }
        }
        return null;
    }

    @Override
    public synchronized void put(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled() || !bitmap.isMutable() || bitmaps.contains(bitmap)) {
            return;
        }
        bitmaps.addLast(bitmap);
        if (bitmaps.size() > MAX_ITEMS) {
            bitmaps.removeFirst();
        }
    }
}
