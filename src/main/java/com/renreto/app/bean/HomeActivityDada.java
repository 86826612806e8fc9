/*
 * Holds a count alongside a list of campaign item records.
 */
package com.renreto.app.bean;

import java.util.List;

public class HomeActivityDada {

	public int count;
	public List<CampaignItemData> activities;
}
