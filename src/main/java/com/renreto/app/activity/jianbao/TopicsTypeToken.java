/*
 * Captures List of CollegeClubTopicData so Gson can deserialize the random topics array.
 */
package com.renreto.app.activity.jianbao;

import com.google.gson.reflect.TypeToken;
import com.renreto.app.bean.CollegeClubTopicData;

import java.util.List;

class TopicsTypeToken extends TypeToken<List<CollegeClubTopicData>> {
}
