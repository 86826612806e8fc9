/*
 * A Gson type token for List<MessageItemData>; as a subclass it keeps the generic type, so getType
 * can be given to fromJson.
 */
package com.renreto.app.activity;

import com.google.gson.reflect.TypeToken;
import com.renreto.app.bean.MessageItemData;

import java.util.List;

class MessageItemTypeToken extends TypeToken<List<MessageItemData>> {
    final MessageListListener listener;

    MessageItemTypeToken(MessageListListener messageListener) {
        this.listener = messageListener;
    }
}
