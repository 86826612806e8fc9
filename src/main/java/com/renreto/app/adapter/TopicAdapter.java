/*
 * Binds a list of CollegeClubTopicData to RecyclerView rows inflated from item_topic. RecyclerView
 * calls onCreateViewHolder and onBindViewHolder, which forward to createTopicViewHolder and
 * bindTopicViewHolder. Binding fills the badge, avatar, college, content and picture, then
 * attaches a PhotoClickListener and a TopicClickListener. The constructor writes its context into
 * a static field that both listeners read, so the adapter built most recently supplies the context
 * for every launch. The list is held by reference, so addTopic, addTopics and clear change the
 * caller's list, and none of them notifies RecyclerView.
 */
package com.renreto.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.renreto.app.R;
import com.renreto.app.bean.CollegeClubData;
import com.renreto.app.bean.CollegeClubTopicCountData;
import com.renreto.app.bean.CollegeClubTopicData;
import com.renreto.app.bean.CollegeClubUserData;
import com.renreto.app.util.AppConfig;
import com.renreto.app.util.StorageUtils;
import com.renreto.app.util.UserHelper;
import com.renreto.app.util.ViewUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public class TopicAdapter extends RecyclerView.Adapter<TopicViewHolder> {

    private final LayoutInflater inflater;
    private List<CollegeClubTopicData> topics;
    /**
     * Static and overwritten by each constructor call; both click listeners start activities
     * through it.
     */
    static Context context;
    /**
     * When true, each bound row plays a short sideways slide.
     */
    public  boolean animateItems = false;
    /**
     * Passed on to TopicDetailActivity by TopicClickListener, but only when it is non-empty.
     */
    public String color;

    public TopicAdapter(Context context, List<CollegeClubTopicData> topics) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.topics=topics;
    }




    public TopicViewHolder createTopicViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_topic, parent, false);
        return new TopicViewHolder(v);
    }

    public void clear() {
        topics.clear();
    }

    public void clearItems() {
        clear();
    }

    /**
     * Recycled holders keep views from earlier rows, so every branch below sets text and
     * visibility explicitly rather than relying on defaults.
     */
    public void bindTopicViewHolder(TopicViewHolder holder, int position) {
        ViewUtils.setDefaultBackground(holder.itemView.getContext(), holder.itemView, AppConfig.placeholderImage);
        CollegeClubTopicData data = topics.get(position);
        if (data != null) {
            // A new topic shows a "New" badge; any other topic shows its popular count cast to
            // int, so its count must be non-null.
            if(data.isNew){
                holder.badge.setBackgroundResource(R.drawable.pic_new);
                holder.badge.setText("New");
            }else{
                holder.badge.setBackgroundResource(R.drawable.pic_hot);
                CollegeClubTopicCountData count = data.count;
                holder.badge.setText(""+(int)count.popular);
            }
            CollegeClubUserData creator = data.creator;
            if (creator != null) {
                // A post_type of 0 shows typeIcon; any other value hides it.
                if(data.post_type==0){
                    holder.typeIcon.setVisibility(View.VISIBLE);
                }else{
                    holder.typeIcon.setVisibility(View.GONE);
                }
                UserHelper.bindAvatarView(data.post_type, holder.avatar, creator.avatar, holder.nameView, creator.truename, creator.nickname, creator.gender);
            }
            CollegeClubData college = data.college;
            if(college != null){
                UserHelper.setTextWithEmoji(holder.collegeView, college.name);
            }else{
                // Cleared so that a recycled row does not keep the previous row's college name.
                holder.collegeView.setText("");
            }
            UserHelper.setTextWithEmoji(holder.contentView, data.content);
            //加载图片
            if(data.isNew){
                if(data.hasPic){

                    try {
                        holder.picture.setVisibility(View.VISIBLE);
                        String fullFileName = StorageUtils.getStoragePath();
                        // The file name is built from the topic id, e.g. id 42 gives
                        // "topic_42_1_90.jpg" appended to the storage path.
                        fullFileName += "topic_" + data.id + "_1_90.jpg";
                        FileInputStream inputStream = new FileInputStream(fullFileName);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = false;
                        options.inPurgeable = true; 
                        options.inInputShareable = true; 
                        options.inPreferredConfig = Bitmap.Config.ALPHA_8;
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                        inputStream.close();
                        holder.picture.setImageBitmap(bitmap);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }else{
                    holder.picture.setVisibility(View.GONE);
                }
            }
            else{
                if (data.pictures != null && (!data.pictures.isEmpty())) {
                    UserHelper.loadAvatar(2, data.pictures.get(0), holder.picture);
                    holder.picture.setVisibility(View.VISIBLE);
                } else {
                    holder.picture.setVisibility(View.GONE);
                }
            }
            // New listeners are created on each bind so that a click refers to this row's topic,
            // not to one left over in a recycled holder.
            holder.picture.setOnClickListener(new PhotoClickListener(this, data));
            holder.itemView.setOnClickListener(new TopicClickListener(this, data));
            //侧滑效果
            if(animateItems){
                // The row moves from 15 px to the left back into place over 150 ms, then plays
                // once in reverse. The start offset grows by 50 ms per position, e.g. position 4
                // waits 200 ms.
                TranslateAnimation animation = new TranslateAnimation(-15,0,0,0);  
                animation.setInterpolator(new AccelerateDecelerateInterpolator());  
                animation.setStartOffset(position*50);  
                animation.setDuration(150);  
                animation.setRepeatCount(1);  
                animation.setRepeatMode(Animation.REVERSE);
                holder.itemView.setAnimation(animation);
                animation.start();
            }
        }
    }

    public void addTopic(CollegeClubTopicData topic){
        // Inserts at index 0, so an added topic appears first.
        topics.add(0, topic);
    }

    public void setColor(String color){
        this.color=color;
    }

    public void addTopics(List<CollegeClubTopicData> newTopics){
        topics.addAll(newTopics);
    }

    /**
     * Same as addTopics; clearItems forwards to clear in the same way.
     */
    public void addItems(List<CollegeClubTopicData> newTopics){
        addTopics(newTopics);
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    @Override
    public void onBindViewHolder(TopicViewHolder holder, int position) {
        this.bindTopicViewHolder(holder,position);
    }

    @Override
    public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createTopicViewHolder(parent, viewType);
    }

}
