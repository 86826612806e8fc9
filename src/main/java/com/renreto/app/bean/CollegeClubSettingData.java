/*
 * Display settings of a club: theme color, role names, banner and icon, all held as strings.
 */
package com.renreto.app.bean;

import java.io.Serializable;

public class CollegeClubSettingData implements Serializable{
	public String color;
	public String manager_name;
	public String member_name;
	public String banner;
	public String icon;
}
