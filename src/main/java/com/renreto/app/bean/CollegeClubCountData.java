/*
 * Counts attached to a club, kept Serializable so a whole club object can be serialized.
 */
package com.renreto.app.bean;

import java.io.Serializable;

public class CollegeClubCountData implements Serializable{
	public int like;
	public int member;
	public int image;
	public double recommend;

	/**
	 * Because it is transient, Java serialization drops feed_count, and it reads back as 0.
	 */
	public transient int feed_count;
	public int topic_count;
}
