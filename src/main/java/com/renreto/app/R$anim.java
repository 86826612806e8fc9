/*
 * Holds int IDs for the animation resources, each packed in the standard Android layout
 * 0xPPTTEEEE: package byte 0x7f, type byte 0x05 shared by every entry here, then a 16-bit entry
 * index running from 0x0000 to 0x001b in listing order.
 */
package com.renreto.app;

/**
 * Each field is a static final int with a constant initializer, so Java copies its value into
 * every class that reads it; after an ID changes, those classes hold the old number until they are
 * recompiled.
 */
public final class R$anim {
    public static final int actionsheet_dialog_in=0x7f050000;
    public static final int actionsheet_dialog_out=0x7f050001;
    public static final int activity_translate_in=0x7f050002;
    public static final int activity_translate_out=0x7f050003;
    public static final int fab_press_elevation=0x7f050004;
    public static final int in_from_right=0x7f050005;
    public static final int loading=0x7f050006;
    public static final int out_to_left=0x7f050007;
    public static final int pophidden_anim=0x7f050008;
    public static final int popshow_anim=0x7f050009;
    public static final int push_bottom_in=0x7f05000a;
    public static final int push_bottom_out=0x7f05000b;
    public static final int push_left_in=0x7f05000c;
    public static final int push_left_out=0x7f05000d;
    public static final int push_right_in=0x7f05000e;
    public static final int push_right_out=0x7f05000f;
    public static final int roate=0x7f050010;
    public static final int slide_in_from_bottom=0x7f050011;
    public static final int slide_in_from_top=0x7f050012;
    public static final int slide_out_to_bottom=0x7f050013;
    public static final int slide_out_to_top=0x7f050014;
    public static final int top_anim=0x7f050015;
    public static final int umeng_socialize_fade_in=0x7f050016;
    public static final int umeng_socialize_fade_out=0x7f050017;
    public static final int umeng_socialize_shareboard_animation_in=0x7f050018;
    public static final int umeng_socialize_shareboard_animation_out=0x7f050019;
    public static final int umeng_socialize_slide_in_from_bottom=0x7f05001a;
    public static final int umeng_socialize_slide_out_from_bottom=0x7f05001b;
}
