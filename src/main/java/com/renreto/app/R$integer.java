/*
 * Three int constants in the 0x7f0d block, apart from R$id's 0x7f0c values.
 */
package com.renreto.app;

public final class R$integer {
	public static final int drawer_min_fling_velocity=0x7f0d0000;
	public static final int spb_default_interpolator=0x7f0d0001;
	public static final int spb_default_sections_count=0x7f0d0002;
}
