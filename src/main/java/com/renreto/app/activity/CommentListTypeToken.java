/*
 * Gson type token for List<CommentData>, subclassed so the generic argument survives erasure;
 * owner only keeps the creating listener.
 */
package com.renreto.app.activity;

import com.google.gson.reflect.TypeToken;
import com.renreto.app.bean.CommentData;

import java.util.List;

class CommentListTypeToken extends TypeToken<List<CommentData>> {

    final CommentListResponseListener owner;

    CommentListTypeToken(CommentListResponseListener listResponseListener) {
        this.owner = listResponseListener;
    }
}
