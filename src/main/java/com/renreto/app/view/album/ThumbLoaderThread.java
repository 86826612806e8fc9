/*
 * Loads one thumbnail on its own thread. When fromFile is set it decodes path directly and falls
 * back to a sampled decode of url through the cache; otherwise it goes straight to the sampled
 * decode. A bitmap that loads is stored in the cache under key and, if a callback exists, handed
 * to it through the cache's uiHandler.
 */
package com.renreto.app.view.album;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

class ThumbLoaderThread extends Thread {
    final BitmapCache cache;
    final boolean fromFile;
    final String path;
    final String url;
    final String key;
    final ImageLoadCallback callback;
    final ImageView imageView;
    Bitmap bitmap;

    ThumbLoaderThread(BitmapCache cache, boolean fromFile, String path, String url, String key, ImageLoadCallback callback, ImageView imageView) {
        this.cache = cache;
        this.fromFile = fromFile;
        this.path = path;
        this.url = url;
        this.key = key;
        this.callback = callback;
        this.imageView = imageView;
    }

    public void run() {
        try {
            if(this.fromFile) {
                //获取缩略图
                this.bitmap = BitmapFactory.decodeFile(this.path);
                if(this.bitmap == null) {
                    System.out.println("thumb == null");
                    this.bitmap = this.cache.decodeSampledBitmap(this.url);
                }
            } else {
                this.bitmap = this.cache.decodeSampledBitmap(this.url);
            }
        } catch (Exception e) {
            System.out.println("eeeeeeeee........");
        }

        if(this.bitmap == null) {
            Log.e(this.cache.tag, "-------thumb------" + this.bitmap + "," + this.path + "," + this.url);
        } else {
            this.cache.putBitmap(this.key, this.bitmap);
            if(this.callback != null) {
                // Posted rather than called here, so the callback runs on uiHandler's thread
                // instead of this worker thread.
                this.cache.uiHandler.post(new ThumbCallbackRunnable(this));
            }
        }

    }
}
