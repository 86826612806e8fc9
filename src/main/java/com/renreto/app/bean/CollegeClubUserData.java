/*
 * A user record as nested in club and topic data, including the user's school, and kept
 * Serializable so it travels inside those objects.
 */
package com.renreto.app.bean;

import java.io.Serializable;

public class CollegeClubUserData implements Serializable {
	public String _id;
	public String id;
	public String username;
	public String nickname;
	public String mobile;
	public String truename;
	public String avatar;
	public long created_at;
	public int status;
	public CollegeClubSchoolData school;
	public int gender;
	public int verify;
}
