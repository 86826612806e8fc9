package com.renreto.app.util;

/**
 * App-wide settings.
 */
public class AppConfig {

    /**
     * Typeface (path in assets) that ViewUtils puts on every text of a screen or list row; null
     * keeps the system font. The screens pass it under these names.
     */
    public static final String fontFamily = null;
    public static final String style = fontFamily;
    public static final String STYLE = fontFamily;
    public static final String theme = fontFamily;
    public static final String themeMode = fontFamily;
    public static final String placeholderImage = fontFamily;
}
