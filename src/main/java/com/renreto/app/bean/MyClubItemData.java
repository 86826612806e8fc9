/*
 * Plain field holder for one club entry: identifiers, member limit, school, tags, type, creator,
 * counts and settings. Unlike several sibling beans, it is not Serializable.
 */
package com.renreto.app.bean;

import java.util.List;

public class MyClubItemData {

    public String _id;
    public String id;
    public String name;
    public int member_limit; // 社团成员上限
    public long created_at; // 创建时间
    public String school; // 学校名字
    public int status;
    public String desc;
    public List<String> tags;
    public String college_type; // 社团的类型
    public CollegeClubUserData creator;

    public CollegeClubCountData count;
    public CollegeClubSettingData setting;
}
