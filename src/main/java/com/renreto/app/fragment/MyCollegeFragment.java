/*
 * Shows the user's clubs as a swipeable ViewPager of cards below a single-image banner. The club
 * list lives in the static clubs field, which ClubPagerAdapter and each PlaceholderFragment read
 * directly, so it must hold the data before pages are built. loadClubs takes a cached list when
 * useCache is set, and calls fetchClubs otherwise or when the cache returns null. fetchClubs sends
 * its JSON reply to the response and error listener classes, which are given this fragment.
 * setupViewPager sizes the pager to the list and switches between the content and empty layouts.
 */
package com.renreto.app.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renreto.app.MyApplication;
import com.renreto.app.R;
import com.renreto.app.bean.CollegeClubSchoolData;
import com.renreto.app.bean.GsonExclusionStrategy;
import com.renreto.app.bean.MyCollegeClubData;
import com.renreto.app.bean.UserInfo;
import com.renreto.app.request.ApiJsonRequest;
import com.renreto.app.util.AppConfig;
import com.renreto.app.util.LogUtil;
import com.renreto.app.util.UserHelper;
import com.renreto.app.util.ViewUtils;
import com.renreto.app.util.VolleyHelper;
import com.renreto.app.view.PageTransformer;
import com.renreto.app.view.image.HDImgScroll;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyCollegeFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    HDImgScroll bannerView;
    ViewPager viewPager;


    LinearLayout contentLayout;
    RelativeLayout emptyLayout;
    private static UserInfo currentUser = null;
    //社团列表
    public static List<MyCollegeClubData> clubs = new ArrayList<MyCollegeClubData>();

    ClubPagerAdapter pagerAdapter;
    private View rootView;
    /**
     * When true, loadClubs first tries the stored list from UserHelper before going to the
     * network.
     */
    public boolean useCache = true;

    Gson gson;
    private RequestQueue requestQueue;


    //获取学生社团列表
    Response.Listener<JSONObject> responseListener = new MyCollegeResponseListener(this);

    //网络请求错误监听
    Response.ErrorListener errorListener = new MyCollegeErrorListener(this);

    /**
     * After each call, exactly one of the content and empty layouts is visible.
     */
    void setContentVisible(boolean isVisible) {
        if (isVisible) {
            contentLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        }
    }

    public void loadClubs() {
        if (useCache) {
            // The cached result replaces the static list even when it is null.
            clubs = UserHelper.loadClubs();
            if (clubs != null) {
                //使用缓存数据
                showProgress("", true);
                setupViewPager();
                setContentVisible(true);
                showProgress("", false);
            } else {//缓存无内容
                // clubs is null at this point, so getCount returns 0 and existing pages are
                // dropped before the network fetch.
                pagerAdapter.notifyDataSetChanged();
                fetchClubs();
            }
        } else {//从服务器拉取新列表
            fetchClubs();
        }
    }

    public void fetchClubs() {
        // When offline nothing happens: no toast, no progress, and the views are left as they are.
        if (checkNetwork()) {
            showProgress("正在刷新社团列表...", true);
            String url = "https://app.example/api/v1/colleges/my?access_token=" + MyApplication.accessToken;
            LogUtil.logDebugWithTag(tag, "url: " + url.replaceAll("access_token=[^&]*", "access_token=***"));
            ApiJsonRequest request = new ApiJsonRequest(Request.Method.GET,
                    url, null, responseListener, errorListener);
            // Tagged with the class name, so requests from every instance share one tag.
            request.setTag(MyCollegeFragment.class.getName());
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
            requestQueue.add(request);
        }
    }

    void setupViewPager() {


        // A null or empty list shows the empty layout and leaves the pager untouched.
        if (clubs == null || clubs.isEmpty()) {
            setContentVisible(false);
            return;
        }

        // The first branch builds and wires a new adapter. The second only refreshes the existing
        // adapter and raises the offscreen limit to the club count.
        if (pagerAdapter == null) {
            pagerAdapter = new ClubPagerAdapter(this, getChildFragmentManager());
            viewPager.setOffscreenPageLimit(clubs != null ? clubs.size() : 0);//设置最大保持窗口
            viewPager.setPageMargin(20);
            viewPager.setPageTransformer(true, new PageTransformer());
            viewPager.addOnPageChangeListener(this);

            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();
            // With the limit equal to the club count, that many pages are kept on each side of the
            // current one, so every club page stays created; with 6 clubs none are destroyed while
            // swiping.
            viewPager.setOffscreenPageLimit(clubs.size());
        }

        //设置默认标签
        viewPager.setCurrentItem(clubs.size() / 2);
        setContentVisible(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the inflation is skipped on later calls. Everything below runs again each time:
        // views are looked up, the banner, adapter and listeners are rebuilt, and clubs are
        // reloaded.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.container_icarousel_view, container, false);
        List<View> bannerViews = new ArrayList<View>();
        bannerView = (HDImgScroll) rootView.findViewById(R.id.icarousel_view);
        LinearLayout indicatorLayout = (LinearLayout) rootView.findViewById(R.id.hd_ll_dian);
        int[] bannersResId = new int[]{R.drawable.elementary_education,
                R.drawable.principal_email,
                R.drawable.school};

        // only the first banner is shown
        for (int i = 0; i < 1; i++) {
            ImageView imgView = new ImageView(getActivity());
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT);
            imgView.setLayoutParams(params);
            imgView.setImageResource(bannersResId[i]);
            imgView.setScaleType(ImageView.ScaleType.FIT_XY);
            imgView.setAdjustViewBounds(true);
            imgView.setOnClickListener(new BannerClickListener(this));
            bannerViews.add(imgView);
        }

        // The banner's auto-scroll is stopped in onPause and restarted in onResume.
        bannerView.setup(this.getActivity(), bannerViews, indicatorLayout);

        contentLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);
        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.empty_content_layout);
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);

        contentLayout.setOnTouchListener(new MyCollegeTouchListener(this));

        GsonExclusionStrategy strategy = new GsonExclusionStrategy(new Class[]{CollegeClubSchoolData.class}, null);
        gson = new GsonBuilder().setExclusionStrategies(strategy).create();
        requestQueue = VolleyHelper.getRequestQueue();

        currentUser = UserHelper.checkLogin(this, 1009);

        pagerAdapter = new ClubPagerAdapter(this, getChildFragmentManager());
        // This fixed limit of 5 holds until setupViewPager sets it to the club count.
        viewPager.setOffscreenPageLimit(5);//设置最大保持窗口
        //设置间距。单位为像素
        viewPager.setPageMargin(20);
        viewPager.setPageTransformer(true, new PageTransformer());
        viewPager.addOnPageChangeListener(this);
        // The adapter must be set before loadClubs, because a cache miss there calls
        // pagerAdapter.notifyDataSetChanged, which would throw if pagerAdapter were still null.
        viewPager.setAdapter(pagerAdapter);

        loadClubs();


        return rootView;
    }

    @Override
    public void onPageScrollStateChanged(int state) {


    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Redraws the content layout on every scroll step while pages move under the transformer.
        contentLayout.invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    /**
     * One club card. Its index comes from the fragment arguments, so a page recreated by the
     * FragmentManager, through the empty public constructor, still finds its club.
     */
    public static class PlaceholderFragment extends Fragment {
        /**
         * Stays -1 until onCreate reads the "section_number" argument.
         */
        private int sectionNumber = -1;

        public PlaceholderFragment() {
        }

        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt("section_number", sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            sectionNumber = getArguments().getInt("section_number");
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.container_choice, container, false);

            // Reads the static list by index, so clubs must be non-null and have more than
            // sectionNumber entries when this page's view is built.
            final MyCollegeClubData item = clubs.get(sectionNumber);
            // A null item or college leaves the inflated card unfilled and unthemed.
            if (item != null && item.college != null) {
                RelativeLayout topper = (RelativeLayout) rootView.findViewById(R.id.topper);
                ImageView icon = (ImageView) rootView.findViewById(R.id.avatar);
                TextView name = (TextView) rootView.findViewById(R.id.name);
                TextView intro = (TextView) rootView.findViewById(R.id.intro);
                TextView creatorName = (TextView) rootView.findViewById(R.id.distance);

                TextView members = (TextView) rootView.findViewById(R.id.student_number);
                TextView topicCount = (TextView) rootView.findViewById(R.id.joined_club);

                //set topperIcon
                if (item.college.setting != null && !TextUtils.isEmpty(item.college.setting.banner))
                    UserHelper.loadAvatar(2, item.college.setting.banner, icon);

                name.setText(item.college.name);
                intro.setText(item.college.desc);

                if (item.college.creator != null)
                    creatorName.setText(item.college.creator.truename);
                // When the count data is missing, both numbers show "0".
                if (item.college.count != null) {
                    members.setText(String.valueOf(item.college.count.member));
                    topicCount.setText(String.valueOf(item.college.count.topic_count));
                } else {
                    members.setText("0");
                    topicCount.setText("0");
                }
                if (item.college.setting != null && !TextUtils.isEmpty(item.college.setting.color)) {
                    try {
                        // The colour is stored without '#', so "3F51B5" becomes "#3F51B5". A value
                        // parseColor rejects is ignored and the default background stays.
                        int color = Color.parseColor("#" + item.college.setting.color);
                        topper.setBackgroundColor(color);
                    } catch (Exception nfe) {

                    }
                }
                View intoTopic = rootView.findViewById(R.id.into_layout);
                intoTopic.setOnClickListener(new ClubEnterClickListener
                        (this, item));



                ViewUtils.applyTheme(rootView.getContext(), rootView, AppConfig.fontFamily);//字体
            }
            return rootView;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        bannerView.stopScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        bannerView.startScroll();
    }
}
