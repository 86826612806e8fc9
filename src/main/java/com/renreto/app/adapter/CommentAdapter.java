/*
 * Shows comments on a topic or a campaign as item_comments_details rows and handles liking them.
 * Binding fills in the author, picture, text, like state and a shared footer, and attaches
 * listeners for each row. A like tap goes through likeComment, which checks login, membership and
 * the likeEnabled flag before sending a POST through the shared Volley queue. When liking is not
 * enabled, the tap is handed to the owning screen's Handler instead. Both flags start false, so
 * the owner sets them through setJoined or setMember and setLikeEnabled or setHasNickname before
 * likes are tapped.
 */
package com.renreto.app.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.renreto.app.MyApplication;
import com.renreto.app.R;
import com.renreto.app.bean.CommentData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentAdapter extends RecyclerView.Adapter<CommentViewHolder> {

    Context context;
    private List<CommentData> comments;
    /**
     * Compared with "topic" and "campaign"; it picks the Handler message code, the request field
     * and the endpoint in likeComment.
     */
    private String targetType;
    /**
     * Receives a message when a like is tapped while likeEnabled is false.
     */
    private Handler handler;
    private boolean joined;
    private com.renreto.app.util.LoadingDialog loadingDialog;
    private String footerText;
    private RequestQueue requestQueue;
    /**
     * One error listener shared by every like request from this adapter.
     */
    Response.ErrorListener errorListener = new com.renreto.app.adapter.CommentErrorListener(this);
    private boolean likeEnabled;

    public CommentAdapter(Context context, List<CommentData> comments, String type, Handler handler) {
        this.context = context;
        this.comments = comments;
        targetType = type;
        this.handler = handler;
        loadingDialog = com.renreto.app.util.LoadingDialog.create(context, R.string.please_wait);
        requestQueue = com.renreto.app.util.VolleyHelper.getRequestQueue();
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCommentHolder(parent, viewType);
    }

    /**
     * Empties the caller's list in place; neither this nor addComments notifies the RecyclerView,
     * so the caller must call a notify method for the rows to update.
     */
    public void clear(){
        comments.clear();
    }

    public void clearComments() {
        clear();
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        bindCommentHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }


    public CommentViewHolder createCommentHolder(ViewGroup parent, int viewType) {
        View view = android.view.LayoutInflater.from(context).inflate(R.layout.item_comments_details, parent, false);
        return new CommentViewHolder(view);
    }

    public void bindCommentHolder(final CommentViewHolder holder, int position) {
        com.renreto.app.util.ViewUtils.applyTheme(holder.itemView.getContext(), holder.itemView, com.renreto.app.util.AppConfig.theme);
        final CommentData comment = comments.get(position);
        if (comment == null) {
            return;
        }
        // post_type 0 shows the author's photo, the badge and the real name; any other value shows
        // the nickname in a coloured bubble in place of a photo.
        if (comment.user != null) {
            if (comment.post_type == 0) {
                holder.avatarLayout.showImage();
                // An empty avatar URL falls back to the bundled default image without calling the
                // loader.
                if (TextUtils.isEmpty(comment.user.avatar)) {
                    holder.avatarLayout.avatarImage.setImageResource(R.drawable.default_avatar);
                } else {
                    com.renreto.app.util.UserHelper.loadAvatar(1, comment.user.avatar, holder.avatarLayout.avatarImage);
                }
                holder.badgeView.setVisibility(View.VISIBLE);
                com.renreto.app.util.UserHelper.setTextWithEmoji(holder.nameView, comment.user.truename);

            } else {
                holder.badgeView.setVisibility(View.GONE);
                com.renreto.app.util.UserHelper.setTextWithEmoji(holder.nameView, comment.user.nickname);
                // Gender 1 gets the blue bubble and every other value the green one.
                if (comment.user.gender == 1) {
                    holder.avatarLayout.nameBackground.setBackgroundResource(R.drawable.round_bg_blue);
                } else {
                    holder.avatarLayout.nameBackground.setBackgroundResource(R.drawable.round_bg_green);
                }
                holder.avatarLayout.showName(comment.user.nickname);
            }
        }
        final List<String> pictures = comment.pictures;
        // Only the first picture is shown in the row, but a tap passes the whole list to the
        // viewer.
        if (pictures == null || pictures.size() == 0) {
            holder.pictureView.setVisibility(View.GONE);
        } else {
            holder.pictureView.setVisibility(View.VISIBLE);
            holder.pictureView.setOnClickListener(new com.renreto.app.adapter.CommentPhotoClickListener(this, pictures));
            com.renreto.app.util.UserHelper.loadAvatar(2, comment.pictures.get(0), holder.pictureView);
        }

        if (TextUtils.isEmpty(comment.content)) {
            holder.contentView.setVisibility(View.GONE);
        } else {
            holder.contentView.setVisibility(View.VISIBLE);
            com.renreto.app.util.UserHelper.setTextWithEmoji(holder.contentView, comment.content);
        }
        // A count of zero shows as empty text rather than "0".
        if (comment.like_num != 0) {
            holder.likeCountView.setText(comment.like_num + "");
        } else {
            holder.likeCountView.setText("");
        }
        // likesign 1 marks a comment the user has already liked and shows the filled heart.
        if (comment.likesign == 1) {
            holder.likeButton.setImageResource(R.drawable.ic_like_fill);
        } else {
            holder.likeButton.setImageResource(R.drawable.ic_like);
        }
        // The listener reads the comment's id, likesign and like_num when tapped and passes them,
        // with this holder's count text and button, to likeComment.
        holder.likeButton.setOnClickListener(new com.renreto.app.adapter.CommentLikeClickListener(this, comment, holder));
        // Every row gets the same footer text, set through setFooterText or setCollegeName.
        if (!TextUtils.isEmpty(footerText)) {
            holder.footerView.setVisibility(View.VISIBLE);
            com.renreto.app.util.UserHelper.setTextWithEmoji(holder.footerView, footerText);
        } else {
            holder.footerView.setVisibility(View.GONE);
        }
    }

    /**
     * Guards run in a fixed order and each returns early: not logged in, not joined, liking not
     * enabled, already liked. Only when all pass does the icon animate and the request go out; the
     * count shown afterwards is computed by CommentLikeResponseListener from the likeCount passed
     * here.
     */
    final void likeComment(String id, TextView textView, int likeSign, int likeCount, ImageView icon) {
        if (!com.renreto.app.util.UserHelper.isLoggedIn()) {
            com.renreto.app.util.ToastUtil.showResource(R.string.no_login_tip);
            return;
        }
        if (!joined) {
            com.renreto.app.util.ToastUtil.showStyled(com.renreto.app.util.ToastUtil.TYPE_SUCCESS, "你还没有加入该社团", false);
            return;
        }
        if (!likeEnabled) {
            // let the owning screen handle the tap
            Message message = Message.obtain();
            // Message.obtain hands back a cleared message, so what stays 0 when targetType is
            // neither value.
            if ("topic".equals(targetType)) {
                message.what = 100;

            } else if ("campaign".equals(targetType)) {
                message.what = 200;
            }
            handler.sendMessage(message);
            return;
        }
        if (likeSign == 1) {
            com.renreto.app.util.ToastUtil.showStyled(com.renreto.app.util.ToastUtil.TYPE_SUCCESS, "已经赞过了", false);
            return;
        }
        // The animation starts before the request is sent, so it plays even if the server later
        // rejects the like.
        Animation zoom = AnimationUtils.loadAnimation(context, R.anim.bottom_view_zoom_in);
        icon.startAnimation(zoom);
        // The form carries the access token plus the comment id under comment_topic or
        // comment_activity, matching the endpoint chosen in the same branch.
        Map<String, String> map = new HashMap<>();
        map.put("access_token", MyApplication.accessToken);
        String url = null;
        if ("topic".equals(targetType)) {
            map.put("comment_topic", id);
            url = "https://api.example/api/v1/like/topics/comments";
        } else if ("campaign".equals(targetType)) {
            map.put("comment_activity", id);
            url = "https://api.example/api/v1/like/activities/comments";
        }
        // On success the response listener fills the icon and shows likeCount plus one; failures
        // go to the shared error listener.
        com.renreto.app.request.ApiRequest request = new com.renreto.app.request.ApiRequest(
                Request.Method.POST, url, map, new com.renreto.app.adapter.CommentLikeResponseListener(this, textView, likeCount, icon), errorListener);
        requestQueue.add(request);
    }

    public void setFooterText(String footerText) {
        this.footerText = footerText;
    }

    /**
     * The club's name is shown as the footer of each comment.
     */
    public void setCollegeName(String collegeName) {
        setFooterText(collegeName);
    }

    /**
     * Appends after the existing comments, so 10 rows plus 5 new items gives 15.
     */
    public void addComments(List<CommentData> items) {
        comments.addAll(items);
    }

    public void setJoined(boolean joined) {
        this.joined = joined;
    }

    /**
     * Same as setJoined; while this is false, a like tap only shows a toast.
     */
    public void setMember(boolean member) {
        setJoined(member);
    }

    /**
     * While false, like taps are handed to the Handler instead of being sent.
     */
    public void setLikeEnabled(boolean likeEnabled) {
        this.likeEnabled = likeEnabled;
    }

    /**
     * Liking needs a club nickname; without one a tap asks the screen for it.
     */
    public void setHasNickname(boolean hasNickname) {
        setLikeEnabled(hasNickname);
    }
}
