/*
 * Binds a list of campaign items into RecyclerView rows of the item_campaign layout, filling each
 * CampaignViewHolder with title, date range, place, text, college, creator, counts and an optional
 * cover image. A row tap goes through the holder to a listener kept in a static field, so the
 * listener set through the most recent adapter serves the holders of every instance. A cover tap
 * goes to a listener made for that row, which opens a photo viewer. The context is also kept in a
 * static field, which that cover listener reads, so it holds whatever the last constructed adapter
 * passed in.
 */
package com.renreto.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renreto.app.R;
import com.renreto.app.bean.CampaignItemData;

import java.util.List;

public class CampaignAdapter extends RecyclerView.Adapter<CampaignViewHolder> {

    static Context context;
    /**
     * The caller's own list is stored, not a copy; getItemCount and binding read it directly, so
     * the caller's changes show once a notify method is called.
     */
    private List<CampaignItemData> campaigns;
    static OnItemClickListener itemClickListener;

    /**
     * A campaign row click delivered as openCampaignDetail, for screens that use CampaignAdapter2.
     */
    public interface CampaignClickListener extends ItemClickListeners.CampaignClickListener {
        void openCampaignDetail(View view, int position);

        @Override
        default void onCampaignClick(View view, int position) {
            openCampaignDetail(view, position);
        }
    }

    public CampaignAdapter(Context context, List<CampaignItemData> campaigns) {
        this.context = context;
        this.campaigns = campaigns;
    }

    @Override
    public CampaignViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCampaignHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(CampaignViewHolder holder, int position) {
        bindCampaignHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return campaigns.size();
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row to the parent itself;
     * viewType is ignored since there is one row layout.
     */
    public CampaignViewHolder createCampaignHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_campaign, parent, false);
        return new CampaignViewHolder(view);
    }

    /**
     * Writes the static field, so this replaces any listener set through another CampaignAdapter.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Applies the current AppConfig theme before anything else; a null entry returns right after,
     * with none of the row's fields set.
     */
    public void bindCampaignHolder(CampaignViewHolder viewHolder, int position) {
        com.renreto.app.util.ViewUtils.applyTheme(viewHolder.itemView.getContext(), viewHolder.itemView, com.renreto.app.util.AppConfig.theme);
        CampaignItemData data = campaigns.get(position);
        if (data == null) {
            return;
        }
        // The badge is set in both branches because holders are reused across positions.
        if (data.isNew) {
            viewHolder.newBadge.setVisibility(View.VISIBLE);
        } else {
            viewHolder.newBadge.setVisibility(View.GONE);
        }
        viewHolder.titleView.setText(data.title);
        // Multiplying by the long literal 1000L makes the product a long, so for example
        // 1500000000 becomes 1500000000000 without int overflow before it is formatted.
        String start = com.renreto.app.util.UserHelper.formatDate(data.start_at * 1000L);
        String end = com.renreto.app.util.UserHelper.formatDate(data.end_at * 1000L);
        // Start and end are joined by a plain hyphen with no spaces.
        viewHolder.dateView.setText(start + "-" + end);
        viewHolder.locationView.setText(data.location);
        viewHolder.descView.setText(data.desc);
        // Cleared when there is no college name, so a recycled row does not show the previous one.
        if (data.college != null && !TextUtils.isEmpty(data.college.name)) {
            viewHolder.collegeView.setText(data.college.name);
        } else {
            viewHolder.collegeView.setText("");
        }
        if (data.creator != null) {
            com.renreto.app.util.UserHelper.loadAvatar(1, data.creator.avatar, viewHolder.avatarView);
            viewHolder.creatorView.setText(data.creator.truename);
        }
        viewHolder.createdView.setText(com.renreto.app.util.UserHelper.formatDate(data.created_at * 1000L));
        // Appending an empty string turns each count into text, so 12 becomes "12"; statistics is
        // read with no null check, so it must be present.
        viewHolder.likeCountView.setText(data.statistics.like + "");
        viewHolder.joinCountView.setText(data.statistics.join + "");
        viewHolder.commentCountView.setText(data.statistics.comment + "");
        // New items take their cover from a local file, others from the first entry of the
        // pictures list.
        if (data.isNew) {
            com.renreto.app.util.LogUtil.debug("picoutn:" + data.picCount);
            if (data.picCount > 0) {
                viewHolder.coverImage.setVisibility(View.VISIBLE);
                // The path is the image directory plus activity_<id>_1_90.jpg, so id 42 gives
                // activity_42_1_90.jpg.
                Bitmap bitmap = com.renreto.app.util.BitmapUtils.loadBitmap(com.renreto.app.util.StorageUtils.getImageDir() + "activity_" + data.id + "_1_90.jpg");
                if (bitmap != null) {
                    viewHolder.coverImage.setImageBitmap(bitmap);
                }
            } else {
                viewHolder.coverImage.setVisibility(View.GONE);
            }
        } else {
            if (data.pictures != null && data.pictures.size() > 0) {
                viewHolder.coverImage.setVisibility(View.VISIBLE);
                com.renreto.app.util.UserHelper.loadAvatar(2, data.pictures.get(0), viewHolder.coverImage);
            } else {
                viewHolder.coverImage.setVisibility(View.GONE);
            }
        }
        // The fully qualified name picks the top-level listener class, because the nested
        // CampaignClickListener interface shadows that simple name inside this class; a new
        // listener on each bind ties it to this row's data.
        viewHolder.coverImage.setOnClickListener(new com.renreto.app.adapter.CampaignClickListener(this, data));
    }
}
