/*
 * Shows three tabs in a swipeable pager, each backed by its own fragment, and opens on the tab
 * whose index arrives as the "flag" intent extra. onCreate stores that index before initTabs runs.
 * initTabs then builds the title and fragment lists, which are paired by position and handed
 * together to one adapter that the tab strip follows.
 */
package com.renreto.app.activity.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.renreto.app.R;
import com.renreto.app.activity.NewBaseFragmentActivity;
import com.renreto.app.adapter.FragmentTitleAdapter;
import com.renreto.app.fragment.CampaignListFragment;
import com.renreto.app.fragment.ClubCampaignFragment;
import com.renreto.app.fragment.MyActivityListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动列表页面Activity
 */
public class CampaignListActivity extends NewBaseFragmentActivity {

    /** 分类标题栏 */
    private PagerSlidingTabStrip tabStrip;

    private ViewPager viewPager;

    /** 标题列表 */
    private List<String> tabTitles = new ArrayList<>();

    /** 对应Fragment列表 */
    private List<Fragment> tabFragments = new ArrayList<>();

    /** 需要载入的初始Tab,由Intent获取确定 */
    private int initialTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campaign_list);
        // A missing extra gives 0, the first tab. The value is used directly as a pager index, so
        // 0, 1 and 2 select the three tabs in the order they are added below.
        initialTab = getIntent().getIntExtra("flag", 0);
        initTabs();

    }

    /**
     * Titles and fragments must be added in the same order, because the adapter pairs them by
     * index. Index 1 is the club fragment and index 2 the school fragment, even though they are
     * created in the opposite order.
     */
    private void initTabs(){
        tabTitles.add("我的活动");
        tabTitles.add("社团活动");
        tabTitles.add("校内活动");

        // Each fragment tells the list type apart by the "flag" argument it is given: 1 for the
        // school's campaigns and 2 for those of the user's clubs (joined=1). A fragment created
        // without arguments gets no flag.
        MyActivityListFragment myFragment = new MyActivityListFragment();
        CampaignListFragment schoolFragment = new CampaignListFragment();
        Bundle schoolBundle = new Bundle();
        schoolBundle.putInt("flag", 1);
        schoolFragment.setArguments(schoolBundle);
        ClubCampaignFragment clubFragment = new ClubCampaignFragment();
        Bundle clubBundle = new Bundle();
        clubBundle.putInt("flag", 2);
        clubFragment.setArguments(clubBundle);
        tabFragments.add(myFragment);
        tabFragments.add(clubFragment);
        tabFragments.add(schoolFragment);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pagerStrip);
        viewPager = (ViewPager) findViewById(R.id.vp_campaignlist);
        FragmentTitleAdapter adapter = new FragmentTitleAdapter(getSupportFragmentManager(), tabFragments, tabTitles);
        viewPager.setAdapter(adapter);
        // The page is selected only after the adapter is attached, so the index refers to real
        // pages. The strip is bound afterwards and takes the current page from the pager.
        viewPager.setCurrentItem(initialTab);
        tabStrip.setShouldExpand(true);
        tabStrip.setViewPager(viewPager);
        tabStrip.setIndicatorHeight(15);
        tabStrip.setIndicatorColor(getResources().getColor(R.color.mygreen));
    }

}
