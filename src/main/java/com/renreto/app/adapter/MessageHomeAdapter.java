/*
 * Fills the message home list from a list of MessageHomeData, one row per message category. Each
 * row's message type picks its layout. Types 1, 2, 3 and 5 use an icon layout with a fixed icon
 * and label. Type 4 uses a college layout with a colored initial badge and the college name.
 * Unread counts above 99 show as 99+, and a zero count hides the title, time and icon count. The
 * constructor stores its context in a static field that MessageHomeClickListener reads to start
 * the detail screen, so the context of the most recently built adapter is the one used.
 */
package com.renreto.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.renreto.app.R;
import com.renreto.app.bean.MessageHomeData;
import com.renreto.app.util.AppConfig;
import com.renreto.app.util.UserHelper;
import com.renreto.app.util.ViewUtils;

import java.util.List;

public class MessageHomeAdapter extends RecyclerView.Adapter {

    private final LayoutInflater inflater;

    private List<MessageHomeData> items;

    /**
     * Static, so every MessageHomeClickListener can start activities from it; each new adapter
     * replaces it.
     */
    static Context context;

    /**
     * When true, each bound row plays a short slide animation staggered by its position.
     */
    public boolean animateItems = false;


    public MessageHomeAdapter(Context context, List<MessageHomeData> items) {
        MessageHomeAdapter.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public MessageHomeViewHolder createHomeViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_message_home, parent, false);
        return new MessageHomeViewHolder(view);
    }

    /**
     * Empties the same list object the caller passed to the constructor, since only its reference
     * is kept.
     */
    public void clear() {
        items.clear();
    }

    public void clearItems() {
        clear();
    }


    public void bindViewHolder(MessageHomeViewHolder holder, int position) {
        ViewUtils.applyStyle(holder.itemView.getContext(), holder.itemView, AppConfig.STYLE);
        final MessageHomeData messageHome = items.get(position);
        if (messageHome != null) {
            int type = messageHome.message.type;
            // A new listener is made on each bind, so a recycled row opens the detail screen for
            // its current data and type.
            holder.itemView.setOnClickListener(new MessageHomeClickListener(this, messageHome, type));

            if (type == 2) {
                holder.iconLayout.setVisibility(View.VISIBLE);
                holder.collegeLayout.setVisibility(View.GONE);
                holder.iconView.setImageResource(R.drawable.ic_message_comment);
                holder.labelView.setText("评论");
                holder.countView.setVisibility(View.VISIBLE);

                // A count of 150 shows 99+, and 7 shows 7.
                String num = messageHome.num > 99 ? "99+" : String.valueOf(messageHome.num);
                holder.countView.setText(num);
            } else if (type == 3) {
                holder.iconLayout.setVisibility(View.VISIBLE);
                holder.collegeLayout.setVisibility(View.GONE);
                holder.iconView.setImageResource(R.drawable.ic_message_thumb);
                holder.labelView.setText("点赞");
                holder.countView.setVisibility(View.VISIBLE);

                String num = messageHome.num > 99 ? "99+" : String.valueOf(messageHome.num);
                holder.countView.setText(num);
            } else if (type == 1) {
                holder.iconLayout.setVisibility(View.VISIBLE);
                holder.collegeLayout.setVisibility(View.GONE);
                holder.iconView.setImageResource(R.drawable.ic_message_butt);
                holder.labelView.setText("犀牛");
                holder.countView.setVisibility(View.VISIBLE);

                String num = messageHome.num > 99 ? "99+" : String.valueOf(messageHome.num);
                holder.countView.setText(num);
            } else if (type == 4) {
                holder.iconLayout.setVisibility(View.GONE);
                holder.collegeLayout.setVisibility(View.VISIBLE);

                // The server color is a hex string without '#', so ffe4b5 becomes #ffe4b5, and an
                // empty value falls back to a fixed light color. Color.parseColor throws
                // IllegalArgumentException for text it cannot parse.
                String color = TextUtils.isEmpty(messageHome.message.college.color) ? "#ffe4b5" : "#" + messageHome.message.college.color;

                holder.collegeNameView.setBackgroundColor(Color.parseColor(color));

                UserHelper.setInitialText(context, holder.collegeNameView, messageHome.message.college.name, true);
                holder.labelView.setText(messageHome.message.college.name);
                holder.collegeCountView.setVisibility(View.VISIBLE);
                String num = messageHome.num > 99 ? "99+" : String.valueOf(messageHome.num);
                holder.collegeCountView.setText(num);
            } else if (type == 5) {
                holder.iconLayout.setVisibility(View.VISIBLE);
                holder.collegeLayout.setVisibility(View.GONE);
                holder.iconView.setImageResource(R.drawable.ic_message_camp);
                holder.labelView.setText("见光死");
                holder.countView.setVisibility(View.VISIBLE);

                String num = messageHome.num > 99 ? "99+" : String.valueOf(messageHome.num);
                holder.countView.setText(num);
            }

            // Only a positive count shows the latest message title and time. created_at is scaled
            // by 1000L as a long before formatting, so the product cannot overflow int.
            if (messageHome.num > 0) {
                holder.titleView.setVisibility(View.VISIBLE);
                holder.titleView.setText(messageHome.message.title);

                String timeStr = UserHelper.formatMessageTime(messageHome.message.created_at * 1000L);
                holder.timeView.setText(timeStr);
                holder.timeView.setVisibility(View.VISIBLE);
            } else {
                // countView is hidden here, overriding the VISIBLE set in the type branches above.
                holder.titleView.setVisibility(View.GONE);
                holder.countView.setVisibility(View.GONE);
                holder.timeView.setVisibility(View.GONE);
            }


            if (animateItems) {
                TranslateAnimation animation = new TranslateAnimation(-15.0F, 0, 0, 0);
                animation.setInterpolator(new AccelerateDecelerateInterpolator());
                // Row 3 starts after 150 ms. The slide from 15 px to the left runs for 150 ms and
                // then plays once more in reverse.
                animation.setStartOffset(position * 50);
                animation.setDuration(150);
                animation.setRepeatCount(1);
                animation.setRepeatMode(Animation.REVERSE);
                holder.itemView.setAnimation(animation);
                animation.start();

            }

        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // cast to the correct ViewHolder subtype and bind the data to it
        bindViewHolder((MessageHomeViewHolder) holder, position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHomeViewHolder(parent, viewType);
    }


}
