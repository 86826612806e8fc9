/*
 * Shows three onboarding pages in a ViewPager, each inflated from the same layout with one of the
 * fixed texts. The page-change and touch listeners both receive this activity. startMain stores
 * the running version name under "app_version", opens MainActivity and closes the guide.
 */
package com.renreto.app.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.renreto.app.MyApplication;
import com.renreto.app.R;
import com.renreto.app.util.PrefsUtil;

import java.util.ArrayList;

/**
 * 引导页：在最后一页向左滑动进入主页
 */
public class GuideActivity extends BaseActivity {
    private static final String[] GUIDE_TEXTS = {"发现身边的社团", "参加校园里的精彩活动", "向左滑动，开启社团之旅"};

    ViewPager viewPager;
    ArrayList<View> pageViews = new ArrayList<View>();
    int touchStartX;
    int lastPageIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // One page is built for each text, so the page count follows the length of GUIDE_TEXTS,
        // which is three here.
        for (String text : GUIDE_TEXTS) {
            View page = View.inflate(this, R.layout.guide_page, null);
            ((TextView) page.findViewById(R.id.tv_content)).setText(text);
            pageViews.add(page);
        }
        viewPager = (ViewPager) findViewById(R.id.content_viewPager);
        viewPager.setAdapter(new GuidePagerAdapter(this, pageViews));
        viewPager.addOnPageChangeListener(new GuidePageChangeListener(this));
        viewPager.setOnTouchListener(new GuideTouchListener(this));
    }

    /**
     * 记下看过引导页的版本，进入主页
     */
    void startMain() {
        PrefsUtil.putString("app_version", MyApplication.versionName);
        openActivity(MainActivity.class);
        // Finishing removes the guide from the back stack, so Back from the main screen does not
        // return to it.
        finish();
    }
}
