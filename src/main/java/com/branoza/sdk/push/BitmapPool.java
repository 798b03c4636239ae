package com.branoza.sdk.push;

import android.graphics.Bitmap;
import android.os.Build;

import com.branoza.sdk.cache.BasicBitmapCache;
import com.branoza.sdk.cache.BitmapCache;
import com.branoza.sdk.cache.LruBitmapCache;

/**
 * One bitmap pool for the whole process, behind static methods.
 */
public class BitmapPool {

    private static BitmapPool instance;
    private BitmapCache cache;

    private BitmapPool(int maxSizeInBytes){
        // LruBitmapCache on API 11 and above, BasicBitmapCache below that. Only the LRU cache
        // takes maxSizeInBytes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            cache = new LruBitmapCache(maxSizeInBytes);
        }else{
            cache = new BasicBitmapCache();
        }
    }

    /**
     * Fetch an intermediary bitmap
     *
     * @param reqWidth the requested width
     * @param reqHeight the requested height
     * @param config the configuration to use
     *
     * @return the fetched bitmap or new bitmap
     */
    public static Bitmap get(int reqWidth,int reqHeight, Bitmap.Config config){
        return getInstance().cache.get(reqWidth,reqHeight,config);
    }

    /**
     * Init singleton
     */
    private static BitmapPool getInstance(){
        // Created on first use with 6 * 1024 * 1024 = 6,291,456 bytes unless init ran first.
        if(instance==null)instance = new BitmapPool(6 *1024 *1024);
        return instance;
    }

    /**
     * Init singleton
     */
    public static void init(int cacheSize){
        // Replaces any existing instance and its cache. Call it before the first get or put to
        // choose the size.
        instance = new BitmapPool(cacheSize);
    }

    /**
     * Return the bitmap for future usage
     * @param bitmap to recycle
     */
    public static void put(Bitmap bitmap){
        getInstance().cache.put(bitmap);
    }

}// end class
