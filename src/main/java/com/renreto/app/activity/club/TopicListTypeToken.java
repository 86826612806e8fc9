/*
 * Captures List<CollegeClubTopicData> for Gson to parse a page of topics.
 */
package com.renreto.app.activity.club;

import com.google.gson.reflect.TypeToken;
import com.renreto.app.bean.CollegeClubTopicData;

import java.util.List;

class TopicListTypeToken extends TypeToken<List<CollegeClubTopicData>> {
}
