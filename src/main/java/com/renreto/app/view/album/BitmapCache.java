/*
 * Decodes downscaled thumbnails from files and keeps decoded bitmaps in a map of soft references
 * keyed by path, so the garbage collector may reclaim them under memory pressure. loadImage serves
 * a cache hit straight to the ImageView and the optional callback. On a miss it blanks the view
 * and starts a ThumbLoaderThread that is given this instance, both paths and the chosen key.
 */
package com.renreto.app.view.album;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class BitmapCache extends Activity{
	public Handler uiHandler = new Handler();
	public final String tag = getClass().getSimpleName();
	/**
	 * Keyed by the local path when one was given, else by the HTTP path. An entry whose bitmap was
	 * collected stays in the map and counts as a miss.
	 */
	private HashMap<String, SoftReference<Bitmap>> softCache = new HashMap<String, SoftReference<Bitmap>>();

	public Bitmap decodeSampledBitmap(String path) throws IOException {
		final int REQ_WIDTH = 256;
		final int REQ_HEIGHT = 256;
		int scale = 0;
		
		BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(new File(path)));
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass fills only outWidth and outHeight without allocating pixels, so the
		// stream is closed and the file reopened for the real decode.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(inputStream, null, options);
		inputStream.close();

		// Finds the smallest power-of-two shift that brings both sides within 256. Example: for a
		// 1000x600 image, 1000>>1 is 500, still too wide, while 1000>>2 is 250 and 600>>2 is 150,
		// so scale is 2 and inSampleSize becomes 4.
		while (((options.outWidth >> scale) > REQ_WIDTH)
				|| ((options.outHeight >> scale) > REQ_HEIGHT)) {
			scale++;
		}
		
		BufferedInputStream decodeStream = new BufferedInputStream(
				new FileInputStream(new File(path)));
		options.inSampleSize = (int) Math.pow(2.0D, scale);
		options.inJustDecodeBounds = false;
		options.inPreferredConfig = Bitmap.Config.ALPHA_8;
		Bitmap bitmap = BitmapFactory.decodeStream(decodeStream, null,
				options);
		decodeStream.close();
		return bitmap;
	}

	public void loadImage(ImageView imageView, String localPath, String httpPath, ImageLoadCallback callback){
		String originPath;
		if (TextUtils.isEmpty(localPath) && TextUtils.isEmpty(httpPath)) {
			Log.e(tag, "no paths pass in");
			return;
		} else {
			boolean isLocal;
			
			// A non-empty local path wins over the HTTP path for both the cache key and the
			// loading mode.
			if (!TextUtils.isEmpty(localPath)) {
				isLocal = true;
				originPath = localPath;
			}else {
				isLocal = false;
				originPath = httpPath;
			}
			
			//for soft cache
			if (softCache.containsKey(originPath)) {
				SoftReference<Bitmap> softReference = softCache.get(originPath);
				Bitmap bitmap = softReference.get();
				if (bitmap != null) {
					if (callback != null) {
						callback.onImageLoaded(imageView, bitmap, httpPath);
					}
					imageView.setImageBitmap(bitmap);
					Log.d(tag, "hit cache");
					return;
				}
			}
			
			// Clears the view first so it shows nothing rather than an earlier bitmap while the
			// thread loads.
			imageView.setImageBitmap(null);
			new ThumbLoaderThread(this, isLocal,localPath, httpPath, originPath, callback, imageView).start();
		}
	}

	public void putBitmap(String path, Bitmap bitmap) {
		// Empty paths and null bitmaps are ignored, and a second put for the same path replaces
		// the earlier entry.
		if ((!TextUtils.isEmpty(path)) && (bitmap != null)) {
			this.softCache.put(path, new SoftReference<Bitmap>(bitmap));
		}
	}
}
