/*
 * An LruCache keyed by image URL that serves as Volley ImageLoader's in-memory bitmap cache, with
 * the capacity and each entry's size both counted in kilobytes.
 */
package com.renreto.app.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Memory cache of Volley's ImageLoader: an eighth of the heap, counted in kilobytes.
 */
public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public BitmapLruCache() {
        // Example: a 256 MB heap is 262144 KB, and an eighth of that gives a 32768 KB capacity.
        super((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        // Must use the same unit as the capacity, or eviction would happen at the wrong total
        // size.
        return bitmap.getByteCount() / 1024;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
