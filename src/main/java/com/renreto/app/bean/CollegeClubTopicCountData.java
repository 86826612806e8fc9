/*
 * Counters for one topic; popular is a float, while the other fields are whole counts.
 */
package com.renreto.app.bean;

import java.io.Serializable;

public class CollegeClubTopicCountData implements Serializable{
	public int like;
	public int comment;
	public float popular;
	public int picture;
}
