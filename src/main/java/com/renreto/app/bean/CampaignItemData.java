/*
 * Describes one campaign in list form, with the core campaign fields plus type, member limit,
 * cost, banner and business.
 */
package com.renreto.app.bean;

import java.util.List;

public class CampaignItemData {
    public String id;
    public String title;
    public String _id;
    public long start_at;
    public long end_at;
    public long created_at;
    public String location;
    public String desc;
    public StatisticsData statistics;
    public CreatorData creator;
    public List<String> pictures;
    public CollegeClubData college;
    public String activity_type;
    public int member_limit;
    public int cost;
    public int to_index;
    public String banner;
    public String business;

    /**
     * isNew and picCount are extra fields that nothing in this class sets, so they stay false and
     * 0 unless a caller fills them.
     */
    public boolean isNew;
    public int picCount;
}
