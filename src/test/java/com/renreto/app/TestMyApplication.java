package com.renreto.app;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.renreto.app.image.ImageLoaderHelper;
import com.renreto.app.util.BitmapLruCache;
import com.renreto.app.util.VolleyHelper;

/**
 * Robolectric starts this in place of MyApplication for each test: a test is a fresh start of the
 * app, but the JVM keeps the static image loader, whose pending deliveries the last test's looper
 * dropped. It gets a new one, on this start's request queue, as a new process would. When the test
 * ends, its requests are cancelled, so that no late reply reaches the next test's main looper.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoaderHelper.imageLoader = new ImageLoader(VolleyHelper.getRequestQueue(), new BitmapLruCache());
    }

    @Override
    public void onTerminate() {
        VolleyHelper.getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
        VolleyHelper.getRequestQueue().stop();
        super.onTerminate();
    }
}
