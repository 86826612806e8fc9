package com.renreto.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * School with a numeric code and display name.
 */
public class CollegeClubSchoolData implements Serializable{
	public int code;//学校code
	public String name;//学校名称
	public String _id;
	public int distance;//认证的距离范围(米)
	public List<Double> loc;//学校坐标 [纬度, 经度]
}
