/*
 * Captures the generic type List<CollegeClubSchoolData> at runtime, so Gson can map a JSON array
 * onto that list type despite erasure.
 */
package com.renreto.app.activity.settings;

import com.google.gson.reflect.TypeToken;
import com.renreto.app.bean.CollegeClubSchoolData;

import java.util.List;

class SchoolListTypeToken extends TypeToken<List<CollegeClubSchoolData>> {
}
