/*
 * Holds three boolean resource IDs under type byte 0x0a, indexed 0 to 2.
 */
package com.renreto.app;

public final class R$bool {
    public static final int spb_default_mirror_mode=0x7f0a0000;
    public static final int spb_default_progressiveStart_activated=0x7f0a0001;
    public static final int spb_default_reversed=0x7f0a0002;
}
