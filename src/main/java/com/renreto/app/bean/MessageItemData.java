/*
 * One message with its text, target object id and model, sender, type, state and an optional club
 * reference.
 */
package com.renreto.app.bean;

import java.io.Serializable;

public class MessageItemData implements Serializable {
    public String content;
    public String receivor;
    public String title;
    public String obj_id;
    public String operator;
    public String obj_model;
    public int type;
    public long created_at;
    public int state;
    public int sys_sign;
    public String icon;
    public CollegeItemData college;
    public String id;
    public String _id;

    /**
     * Shows only content, title and college. CollegeItemData does not override toString, so
     * college prints as a class name and hash, or as null when absent.
     */
    @Override
    public String toString() {
        return "MessageItemData{" +
                "content='" + content + '\'' +
                ", title='" + title + '\'' +
                ", college='" + college + '\'' +
                '}';
    }
}
