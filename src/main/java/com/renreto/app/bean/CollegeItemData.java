package com.renreto.app.bean;

/**
 * Short club reference used inside messages.
 */
public class CollegeItemData {
    public String name;
    public String color;
    public String id;// college_id
}
