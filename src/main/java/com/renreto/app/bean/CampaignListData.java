/*
 * Plain holder for a campaign list reply: datas carries one page of campaigns with their total
 * count, a summary of the school and the latest campaign.
 */
package com.renreto.app.bean;

import java.util.List;

/**
 * Reply {datas:{campaignList, totalCount, schoolInfo, latestCampaign}} of the campaign lists.
 */
public class CampaignListData {
    public Datas datas;

    public static class Datas {
        public List<CampaignItemData> campaignList;
        public int totalCount;
        public SchoolInfo schoolInfo;
        public CampaignDetailData latestCampaign;
    }

    public static class SchoolInfo {
        public String schoolName;
        public int campaignCount;
        public double activeCampaignCount;
    }
}
