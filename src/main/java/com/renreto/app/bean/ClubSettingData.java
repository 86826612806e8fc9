package com.renreto.app.bean;

/**
 * Club settings; the authority and policy fields are held as int codes.
 */
public class ClubSettingData {
	public String manager_name;//管理员角色名称
	public String member_name;//会员角色名称
	public String color;//主题颜色
	public String banner;//银幕图片链接
	public int activity_authority;//活动审核权限
	public int join_authority;//加入审核权限
	public int topic_authority;//话题审核权限
	public int privacy_policy;//页面权限
	public int message_free;//是否免打扰
}
