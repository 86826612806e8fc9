/*
 * Captures List of CollegeClubTopicData so Gson can deserialize the search results array.
 */
package com.renreto.app.activity.jianbao;

import com.google.gson.reflect.TypeToken;
import com.renreto.app.bean.CollegeClubTopicData;

import java.util.List;

class SearchTopicsTypeToken extends TypeToken<List<CollegeClubTopicData>> {
}
