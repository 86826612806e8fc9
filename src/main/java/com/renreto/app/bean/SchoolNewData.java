/*
 * Plain field holder for a titled entry with tags, pictures, a description, a location, start and
 * end times, the owning club, its creator and statistics.
 */
package com.renreto.app.bean;

import java.util.List;

public class SchoolNewData {

    public List<String> tag;
    public List<String> pictures;
    public String desc;
    public String location;
    public long start_at;
    public long end_at;
    public CollegeClubData college;
    public String _id;
    public int status;
    public int member_limit;
    public String title;
    public String college_user;
    public CollegeClubUserData creator;
    public String id;
    public Statistics statistics;
    public long created_at;

}
