/*
 * Gives the app one shared Volley ImageLoader, built once when the class loads, backed by a
 * BitmapLruCache and the queue from VolleyHelper. displayImage wraps an ImageView in a
 * BitmapImageListener and requests the URL, so the view shows the default bitmap, then the loaded
 * one, or the error bitmap.
 */
package com.renreto.app.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageCache;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.renreto.app.util.BitmapLruCache;
import com.renreto.app.util.VolleyHelper;

public class ImageLoaderHelper {
    public static ImageLoader imageLoader;
    private static ImageCache imageCache;

    private static String tag = ImageLoaderHelper.class.getSimpleName();

    static {
        // The cache and loader are created once in this static block, and every request made
        // through imageLoader shares that cache.
        imageCache = new BitmapLruCache();
        imageLoader = new ImageLoader(VolleyHelper.getRequestQueue(), imageCache);
    }

    public static void displayImage(String uri, ImageView imageView, Bitmap defaultBitmap, Bitmap errorBitmap) {
        ImageListener listener = createListener(imageView, defaultBitmap, errorBitmap);
        // Passing 0 for both max width and max height means no size limit in Volley, so the image
        // is decoded at full size.
        imageLoader.get(uri, listener, 0, 0);
    }

    public static ImageListener createListener(ImageView imageView, Bitmap defaultBitmap, Bitmap errorBitmap) {
        // The listener's constructor takes errorBitmap first, so the arguments are reordered here.
        return new BitmapImageListener(errorBitmap, imageView, defaultBitmap);
    }
}
