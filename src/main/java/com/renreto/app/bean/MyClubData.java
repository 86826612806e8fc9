/*
 * Serializable pairing of the user's joined club data with a topic list.
 */
package com.renreto.app.bean;

import java.io.Serializable;
import java.util.List;

public class MyClubData implements Serializable {

    public MyCollegeClubData college_data; // 我加入的社团
    public List<CollegeClubTopicData> topics;
}
