/*
 * Holds int identifiers for dimension entries, one public static final field per name, with no
 * methods or state; a caller names a dimension by reading one of these constants. Each field is a
 * compile-time constant, so its value is copied into any class that reads it, and changing a value
 * here reaches those classes only after they are recompiled.
 */
package com.renreto.app;

/**
 * The 74 values run without gaps or repeats from 0x7f080000 to 0x7f080049, so each name maps to
 * exactly one identifier.
 */
public final class R$dimen {
            /**
             * Values ascend in alphabetical order of the names, not in declaration order: the
             * cardview entries get 0x7f080003 to 0x7f080005 because only the activity entries and
             * alphabet_size sort before them.
             */
            public static final int cardview_compat_inset_shadow = 0x7f080003;
            public static final int cardview_default_elevation = 0x7f080004;
            public static final int cardview_default_radius = 0x7f080005;

        /**
         * 滑动索引轴字大小
         */
            public static final int alphabet_size = 0x7f080002;
            public static final int margin_group2group = 0x7f080040;
            public static final int width_textview_left = 0x7f080049;
            public static final int image_thumbnail_size = 0x7f080039;
            public static final int image_thumbnail_spacing = 0x7f08003a;
            public static final int height_line_item_normal = 0x7f080035;

            public static final int margin_first_item = 0x7f08003f;
            public static final int height_nav_bar = 0x7f080036;
            public static final int height_running_bottom_button = 0x7f080037;
            public static final int height_running_top_tip = 0x7f080038;

            /**
             * Identifiers do not rank sizes: font_size_big (0x7f08000c) sorts before
             * font_size_biger (0x7f08000d) by name, and font_size_normal (0x7f080010) is higher
             * than both.
             */
            public static final int font_size_biger = 0x7f08000d;
            public static final int font_size_big = 0x7f08000c;
            public static final int font_size_normal = 0x7f080010;
            public static final int font_size_small = 0x7f080013;
            public static final int font_size_smaller = 0x7f080014;
            public static final int font_size_running_top_line2 = 0x7f080012;
            public static final int font_size_running_top_line1 = 0x7f080011;

            public static final int header_footer_left_right_padding = 0x7f080033;
            public static final int header_footer_top_bottom_padding = 0x7f080034;
            public static final int indicator_corner_radius = 0x7f08003b;
            public static final int indicator_internal_padding = 0x7f08003c;
            public static final int indicator_right_padding = 0x7f08003d;

            /**
             * With alphabetical numbering, grid_1 is 0x7f080015, grid_10 to grid_18 follow at 0x16
             * to 0x1e, and grid_2 only comes after them at 0x1f, so the number in a name cannot be
             * compared through its identifier.
             */
            public static final int grid_18 = 0x7f08001e;
            public static final int grid_17 = 0x7f08001d;
            public static final int grid_16 = 0x7f08001c;
            public static final int grid_15 = 0x7f08001b;
            public static final int grid_14 = 0x7f08001a;
            public static final int grid_13 = 0x7f080019;
            public static final int grid_12 = 0x7f080018;
            public static final int grid_11 = 0x7f080017;
            public static final int grid_10 = 0x7f080016;
            public static final int grid_8 = 0x7f080030;
            public static final int grid_6 = 0x7f08002e;
            public static final int grid_5 = 0x7f08002a;
            public static final int grid_4 = 0x7f080025;
            public static final int grid_3 = 0x7f080024;
            public static final int grid_2 = 0x7f08001f;
            public static final int grid_1 = 0x7f080015;
            public static final int grid_90 = 0x7f080032;
            public static final int grid_9 = 0x7f080031;

            /**
             * grid_20 at 0x7f080020 lies between grid_2 and grid_26, again following name order.
             */
            public static final int grid_20 = 0x7f080020;
            public static final int grid_7 = 0x7f08002f;
            public static final int grid_28 = 0x7f080023;
            public static final int grid_27 = 0x7f080022;
            public static final int grid_26 = 0x7f080021;

            /**
             * grid_55 has the lowest value in this block, 0x7f08002b, even though it is declared
             * after grid_57 and grid_58.
             */
            public static final int grid_57 = 0x7f08002c;
            public static final int grid_58 = 0x7f08002d;
            public static final int grid_55 = 0x7f08002b;
            public static final int grid_46 = 0x7f080029;
            public static final int grid_45 = 0x7f080028;
            public static final int grid_44 = 0x7f080027;
            public static final int grid_43 = 0x7f080026;

            /**
             * The entries from here on are unsorted in the source; the highest identifier in the
             * class, 0x7f080049, belongs to width_textview_left, which is declared near the top.
             */
            public static final int font_size_nav_bar_title = 0x7f08000e;
            public static final int umeng_socialize_pad_window_height = 0x7f080047;
            public static final int umeng_socialize_pad_window_width = 0x7f080048;
            public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f08003e;
            public static final int screen_margin = 0x7f080043;
            public static final int standard_margin = 0x7f080046;
            public static final int release_etheight = 0x7f080042;
            public static final int font_size_nav_title = 0x7f08000f;
            public static final int min_height_header = 0x7f080041;
            public static final int fab_press_translation_z = 0x7f080007;
            public static final int fab_elevation_lollipop = 0x7f080006;
            public static final int fab_size_mini = 0x7f08000a;
            public static final int fab_size_normal = 0x7f08000b;
            public static final int fab_shadow_size = 0x7f080009;
            public static final int fab_scroll_threshold = 0x7f080008;
            public static final int activity_horizontal_margin = 0x7f080000;
            public static final int activity_vertical_margin = 0x7f080001;
            /**
             * The spb_default pair sorts after screen_margin and before standard_margin, so it
             * gets 0x7f080044 and 0x7f080045.
             */
            public static final int spb_default_stroke_separator_length = 0x7f080044;
            public static final int spb_default_stroke_width = 0x7f080045;
}
