/*
 * Fills a message list from MessageItemData, one row per message. Binding sets the time and the
 * college name when one is present. It sets the content and title through UserHelper's emoji-aware
 * setter and the content line limit by type. It then attaches a MessageItemClickListener that
 * opens the matching screen. The adapter keeps the list reference it was given, so changes the
 * caller makes to that list are seen on the next bind.
 */
package com.renreto.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renreto.app.R;
import com.renreto.app.bean.MessageItemData;
import com.renreto.app.util.AppConfig;
import com.renreto.app.util.LogUtil;
import com.renreto.app.util.UserHelper;
import com.renreto.app.util.ViewUtils;

import java.util.List;

public class MessageItemAdapter extends RecyclerView.Adapter {

    Context context;

    private List<MessageItemData> items;

    public MessageItemAdapter(Context context, List<MessageItemData> items) {
        this.context = context;
        this.items = items;
    }

    public MessageItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_message, parent, false);
        return new MessageItemViewHolder(itemView);
    }

    public void bindItemViewHolder(MessageItemViewHolder holder, int position) {
        ViewUtils.applyStyle(holder.itemView.getContext(), holder.itemView, AppConfig.STYLE);
        final MessageItemData messageItem = items.get(position);
        if (messageItem != null) {
            // created_at is scaled by 1000L as a long before formatting, so the product cannot
            // overflow int.
            holder.timeView.setText(UserHelper.formatMessageTime(messageItem.created_at * 1000L));

            // Types 1 and 2 get the layout's three-line limit back, so a recycled row does not
            // keep the two-line limit from an earlier type 3 row.
            if (messageItem.type == 1 || messageItem.type == 2) {
                holder.contentView.setMaxLines(3);
            } else if (messageItem.type == 3) {
                // Type 3 content is cut to two lines that end in an ellipsis.
                holder.contentView.setEllipsize(TextUtils.TruncateAt.END);
                holder.contentView.setMaxLines(2);
            }

            // The college label is hidden when there is no college or its name is null or empty,
            // so a recycled row cannot keep an earlier college name.
            if (messageItem.college != null && !TextUtils.isEmpty(messageItem.college.name)) {
                holder.collegeView.setVisibility(View.VISIBLE);
                UserHelper.setTextWithEmoji(holder.collegeView, messageItem.college.name);
            } else {
                holder.collegeView.setVisibility(View.GONE);
            }

            UserHelper.setTextWithEmoji(holder.contentView, messageItem.content);
            UserHelper.setTextWithEmoji(holder.titleView, messageItem.title);

            // The listener holds this row's data, so a click on a recycled row opens the current
            // message.
            holder.itemView.setOnClickListener(new MessageItemClickListener(this, messageItem));
        }
    }

    @Override
    public int getItemCount() {
        // Writes a debug log line on every call.
        LogUtil.logDebug("getItemCount:"+ items.size());
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // cast to the correct ViewHolder subtype and bind the data to it
        bindItemViewHolder((MessageItemViewHolder)holder,position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }


}
