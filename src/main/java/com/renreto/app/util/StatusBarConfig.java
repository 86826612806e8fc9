package com.renreto.app.util;

/**
 * How StatusBarHelper styles a screen's root view: the typeface of its texts.
 */
public class StatusBarConfig {

    public static StatusBarConfig defaultConfig = new StatusBarConfig(AppConfig.fontFamily);

    public final String fontFamily;

    public StatusBarConfig(String fontFamily) {
        this.fontFamily = fontFamily;
    }
}
