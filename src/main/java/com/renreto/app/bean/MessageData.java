package com.renreto.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Groups message items into three lists: system, comment and like.
 */
public class MessageData implements Serializable{
	public List<MessageItemData> system;
	public List<MessageItemData> comment;
	public List<MessageItemData> like;
}
