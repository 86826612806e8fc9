package com.renreto.app.bean;

import java.util.List;

/**
 * One comment of a topic or campaign.
 */
public class CommentData {
    public String _id;
    /** 0 = real name (avatar and truename), otherwise nickname */
    public int post_type;
    public CollegeClubUserData user;
    public List<String> pictures;
    public String content;
    public int like_num;
    /** 1 = liked by the user */
    public int likesign;
}
