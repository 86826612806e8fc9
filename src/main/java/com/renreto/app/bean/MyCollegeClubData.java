/*
 * A user's membership in one club: its status, the user's nickname there, a creator flag and the
 * club itself.
 */
package com.renreto.app.bean;

import java.io.Serializable;

public class MyCollegeClubData implements Serializable{
	public int status;
	public long created_at;//时间戳
	public String user;
	public String nickname;//昵称
	public String id;
	public CollegeClubData college;//	学校信息
	public int is_creator;
}
