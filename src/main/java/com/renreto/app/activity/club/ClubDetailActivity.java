/*
 * Shows one club's detail screen. It reads the club id, name, colour, limit and creator flag from
 * the launching Intent, colours the nav and join bars, and switches between a topic fragment and
 * an activity fragment through a two-label switch. Whether the user has already joined, checked
 * through AppUtils, decides between the settings button and the join bar. Tapping the join bar
 * posts a Volley request whose listeners hold this activity. The activity registers with EventBus
 * in initViews and unregisters in onDestroy.
 */
package com.renreto.app.activity.club;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.renreto.app.MyApplication;
import com.renreto.app.R;
import com.renreto.app.bean.CollegeClubData;
import com.renreto.app.bean.MyCollegeClubData;
import com.renreto.app.fragment.ClubActivityFragment;
import com.renreto.app.fragment.ClubTopicFragment;
import com.renreto.app.net.JsonPostRequest;
import com.renreto.app.util.AppUtils;
import com.renreto.app.util.LoadingDialog;
import com.renreto.app.util.LogUtils;
import com.renreto.app.util.ToastUtils;
import com.renreto.app.util.VolleyHelper;
import com.renreto.app.view.CollegeTabSwitcher;
import com.renreto.app.view.SwitchView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ClubDetailActivity extends FragmentActivity implements
		View.OnClickListener, CollegeTabSwitcher {
	final String TAG = ClubDetailActivity.class.getSimpleName();

	// views
	private View navBar;
	private TextView titleView;
	ImageButton settingsButton;
	private SwitchView switchView;

	RelativeLayout joinLayout;

	// Fragments
	private ClubTopicFragment topicFragment;
	private ClubActivityFragment activityFragment;

	// Data
	boolean joined;
	private CollegeClubData club;
	private String clubId;
	private String clubName;
	private int isCreator;
	private int limit;
	private RequestQueue requestQueue;
	LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_club_detail);
		initViews();
		// The Intent may not carry "club", so club can be null; it is only forwarded to the
		// settings screen as it is.
		club = (CollegeClubData) getIntent().getSerializableExtra("club");
		clubId = getIntent().getStringExtra("club_id");
		clubName = getIntent().getStringExtra("club_name");
		// limit and is_creator default to 0 when absent and are only passed on to the activity
		// fragment and the settings screen.
		limit = getIntent().getIntExtra("limit", 0);
		isCreator = getIntent().getIntExtra("is_creator", 0);
		// A null or empty club_id toasts and finishes without adding any fragment. initViews has
		// already registered with EventBus, and onDestroy still unregisters it.
		if (TextUtils.isEmpty(clubId)) {
			ToastUtils.show("参数传递错误");
			finish();
		} else {
			titleView.setText(clubName);
			// set navbar color
			String color = getIntent().getStringExtra("color");
			if (!TextUtils.isEmpty(color)) {
				// The colour extra is taken as bare hex digits, and "e5" is prefixed as the alpha
				// byte, so "3399ff" becomes "#e53399ff", about 90% opaque.
				navBar.setBackgroundColor(Color.parseColor("#e5" + color));
			} else {
				navBar.setBackgroundColor(getResources().getColor(
						R.color.color_cover_style4));
			}
			// set settings button and join bar visibility
			joined = AppUtils.isClubJoined(clubId);
			if (joined) {
				settingsButton.setVisibility(View.VISIBLE);
				joinLayout.setVisibility(View.GONE);
			} else {
				settingsButton.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(color)) {
					joinLayout.setBackgroundColor(Color.parseColor("#e5" + color));
				} else {
					joinLayout.setBackgroundColor(getResources().getColor(
							R.color.color_cover_style4));
				}
				joinLayout.setVisibility(View.VISIBLE);
			}
			// The topic fragment is the initial page; it gets the club id under the key "id",
			// unlike the activity fragment's "club_id".
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			topicFragment = new ClubTopicFragment();
			Bundle bundle = new Bundle();
			bundle.putString("id", clubId);
			topicFragment.setArguments(bundle);
			transaction.add(R.id.container, topicFragment);
			transaction.commit();
		}
	}

	/**
	 * These field initializers run before onCreate, so each listener holds this activity from
	 * construction on.
	 */
	Response.ErrorListener errorListener = new ClubJoinErrorListener(this);

	Response.Listener<JSONObject> successListener = new ClubJoinSuccessListener(this);

	private void initViews() {
		requestQueue = VolleyHelper.getRequestQueue();
		loadingDialog = LoadingDialog.create(this, "");
		EventBus.getDefault().register(this);
		navBar = findViewById(R.id.layoutNavBar);
		titleView = (TextView) findViewById(R.id.tvNavTitle);
		titleView.setTextColor(Color.WHITE);
		ImageButton backButton = (ImageButton) findViewById(R.id.ibLeftNavBack);
		backButton.setOnClickListener(this);
		backButton.setImageResource(R.drawable.btn_nav_back_light);
		settingsButton = (ImageButton) findViewById(R.id.ibNavRight);
		settingsButton.setOnClickListener(this);
		settingsButton.setImageResource(R.drawable.btn_settings_light);
		switchView = (SwitchView) findViewById(R.id.sv_clubdetail);
		switchView.setLabels("话题", "活动");
		switchView.setSliderWidths(120, 65);
		switchView.setOnCheckedChangeListener(this);
		joinLayout = (RelativeLayout) findViewById(R.id.rl_join);
		joinLayout.setOnClickListener(this);
	}

	/**
	 * true shows topics, false shows activities. Each fragment is created and added only the first
	 * time, then shown or hidden, so its state survives switching.
	 */
	@Override
	public void onCheckedChanged(boolean isSwitchON) {
		FragmentTransaction transaction = this.getSupportFragmentManager()
				.beginTransaction();
		// hideFragments commits its own transaction first, so both fragments are queued as hidden
		// before this transaction shows or adds one.
		hideFragments();
		if (isSwitchON) {
			if (topicFragment == null) {
				topicFragment = new ClubTopicFragment();
				Bundle bundle = new Bundle();
				bundle.putString("id", clubId);
				topicFragment.setArguments(bundle);
				transaction.add(R.id.container, topicFragment);
			} else {
				transaction.show(topicFragment);
			}
			transaction.commit();
		} else {
			if (activityFragment == null) {
				activityFragment = new ClubActivityFragment();
				Bundle bundle = new Bundle();
				bundle.putString("club_id", clubId);
				bundle.putString("club_name", clubName);
				bundle.putInt("is_creator", isCreator);
				bundle.putInt("limit", limit);
				activityFragment.setArguments(bundle);
				transaction.add(R.id.container, activityFragment);
			} else {
				transaction.show(activityFragment);
			}
			transaction.commit();
		}
	}

	private void hideFragments() {
		FragmentTransaction transaction = this.getSupportFragmentManager()
				.beginTransaction();
		if (topicFragment != null) {
			transaction.hide(topicFragment);
		}
		if (activityFragment != null) {
			transaction.hide(activityFragment);
		}
		transaction.commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// A 1001 result marks the club joined, swaps the join bar for the settings button, and
			// broadcasts "joinclub_success", which also reaches this activity's own updataUi.
			case 1001:
				joined = true;
				settingsButton.setVisibility(View.VISIBLE);
				joinLayout.setVisibility(View.GONE);
				EventBus.getDefault().post("", "joinclub_success");
				break;
			// 1013 is the request code used when the settings screen is launched; its result only
			// reads and logs the stored nickname.
			case 1013:
				String nick = AppUtils.getClubNick(clubId);
				LogUtils.debug("nick:" + nick);
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_join: {
			joinClub();
			break;
		}
		case R.id.ibLeftNavBack: {
			finish();
			break;
		}
		case R.id.ibNavRight: {
			Intent intent = new Intent();
			intent.setClass(this, ClubSettingActivity.class);
			intent.putExtra("club_info", club);
			intent.putExtra("club_id", clubId);
			intent.putExtra("is_creator", isCreator);
			// The extra carries 1012, while the actual request code is 1013, and onActivityResult
			// matches on 1013.
			intent.putExtra("request_code", 1012);
			startActivityForResult(intent, 1013);
			break;
		}
		}
	}

	/**
	 * Runs for every EventBus post tagged "joinclub_success", including the one sent from
	 * onActivityResult, while this activity is registered.
	 */
	@Subscriber(tag = "joinclub_success")
	private void updataUi(String data) {
		settingsButton.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 加入社团
	 */
	private void joinClub() {
		// The join request is sent only when the network is up and the user's club list does not
		// hold exactly 5 entries. A null list passes the check.
		if (!AppUtils.isNetworkConnected()) {
			ToastUtils.show(R.string.check_net);
			return;
		}
		List<MyCollegeClubData> clubList = AppUtils.getMyClubs();
		if (clubList != null && clubList.size() == 5) {
			ToastUtils.show("你的社团已经达到上限，不能再加入了");
			return;
		}
		// The loading dialog is shown before the request is queued, so it stays up while the
		// request is in flight.
		loadingDialog.show();
		Map<String, String> map = new HashMap<String, String>();
		map.put("access_token", MyApplication.accessToken);
		// The club id is sent under the key "college_id" together with the application's access
		// token.
		map.put("college_id", this.clubId);
		JsonPostRequest request = new JsonPostRequest(Request.Method.POST,
				"https://club.example/api/v3/colleges/join", map, this.successListener,
				this.errorListener);
		// Tagging with the class name lets the Volley queue cancel this screen's requests by tag.
		request.setTag(TAG);
		requestQueue.add(request);
	}
}
