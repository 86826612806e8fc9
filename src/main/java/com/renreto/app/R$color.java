/*
 * Holds int IDs for the color resources, all under package byte 0x7f and type byte 0x0b. Entries
 * 0x000 to 0x10d follow the field names in character-code order, where digits, upper case and
 * underscore sort before lower case. So FF5967 gets entry 0, and seaShell (0x0d6) lands just
 * before seagreen (0x0d7). A second run, 0x10e to 0x11b, holds fourteen names numbered after
 * yellow even though they are listed alphabetically among the others. Only the numeric value
 * identifies a color, so line order has no effect.
 */
package com.renreto.app;

/**
 * All 284 fields are constants with compile-time values, so any reader keeps the inlined number
 * until it is rebuilt, and no two fields share a value.
 */
public final class R$color {
    /**
     * FF5967 is entry 0 because upper-case F (0x46) sorts below every lower-case first letter; the
     * entry number reflects only where the name sorts, not anything in the name.
     */
    public static final int FF5967=0x7f0b0000;
    public static final int accent=0x7f0b0001;
    public static final int accent_pressed=0x7f0b0002;
    public static final int actionsheet_blue=0x7f0b0003;
    public static final int adetail_tv_gray=0x7f0b0004;
    public static final int adetail_tv_sgray=0x7f0b0005;
    public static final int alertdialog_line=0x7f0b0006;
    public static final int aliceblue=0x7f0b0007;
    public static final int antiquewhite=0x7f0b0008;
    public static final int app_bg_color=0x7f0b0009;
    public static final int aqua=0x7f0b000a;
    public static final int aquamarine=0x7f0b000b;
    public static final int azure=0x7f0b000c;
    public static final int beige=0x7f0b000d;
    public static final int bg_gray=0x7f0b000e;
    public static final int bg_gray1=0x7f0b000f;
    public static final int bg_gray6=0x7f0b0010;
    public static final int bisque=0x7f0b0011;
    public static final int black=0x7f0b0012;
    public static final int black_overlay=0x7f0b0013;
    public static final int blackeight=0x7f0b0014;
    public static final int blacknine=0x7f0b0015;
    public static final int blanchedalmond=0x7f0b0016;
    public static final int blue=0x7f0b0017;
    public static final int blue_line=0x7f0b0018;
    public static final int blueviolet=0x7f0b0019;
    public static final int bottom_gray=0x7f0b001a;
    public static final int bottom_green=0x7f0b001b;
    public static final int brown=0x7f0b001c;
    /**
     * btn_green_selector opens the second run at 0x10e; btn_logout_selector and btnget_textcolor
     * follow at 0x10f and 0x110, while burlywood, listed after them, stays in the first run at
     * 0x01d.
     */
    public static final int btn_green_selector=0x7f0b010e;
    public static final int btn_logout_selector=0x7f0b010f;
    public static final int btnget_textcolor=0x7f0b0110;
    public static final int burlywood=0x7f0b001d;
    /**
     * c8c8c8 (0x01e) sorts after burlywood and before c_00bf8f (0x01f) because the digit 8 (0x38)
     * sorts below underscore (0x5f).
     */
    public static final int c8c8c8=0x7f0b001e;
    public static final int c_00bf8f=0x7f0b001f;
    public static final int c_1aa481=0x7f0b0020;
    public static final int c_858585=0x7f0b0021;
    public static final int c_99FFE5=0x7f0b0022;
    /**
     * cadetblue (0x023) follows c_99FFE5 (0x022) because underscore sorts below the letter a, so
     * every c_ name comes before ca names.
     */
    public static final int cadetblue=0x7f0b0023;
    public static final int cardview_dark_background=0x7f0b0024;
    public static final int cardview_light_background=0x7f0b0025;
    public static final int cardview_shadow_end_color=0x7f0b0026;
    public static final int cardview_shadow_start_color=0x7f0b0027;
    public static final int cell_split_line_color=0x7f0b0028;
    public static final int chartreuse=0x7f0b0029;
    public static final int chat_tv=0x7f0b002a;
    public static final int chocolate=0x7f0b002b;
    /**
     * The color_ names run from color_333333 at 0x02c to color_text_zhuyao at 0x042; color_c0c0c0
     * (0x02f) precedes color_club_back (0x030) since 0 sorts below l.
     */
    public static final int color_333333=0x7f0b002c;
    public static final int color_666666=0x7f0b002d;
    public static final int color_999999=0x7f0b002e;
    public static final int color_c0c0c0=0x7f0b002f;
    public static final int color_club_back=0x7f0b0030;
    public static final int color_comment_back=0x7f0b0031;
    /**
     * color_cover_style1 to color_cover_style9 hold 0x032 to 0x03a in numeric-suffix order, which
     * matches character order only because each suffix is a single digit.
     */
    public static final int color_cover_style1=0x7f0b0032;
    public static final int color_cover_style2=0x7f0b0033;
    public static final int color_cover_style3=0x7f0b0034;
    public static final int color_cover_style4=0x7f0b0035;
    public static final int color_cover_style5=0x7f0b0036;
    public static final int color_cover_style6=0x7f0b0037;
    public static final int color_cover_style7=0x7f0b0038;
    public static final int color_cover_style8=0x7f0b0039;
    public static final int color_cover_style9=0x7f0b003a;
    /**
     * color_e0e0e0 (0x03b) comes after the cover styles because e sorts above c in the character
     * after color_.
     */
    public static final int color_e0e0e0=0x7f0b003b;
    public static final int color_f5f5f5=0x7f0b003c;
    public static final int color_main_black=0x7f0b003d;
    public static final int color_main_green_normal=0x7f0b003e;
    public static final int color_main_green_pressed=0x7f0b003f;
    public static final int color_text_ciyao=0x7f0b0040;
    public static final int color_text_guide=0x7f0b0041;
    public static final int color_text_zhuyao=0x7f0b0042;
    /**
     * comment_text_selector belongs to the second run at 0x111, so it breaks the sequence between
     * color_text_zhuyao (0x042) and common_black_color (0x043).
     */
    public static final int comment_text_selector=0x7f0b0111;
    public static final int common_black_color=0x7f0b0043;
    public static final int common_gray_color=0x7f0b0044;
    public static final int common_gray_color1=0x7f0b0045;
    public static final int coral=0x7f0b0046;
    public static final int cornflowerblue=0x7f0b0047;
    /**
     * cornk (0x048) follows cornflowerblue (0x047) because the fifth characters compare f before
     * k.
     */
    public static final int cornk=0x7f0b0048;
    public static final int crimson=0x7f0b0049;
    public static final int cyan=0x7f0b004a;
    /**
     * d9d7d5 takes 0x04b ahead of every dark name since the digit 9 sorts below the letter a.
     */
    public static final int d9d7d5=0x7f0b004b;
    public static final int darkblue=0x7f0b004c;
    public static final int darkcyan=0x7f0b004d;
    public static final int darkgoldenrod=0x7f0b004e;
    /**
     * darkgray and darkgrey, like the other gray and grey pairs, have separate entries (0x04f and
     * 0x051), so comparing IDs treats them as different resources whatever they resolve to.
     */
    public static final int darkgray=0x7f0b004f;
    public static final int darkgreen=0x7f0b0050;
    public static final int darkgrey=0x7f0b0051;
    public static final int darkkhaki=0x7f0b0052;
    public static final int darkmagenta=0x7f0b0053;
    public static final int darkolivegreen=0x7f0b0054;
    public static final int darkorange=0x7f0b0055;
    public static final int darkorchid=0x7f0b0056;
    public static final int darkred=0x7f0b0057;
    public static final int darksalmon=0x7f0b0058;
    public static final int darkseagreen=0x7f0b0059;
    public static final int darkslateblue=0x7f0b005a;
    public static final int darkslategray=0x7f0b005b;
    public static final int darkslategrey=0x7f0b005c;
    public static final int darkturquoise=0x7f0b005d;
    public static final int darkviolet=0x7f0b005e;
    public static final int deeppink=0x7f0b005f;
    public static final int deepskyblue=0x7f0b0060;
    public static final int dimgray=0x7f0b0061;
    public static final int dimgrey=0x7f0b0062;
    public static final int dodgerblue=0x7f0b0063;
    /**
     * eeeeee, f63949, f9f9f9 and fff7f8 take 0x064 to 0x067; fff7f8 sorts before firebrick (0x068)
     * because f is below i in the second character.
     */
    public static final int eeeeee=0x7f0b0064;
    public static final int f63949=0x7f0b0065;
    public static final int f9f9f9=0x7f0b0066;
    public static final int fff7f8=0x7f0b0067;
    public static final int firebrick=0x7f0b0068;
    public static final int floralwhite=0x7f0b0069;
    public static final int forestgreen=0x7f0b006a;
    public static final int fuchsia=0x7f0b006b;
    public static final int gainsboro=0x7f0b006c;
    public static final int ghostwhite=0x7f0b006d;
    public static final int gold=0x7f0b006e;
    public static final int goldenrod=0x7f0b006f;
    /**
     * gray (0x070), gray1_line (0x071) and gray_line (0x072) are ordered so because a shorter
     * prefix sorts first and 1 (0x31) sorts below underscore.
     */
    public static final int gray=0x7f0b0070;
    public static final int gray1_line=0x7f0b0071;
    public static final int gray_line=0x7f0b0072;
    public static final int green=0x7f0b0073;
    /**
     * green_color_selector is 0x112 in the second run, so green (0x073) and greenyellow (0x074)
     * are numbered consecutively despite this line between them.
     */
    public static final int green_color_selector=0x7f0b0112;
    public static final int greenyellow=0x7f0b0074;
    public static final int grey=0x7f0b0075;
    public static final int holo_blue=0x7f0b0076;
    /**
     * home_text_selector (0x113) is another second-run entry; honeydew keeps 0x077 directly after
     * holo_blue (0x076).
     */
    public static final int home_text_selector=0x7f0b0113;
    public static final int honeydew=0x7f0b0077;
    public static final int hotpink=0x7f0b0078;
    public static final int hui_bg=0x7f0b0079;
    public static final int indianred=0x7f0b007a;
    public static final int indigo=0x7f0b007b;
    public static final int ivory=0x7f0b007c;
    public static final int khaki=0x7f0b007d;
    public static final int lavender=0x7f0b007e;
    public static final int lavenderblush=0x7f0b007f;
    public static final int lawngreen=0x7f0b0080;
    public static final int lemonchiffon=0x7f0b0081;
    public static final int lightblue=0x7f0b0082;
    public static final int lightcoral=0x7f0b0083;
    public static final int lightcyan=0x7f0b0084;
    public static final int lightgoldenrodyellow=0x7f0b0085;
    public static final int lightgray=0x7f0b0086;
    public static final int lightgreen=0x7f0b0087;
    public static final int lightgrey=0x7f0b0088;
    public static final int lightpink=0x7f0b0089;
    public static final int lightsalmon=0x7f0b008a;
    public static final int lightseagreen=0x7f0b008b;
    public static final int lightskyblue=0x7f0b008c;
    public static final int lightslategray=0x7f0b008d;
    public static final int lightslategrey=0x7f0b008e;
    public static final int lightsteelblue=0x7f0b008f;
    public static final int lightyellow=0x7f0b0090;
    public static final int lime=0x7f0b0091;
    public static final int limegreen=0x7f0b0092;
    public static final int linen=0x7f0b0093;
    public static final int magenta=0x7f0b0094;
    /**
     * main_bottom_selector takes 0x114, while magenta (0x094) and maroon (0x095) on either side
     * remain consecutive in the first run.
     */
    public static final int main_bottom_selector=0x7f0b0114;
    public static final int maroon=0x7f0b0095;
    public static final int material_blue_500=0x7f0b0096;
    public static final int mediumaquamarine=0x7f0b0097;
    public static final int mediumblue=0x7f0b0098;
    public static final int mediumorchid=0x7f0b0099;
    public static final int mediumpurple=0x7f0b009a;
    public static final int mediumseagreen=0x7f0b009b;
    public static final int mediumslateblue=0x7f0b009c;
    public static final int mediumspringgreen=0x7f0b009d;
    public static final int mediumturquoise=0x7f0b009e;
    public static final int mediumvioletred=0x7f0b009f;
    public static final int midnightblue=0x7f0b00a0;
    public static final int mintcream=0x7f0b00a1;
    public static final int mistyrose=0x7f0b00a2;
    public static final int moccasin=0x7f0b00a3;
    public static final int mygreen=0x7f0b00a4;
    public static final int navajowhite=0x7f0b00a5;
    public static final int navy=0x7f0b00a6;
    public static final int oldlace=0x7f0b00a7;
    public static final int olive=0x7f0b00a8;
    public static final int olivedrab=0x7f0b00a9;
    public static final int orange=0x7f0b00aa;
    public static final int orangered=0x7f0b00ab;
    public static final int orchid=0x7f0b00ac;
    public static final int palegoldenrod=0x7f0b00ad;
    public static final int palegreen=0x7f0b00ae;
    public static final int paleturquoise=0x7f0b00af;
    public static final int palevioletred=0x7f0b00b0;
    public static final int papayawhip=0x7f0b00b1;
    public static final int peachpuff=0x7f0b00b2;
    public static final int peru=0x7f0b00b3;
    public static final int pink=0x7f0b00b4;
    public static final int plum=0x7f0b00b5;
    public static final int powderblue=0x7f0b00b6;
    public static final int primary=0x7f0b00b7;
    public static final int primary_dark=0x7f0b00b8;
    public static final int purple=0x7f0b00b9;
    public static final int red=0x7f0b00ba;
    public static final int reddeep=0x7f0b00bb;
    public static final int ripple=0x7f0b00bc;
    public static final int rosybrown=0x7f0b00bd;
    public static final int royalblue=0x7f0b00be;
    public static final int saddlebrown=0x7f0b00bf;
    public static final int salmon=0x7f0b00c0;
    public static final int sandybrown=0x7f0b00c1;
    /**
     * The sdl_ names in the first run span 0x0c2 to 0x0d5 in character order; the two
     * sdl_primary_text names are left out of that span.
     */
    public static final int sdl_bright_foreground_disabled_holo_dark=0x7f0b00c2;
    public static final int sdl_bright_foreground_disabled_holo_light=0x7f0b00c3;
    public static final int sdl_bright_foreground_holo_dark=0x7f0b00c4;
    public static final int sdl_bright_foreground_holo_light=0x7f0b00c5;
    public static final int sdl_button_focused_dark=0x7f0b00c6;
    public static final int sdl_button_focused_light=0x7f0b00c7;
    public static final int sdl_button_normal_dark=0x7f0b00c8;
    public static final int sdl_button_normal_light=0x7f0b00c9;
    public static final int sdl_button_pressed_dark=0x7f0b00ca;
    public static final int sdl_button_pressed_light=0x7f0b00cb;
    public static final int sdl_button_separator_dark=0x7f0b00cc;
    public static final int sdl_button_separator_light=0x7f0b00cd;
    public static final int sdl_button_text_dark=0x7f0b00ce;
    public static final int sdl_button_text_light=0x7f0b00cf;
    public static final int sdl_message_text_dark=0x7f0b00d0;
    public static final int sdl_message_text_light=0x7f0b00d1;
    /**
     * sdl_primary_text_holo_dark and _light hold 0x115 and 0x116 in the second run, which is why
     * sdl_message_text_light (0x0d1) is followed directly by sdl_title_separator_dark (0x0d2).
     */
    public static final int sdl_primary_text_holo_dark=0x7f0b0115;
    public static final int sdl_primary_text_holo_light=0x7f0b0116;
    public static final int sdl_title_separator_dark=0x7f0b00d2;
    public static final int sdl_title_separator_light=0x7f0b00d3;
    public static final int sdl_title_text_dark=0x7f0b00d4;
    public static final int sdl_title_text_light=0x7f0b00d5;
    /**
     * seaShell (0x0d6) precedes seagreen (0x0d7) because upper-case S (0x53) sorts below
     * lower-case g (0x67) in the fourth character.
     */
    public static final int seaShell=0x7f0b00d6;
    public static final int seagreen=0x7f0b00d7;
    public static final int sienna=0x7f0b00d8;
    public static final int silver=0x7f0b00d9;
    public static final int skyblue=0x7f0b00da;
    public static final int slateblue=0x7f0b00db;
    public static final int slategray=0x7f0b00dc;
    public static final int slategrey=0x7f0b00dd;
    public static final int snow=0x7f0b00de;
    /**
     * spb_default_color (0x0df) sits between snow and springgreen since b sorts below r after sp.
     */
    public static final int spb_default_color=0x7f0b00df;
    public static final int springgreen=0x7f0b00e0;
    public static final int steelblue=0x7f0b00e1;
    public static final int tab_text_color_select=0x7f0b00e2;
    public static final int tan=0x7f0b00e3;
    public static final int teal=0x7f0b00e4;
    public static final int text_black=0x7f0b00e5;
    public static final int text_gray=0x7f0b00e6;
    public static final int text_gray1=0x7f0b00e7;
    public static final int text_gray11=0x7f0b00e8;
    /**
     * text_my_selector (0x117) and the two textcolor_selector names (0x118, 0x119) are second-run
     * entries; textview_label_color remains 0x0e9, right after text_gray11 (0x0e8).
     */
    public static final int text_my_selector=0x7f0b0117;
    public static final int textcolor_selector=0x7f0b0118;
    public static final int textcolor_selector1=0x7f0b0119;
    public static final int textview_label_color=0x7f0b00e9;
    public static final int thistle=0x7f0b00ea;
    public static final int title_green=0x7f0b00eb;
    public static final int title_right=0x7f0b00ec;
    public static final int title_textcolor=0x7f0b00ed;
    /**
     * title_textcolor_selector and title_textcolor_selector1 hold 0x11a and 0x11b, the last two
     * IDs of the table, though they are listed before toggle_border (0x0ee).
     */
    public static final int title_textcolor_selector=0x7f0b011a;
    public static final int title_textcolor_selector1=0x7f0b011b;
    public static final int toggle_border=0x7f0b00ee;
    public static final int toggle_off=0x7f0b00ef;
    public static final int toggle_on=0x7f0b00f0;
    public static final int tomato=0x7f0b00f1;
    public static final int top_tv_blue=0x7f0b00f2;
    /**
     * transet through transparentbg take 0x0f3 to 0x0f8; transparent_share (0x0f7) precedes
     * transparentbg (0x0f8) because underscore sorts below b.
     */
    public static final int transet=0x7f0b00f3;
    public static final int transparent=0x7f0b00f4;
    public static final int transparent_background=0x7f0b00f5;
    public static final int transparent_bg=0x7f0b00f6;
    public static final int transparent_share=0x7f0b00f7;
    public static final int transparentbg=0x7f0b00f8;
    public static final int turquoise=0x7f0b00f9;
    /**
     * The umeng_socialize_ names take 0x0fa to 0x106 in character order, contiguous with turquoise
     * before them and violet after.
     */
    public static final int umeng_socialize_color_group=0x7f0b00fa;
    public static final int umeng_socialize_comments_bg=0x7f0b00fb;
    public static final int umeng_socialize_divider=0x7f0b00fc;
    public static final int umeng_socialize_edit_bg=0x7f0b00fd;
    public static final int umeng_socialize_grid_divider_line=0x7f0b00fe;
    public static final int umeng_socialize_list_item_bgcolor=0x7f0b00ff;
    public static final int umeng_socialize_list_item_textcolor=0x7f0b0100;
    public static final int umeng_socialize_text_friends_list=0x7f0b0101;
    public static final int umeng_socialize_text_share_content=0x7f0b0102;
    public static final int umeng_socialize_text_time=0x7f0b0103;
    public static final int umeng_socialize_text_title=0x7f0b0104;
    public static final int umeng_socialize_text_ucenter=0x7f0b0105;
    public static final int umeng_socialize_ucenter_bg=0x7f0b0106;
    public static final int violet=0x7f0b0107;
    public static final int wheat=0x7f0b0108;
    public static final int white=0x7f0b0109;
    public static final int whitebg=0x7f0b010a;
    public static final int whitefour=0x7f0b010b;
    public static final int whitesmoke=0x7f0b010c;
    /**
     * yellow holds 0x10d, the last entry of the first run; the fourteen second-run IDs begin right
     * after it at 0x10e.
     */
    public static final int yellow=0x7f0b010d;
}
