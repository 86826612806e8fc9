/*
 * Builds a card that inflates random_item_layout into itself and keeps its child views in
 * package-visible fields for the panel to reach. A CampaignItemData is shown in one of two modes.
 * bindCampaign fills the title, location, end time, member count, cost and visibility labels and
 * hides the sponsor line. bindSponsor loads the banner and shows only the sponsor line. Each mode
 * sets the visibility of every toggled view, so a recycled card can be rebound in either mode
 * whatever its previous one was.
 */
package com.renreto.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.renreto.app.R;
import com.renreto.app.bean.CampaignItemData;
import com.renreto.app.util.AppUtils;

@SuppressLint("NewApi")
public class CardItemView extends LinearLayout {

	RoundedImageView activityImage;
	TextView titleView;
	TextView locationView;
	TextView timeView;
	TextView limitView;
	TextView openView;
	TextView costView;
	TextView sponsorTitleView;


	public CardItemView(Context context) {
		this(context, null);

	}

	public CardItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		inflate(context, R.layout.random_item_layout, this);

		activityImage = (RoundedImageView) findViewById(R.id.iv_activity);
		titleView = (TextView) findViewById(R.id.tv_title);
		locationView = (TextView) findViewById(R.id.tv_location);
		timeView = (TextView) findViewById(R.id.tv_time);
		limitView = (TextView) findViewById(R.id.tv_limit);
		openView = (TextView) findViewById(R.id.tv_open);
		costView = (TextView) findViewById(R.id.tv_cost);
		sponsorTitleView = (TextView) findViewById(R.id.tv_sponsor_title);
	}

	public void bindCampaign(CampaignItemData itemData){

		// A null or empty picture list leaves whatever image the card showed before in place.
		if(itemData.pictures!=null&&itemData.pictures.size()>0) {
			// String.replace swaps every occurrence of "_s" in the first picture URL for "_640".
			AppUtils.loadImage(itemData.pictures.get(0).replace("_s","_640"),activityImage);
		}

		String title = "#"+itemData.activity_type+"#" + itemData.title;
		// The colored range runs from 0 to the type length plus 2, covering the type and its two
		// '#' marks; a type of length 2 colors 0 to 4 of "#xx#title".
		AppUtils.setColoredText(titleView,title,0,itemData.activity_type.length()+2, titleView.getContext().getResources().getColor(R.color.mygreen));
		locationView.setText(itemData.location);
		// end_at is multiplied by 1000 to get milliseconds, and the 1000L literal makes the
		// product a long, so an int field cannot overflow.
		timeView.setText(AppUtils.formatDate(itemData.end_at*1000L));
		// Shows the joined count over the member limit, for example 3 joined of 20 gives "3/20".
		limitView.setText(itemData.statistics.join+"/"+itemData.member_limit);

		// Only a cost of exactly 0 gets the free label; any other value, including negative ones,
		// gets the paid label.
		String costText = itemData.cost ==0 ? "免费":"收费";
		costView.setText(costText);

		String openText = itemData.to_index==0 ? "不公开":"公开";
		openView.setText(openText);

		sponsorTitleView.setVisibility(GONE);

		locationView.setVisibility(VISIBLE);
		timeView.setVisibility(VISIBLE);
		limitView.setVisibility(VISIBLE);
		costView.setVisibility(VISIBLE);
		openView.setVisibility(VISIBLE);
		titleView.setVisibility(VISIBLE);

	}

	/**
	 * Sponsor mode hides the title and every detail row, leaving the image and the sponsor title
	 * line as the only visible content.
	 */
	public void bindSponsor(CampaignItemData itemData){
		AppUtils.loadImage(itemData.banner, activityImage);
		sponsorTitleView.setText(itemData.business + "赞助本次活动");
		sponsorTitleView.setVisibility(VISIBLE);
		sponsorTitleView.setText(itemData.title);
		locationView.setVisibility(GONE);
		timeView.setVisibility(GONE);
		limitView.setVisibility(GONE);
		costView.setVisibility(GONE);
		openView.setVisibility(GONE);
		titleView.setVisibility(GONE);
	}
}
