/*
 * Captures List<CollegeClubSearchData> as a Gson TypeToken so search results deserialise into a
 * typed list.
 */
package com.renreto.app.activity.club;

import com.google.gson.reflect.TypeToken;
import com.renreto.app.bean.CollegeClubSearchData;

import java.util.List;

class SearchResultTypeToken extends TypeToken<List<CollegeClubSearchData>> {
}
