/*
 * Delivers a finished thumbnail load to its callback, passing the loader's view, bitmap and url as
 * the first extra argument.
 */
package com.renreto.app.view.album;

class ThumbCallbackRunnable implements Runnable {
    final ThumbLoaderThread loader;

    ThumbCallbackRunnable(ThumbLoaderThread loader) {
        this.loader = loader;
    }

    public void run() {
        this.loader.callback.onImageLoaded(this.loader.imageView, this.loader.bitmap, this.loader.url);
    }
}
