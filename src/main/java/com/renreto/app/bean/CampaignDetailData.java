/*
 * Carries the full record of one campaign (timing, text, pictures, counters, creator, owning
 * college and status) as public fields with no logic.
 */
package com.renreto.app.bean;

import java.util.List;

public class CampaignDetailData {
    public String _id;
    public String location;
    public long start_at;
    public long end_at;
    public String title;
    public String desc;
    public long created_at;
    public List<String> pictures;
    public StatisticsData statistics;
    public CreatorData creator;
    public int status;
    public CollegeClubData college;
}
