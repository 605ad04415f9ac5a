/*
 * An in-memory image cache for Volley's ImageLoader, keyed by request URL and backed by an
 * LruCache whose limit is derived from the heap maximum.
 */
package com.zenbenia.zenbenia.network;

import android.graphics.Bitmap;
import android.util.LruCache;

class BitmapCache implements com.android.volley.toolbox.ImageLoader.ImageCache {

    //reference to singleton
    final VolleySingleton owner;

    //android default cache
    private LruCache<String, Bitmap> cache;

    /**Constructor*/
    BitmapCache(VolleySingleton volleySingleton) {
        this.owner = volleySingleton;
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        // LruCache counts entries unless sizeOf is overridden, and no override appears here, so
        // the limit is a count of bitmaps. For example, a 268435456-byte heap gives
        // 268435456/1024/8 = 32768 entries.
        cache = new LruCache<>(maxMemory / 1024 / 8);
    }

    @Override
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }


}
