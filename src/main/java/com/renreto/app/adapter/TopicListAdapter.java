package com.renreto.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renreto.app.R;
import com.renreto.app.bean.CollegeClubTopicData;

import java.util.List;

/**
 * Topic rows of one club, bound like TopicAdapter; the club's name heads the list in the header
 * layout, which stays hidden when no name is known.
 */
public class TopicListAdapter extends TopicAdapter {

    public TopicListAdapter(Context context, List<CollegeClubTopicData> topics, String collegeName,
                            RelativeLayout headerLayout) {
        super(context, topics);
        if (TextUtils.isEmpty(collegeName)) {
            headerLayout.setVisibility(View.GONE);
        } else {
            headerLayout.setVisibility(View.VISIBLE);
            ((TextView) headerLayout.findViewById(R.id.tv_title)).setText(collegeName);
        }
    }
}
