/*
 * Keeps one process-wide LruCache of decoded images keyed by asset path, with costs counted in
 * bitmap kilobytes. Callers look up an image with getBitmap and hand in a ThumbnailTask; on a miss
 * that task decodes the image in the background and stores it through put, so the next lookup
 * hits.
 */
package com.ixlerel.dev931550.app1116698;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/**
 * The Gallery image cache, shared by the index and the viewer: decoded photos by asset path.
 */
public final class GalleryPreferences {

    /**
     * Created lazily under the class lock; the Context argument is never stored.
     */
    private static GalleryPreferences instance;

    /**
     * Sized in kilobytes, to an eighth of the memory this app may use.
     */
    private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
        @Override
        protected int sizeOf(String key, BitmapDrawable value) {
            // Cost in whole kilobytes, matching the unit of the maximum: a 1000×800 ARGB_8888
            // bitmap is 3,200,000 bytes, so 3125 KB, while a bitmap under 1 KB costs 0. With a 256
            // MB heap the budget is 262144 / 8 = 32768 KB.
            return value.getBitmap().getByteCount() / 1024;
        }
    };

    private GalleryPreferences() {
    }

    public static synchronized GalleryPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new GalleryPreferences();
        }
        return instance;
    }

    /**
     * Returns the cached image, or null after starting the task, which loads it in the background.
     */
    public BitmapDrawable getBitmap(String assetPath, ThumbnailTask task) {
        BitmapDrawable drawable = cache.get(assetPath);
        if (drawable == null) {
            // Every miss executes the task passed with it, and an AsyncTask can only be executed
            // once, so callers need a new task for each call.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return drawable;
    }

    /**
     * Package-private, so ThumbnailTask can fill the cache from its background thread; LruCache
     * synchronizes its own operations.
     */
    void put(String assetPath, BitmapDrawable drawable) {
        cache.put(assetPath, drawable);
    }
}
