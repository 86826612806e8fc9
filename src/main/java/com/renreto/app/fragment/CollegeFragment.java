/*
 * Hosts the college tab: a two-state switch, a search button, an add button, and a child
 * MyCollegeFragment that is added into root_layout when the view is first built. The add button
 * routes by user state. Without a real name it opens PerfectInfoActivity. Otherwise, with the
 * switch checked it starts club creation, and with it unchecked it opens campaign release, in both
 * cases only for verified users. refreshMyCollege turns off the child's cache flag and reloads it.
 */
package com.renreto.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.renreto.app.R;
import com.renreto.app.activity.PerfectInfoActivity;
import com.renreto.app.activity.ReleaseCampaignActivity;
import com.renreto.app.activity.club.ClubCreateActivity;
import com.renreto.app.activity.club.ClubSearchActivity;
import com.renreto.app.bean.MyCollegeClubData;
import com.renreto.app.bean.UserInfo;
import com.renreto.app.util.ToastUtil;
import com.renreto.app.util.UserHelper;
import com.renreto.app.view.SwitchView;

import java.util.List;

public class CollegeFragment extends BaseFragment implements View.OnClickListener {
	private ImageButton addButton;
	private SwitchView switchView;
	private View rootView;
	CampaignFragment campaignFragment;
	MyCollegeFragment myCollegeFragment;


	private void initViews(){
		ImageButton searchButton = (ImageButton) rootView
				.findViewById(R.id.top_search);
		searchButton.setOnClickListener(this);

		addButton = (ImageButton) rootView.findViewById(R.id.top_add);
		addButton.setOnClickListener(this);

		switchView = (SwitchView) rootView.findViewById(R.id.college_tab_switcher);
		switchView.setOnCheckedChangeListener(new CollegeTabSwitchListener(this));

        myCollegeFragment=new MyCollegeFragment();
        // The child fragment manager ties the list's lifecycle to this fragment, and the
        // state-loss commit tolerates an already saved host state.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.root_layout, myCollegeFragment);
        transaction.commitAllowingStateLoss();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The view is built once per instance, which keeps the child fragment from being added a
		// second time when the view is recreated.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_college, container,
					false);
			initViews();
		}
		return rootView;
	}



	/**
	 * Hides whichever children exist, in one transaction.
	 */
	final void hideAllFragments(){
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		if (myCollegeFragment != null) {
			transaction.hide(myCollegeFragment);
		}
		if (campaignFragment != null) {
			transaction.hide(campaignFragment);
		}
		transaction.commitAllowingStateLoss();
	}
	public void refreshMyCollege(){
		if(myCollegeFragment!=null){
			// Set to false before the call, so loadClubs runs with useCache off.
			myCollegeFragment.useCache=false;
			myCollegeFragment.loadClubs();
		}
	}



	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.top_search:
				Intent intent=new Intent();
				// The request code is sent both as an extra and to startActivityForResult.
				intent.putExtra("request_code", 1011);
				intent.setClass(getContext(), ClubSearchActivity.class);
				startActivityForResult(intent,1011);

				break;
			case R.id.top_add:
				if(!UserHelper.hasRealName()){
					intent=new Intent();
					intent.setClass(getActivity(), PerfectInfoActivity.class);
					startActivity(intent);
					return;
				}
				// Both branches do nothing when the child fragment or the stored user info is
				// missing, and show a toast when verify is not 1.
				if (switchView.isChecked()) {
					if(myCollegeFragment!=null){

						UserInfo info = UserHelper.loadUserInfo();
						if(info!=null){
							if(info.verify == 1){
								// Reads the static club list on MyCollegeFragment: with 5 clubs it
								// stops here with a toast, while with 4 it goes on to creation.
								if (MyCollegeFragment.clubs != null && MyCollegeFragment.clubs.size()>=5) {

									ToastUtil.showToast(getActivity(),"最多只能创建或加入5个社团");

									return;
								}


								if(UserHelper.hasRealName()){
									intent=new Intent();
									intent.putExtra("request_code", 1008);
									intent.setClass(getContext(), ClubCreateActivity.class);
									startActivityForResult(intent,1008);
								}else{
									intent=new Intent();
									intent.setClass(getActivity(), PerfectInfoActivity.class);
									startActivity(intent);
								}
							}else{
								ToastUtil.show("您还没有实名认证");
							}
						}

					}
				} else {
					if(myCollegeFragment!=null){
						final UserInfo info = UserHelper.loadUserInfo();
						if(info!=null){
							if(info.verify == 1){
								if(UserHelper.hasRealName()){
									final List<MyCollegeClubData> clubs= UserHelper.loadClubs();
									// Release needs at least one club from UserHelper.loadClubs; a
									// null list and an empty list both give the toast.
									if (clubs != null && clubs.size()!=0) {
										openActivity(ReleaseCampaignActivity.class);
									}else{
										ToastUtil.show("你还没有加入或创建社团");
									}
								}else{
									intent=new Intent();
									intent.setClass(getActivity(), PerfectInfoActivity.class);
									startActivity(intent);
								}
							}else{
								ToastUtil.show("您还没有实名认证");
							}
						}


					}
				}

				break;

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The labels are set on every resume, and invalidate then redraws the switch with them.
		switchView.setLabels("我的社团", "见光死");
		switchView.invalidate();
	}

}
