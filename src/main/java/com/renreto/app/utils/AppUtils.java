/*
 * Extends util.AppUtils with three helpers: a blurred image load, an sp-to-pixel conversion and a
 * real-name check. The blur loader fetches through the shared Volley image loader and passes the
 * bitmap to BitmapUtils2.blur before showing it.
 */
package com.renreto.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.renreto.app.image.ImageLoaderHelper;
import com.renreto.app.util.UserHelper;

/**
 * ClubHomeActivity's name for util.AppUtils (whose members it inherits), plus the blurred cover.
 */
public class AppUtils extends com.renreto.app.util.AppUtils {

    /** Loads the image and shows it blurred by radius (the club cover). */
    public static void loadImage(final Context context, String url, final ImageView imageView, final int radius) {
        ImageLoaderHelper.imageLoader.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                Bitmap bitmap = response.getBitmap();
                // Volley can call back first with a null bitmap while the request is pending, so
                // only a real bitmap is blurred and shown. Errors leave the view unchanged.
                if (bitmap != null) {
                    imageView.setImageBitmap(BitmapUtils2.blur(context, bitmap, radius));
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    public static int spToPx(Context context, float sp) {
        // scaledDensity includes the user's font size setting. At 2.0, 14 sp gives 28 + 0.5 =
        // 28.5, cast to 28.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static boolean isInfoComplete() {
        // True only when the stored user has a non-empty real name.
        return UserHelper.hasRealName();
    }
}
