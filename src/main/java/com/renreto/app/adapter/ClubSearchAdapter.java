/*
 * Binds club search results into RecyclerView rows. Each row has a club header with a join or
 * joined button, plus up to two topic rows. Binding attaches a separate listener object for each
 * clickable part: the row, the button and each topic row. Those listeners start activities through
 * the static appContext that the constructor sets, and the join listener sends its request on this
 * adapter's queue. Joined state comes from a snapshot of the user's clubs taken once at
 * construction.
 */
package com.renreto.app.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.android.volley.RequestQueue;
import com.renreto.app.R;
import com.renreto.app.bean.CollegeClubData;
import com.renreto.app.bean.CollegeClubSearchData;
import com.renreto.app.bean.CollegeClubTopicData;
import com.renreto.app.bean.MyCollegeClubData;
import com.renreto.app.util.AppConfig;
import com.renreto.app.util.EmojiSpanUtil;
import com.renreto.app.util.EmojiTextConverter;
import com.renreto.app.util.UserHelper;
import com.renreto.app.util.ViewUtils;
import com.renreto.app.util.VolleyHelper;
import com.renreto.app.view.CollapsibleTextView;
import com.renreto.app.view.HDAvatarLayout;

import java.util.List;

public class ClubSearchAdapter extends RecyclerView.Adapter<ClubViewHolder> {

	/**
	 * This is the list passed to the constructor, not a copy, so clear and addClubs change the
	 * caller's list too.
	 */
	private List<CollegeClubSearchData> clubs;
	private final LayoutInflater inflater;
	/**
	 * Static and shared by every instance. Each new adapter overwrites it, and all the click
	 * listeners in this package start activities with it.
	 */
	static Context appContext;
	/**
	 * Read once in the constructor; isJoined checks only this snapshot and never reloads it.
	 */
	private List<MyCollegeClubData> joinedClubs;
	public boolean loading = false;
	/**
	 * 请求队列
	 */
	RequestQueue requestQueue;

	public ClubSearchAdapter(Context context, List<CollegeClubSearchData> clubs) {
		appContext = context;
		inflater = LayoutInflater.from(context);
		this.clubs = clubs;
		joinedClubs = UserHelper.loadClubs();
		requestQueue = VolleyHelper.getRequestQueue();
	}

	@Override
	public int getItemCount() {
		return clubs.size();
	}

	@Override
	public void onBindViewHolder(ClubViewHolder viewHolder, final int position) {
		bindClubViewHolder(viewHolder, position);
	}

	@Override
	public ClubViewHolder onCreateViewHolder(ViewGroup viewGroup, final int viewType) {
		return createClubViewHolder(viewGroup, viewType);
	}

	public ClubViewHolder createClubViewHolder(ViewGroup viewGroup, final int viewType) {
		View v = inflater.inflate(
				R.layout.club_list_item, viewGroup,
				false);
		return new ClubViewHolder(v);
	}

	/**
	 * Empties the list but does not notify the RecyclerView, so the caller must notify before the
	 * next layout pass.
	 */
	public void clear() {
		clubs.clear();
	}

	/**
	 * Applies the current theme before anything else, so even a null entry is themed. After that
	 * the club header is filled, and then the topic rows are shown, hidden or filled.
	 */
	public void bindClubViewHolder(final ClubViewHolder viewHolder, final int position) {
		ViewUtils.applyTheme(viewHolder.itemView.getContext(),
				viewHolder.itemView, AppConfig.themeMode);
		// A null entry returns here. The row keeps whatever text and listeners it was last bound
		// with.
		CollegeClubSearchData searchData = clubs.get(position);
		if (searchData == null) {
			return;
		}
		Button btnAction = (Button) viewHolder.clubContainer
				.findViewById(R.id.btn_club_join);
		TextView tvName = (TextView) viewHolder.clubContainer
				.findViewById(R.id.tv_name);
		TextView tvMemberCount = (TextView) viewHolder.clubContainer
				.findViewById(R.id.tv_member_count);
		TextView tvTopicCount = (TextView) viewHolder.clubContainer
				.findViewById(R.id.tv_topic_count);
		CollapsibleTextView tvDesc = (CollapsibleTextView) viewHolder.clubContainer
				.findViewById(R.id.tv_desc);
		TextView tvMore = (TextView) viewHolder.clubContainer
				.findViewById(R.id.tv_more_topic);

		// When college is null the header and join button are cleared and lose their listeners, so a
		// recycled row cannot open or join the previous club; topics are still bound.
		CollegeClubData collegeData = searchData.college;
		if (collegeData != null) {
			viewHolder.itemView
					.setOnClickListener(new ClubItemClickListener(this,
							searchData));

			// The joined button opens the club wall, like a tap on the row. The join button sends
			// a join request and updates this same Button when the request succeeds.
			if (isJoined(collegeData.id)) {
				btnAction
						.setOnClickListener(new JoinedClubClickListener(this,
								searchData));
				btnAction.setText("已加入");
			} else {
				btnAction.setOnClickListener(new JoinClubClickListener(this,
						collegeData, btnAction));
				btnAction.setText("加入");
			}
			tvName.setText(collegeData.name);
			// count is dereferenced without a check, so a non-null college must also carry a
			// non-null count.
			tvMemberCount.setText(String.valueOf(collegeData.count.member));
			tvTopicCount
					.setText(String.valueOf(collegeData.count.topic_count));

			// On KitKat and later the description is set as plain text. Older versions first
			// convert it to emoji markup, then build a spannable from that markup.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				tvDesc.setCollapsibleText(collegeData.desc, BufferType.NORMAL);
			} else {
				String emojiMarkup = EmojiTextConverter.getInstance(
						tvDesc.getContext()).convert(collegeData.desc);
				tvDesc.setCollapsibleText(
						EmojiSpanUtil.buildSpannable(tvDesc.getContext(),
								emojiMarkup), BufferType.SPANNABLE);
			}
		} else {
			viewHolder.itemView.setOnClickListener(null);
			btnAction.setOnClickListener(null);
			btnAction.setText("");
			tvName.setText("");
			tvMemberCount.setText("");
			tvTopicCount.setText("");
			tvDesc.setCollapsibleText("", BufferType.NORMAL);
		}
		// No topics hides both topic rows and drops their listeners, so a recycled row cannot open
		// an earlier club's topic. The more label stays in the layout as INVISIBLE.
		if (searchData.topics == null || searchData.topics.isEmpty()) {
			tvMore.setVisibility(View.INVISIBLE);
			viewHolder.firstTopicRow.setVisibility(View.GONE);
			viewHolder.firstTopicRow.setOnClickListener(null);
			viewHolder.secondTopicRow.setVisibility(View.GONE);
			viewHolder.secondTopicRow.setOnClickListener(null);
			return;
		}
		tvMore.setVisibility(View.VISIBLE);
		// One topic shows only the first row; two or more show both rows.
		if (searchData.topics.size() == 1) {
			viewHolder.firstTopicRow.setVisibility(View.VISIBLE);
			viewHolder.secondTopicRow.setVisibility(View.GONE);
		} else {
			viewHolder.firstTopicRow.setVisibility(View.VISIBLE);
			viewHolder.secondTopicRow.setVisibility(View.VISIBLE);
		}
		int size = searchData.topics.size();
		for(int j=0;j<size;j++) {
			final CollegeClubTopicData topicData = searchData.topics.get(j);
			if (topicData == null) {
				continue;
			}
			HDAvatarLayout avatar;
			TextView tvCount;
			TextView tvAvatarName;
			TextView tvId;
			TextView tvContent;
			ImageView ivPhoto;
			// Index 0 fills the first row and every later index fills the second. With three
			// topics, index 2 overwrites what index 1 wrote.
			if (j == 0) {
				avatar = (HDAvatarLayout) viewHolder.firstTopicRow
						.findViewById(R.id.avatar);
				tvCount = (TextView) viewHolder.firstTopicRow
						.findViewById(R.id.tv_like_count);
				tvAvatarName = (TextView) viewHolder.firstTopicRow
						.findViewById(R.id.tv_avatar_name);
				tvId = (TextView) viewHolder.firstTopicRow
						.findViewById(R.id.tv_name);
				tvContent = (TextView) viewHolder.firstTopicRow
						.findViewById(R.id.tv_content);
				ivPhoto = (ImageView) viewHolder.firstTopicRow
						.findViewById(R.id.iv_photo);
				viewHolder.firstTopicRow
						.setOnClickListener(new FirstTopicClickListener(this,
								topicData));
			} else {
				avatar = (HDAvatarLayout) viewHolder.secondTopicRow
						.findViewById(R.id.avatar);
				tvCount = (TextView) viewHolder.secondTopicRow
						.findViewById(R.id.tv_like_count);
				tvAvatarName = (TextView) viewHolder.secondTopicRow
						.findViewById(R.id.tv_avatar_name);
				tvId = (TextView) viewHolder.secondTopicRow
						.findViewById(R.id.tv_name);
				tvContent = (TextView) viewHolder.secondTopicRow
						.findViewById(R.id.tv_content);
				ivPhoto = (ImageView) viewHolder.secondTopicRow
						.findViewById(R.id.iv_photo);
				viewHolder.secondTopicRow
						.setOnClickListener(new SecondTopicClickListener(this,
								topicData));
			}
			// The name field in a topic row is always blanked; only the avatar name is filled, and
			// only when a creator is present.
			tvId.setText("");
			if (topicData.creator != null) {
				UserHelper.bindAvatarView(topicData.post_type,
						avatar, topicData.creator.avatar, tvAvatarName,
						topicData.creator.truename,
						topicData.creator.nickname,
						topicData.creator.gender);
			}
			UserHelper.setTextWithEmoji(tvContent, topicData.content);
			if (topicData.pictures != null && !topicData.pictures.isEmpty()) {
				ivPhoto.setVisibility(View.VISIBLE);
				// Only the first picture is shown, loaded with mode 2.
				UserHelper.loadAvatar(2, topicData.pictures.get(0), ivPhoto);
			} else {
				ivPhoto.setVisibility(View.GONE);
			}
			if (topicData.count != null) {
				// Comments count fully and popularity counts half, then the total is truncated.
				// For example, 3 comments and 5 popular give 3 + 2.5 = 5.5, which is shown as 5.
				double score = topicData.count.comment + topicData.count.popular * 0.5;
				tvCount.setText(String.valueOf((int) score));
			}
		}
	}

	/**
	 * Appends to the shared list without notifying. New rows appear only after the caller notifies
	 * the RecyclerView.
	 */
	public void addClubs(List<CollegeClubSearchData> data) {
		clubs.addAll(data);
	}

	public void addAll(List<CollegeClubSearchData> data) {
		addClubs(data);
	}

	/**
	 * Returns false for a null or empty snapshot. It skips entries with no college and matches ids
	 * with TextUtils.equals, so a null clubId matches only a null college id.
	 */
	public boolean isJoined(String clubId) {
		if (joinedClubs == null || joinedClubs.isEmpty()) {
			return false;
		}
		for (MyCollegeClubData data : joinedClubs) {
			if (data != null && data.college != null
					&& TextUtils.equals(clubId, data.college.id)) {
				return true;
			}
		}
		return false;
	}
}
