/*
 * Links a College and a RelatedActivityData with an id and a creation time, all reached through
 * plain getters and setters.
 */
package com.renreto.app.bean;

public class MyJoinData {
	private College college;
	private RelatedActivityData activity;
	private String _id;
	/**
	 * created_at is a primitive long, so it reads as 0 until it is set.
	 */
	private long created_at;

	public RelatedActivityData getActivity() {
		return activity;
	}

	public College getCollege() {
		return college;
	}

	public long getCreated_at() {
		return created_at;
	}

	public String get_id() {
		return _id;
	}

	public void setActivity(RelatedActivityData activity) {
		this.activity = activity;
	}

	public void setCollege(College college) {
		this.college = college;
	}

	public void setCreated_at(long created_at) {
		this.created_at = created_at;
	}

	public void set_id(String _id) {
		this._id = _id;
	}
}
