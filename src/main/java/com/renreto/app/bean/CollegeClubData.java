/*
 * Describes one club with its settings, school, creator and counters; every nested type is
 * Serializable, so the whole tree can be serialized.
 */
package com.renreto.app.bean;

import java.io.Serializable;
import java.util.List;

public class CollegeClubData implements Serializable{
	public CollegeClubSettingData setting;
	public String name;
	/**
	 * Because it is transient, _id is lost on Java serialization and reads back as null, while id
	 * is kept.
	 */
	public transient String _id;
	public String id;
	public long created_at;//时间戳
	public String desc;//描述
	public int status;
	public CollegeClubSchoolData school;
	public CollegeClubUserData creator;
	public CollegeClubCountData count;
	public String slogan;//口号
	public String type;//分类
	public List<String> tags;//副标签
	public List<String> structure;//组织结构
}
