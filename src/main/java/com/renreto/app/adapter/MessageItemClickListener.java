/*
 * Click handler for a message list row that routes by message type to the screen of the related
 * club, topic or campaign. Types 2 and 4 open a topic. Type 3 opens a topic only when its object
 * model is Topic. Type 5 opens a campaign. Type 1 uses sys_sign to choose between the club wall
 * and club search. A type outside 1 to 5 does nothing.
 */
package com.renreto.app.adapter;

import android.content.Intent;
import android.view.View;

import com.renreto.app.activity.CampaignDetailActivity;
import com.renreto.app.activity.TopicDetailActivity;
import com.renreto.app.activity.club.ClubSearchActivity;
import com.renreto.app.activity.club.ClubWallActivity;
import com.renreto.app.bean.MessageItemData;
import com.renreto.app.util.ToastUtil;
import com.renreto.app.util.UserHelper;

class MessageItemClickListener implements View.OnClickListener {
    final MessageItemAdapter owner;

    final MessageItemData item;
    MessageItemClickListener(MessageItemAdapter owner, MessageItemData messageItem) {
        this.owner = owner;
        this.item = messageItem;
    }

    @Override
    public void onClick(View v) {
        if (item.type == 1) {
            Intent intent = null;
            // sys_sign 1 opens the club wall only for a current member; otherwise a toast says the
            // user has left the club. sys_sign 2 opens club search. Any other value leaves intent
            // null, so nothing starts.
            if (item.sys_sign == 1) {
                if (!UserHelper.isClubMember(item.college.id)) {
                    ToastUtil.showToast("你已退出该社团");
                    return;
                }
                intent = new Intent(owner.context, ClubWallActivity.class);
                intent.putExtra("club_id", item.college.id);
            } else if (item.sys_sign == 2) {
                intent = new Intent(owner.context, ClubSearchActivity.class);
            }
            if (intent != null) {
                owner.context.startActivity(intent);
            }


        } else if (item.type == 2 || item.type == 4) {
            Intent intent = new Intent(owner.context, TopicDetailActivity.class);
            intent.putExtra("id", item.obj_id);

            owner.context.startActivity(intent);
        } else if (item.type == 3) {
            // Calling equals on the constant keeps a null obj_model from throwing.
            if ("Topic".equals(item.obj_model)) {
                Intent intent = new Intent(owner.context, TopicDetailActivity.class);
                intent.putExtra("id", item.obj_id);
                owner.context.startActivity(intent);
            }
        } else if (item.type == 5) {
            Intent intent = new Intent(owner.context, CampaignDetailActivity.class);
            intent.putExtra("id", item.obj_id);
            owner.context.startActivity(intent);

        }

    }



}
