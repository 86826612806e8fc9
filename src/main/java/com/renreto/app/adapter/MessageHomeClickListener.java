/*
 * Click handler for a message home row. It opens MessageDetailActivity for the row's message type,
 * using the static context of MessageHomeAdapter. A row with unread messages first sets the
 * update_messagelist1 preference to true. A row whose message has a college also passes the
 * college id and name.
 */
package com.renreto.app.adapter;

import android.content.Intent;
import android.view.View;

import com.renreto.app.activity.MessageDetailActivity;
import com.renreto.app.bean.MessageHomeData;
import com.renreto.app.util.PrefsUtil;

class MessageHomeClickListener implements View.OnClickListener {

    final MessageHomeAdapter owner;
    final MessageHomeData data;

    final int type;

    MessageHomeClickListener(MessageHomeAdapter owner, MessageHomeData data, int type) {
        this.owner = owner;
        this.data = data;
        this.type = type;

    }

    @Override
    public void onClick(View v) {

        if (data.num > 0) {
            PrefsUtil.putBoolean("update_messagelist1", true);
        }
        Intent intent = new Intent(MessageHomeAdapter.context, MessageDetailActivity.class);
        intent.putExtra("type", type);

        if (data.message.college != null) {
            intent.putExtra("college_id", data.message.college.id);
            intent.putExtra("college_name", data.message.college.name);
        }

        MessageHomeAdapter.context.startActivity(intent);
    }
}
