/*
 * Captures the CollegeClubData type so Gson can deserialize a club object.
 */
package com.renreto.app.activity.jianbao;

import com.google.gson.reflect.TypeToken;
import com.renreto.app.bean.CollegeClubData;

class ClubTypeToken extends TypeToken<CollegeClubData> {
}
