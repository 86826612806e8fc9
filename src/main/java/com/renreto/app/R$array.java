/*
 * Holds the single array resource ID, type byte 0x09, entry 0.
 */
package com.renreto.app;

public final class R$array {
    public static final int jazzy_effects=0x7f090000;
}
