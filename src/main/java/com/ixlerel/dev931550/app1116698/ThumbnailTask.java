/*
 * Decodes one asset in two passes: a bounds-only pass reads the width, then a real decode uses a
 * power-of-two sample size chosen from the screen width. The result is put in the shared image
 * cache from the background thread and is shown on the main thread only if the image view's tag
 * still equals the asset path; otherwise the cached copy serves the next lookup. A read failure or
 * an undecodable asset yields null, and the view is left as it was.
 */
package com.ixlerel.dev931550.app1116698;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a photo asset scaled down to the screen width off the main thread, puts it in the image
 * cache and shows it in the view, if the view's tag still names that asset.
 */
public class ThumbnailTask extends AsyncTask<Void, Void, BitmapDrawable> {
    private final ImageView imageView;
    private final String assetPath;
    /**
     * Used for the asset manager, the display metrics and the density of the resulting drawable.
     */
    private final Resources resources;

    public ThumbnailTask(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
        this.resources = imageView.getResources();
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass allocates no bitmap; it only fills outWidth and outHeight.
            options.inJustDecodeBounds = true;
            decode(options);
            // Halve the size while the halved photo is still at least as wide as the screen.
            int target = resources.getDisplayMetrics().widthPixels;
            options.inSampleSize = 1;
            // For a photo 4000 px wide on a 1080 px screen: 4000 / 2 = 2000 ≥ 1080 gives a sample
            // size of 2, then 4000 / 4 = 1000 < 1080 stops the loop, so the photo decodes 2000 px
            // wide. A target of 0, or an outWidth of -1 from a failed bounds pass, keeps a sample
            // size of 1.
            while (target > 0 && options.outWidth / (options.inSampleSize * 2) >= target) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            // Opens the asset again, because the first pass used up its stream.
            Bitmap bitmap = decode(options);
            if (bitmap == null) {
                // Nothing is cached when decoding fails, so a later lookup starts a new task.
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
            // Cached even if the view has moved on to another photo, so the decode is not wasted.
            GalleryPreferences.getInstance(imageView.getContext()).put(assetPath, drawable);
            return drawable;
        } catch (IOException e) {
            return null;
        }
    }

    private Bitmap decode(BitmapFactory.Options options) throws IOException {
        // The stream is closed in every case, including when decoding throws.
        InputStream in = resources.getAssets().open(assetPath);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        // A recycled view may wait for another photo by now.
        if (drawable != null && assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }
}
