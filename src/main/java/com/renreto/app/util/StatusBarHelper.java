package com.renreto.app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Styles the root view of a screen once, when it first shows (the base activities and
 * ScrollAbleFragment call it); ViewUtils does the work.
 */
public class StatusBarHelper {

    public static void applyStatusBar(Activity activity, View root, StatusBarConfig config) {
        apply(activity, root, config);
    }

    public static void apply(Context context, View root, StatusBarConfig config) {
        ViewUtils.applyStyle(context, root, config.fontFamily);
    }
}
