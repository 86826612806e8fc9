/*
 * Home summary of messages, with one summary each for comment, activity, system and like, and a
 * list of summaries for college.
 */
package com.renreto.app.bean;

import java.util.List;

public class MessageHomeDa {
    public MessageHomeData comment;
    public List<MessageHomeData> college;
    public MessageHomeData activity;
    public MessageHomeData system;
    public MessageHomeData like;
}
