/*
 * One summary entry: a count num and a single message item.
 */
package com.renreto.app.bean;

public class MessageHomeData {
    public int num;
    public MessageItemData message;
}
