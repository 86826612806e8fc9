/*
 * Keeps the caller's list by reference; item count and binding read it live, so the caller must
 * notify the adapter after changing it. onCreateViewHolder inflates item_club_card into a
 * ClubCardHolder. onBindViewHolder fills the holder and attaches a new ClubCardClickListener for
 * that club.
 */
package com.renreto.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renreto.app.R;
import com.renreto.app.bean.CollegeClubData;
import com.renreto.app.util.UserHelper;

import java.util.List;

/**
 * Club cards of the all-clubs grid: logo, name, member count and description; a tap opens the
 * club's home.
 */
public class ClubListAdapter extends RecyclerView.Adapter<ClubCardHolder> {

    /**
     * Package-visible so ClubCardClickListener can start the club home with it.
     */
    final Context context;
    private final List<CollegeClubData> clubs;

    public ClubListAdapter(Context context, List<CollegeClubData> clubs) {
        this.context = context;
        this.clubs = clubs;
    }

    @Override
    public ClubCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Not attached here; RecyclerView adds the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_club_card, parent, false);
        return new ClubCardHolder(view);
    }

    @Override
    public void onBindViewHolder(ClubCardHolder holder, int position) {
        CollegeClubData club = clubs.get(position);
        holder.nameView.setText(club.name);
        holder.descView.setText(club.desc);
        // For example, member 35 shows "35人"; a club with no count object shows "0人".
        holder.memberView.setText((club.count != null ? club.count.member : 0) + "人");
        // The else branch sets the default image explicitly, so a recycled holder never keeps the
        // previous club's logo.
        if (club.setting != null && club.setting.icon != null && !club.setting.icon.isEmpty()) {
            UserHelper.loadAvatar(2, club.setting.icon, holder.iconView);
        } else {
            holder.iconView.setImageResource(R.drawable.default_avatar);
        }
        holder.itemView.setOnClickListener(new ClubCardClickListener(this, club));
    }

    @Override
    public int getItemCount() {
        return clubs.size();
    }
}
