package com.branoza.sdk.cache;

import android.graphics.Bitmap;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

/**
 * Keeps bitmaps up to maxSizeInBytes in total; when full, the least recently pooled ones are
 * dropped. get hands out the smallest pooled bitmap large enough for the request.
 */
public class LruBitmapCache implements BitmapCache {
    private final int maxSizeInBytes;
    private final LinkedList<Bitmap> bitmaps = new LinkedList<Bitmap>();
    private final Map<Bitmap, Integer> byteCounts = new IdentityHashMap<Bitmap, Integer>();
    private int size = 0;

    public LruBitmapCache(int maxSizeInBytes) {
        this.maxSizeInBytes = maxSizeInBytes;
    }

    @Override
    public synchronized Bitmap get(int reqWidth, int reqHeight, Bitmap.Config config) {
        long needed = (long) reqWidth * reqHeight * BitmapUtils.getBytesPerPixel(config);
        Bitmap best = null;
        for (Iterator<Bitmap> it = bitmaps.iterator(); it.hasNext(); ) {
            Bitmap b = it.next();
            if (b.isRecycled()) {
                size -= byteCounts.remove(b);
                it.remove();
                continue;
            }
            if ((config == null || b.getConfig() == config) && BitmapUtils.getByteCount(b) >= needed
                    && (best == null || BitmapUtils.getByteCount(b) < BitmapUtils.getByteCount(best))) {
                best = b;
            }
        }
        if (best != null) {
            bitmaps.remove(best);
            size -= byteCounts.remove(best);
        }
        return best;
    }

    @Override
    public synchronized void put(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled() || !bitmap.isMutable() || bitmaps.contains(bitmap)) {
            return;
        }
        int bytes = BitmapUtils.getByteCount(bitmap);
        if (bytes > maxSizeInBytes) {
            return;
        }
        bitmaps.addLast(bitmap);
        byteCounts.put(bitmap, bytes);
        size += bytes;
        while (size > maxSizeInBytes) {
            size -= byteCounts.remove(bitmaps.removeFirst());
        }
    }
}
