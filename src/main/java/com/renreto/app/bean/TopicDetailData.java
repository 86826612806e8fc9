/*
 * Full record of one topic; its counts use StatisticsData rather than the topic count type used in
 * CollegeClubTopicData.
 */
package com.renreto.app.bean;

import java.util.List;

public class TopicDetailData{
    public String _id;
    public String id;
    public int status;
    public int post_type;
    public String content;
    public long created_at;
    public List<String> pictures;
    public StatisticsData count;
    public CreatorData creator;
    public CollegeClubData college;
    public int likesign;
}
