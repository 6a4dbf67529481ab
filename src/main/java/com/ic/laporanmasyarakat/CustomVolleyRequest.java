/*
 * Keeps a single process-wide Volley ImageLoader with a small in-memory bitmap cache, created the
 * first time getInstance is called.
 */
package com.ic.laporanmasyarakat;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/** The Volley image loader that the grid adapters load their pictures with. */
public class CustomVolleyRequest {

    private static CustomVolleyRequest instance;
    private final ImageLoader imageLoader;

    private CustomVolleyRequest(Context context) {
        // LruCache without a sizeOf override counts entries, so it holds at most 20 bitmaps keyed
        // by URL and evicts the least recently used.
        final LruCache<String, Bitmap> cache = new LruCache<>(20);
        imageLoader = new ImageLoader(Volley.newRequestQueue(context.getApplicationContext()), new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    /**
     * synchronized so two threads cannot both see null and build two loaders. Later calls ignore
     * their context.
     */
    public static synchronized CustomVolleyRequest getInstance(Context context) {
        if (instance == null) {
            instance = new CustomVolleyRequest(context);
        }
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
