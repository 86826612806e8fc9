/*
 * Holds one item that points at another object through obj_type and obj_id, with slots for a user,
 * a chat and an activity, all reached through getters and setters. The class sets no link between
 * obj_type and which slot is filled; it only stores what it is given.
 */
package com.renreto.app.bean;

public class TopicsData {
	private UserInfo user;
	private String _id;
	private ChatData chat;
	private ActivityData activity;
	/**
	 * obj_type and status are primitive ints, so both read as 0 when never set.
	 */
	private int obj_type;
	private int status;
	private String obj_id;
	/**
	 * created_at is a primitive long and reads as 0 until set.
	 */
	private long created_at;

	public ActivityData getActivity() {
		return activity;
	}

	public ChatData getChat() {
		return chat;
	}

	public long getCreated_at() {
		return created_at;
	}

	public String getObj_id() {
		return obj_id;
	}

	public int getObj_type() {
		return obj_type;
	}

	public int getStatus() {
		return status;
	}

	public UserInfo getUser() {
		return user;
	}

	public String get_id() {
		return _id;
	}

	public void setActivity(ActivityData activity) {
		this.activity = activity;
	}

	public void setChat(ChatData chat) {
		this.chat = chat;
	}

	public void setCreated_at(long created_at) {
		this.created_at = created_at;
	}

	public void setObj_id(String obj_id) {
		this.obj_id = obj_id;
	}

	public void setObj_type(int obj_type) {
		this.obj_type = obj_type;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setUser(UserInfo user) {
		this.user = user;
	}

	public void set_id(String _id) {
		this._id = _id;
	}
}
