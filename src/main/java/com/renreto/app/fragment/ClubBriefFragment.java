/*
 * Shows a club's slogan, category, description and organisation-structure labels on a scrollable
 * page. The values are filled once from the CollegeClubData passed in the fragment arguments, and
 * tagged EventBus events can update them later. onCreate reads the arguments, and onCreateView
 * inflates and fills the views only on its first run. bindViews registers the fragment with the
 * default EventBus, and onDestroy unregisters it. getScrollableView hands the inner ScrollView to
 * the scrollable-layout helper, so the host layout can coordinate its scrolling with this page.
 */
package com.renreto.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renreto.app.R;
import com.renreto.app.bean.CollegeClubData;
import com.renreto.app.view.FlowGroupView;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ClubBriefFragment extends ScrollAbleFragment implements com.cpoopc.scrollablelayoutlib.ScrollableHelper.ScrollableContainer {

    private View rootView;
    private String clubId; //社团ID
    private CollegeClubData club; //社团信息数据
    TextView sloganText, classifyText,briefText;
    private FlowGroupView orgFlowGroup; //标签展示控件
    private ScrollView scrollView;
    private TextView frameworkText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreateView reads club fields with no null check, so the "data" argument must hold a
        // CollegeClubData whose slogan is non-null, because slogan is trimmed.
        if (getArguments() != null) {
            clubId = getArguments().getString("id");
            club = (CollegeClubData) getArguments().getSerializable("data");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated root is cached. A later onCreateView returns the same view with its current
        // texts, and none of the filling below runs again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_club_brief, container, false);

            // bindViews must come first: the TextView fields are null until it assigns them.
            bindViews();

            // A slogan of only whitespace counts as blank and falls back to desc. For example,
            // slogan "  " with desc "Chess" shows "Chess".
            String slogan = (TextUtils.isEmpty(club.slogan.trim())) ? club.desc : club.slogan;

            sloganText.setText(slogan);

            classifyText.setText(club.type);

            // The placeholder text in the secondary colour appears whenever the slogan is blank,
            // whatever desc holds. desc is shown in the title colour only when both the slogan and
            // desc have text.
            if (TextUtils.isEmpty(club.slogan.trim())) {
                briefText.setText("暂无社团简介");
                briefText.setTextColor(getResources().getColor(R.color.color_text_ciyao));
            } else {
                if (TextUtils.isEmpty(club.desc)){
                    briefText.setText("暂无社团简介");
                    briefText.setTextColor(getResources().getColor(R.color.color_text_ciyao));
                }else{
                    briefText.setText(club.desc);
                    briefText.setTextColor(getResources().getColor(R.color.title_textcolor));
                }
            }

            // The label group and the placeholder text are toggled as a pair, so exactly one of
            // them is visible.
            if (club.structure==null||club.structure.size()==0){
                orgFlowGroup.setVisibility(View.GONE);
                frameworkText.setVisibility(View.VISIBLE);
                frameworkText.setText("暂无组织结构");
            }else{
                orgFlowGroup.setVisibility(View.VISIBLE);
                frameworkText.setVisibility(View.GONE);
                addOrgLabels(orgFlowGroup,club.structure);
            }

        }

        return rootView;
    }

    private void bindViews() {
        // Registering here, inside the one-time view setup, means events arrive only once the
        // views below are bound.
        EventBus.getDefault().register(this);
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView_brief);
        sloganText = (TextView) rootView.findViewById(R.id.tv_slogan);
        classifyText = (TextView) rootView.findViewById(R.id.tv_classify);
        frameworkText = (TextView) rootView.findViewById(R.id.tv_framework);
        briefText = (TextView) rootView.findViewById(R.id.tv_brief);
        orgFlowGroup=(FlowGroupView) rootView.findViewById(R.id.flow_org);

    }

    private void addOrgLabels(FlowGroupView flowGroup, List<String> structure) {
        // Existing labels are cleared first, so a later call from updateClubOrgs replaces the
        // labels instead of appending to them.
        flowGroup.removeAllViews();
        for (int i = 0; i < structure.size(); i++) {
            View labelItem = View.inflate(getActivity(), R.layout.label_aboutus_layout, null);
            TextView labelText = (TextView) labelItem.findViewById(R.id.tv_label);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            // The margins are raw pixel values, not dp.
            params.setMargins(20, 5, 5, 5);
            labelItem.setLayoutParams(params);
            labelText.setText(structure.get(i));

            flowGroup.addView(labelItem);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View getScrollableView() {
        return scrollView;
    }

    @Subscriber(tag = "clubbrief_clubtype")
    private void updateType(String type){
        classifyText.setText(type);
    }

    @Subscriber(tag = "clubbrief_clubslogan")
    private void updateSlogan(String slogan){
        sloganText.setText(slogan);
    }

    @Subscriber(tag = "clubbrief_clubbrief")
    private void updateBrief(String brief){
        briefText.setText(brief);
    }

    /**
     * On a null or empty list this only swaps visibility. frameworkText keeps whatever text it
     * already has.
     */
    @Subscriber(tag = "clubbrief_updateorgs")
    private void updateClubOrgs(List<String> structure){
        if (structure!=null&&structure.size()>0) {
            orgFlowGroup.setVisibility(View.VISIBLE);
            frameworkText.setVisibility(View.GONE);
            addOrgLabels(orgFlowGroup,structure);
        }else{
            orgFlowGroup.setVisibility(View.GONE);
            frameworkText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This undoes the register call in bindViews.
        EventBus.getDefault().unregister(this);
    }
}
