/*
 * Holds int IDs for the custom view attributes, all under package byte 0x7f and type byte 0x01.
 * Checked entry by entry, the fields use every index from 0x00 to 0x76 exactly once, giving 119
 * attributes with no gaps. Listing order does not follow ID order: abstractWheelViewStyle has
 * entry 0 though it appears sixth, and the header and footer divider attributes hold the four
 * highest entries. Only the values matter to the platform, so moving a line changes nothing, while
 * editing a value makes the name point at another attribute.
 */
package com.renreto.app;

/**
 * Fields are compile-time constants, so readers get the number inlined; renumbering one without
 * rebuilding its readers leaves them using the previous ID.
 */
public final class R$attr {
    /**
     * isAllVisible, itemOffsetPercent and itemsPadding take 0x02 to 0x04, itemsDimmedAlpha takes
     * 0x08 and isCyclic 0x09, while abstractWheelViewStyle and visibleItems fill 0x00 and 0x01.
     */
    public static final int isAllVisible=0x7f010002;
    public static final int itemOffsetPercent=0x7f010003;
    public static final int itemsPadding=0x7f010004;
    public static final int itemsDimmedAlpha=0x7f010008;
    public static final int isCyclic=0x7f010009;
    public static final int abstractWheelViewStyle=0x7f010000;
    /**
     * The three selectionDivider attributes here count down in listing order, 0x07, 0x06 then
     * 0x05; the Height and Width pair below jumps to 0x72 and 0x71, also in reverse order.
     */
    public static final int selectionDivider=0x7f010007;
    public static final int selectionDividerActiveAlpha=0x7f010006;
    public static final int selectionDividerDimmedAlpha=0x7f010005;
    public static final int selectionDividerHeight=0x7f010072;
    public static final int selectionDividerWidth=0x7f010071;
    public static final int visibleItems=0x7f010001;
    /**
     * circularProgressBarStyle (0x6a) and borderWidth through spotColor (0x6b to 0x6f) form one
     * unbroken run, and animate follows at 0x70 even though it is listed between them.
     */
    public static final int circularProgressBarStyle=0x7f01006a;
    public static final int animate=0x7f010070;
    public static final int borderWidth=0x7f01006b;
    public static final int offBorderColor=0x7f01006c;
    public static final int offColor=0x7f01006d;
    public static final int onColor=0x7f01006e;
    public static final int spotColor=0x7f01006f;
    /**
     * The header and footer divider attributes hold 0x73 to 0x76, the top of the range, in listing
     * order.
     */
    public static final int header_divider=0x7f010073;
    public static final int header_divider_height=0x7f010074;
    public static final int footer_divider=0x7f010075;
    public static final int footer_divider_height=0x7f010076;
    /**
     * foldNumber takes 0x29, directly after fab_type at 0x28, though it is listed well before the
     * fab group.
     */
    public static final int foldNumber=0x7f010029;
    /**
     * cb_color and cb_pressed_ring_width hold 0x15 and 0x16; border_width is 0x17 although it is
     * listed after border_color (0x18) and border_overlay (0x19).
     */
    public static final int cb_color=0x7f010015;
    public static final int cb_pressed_ring_width=0x7f010016;
    public static final int border_color=0x7f010018;
    public static final int border_overlay=0x7f010019;
    public static final int border_width=0x7f010017;
    /**
     * The dialog attributes span 0x1a to 0x22: dialogBackground is 0x1a, then the title and
     * message entries run 0x1b to 0x1d in the reverse of their listing, and buttonTextColor (0x1e)
     * sits below buttonSeparatorColor (0x1f).
     */
    public static final int dialogBackground=0x7f01001a;
    public static final int messageTextColor=0x7f01001d;
    public static final int titleSeparatorColor=0x7f01001c;
    public static final int titleTextColor=0x7f01001b;
    public static final int buttonSeparatorColor=0x7f01001f;
    public static final int buttonTextColor=0x7f01001e;
    public static final int buttonBackgroundColorNormal=0x7f010020;
    public static final int buttonBackgroundColorPressed=0x7f010021;
    public static final int buttonBackgroundColorFocused=0x7f010022;
    /**
     * fab_colorPressed (0x23) is numbered below fab_colorNormal (0x24); with fab_colorRipple
     * through fab_type the group covers 0x23 to 0x28.
     */
    public static final int fab_colorNormal=0x7f010024;
    public static final int fab_colorPressed=0x7f010023;
    public static final int fab_colorRipple=0x7f010025;
    public static final int fab_colorDisabled=0x7f010026;
    public static final int fab_shadow=0x7f010027;
    public static final int fab_type=0x7f010028;
    /**
     * spanCount, reverseLayout and stackFromEnd take 0x47 to 0x49, right after layoutManager
     * (0x46), which is listed near the end among the ptr attributes.
     */
    public static final int spanCount=0x7f010047;
    public static final int reverseLayout=0x7f010048;
    public static final int stackFromEnd=0x7f010049;
    /**
     * stroke_width through thumb_visible run 0x2a to 0x2f and marker_visible through auto_play
     * continue at 0x30 to 0x32; contentPadding between them is 0x10, part of the card block below.
     */
    public static final int stroke_width=0x7f01002a;
    public static final int progress=0x7f01002b;
    public static final int marker_progress=0x7f01002c;
    public static final int progress_color=0x7f01002d;
    public static final int progress_background_color=0x7f01002e;
    public static final int thumb_visible=0x7f01002f;
    public static final int contentPadding=0x7f010010;
    public static final int marker_visible=0x7f010030;
    public static final int matchChildWidth=0x7f010031;
    public static final int auto_play=0x7f010032;
    /**
     * The card attributes use 0x0a to 0x0f, contentPadding fills 0x10, and its four side variants
     * take 0x11 to 0x14, so the whole block spans 0x0a to 0x14.
     */
    public static final int cardBackgroundColor=0x7f01000a;
    public static final int cardCornerRadius=0x7f01000b;
    public static final int cardElevation=0x7f01000c;
    public static final int cardMaxElevation=0x7f01000d;
    public static final int cardUseCompatPadding=0x7f01000e;
    public static final int cardPreventCornerOverlap=0x7f01000f;
    public static final int contentPaddingLeft=0x7f010011;
    public static final int contentPaddingRight=0x7f010012;
    public static final int contentPaddingTop=0x7f010013;
    public static final int contentPaddingBottom=0x7f010014;
    /**
     * The riv_ attributes span 0x4a to 0x55: the five corner radii come first at 0x4a to 0x4e, the
     * two border entries listed ahead of them hold 0x4f and 0x50, and the mutate, oval and tile
     * entries fill 0x51 to 0x55.
     */
    public static final int riv_border_width=0x7f01004f;
    public static final int riv_border_color=0x7f010050;
    public static final int riv_corner_radius=0x7f01004a;
    public static final int riv_corner_radius_top_left=0x7f01004b;
    public static final int riv_corner_radius_top_right=0x7f01004c;
    public static final int riv_corner_radius_bottom_left=0x7f01004d;
    public static final int riv_corner_radius_bottom_right=0x7f01004e;
    public static final int riv_mutate_background=0x7f010051;
    public static final int riv_oval=0x7f010052;
    public static final int riv_tile_mode=0x7f010053;
    public static final int riv_tile_mode_x=0x7f010054;
    public static final int riv_tile_mode_y=0x7f010055;
    /**
     * The spb_ attributes take 0x57 to 0x64 in listing order, and spbStyle, listed last, has the
     * lowest number of the group, 0x56.
     */
    public static final int spb_color=0x7f010057;
    public static final int spb_stroke_width=0x7f010058;
    public static final int spb_stroke_separator_length=0x7f010059;
    public static final int spb_sections_count=0x7f01005a;
    public static final int spb_speed=0x7f01005b;
    public static final int spb_progressiveStart_speed=0x7f01005c;
    public static final int spb_progressiveStop_speed=0x7f01005d;
    public static final int spb_interpolator=0x7f01005e;
    public static final int spb_reversed=0x7f01005f;
    public static final int spb_mirror_mode=0x7f010060;
    public static final int spb_colors=0x7f010061;
    public static final int spb_progressiveStart_activated=0x7f010062;
    public static final int spb_background=0x7f010063;
    public static final int spb_generate_background_with_colors=0x7f010064;
    public static final int spbStyle=0x7f010056;
    /**
     * The sticky header pair holds 0x65 and 0x66 and the sdl entries hold 0x67 to 0x69, which
     * connects the spb block to circularProgressBarStyle at 0x6a.
     */
    public static final int hasStickyHeaders=0x7f010065;
    public static final int isDrawingListUnderStickyHeader=0x7f010066;
    public static final int sdlDialogStyle=0x7f010067;
    public static final int sdlTitleTextStyle=0x7f010068;
    public static final int sdlMessageTextStyle=0x7f010069;
    public static final int layoutManager=0x7f010046;
    /**
     * The ptr attributes cover 0x33 to 0x45 and no ptr name falls outside that span, but their
     * listing order is shuffled; for example ptrMode is 0x37 while ptrShowIndicator, listed
     * earlier, is 0x38.
     */
    public static final int ptrRefreshableViewBackground=0x7f010033;
    public static final int ptrAnimationStyle=0x7f01003f;
    public static final int ptrShowIndicator=0x7f010038;
    public static final int ptrOverScroll=0x7f01003c;
    public static final int ptrDrawable=0x7f010039;
    public static final int ptrDrawableStart=0x7f01003a;
    public static final int ptrDrawableEnd=0x7f01003b;
    public static final int ptrHeaderBackground=0x7f010034;
    public static final int ptrHeaderTextColor=0x7f010035;
    public static final int ptrHeaderSubTextColor=0x7f010036;
    public static final int ptrMode=0x7f010037;
    public static final int ptrHeaderTextAppearance=0x7f01003d;
    public static final int ptrSubHeaderTextAppearance=0x7f01003e;
    public static final int ptrScrollingWhileRefreshingEnabled=0x7f010040;
    public static final int ptrListViewExtrasEnabled=0x7f010041;
    public static final int ptrRotateDrawableWhilePulling=0x7f010042;
    public static final int ptrAdapterViewBackground=0x7f010043;
    public static final int ptrDrawableTop=0x7f010044;
    public static final int ptrDrawableBottom=0x7f010045;
}
