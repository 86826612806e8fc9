/*
 * Captures the generic type List<CollegeClubTopicData> so Gson can deserialize topic arrays.
 */
package com.renreto.app.fragment;

import com.google.gson.reflect.TypeToken;
import com.renreto.app.bean.CollegeClubTopicData;

import java.util.List;

class ClubTopicListTypeToken extends TypeToken<List<CollegeClubTopicData>> {
}
