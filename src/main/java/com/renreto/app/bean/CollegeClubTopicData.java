/*
 * One topic post in a club, with its author, owning club, counters, pictures and like sign.
 */
package com.renreto.app.bean;

import java.io.Serializable;
import java.util.List;

public class CollegeClubTopicData implements Serializable {
	public String _id;
	public String id;
	public int status;
	public int post_type;
	public String content;
	public long created_at;
	public List<String> pictures;
	public int likesign;
	public CollegeClubUserData creator;
	public CollegeClubData college;
	public CollegeClubTopicCountData count;

	/**
	 * isNew, picCount and hasPic are extra fields that no code here fills; they default to false,
	 * 0 and false.
	 */
	public boolean isNew;
	public int picCount;
    public boolean hasPic;
}
