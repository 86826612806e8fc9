package com.renreto.app.bean;

import java.io.Serializable;

/**
 * School with a numeric code and display name.
 */
public class CollegeClubSchoolData implements Serializable{
	public int code;//学校code
	public String name;//学校名称
}
