/*
 * Declares named int constants in the form Android uses for resource identifiers. Every value
 * shares the upper half 0x7f0c and differs only in its lower 16 bits, which run from 0x0000
 * (normal) up to 0x01de (action_settings). No method or shared state ties the constants together;
 * other code reads them by name, for example when asking a view hierarchy for the child with a
 * given id. The fields are listed in name order while their values follow no such order, so
 * neither a field's position nor its neighbouring names predict its value.
 */
package com.renreto.app;

/**
 * The class is final and has only static fields, so it is used through its constants and nothing
 * needs an instance. Every field is a compile-time constant, so Java copies its value into each
 * class that reads it, and a changed value reaches such a class only after that class is
 * recompiled. The constants can also serve as case labels in a switch.
 */
public final class R$id {
	/**
	 * Lookups compare ints only. Renaming a field changes nothing at run time as long as its value
	 * stays the same. Changing the value breaks any caller still compiled against the old number.
	 */
	public static final int action_settings=0x7f0c01de;
	public static final int activity_selectimg_send=0x7f0c00cd;
	public static final int actvItem=0x7f0c00cb;
	public static final int ad_item_v=0x7f0c00d8;
	public static final int ad_rl=0x7f0c01cf;
	public static final int add_tool=0x7f0c00b0;
	/**
	 * b_portrait_gallery, b_portrait_camera and b_portrait_cancle take 0x7f0c015c, 0x7f0c015d and
	 * 0x7f0c015e, right after choose at 0x7f0c015b, so their numeric order differs from the order
	 * they are listed in here.
	 */
	public static final int b_portrait_camera=0x7f0c015d;
	public static final int b_portrait_cancle=0x7f0c015e;
	public static final int b_portrait_gallery=0x7f0c015c;
	/**
	 * both (0x0005) belongs to the lowest run of values: normal 0x0000, mini 0x0001, disabled
	 * 0x0002, pullFromStart 0x0003, pullFromEnd 0x0004, manualOnly 0x0006, pullDownFromTop 0x0007
	 * and pullUpFromBottom 0x0008. These fields are scattered through the list by name.
	 */
	public static final int both=0x7f0c0005;
	public static final int bottom=0x7f0c006f;
	public static final int bt_complete=0x7f0c006e;
	public static final int btnBack=0x7f0c0046;
	public static final int btnGetSecCode=0x7f0c006a;
	public static final int btnJoinClub=0x7f0c0135;
	public static final int btnNavRight=0x7f0c0148;
	public static final int btnSend=0x7f0c014c;
	/**
	 * btnWheelCancel (0x009a) and btnWheelOK (0x009c) are not adjacent. tvWheelViewTitle sits
	 * between them at 0x009b, and flWheelView at 0x0099 and wheelView at 0x009d bracket the group.
	 */
	public static final int btnWheelCancel=0x7f0c009a;
	public static final int btnWheelOK=0x7f0c009c;
	public static final int btn_cancel=0x7f0c0102;
	public static final int btn_exit=0x7f0c0103;
	public static final int btn_getcode=0x7f0c00b3;
	public static final int btn_login=0x7f0c0076;
	public static final int btn_logout=0x7f0c0098;
	/**
	 * btn_neg is 0x7f0c017f and btn_pos is 0x7f0c0181, with img_line taking 0x7f0c0180 between
	 * them. Together with dialog_Group 0x017d and dialog_marBottom 0x017e they form one unbroken
	 * block of values.
	 */
	public static final int btn_neg=0x7f0c017f;
	public static final int btn_next=0x7f0c00a3;
	public static final int btn_pick_photo=0x7f0c016a;
	public static final int btn_pos=0x7f0c0181;
	public static final int btn_post=0x7f0c00d6;
	public static final int btn_register=0x7f0c0079;
	public static final int btn_reset=0x7f0c00c4;
	public static final int btn_save=0x7f0c00f1;
	public static final int btn_share=0x7f0c002d;
	public static final int btn_submit=0x7f0c00bf;
	/**
	 * btn_take_photo 0x0169 and btn_pick_photo 0x016a are adjacent numerically but in the reverse
	 * of their name order.
	 */
	public static final int btn_take_photo=0x7f0c0169;
	public static final int btn_to_face=0x7f0c014a;
	public static final int checkbox=0x7f0c00b4;
	public static final int checkbox_bottom=0x7f0c00c9;
	public static final int choose=0x7f0c015b;
	public static final int civAvatar=0x7f0c01dc;
	public static final int civMyAvatar=0x7f0c0087;
	/**
	 * rotate 0x0009, flip 0x000a, clamp 0x000b, repeat 0x000c and mirror 0x000d are consecutive
	 * values, even though by name they sit far apart in this list.
	 */
	public static final int clamp=0x7f0c000b;
	/**
	 * clubsetting_tv1 through clubsetting_tv4 are 0x0051, 0x0052, 0x0055 and 0x0057. The gaps hold
	 * toggle_second 0x0053, rl_privacy 0x0054 and rl_add 0x0056, so stepping by one from
	 * clubsetting_tv2 lands on toggle_second, not clubsetting_tv3.
	 */
	public static final int clubsetting_tv1=0x7f0c0051;
	public static final int clubsetting_tv2=0x7f0c0052;
	public static final int clubsetting_tv3=0x7f0c0055;
	public static final int clubsetting_tv4=0x7f0c0057;
	public static final int clubshare_gv=0x7f0c0060;
	public static final int container=0x7f0c001d;
	public static final int content_viewPager=0x7f0c0123;
	public static final int count=0x7f0c0128;
	/**
	 * year 0x0171, month 0x0172, day 0x0173, hour 0x0174 and min 0x0175 run consecutively in
	 * calendar order, though they are listed far apart. For example, day equals year + 2 =
	 * 0x7f0c0173.
	 */
	public static final int day=0x7f0c0173;
	public static final int desc_op_tv=0x7f0c00ec;
	public static final int desc_tv=0x7f0c00eb;
	/**
	 * Upper-case letters sort before lower-case ones in this name order, which is why dialog_Group
	 * is listed ahead of dialog_button_panel. Its value, 0x017d, places it with the dialog block
	 * near btn_neg, not with the dialog_button_ fields at 0x00f4 and 0x00f5.
	 */
	public static final int dialog_Group=0x7f0c017d;
	public static final int dialog_button_panel=0x7f0c00f4;
	public static final int dialog_button_separator=0x7f0c00f5;
	public static final int dialog_horizontal_separator=0x7f0c00f3;
	public static final int dialog_layout=0x7f0c0168;
	public static final int dialog_marBottom=0x7f0c017e;
	public static final int disabled=0x7f0c0002;
	public static final int edittxt_result=0x7f0c017c;
	public static final int etClubDesc=0x7f0c003a;
	public static final int etClubName=0x7f0c0039;
	public static final int etFeedBack=0x7f0c006c;
	public static final int etItem=0x7f0c00d1;
	public static final int etMobile=0x7f0c0067;
	public static final int etSearchClub=0x7f0c0047;
	public static final int etSearchJianbao=0x7f0c0073;
	public static final int etSecCode=0x7f0c0069;
	public static final int et_checkcode=0x7f0c00b2;
	public static final int et_club=0x7f0c00b8;
	public static final int et_content=0x7f0c00a5;
	public static final int et_des=0x7f0c00be;
	public static final int et_enddate=0x7f0c00bb;
	public static final int et_endtime=0x7f0c00bc;
	public static final int et_name=0x7f0c00a0;
	public static final int et_newpsw=0x7f0c00c3;
	public static final int et_nick=0x7f0c00f0;
	public static final int et_password=0x7f0c0075;
	public static final int et_phone=0x7f0c0074;
	public static final int et_place=0x7f0c00bd;
	/**
	 * The values from et_title 0x00b7 through btn_submit 0x00bf step by one: et_club b8,
	 * et_startdate b9, et_starttime ba, et_enddate bb, et_endtime bc, et_place bd, et_des be. So
	 * et_enddate is et_startdate + 2.
	 */
	public static final int et_startdate=0x7f0c00b9;
	public static final int et_starttime=0x7f0c00ba;
	public static final int et_title=0x7f0c00b7;
	public static final int face_iv=0x7f0c0104;
	public static final int face_viewpager=0x7f0c016c;
	public static final int flWheelView=0x7f0c0099;
	public static final int fl_inner=0x7f0c0161;
	public static final int flip=0x7f0c000a;
	/**
	 * gridview 0x0012 is a separate identifier from noScrollgridview 0x00d0 and from every gv_
	 * field, so a match must use the exact constant and not one with a similar name.
	 */
	public static final int gridview=0x7f0c0012;
	public static final int gv_album=0x7f0c001e;
	public static final int gv_campaigndetail=0x7f0c00e1;
	public static final int gv_more=0x7f0c018a;
	public static final int gv_select=0x7f0c00ac;
	public static final int gv_topicdetail=0x7f0c0188;
	public static final int hdAvatarLayout=0x7f0c012b;
	public static final int hdisMyCollege=0x7f0c011a;
	public static final int header=0x7f0c01aa;
	public static final int hour=0x7f0c0174;
	public static final int ibClearInput=0x7f0c0048;
	public static final int ibClearItemInput=0x7f0c0068;
	public static final int ibCreateClub=0x7f0c0108;
	public static final int ibLeftNavBack=0x7f0c0045;
	public static final int ibNavRight=0x7f0c0147;
	public static final int ibPostComment=0x7f0c0064;
	public static final int ibSearchClub=0x7f0c0107;
	public static final int ibSelectClubCover=0x7f0c0038;
	public static final int ibSetting=0x7f0c010e;
	/**
	 * id_dir_item_image 0x0158, id_dir_item_name 0x0159 and id_dir_item_count 0x015a are
	 * consecutive in that order, while the list shows count first.
	 */
	public static final int id_dir_item_count=0x7f0c015a;
	public static final int id_dir_item_image=0x7f0c0158;
	public static final int id_dir_item_name=0x7f0c0159;
	public static final int id_showImage=0x7f0c016f;
	public static final int image=0x7f0c0125;
	public static final int image_logo=0x7f0c001a;
	public static final int img_line=0x7f0c0180;
	public static final int isselected=0x7f0c0126;
	public static final int item_grida_image=0x7f0c0134;
	public static final int item_image_grid_text=0x7f0c0129;
	/**
	 * item_popupwindows_camera 0x00ce and item_popupwindows_Photo 0x00cf are adjacent, but
	 * item_popupwindows_cancel is 0x0133, far from both, so the three do not form a range.
	 */
	public static final int item_popupwindows_Photo=0x7f0c00cf;
	public static final int item_popupwindows_camera=0x7f0c00ce;
	public static final int item_popupwindows_cancel=0x7f0c0133;
	/**
	 * item_touch_helper_previous_elevation 0x0013 sits among the low values, between gridview
	 * 0x0012 and scrollview 0x0014.
	 */
	public static final int item_touch_helper_previous_elevation=0x7f0c0013;
	public static final int iv=0x7f0c0186;
	public static final int ivClubBarCode=0x7f0c005f;
	public static final int ivClubCover=0x7f0c005b;
	public static final int ivGender=0x7f0c010f;
	public static final int ivJianbaoImage=0x7f0c012f;
	public static final int ivMessageIcon=0x7f0c013a;
	public static final int ivMyCover=0x7f0c010d;
	public static final int ivSearch=0x7f0c00cc;
	public static final int ivToastIcon=0x7f0c0176;
	public static final int ivTopicCount=0x7f0c0137;
	public static final int ivVerify=0x7f0c0111;
	public static final int iv_add=0x7f0c0121;
	public static final int iv_album=0x7f0c00d9;
	public static final int iv_clear=0x7f0c00a1;
	public static final int iv_comment_pic=0x7f0c00aa;
	public static final int iv_del=0x7f0c00ab;
	public static final int iv_emoji=0x7f0c00a7;
	public static final int iv_empty=0x7f0c0063;
	public static final int iv_favor=0x7f0c00e0;
	public static final int iv_headicon=0x7f0c009e;
	public static final int iv_like=0x7f0c00ee;
	public static final int iv_news_cat_pic=0x7f0c0120;
	public static final int iv_photo=0x7f0c00a6;
	public static final int iv_post=0x7f0c0033;
	public static final int iv_select=0x7f0c00c1;
	public static final int iv_share=0x7f0c016e;
	public static final int iv_switch_cursor=0x7f0c01d9;
	public static final int iv_title_left=0x7f0c0183;
	public static final int iv_title_right=0x7f0c0184;
	public static final int iv_upload=0x7f0c00c2;
	public static final int iv_verify=0x7f0c00e9;
	public static final int iv_welcome=0x7f0c00d7;
	/**
	 * lLayout_bg 0x0179 starts a block with txt_title 0x017a, txt_msg 0x017b and edittxt_result
	 * 0x017c, which dialog_Group continues at 0x017d.
	 */
	public static final int lLayout_bg=0x7f0c0179;
	/**
	 * layoutClubTopic1st 0x0141, viewTopic1st 0x0142, layoutClubTopic2nd 0x0143 and viewTopic2nd
	 * 0x0144 alternate. So each "2nd" field is its "1st" counterpart + 2, not + 1.
	 */
	public static final int layoutClubTopic1st=0x7f0c0141;
	public static final int layoutClubTopic2nd=0x7f0c0143;
	public static final int layoutLeft=0x7f0c012a;
	public static final int layoutNavBar=0x7f0c0035;
	public static final int layoutVPCollegeClubItem=0x7f0c01d2;
	public static final int layout_header=0x7f0c0044;
	public static final int layout_nav_bar=0x7f0c0019;
	public static final int line=0x7f0c0030;
	/**
	 * The numeric suffixes do not track the values. lineSplit is 0x01d6, lineSplit1 0x0112,
	 * lineSplit2 0x0118 and lineSplitNav 0x0049.
	 */
	public static final int lineSplit=0x7f0c01d6;
	public static final int lineSplit1=0x7f0c0112;
	public static final int lineSplit2=0x7f0c0118;
	public static final int lineSplitNav=0x7f0c0049;
	public static final int linearlayout_dot_group=0x7f0c0124;
	public static final int listView=0x7f0c019c;
	public static final int ll=0x7f0c00c0;
	public static final int llClubEditInfo=0x7f0c0036;
	public static final int llClubStat=0x7f0c01d5;
	public static final int llInfo=0x7f0c0113;
	public static final int llVPClubList=0x7f0c011c;
	public static final int ll_bottom=0x7f0c007a;
	public static final int ll_cut=0x7f0c0065;
	public static final int ll_favor=0x7f0c00e2;
	public static final int ll_female=0x7f0c0167;
	public static final int ll_join=0x7f0c00e4;
	public static final int ll_male=0x7f0c0166;
	public static final int ll_phone=0x7f0c0066;
	public static final int ll_popup=0x7f0c0132;
	public static final int lv_club=0x7f0c016b;
	public static final int lv_content=0x7f0c0157;
	public static final int manualOnly=0x7f0c0006;
	public static final int message_person=0x7f0c0083;
	public static final int min=0x7f0c0175;
	public static final int mini=0x7f0c0001;
	public static final int mirror=0x7f0c000d;
	public static final int month=0x7f0c0172;
	public static final int msg_face_gv=0x7f0c0155;
	public static final int msg_face_index_view=0x7f0c016d;
	public static final int myDampView=0x7f0c010c;
	public static final int my_header=0x7f0c01ce;
	/**
	 * image 0x0125, isselected 0x0126, name 0x0127, count 0x0128 and item_image_grid_text 0x0129
	 * are consecutive, though listed apart by name.
	 */
	public static final int name=0x7f0c0127;
	public static final int noScrollgridview=0x7f0c00d0;
	public static final int normal=0x7f0c0000;
	public static final int pager_banner=0x7f0c01d0;
	public static final int parent=0x7f0c0131;
	public static final int pb_oauth_dialog=0x7f0c015f;
	/**
	 * photo_relativeLayout 0x00c5, photo_bt_exit 0x00c6 and photo_bt_del 0x00c7 are consecutive in
	 * that order.
	 */
	public static final int photo_bt_del=0x7f0c00c7;
	public static final int photo_bt_exit=0x7f0c00c6;
	public static final int photo_relativeLayout=0x7f0c00c5;
	public static final int popLayout=0x7f0c0156;
	public static final int progress_bar_parent=0x7f0c01b5;
	public static final int pullDownFromTop=0x7f0c0007;
	public static final int pullFromEnd=0x7f0c0004;
	public static final int pullFromStart=0x7f0c0003;
	public static final int pullUpFromBottom=0x7f0c0008;
	/**
	 * pull_to_refresh_image 0x0162, pull_to_refresh_progress 0x0163, pull_to_refresh_text 0x0164
	 * and pull_to_refresh_sub_text 0x0165 run consecutively. pull_to_refresh_load_progress 0x014f
	 * and pull_to_refresh_loadmore_text 0x0150 sit elsewhere, so one range check cannot cover all
	 * six.
	 */
	public static final int pull_to_refresh_image=0x7f0c0162;
	public static final int pull_to_refresh_load_progress=0x7f0c014f;
	public static final int pull_to_refresh_loadmore_text=0x7f0c0150;
	public static final int pull_to_refresh_progress=0x7f0c0163;
	public static final int pull_to_refresh_sub_text=0x7f0c0165;
	public static final int pull_to_refresh_text=0x7f0c0164;
	/**
	 * rg_comment 0x00ad is followed directly by rb_1 0x00ae and rb_2 0x00af. Any comparison of a
	 * checked-child id against these must use the constants themselves, since rg_comment shares
	 * the same neighbourhood.
	 */
	public static final int rb_1=0x7f0c00ae;
	public static final int rb_2=0x7f0c00af;
	public static final int repeat=0x7f0c000c;
	public static final int rg_comment=0x7f0c00ad;
	public static final int rivClubCover=0x7f0c0037;
	/**
	 * rivClubCoverColorStyle1 through rivClubCoverColorStyle9 are contiguous, 0x003b to 0x0043, so
	 * style N equals style1 + (N - 1). For example, style9 = 0x7f0c003b + 8 = 0x7f0c0043.
	 * rivClubCover at 0x0037 is not part of this run.
	 */
	public static final int rivClubCoverColorStyle1=0x7f0c003b;
	public static final int rivClubCoverColorStyle2=0x7f0c003c;
	public static final int rivClubCoverColorStyle3=0x7f0c003d;
	public static final int rivClubCoverColorStyle4=0x7f0c003e;
	public static final int rivClubCoverColorStyle5=0x7f0c003f;
	public static final int rivClubCoverColorStyle6=0x7f0c0040;
	public static final int rivClubCoverColorStyle7=0x7f0c0041;
	public static final int rivClubCoverColorStyle8=0x7f0c0042;
	public static final int rivClubCoverColorStyle9=0x7f0c0043;
	public static final int rl=0x7f0c002e;
	public static final int rlBarCode=0x7f0c005e;
	public static final int rlClubInfo=0x7f0c01d3;
	public static final int rlClubListIsEmptyTip=0x7f0c011e;
	public static final int rlEntranceYear=0x7f0c0094;
	public static final int rlGender=0x7f0c008c;
	public static final int rlName=0x7f0c0088;
	public static final int rlPage=0x7f0c005a;
	public static final int rlPhone=0x7f0c008a;
	public static final int rlSchool=0x7f0c0092;
	/**
	 * rlSetItem1 through rlSetItem4 are 0x0114 to 0x0117, but rlSetItem5 is 0x0119 because
	 * lineSplit2 takes 0x0118. Counting up by one from rlSetItem1 therefore reaches lineSplit2
	 * before rlSetItem5.
	 */
	public static final int rlSetItem1=0x7f0c0114;
	public static final int rlSetItem2=0x7f0c0115;
	public static final int rlSetItem3=0x7f0c0116;
	public static final int rlSetItem4=0x7f0c0117;
	public static final int rlSetItem5=0x7f0c0119;
	public static final int rlUserName=0x7f0c006b;
	public static final int rlVerify=0x7f0c0096;
	public static final int rl_aboutus=0x7f0c0023;
	public static final int rl_add=0x7f0c0056;
	public static final int rl_album=0x7f0c001f;
	public static final int rl_bottom=0x7f0c007d;
	public static final int rl_campaign=0x7f0c0105;
	public static final int rl_club=0x7f0c013c;
	public static final int rl_feed=0x7f0c0021;
	public static final int rl_image=0x7f0c00a9;
	public static final int rl_join=0x7f0c0034;
	public static final int rl_logout=0x7f0c0024;
	public static final int rl_marriage=0x7f0c008e;
	public static final int rl_privacy=0x7f0c0054;
	public static final int rl_publish=0x7f0c0050;
	public static final int rl_realname=0x7f0c004c;
	public static final int rl_setname=0x7f0c004e;
	public static final int rl_sign=0x7f0c0090;
	public static final int rl_terms=0x7f0c0022;
	public static final int rl_title=0x7f0c0182;
	public static final int rl_update=0x7f0c0020;
	public static final int rotate=0x7f0c0009;
	public static final int rvClubSearchList=0x7f0c004b;
	public static final int rvJianBaoList=0x7f0c0062;
	public static final int rvMessageList=0x7f0c010b;
	public static final int rv_campaign=0x7f0c0106;
	public static final int rv_campaigndetail=0x7f0c0032;
	public static final int rv_messagedetail=0x7f0c0085;
	public static final int rv_topicdetail=0x7f0c00d5;
	public static final int scrollview=0x7f0c0014;
	/**
	 * Most sdl__ values (two underscores, as written) fall between 0x00f2 and 0x0100, and that
	 * span also holds the dialog_horizontal_separator, dialog_button_panel and
	 * dialog_button_separator fields. The sdl__negative_button, sdl__neutral_button and
	 * sdl__positive_button fields sit far off at 0x0015 to 0x0017, so a range check over the panel
	 * values misses the buttons.
	 */
	public static final int sdl__button_panel=0x7f0c00f2;
	public static final int sdl__content=0x7f0c0100;
	public static final int sdl__contentPanel=0x7f0c00fa;
	public static final int sdl__custom=0x7f0c00f7;
	public static final int sdl__customPanel=0x7f0c00f6;
	public static final int sdl__datepicker=0x7f0c00f8;
	public static final int sdl__listview=0x7f0c00f9;
	public static final int sdl__message=0x7f0c00fb;
	public static final int sdl__negative_button=0x7f0c0015;
	public static final int sdl__neutral_button=0x7f0c0016;
	public static final int sdl__positive_button=0x7f0c0017;
	public static final int sdl__progress=0x7f0c00fd;
	public static final int sdl__progressPanel=0x7f0c00fc;
	public static final int sdl__title=0x7f0c00fe;
	public static final int sdl__titleDivider=0x7f0c00ff;
	public static final int search_text=0x7f0c019b;
	public static final int section=0x7f0c0199;
	public static final int sf_campaign=0x7f0c0031;
	public static final int sf_topic=0x7f0c00d4;
	public static final int slideBar=0x7f0c019d;
	/**
	 * spb_interpolator_accelerate 0x000e, spb_interpolator_linear 0x000f,
	 * spb_interpolator_acceleratedecelerate 0x0010 and spb_interpolator_decelerate 0x0011 are
	 * consecutive in that order, which differs from the order they are listed in.
	 */
	public static final int spb_interpolator_accelerate=0x7f0c000e;
	public static final int spb_interpolator_acceleratedecelerate=0x7f0c0010;
	public static final int spb_interpolator_decelerate=0x7f0c0011;
	public static final int spb_interpolator_linear=0x7f0c000f;
	public static final int splitLine=0x7f0c012d;
	public static final int srlCLubSearchList=0x7f0c004a;
	public static final int srlJianBaoList=0x7f0c0061;
	public static final int srlMessageList=0x7f0c010a;
	public static final int srl_messagedetail=0x7f0c0084;
	public static final int svCollegeTab=0x7f0c0109;
	public static final int sv_container=0x7f0c01d8;
	public static final int switch_text_false=0x7f0c01db;
	public static final int switch_text_true=0x7f0c01da;
	public static final int switchview=0x7f0c009f;
	/**
	 * tab_rg_menu 0x007e is directly followed by tab_rb_1 0x007f through tab_rb_4 0x0082, so
	 * tab_rb_N equals tab_rb_1 + N - 1. For example, tab_rb_3 is 0x7f0c0081.
	 */
	public static final int tab_rb_1=0x7f0c007f;
	public static final int tab_rb_2=0x7f0c0080;
	public static final int tab_rb_3=0x7f0c0081;
	public static final int tab_rb_4=0x7f0c0082;
	public static final int tab_rg_menu=0x7f0c007e;
	public static final int timePicker1=0x7f0c0170;
	public static final int title=0x7f0c002f;
	/**
	 * toggle_first 0x0026, toggle_seconde 0x0028, toggle_third 0x002a and toggle_forth 0x002c
	 * alternate with tv1 0x0025 through tv4 0x002b, so each toggle equals its tv + 1.
	 * toggle_second 0x0053 is a different field with its own value, sitting among the
	 * clubsetting_tv values.
	 */
	public static final int toggle_first=0x7f0c0026;
	public static final int toggle_forth=0x7f0c002c;
	public static final int toggle_second=0x7f0c0053;
	public static final int toggle_seconde=0x7f0c0028;
	public static final int toggle_third=0x7f0c002a;
	/**
	 * tool_left_layout 0x0149, btn_to_face 0x014a, tool_right_layout 0x014b, btnSend 0x014c and
	 * tool_center_layout 0x014d are consecutive, so the tool_ fields are interleaved with buttons
	 * and are not a range of their own.
	 */
	public static final int tool_center_layout=0x7f0c014d;
	public static final int tool_left_layout=0x7f0c0149;
	public static final int tool_right_layout=0x7f0c014b;
	public static final int tv1=0x7f0c0025;
	public static final int tv2=0x7f0c0027;
	public static final int tv3=0x7f0c0029;
	public static final int tv4=0x7f0c002b;
	public static final int tvAvatar=0x7f0c01dd;
	public static final int tvClubCreator=0x7f0c01d4;
	public static final int tvClubInfoDesc=0x7f0c005d;
	public static final int tvClubInfoName=0x7f0c005c;
	public static final int tvClubMemberCount=0x7f0c0136;
	public static final int tvClubNameTip=0x7f0c0072;
	public static final int tvClubTopicCount=0x7f0c0138;
	public static final int tvClubUserName=0x7f0c012e;
	public static final int tvEmail=0x7f0c00a4;
	public static final int tvEntranceYear=0x7f0c0095;
	public static final int tvGender=0x7f0c008d;
	public static final int tvHotTopicGuideTitle=0x7f0c0139;
	public static final int tvJianbaoContent=0x7f0c0130;
	public static final int tvJianbaoHot=0x7f0c012c;
	public static final int tvMessageContent=0x7f0c013f;
	public static final int tvMessageTitle=0x7f0c013e;
	public static final int tvMobile=0x7f0c008b;
	public static final int tvName=0x7f0c0089;
	public static final int tvNavTitle=0x7f0c0146;
	public static final int tvSchool=0x7f0c0093;
	public static final int tvSuggestItem=0x7f0c0145;
	/**
	 * ivToastIcon 0x0176, tvToastInfo 0x0177 and tv_toast_content 0x0178 are consecutive despite
	 * their mixed naming styles.
	 */
	public static final int tvToastInfo=0x7f0c0177;
	public static final int tvVerify=0x7f0c0097;
	public static final int tvWheelViewTitle=0x7f0c009b;
	public static final int tv_back_psw=0x7f0c0077;
	public static final int tv_campaigntime=0x7f0c00dd;
	public static final int tv_cancel=0x7f0c006d;
	public static final int tv_club=0x7f0c0122;
	public static final int tv_clubname=0x7f0c00e8;
	public static final int tv_colleagename=0x7f0c00dc;
	public static final int tv_comment_count=0x7f0c0189;
	public static final int tv_commentcount=0x7f0c00e6;
	public static final int tv_content=0x7f0c0070;
	public static final int tv_count=0x7f0c00a8;
	public static final int tv_count_right=0x7f0c00c8;
	public static final int tv_createtime=0x7f0c00ea;
	public static final int tv_desc=0x7f0c00df;
	public static final int tv_empty=0x7f0c0086;
	public static final int tv_exit=0x7f0c0059;
	public static final int tv_favor=0x7f0c00ed;
	public static final int tv_favorcount=0x7f0c00e3;
	public static final int tv_location=0x7f0c00de;
	public static final int tv_login=0x7f0c007c;
	public static final int tv_marriage=0x7f0c008f;
	public static final int tv_message=0x7f0c0101;
	public static final int tv_msg=0x7f0c00ef;
	/**
	 * tv_msg_time 0x0151, tv_msg_club 0x0152, tv_msg_title 0x0153, tv_msg_content 0x0154 and
	 * msg_face_gv 0x0155 are consecutive in that order.
	 */
	public static final int tv_msg_club=0x7f0c0152;
	public static final int tv_msg_content=0x7f0c0154;
	public static final int tv_msg_time=0x7f0c0151;
	public static final int tv_msg_title=0x7f0c0153;
	/**
	 * tv_msgcount 0x013b and tv_msgcount1 0x013d are two apart, with rl_club 0x013c between them.
	 */
	public static final int tv_msgcount=0x7f0c013b;
	public static final int tv_msgcount1=0x7f0c013d;
	public static final int tv_name=0x7f0c00da;
	public static final int tv_new=0x7f0c00e7;
	public static final int tv_nick=0x7f0c004f;
	public static final int tv_policy=0x7f0c00b6;
	public static final int tv_preview=0x7f0c0071;
	public static final int tv_problem=0x7f0c0078;
	public static final int tv_progressdialog_text=0x7f0c0160;
	public static final int tv_prompt=0x7f0c00b1;
	public static final int tv_realname=0x7f0c004d;
	public static final int tv_recommend=0x7f0c0187;
	public static final int tv_register=0x7f0c007b;
	public static final int tv_report=0x7f0c0058;
	public static final int tv_schoolname=0x7f0c00a2;
	public static final int tv_share=0x7f0c00d3;
	public static final int tv_sharecount=0x7f0c00e5;
	public static final int tv_sign=0x7f0c0091;
	public static final int tv_terms=0x7f0c00b5;
	public static final int tv_time=0x7f0c00db;
	public static final int tv_title=0x7f0c00d2;
	public static final int tv_title_right=0x7f0c0185;
	public static final int tv_toast_content=0x7f0c0178;
	public static final int tv_username=0x7f0c0110;
	public static final int txtMessage=0x7f0c014e;
	public static final int txt_app_name=0x7f0c001b;
	public static final int txt_app_ver=0x7f0c001c;
	public static final int txt_msg=0x7f0c017b;
	public static final int txt_title=0x7f0c017a;
	/**
	 * The umeng_socialize_ values span 0x018b to 0x01cd. The same span also holds section,
	 * search_text, listView, slideBar, header, umeng_xp_ScrollView, webView and
	 * progress_bar_parent, so the prefix cannot be recognised from a value by range alone.
	 */
	public static final int umeng_socialize_alert_body=0x7f0c01a0;
	public static final int umeng_socialize_alert_button=0x7f0c01a2;
	public static final int umeng_socialize_alert_footer=0x7f0c01a1;
	public static final int umeng_socialize_avatar_imv=0x7f0c0190;
	public static final int umeng_socialize_bind_cancel=0x7f0c01a9;
	public static final int umeng_socialize_bind_douban=0x7f0c01a7;
	public static final int umeng_socialize_bind_no_tip=0x7f0c01a8;
	public static final int umeng_socialize_bind_qzone=0x7f0c01a3;
	public static final int umeng_socialize_bind_renren=0x7f0c01a6;
	public static final int umeng_socialize_bind_sina=0x7f0c01a5;
	public static final int umeng_socialize_bind_tel=0x7f0c01a4;
	public static final int umeng_socialize_first_area=0x7f0c01ad;
	public static final int umeng_socialize_first_area_title=0x7f0c01ac;
	public static final int umeng_socialize_follow=0x7f0c01b2;
	public static final int umeng_socialize_follow_check=0x7f0c01b3;
	public static final int umeng_socialize_follow_layout=0x7f0c01b9;
	public static final int umeng_socialize_full_alert_dialog_divider=0x7f0c01b0;
	public static final int umeng_socialize_full_alert_dialog_item_icon=0x7f0c0192;
	public static final int umeng_socialize_full_alert_dialog_item_status=0x7f0c0194;
	public static final int umeng_socialize_full_alert_dialog_item_text=0x7f0c0193;
	public static final int umeng_socialize_line_serach=0x7f0c019a;
	public static final int umeng_socialize_list_fds=0x7f0c018d;
	public static final int umeng_socialize_list_fds_root=0x7f0c018f;
	public static final int umeng_socialize_list_progress=0x7f0c018e;
	public static final int umeng_socialize_list_recently_fds_root=0x7f0c018c;
	public static final int umeng_socialize_location_ic=0x7f0c01bb;
	public static final int umeng_socialize_location_progressbar=0x7f0c01bc;
	public static final int umeng_socialize_platforms_lv=0x7f0c0197;
	public static final int umeng_socialize_platforms_lv_second=0x7f0c0198;
	public static final int umeng_socialize_progress=0x7f0c019e;
	public static final int umeng_socialize_second_area=0x7f0c01af;
	public static final int umeng_socialize_second_area_title=0x7f0c01ae;
	public static final int umeng_socialize_share_at=0x7f0c01bd;
	public static final int umeng_socialize_share_bottom_area=0x7f0c01b8;
	public static final int umeng_socialize_share_edittext=0x7f0c01c1;
	public static final int umeng_socialize_share_info=0x7f0c0196;
	public static final int umeng_socialize_share_location=0x7f0c01ba;
	public static final int umeng_socialize_share_previewImg=0x7f0c01be;
	public static final int umeng_socialize_share_previewImg_progressbar=0x7f0c01c0;
	public static final int umeng_socialize_share_previewImg_remove=0x7f0c01bf;
	public static final int umeng_socialize_share_root=0x7f0c01b6;
	public static final int umeng_socialize_share_titlebar=0x7f0c01b7;
	public static final int umeng_socialize_share_word_num=0x7f0c01c2;
	public static final int umeng_socialize_shareboard_image=0x7f0c01c3;
	public static final int umeng_socialize_shareboard_pltform_name=0x7f0c01c4;
	public static final int umeng_socialize_spinner_img=0x7f0c01c5;
	public static final int umeng_socialize_spinner_txt=0x7f0c01c6;
	public static final int umeng_socialize_switcher=0x7f0c018b;
	public static final int umeng_socialize_text_view=0x7f0c0191;
	public static final int umeng_socialize_tipinfo=0x7f0c019f;
	public static final int umeng_socialize_title=0x7f0c0195;
	public static final int umeng_socialize_title_bar_leftBt=0x7f0c01c7;
	public static final int umeng_socialize_title_bar_middleTv=0x7f0c01c8;
	public static final int umeng_socialize_title_bar_middle_tab=0x7f0c01c9;
	public static final int umeng_socialize_title_bar_rightBt=0x7f0c01cc;
	public static final int umeng_socialize_title_bar_rightBt_progress=0x7f0c01cd;
	public static final int umeng_socialize_title_middle_left=0x7f0c01ca;
	public static final int umeng_socialize_title_middle_right=0x7f0c01cb;
	public static final int umeng_socialize_titlebar=0x7f0c01b1;
	/**
	 * umeng_xp_ScrollView 0x01ab has a different prefix from the umeng_socialize_ fields, yet its
	 * value sits inside their span.
	 */
	public static final int umeng_xp_ScrollView=0x7f0c01ab;
	public static final int vb=0x7f0c011b;
	public static final int view=0x7f0c011f;
	public static final int viewClubInfo=0x7f0c0140;
	public static final int viewGroup=0x7f0c01d1;
	public static final int viewTopic1st=0x7f0c0142;
	public static final int viewTopic2nd=0x7f0c0144;
	/**
	 * viewpager 0x00ca is distinct from viewpager_ad 0x01d7, face_viewpager 0x016c and
	 * content_viewPager 0x0123. Each name maps to its own value.
	 */
	public static final int viewpager=0x7f0c00ca;
	public static final int viewpager_ad=0x7f0c01d7;
	public static final int vpCollegeList=0x7f0c011d;
	/**
	 * webView 0x01b4 and webview 0x0018 differ only in the case of one letter. Java names are
	 * case-sensitive, so these are two fields with unrelated values.
	 */
	public static final int webView=0x7f0c01b4;
	public static final int webview=0x7f0c0018;
	public static final int wheelView=0x7f0c009d;
	/**
	 * year is listed last by name, yet it holds the lowest value of the year, month, day, hour and
	 * min run, 0x7f0c0171.
	 */
	public static final int year=0x7f0c0171;
}
