/*
 * Sets one typeface, loaded from an asset path, on every TextView in a view tree by walking
 * ViewGroups recursively. Typefaces are cached by asset path in a static map, so each font file is
 * read from assets at most once per process. applyTheme and setDefaultBackground simply call
 * applyStyle with the same arguments.
 */
package com.renreto.app.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Puts the app's typeface (AppConfig.fontFamily) on every TextView under a view. The callers use
 * three names for it.
 */
public class ViewUtils {

    /**
     * Holds one Typeface per asset path for the life of the process.
     */
    private static final Map<String, Typeface> typefaces = new HashMap<String, Typeface>();

    public static void applyStyle(Context context, View view, String fontAsset) {
        // A null view or an empty path does nothing, so no asset lookup happens.
        if (view == null || TextUtils.isEmpty(fontAsset)) {
            return;
        }
        Typeface typeface = typefaces.get(fontAsset);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), fontAsset);
            typefaces.put(fontAsset, typeface);
        }
        applyTypeface(view, typeface);
    }

    public static void applyTheme(Context context, View view, String fontAsset) {
        applyStyle(context, view, fontAsset);
    }

    public static void setDefaultBackground(Context context, View view, String fontAsset) {
        applyStyle(context, view, fontAsset);
    }

    private static void applyTypeface(View view, Typeface typeface) {
        // TextView subclasses such as Button and EditText get the typeface too. Leaf views that
        // are not TextViews are skipped.
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyTypeface(group.getChildAt(i), typeface);
            }
        }
    }
}
