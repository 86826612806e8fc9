/*
 * Gson type token for List<CommentData>, subclassed so the generic argument survives erasure;
 * owner only stores the listener that creates it.
 */
package com.renreto.app.activity;

import com.google.gson.reflect.TypeToken;
import com.renreto.app.bean.CommentData;

import java.util.List;

class CampaignCommentListTypeToken extends TypeToken<List<CommentData>> {

    final CampaignCommentListResponseListener owner;

    CampaignCommentListTypeToken(CampaignCommentListResponseListener listResponseListener) {
        this.owner = listResponseListener;
    }
}
