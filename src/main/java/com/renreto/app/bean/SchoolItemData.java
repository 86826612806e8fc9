/*
 * Serializable record linking a user to a school, with identity and status codes.
 */
package com.renreto.app.bean;

import java.io.Serializable;

public class SchoolItemData implements Serializable {

	public String _id;
	public int identify;
	public int status;
	public long created_at;
	public String user;
	public CollegeClubSchoolData school;
}
