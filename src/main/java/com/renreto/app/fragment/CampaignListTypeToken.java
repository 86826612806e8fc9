/*
 * Captures the generic type List<CampaignItemData> so Gson can deserialize campaign arrays.
 */
package com.renreto.app.fragment;

import com.google.gson.reflect.TypeToken;
import com.renreto.app.bean.CampaignItemData;

import java.util.List;

class CampaignListTypeToken extends TypeToken<List<CampaignItemData>> {
}
