/*
 * Shows a club's home screen: a header with cover and logo that moves at half speed as the page
 * scrolls, above three swipeable tabs for daily topics, activities and the club's about page.
 * Intent extras supply the club id, name, images, creator flag and starting tab, while the join
 * state comes from AppUtils and can later change through a join response or an EventBus event.
 * Taps go through onClick to Volley requests for joining, asking a question and loading settings,
 * and each request's listener dismisses the shared loading dialog. A creator can replace the logo
 * or cover: the picked image is uploaded, the upload result is passed through ActivityHandler, and
 * the returned URL is then saved with an edit request.
 */
package com.renreto.app.activity.club;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.astuetz.PagerSlidingTabStrip;
import com.cpoopc.scrollablelayoutlib.ScrollableLayout;
import com.google.gson.Gson;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.renreto.app.MyApplication;
import com.renreto.app.R;
import com.renreto.app.activity.NewBaseFragmentActivity;
import com.renreto.app.activity.PerfectInfoActivity;
import com.renreto.app.activity.PostCommentActivity;
import com.renreto.app.activity.ReleaseCampaignActivity;
import com.renreto.app.adapter.FragmentTitleAdapter;
import com.renreto.app.bean.CollegeClubData;
import com.renreto.app.bean.MyCollegeClubData;
import com.renreto.app.fragment.ClubActivityFragment;
import com.renreto.app.fragment.ClubBriefFragment;
import com.renreto.app.fragment.ClubTopicFragment;
import com.renreto.app.fragment.ScrollAbleFragment;
import com.renreto.app.request.JsonPostRequest;
import com.renreto.app.utils.AppUtils;
import com.renreto.app.utils.BitmapUtils;
import com.renreto.app.utils.BitmapUtils2;
import com.renreto.app.utils.ImageUploader;
import com.renreto.app.utils.LoadingDialog;
import com.renreto.app.utils.LogUtils;
import com.renreto.app.utils.StorageUtils;
import com.renreto.app.utils.ToastUtils;
import com.renreto.app.utils.VolleyHelper;
import com.renreto.app.view.FloatingActionButton;
import com.renreto.app.view.album.AlbumSelection;
import com.renreto.app.view.album.ImageGridActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

//社团主页，显示社团的简介，话题和活动
public class ClubHomeActivity extends NewBaseFragmentActivity implements ImageUploader.ImageUploadListener {

	private PagerSlidingTabStrip pagerStrip;
	ScrollableLayout scrollLayout;
	ViewGroup tabContainer;

	private ImageView clubLogo;
	private ImageView coverImage;
	private TextView clubNameText;
	ImageView joinIcon;
	private ImageView questionIcon;
	ImageView rightButton;
	private RequestQueue requestQueue;
	FloatingActionButton fab;
	ViewPager viewPager;
	/**
	 * True when the current user is a member; read from AppUtils at start, then set true by a
	 * successful join response or the joinclub_success event; it controls the settings button, the
	 * join icon and the fab on the topic tab.
	 */
	boolean joined;
	String clubName;
	String clubId;
	/**
	 * Page to open first: 0 topics, 1 activities, 2 about, defaulting to 1; it must stay within
	 * 0..2 because it indexes fragments.
	 */
	private int tabIndex;
	Dialog questionDialog;
	EditText questionEdit;
	TextView questionCountText;
	private ActivityHandler uploadHandler;
	private UMSocialService shareService;
	Gson gson;
	private ExecutorService executor;
	private String bannerUrl;
	/**
	 * Only the value 1 is tested: it shows the fab on the activities tab, allows editing the logo
	 * and cover, and stops the question dialog from opening.
	 */
	int isCreator;
	private String iconUrl;
	private String logoCutPath;
	private String coverCutPath;
	/**
	 * URL returned by the upload service, stored by ActivityHandler just before updateClubImage
	 * sends it.
	 */
	private String imageUrl;
	/**
	 * Set to 1 when the logo is tapped and 2 when the cover is tapped; read after the upload to
	 * choose setting.icon or setting.banner and which view reloads the new URL.
	 */
	private int imageTarget;
	private RelativeLayout clubHomeLayout;
	/**
	 * Starts from the "club" extra and is replaced by updateClubData events; it is passed to the
	 * settings screen when offline and to the brief fragment.
	 */
	CollegeClubData clubData;

	/**
	 * Order must match the tab titles, because both page listeners use the page position as an
	 * index into this list.
	 */
	List<ScrollAbleFragment> fragments = new ArrayList<ScrollAbleFragment>();
	LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_club_home);
		executor = Executors.newCachedThreadPool();
		// Pairs with the unregister in onDestroy; between the two, methods marked @Subscriber
		// receive posted events.
		EventBus.getDefault().register(this);

		clubId = getIntent().getStringExtra("club_id");
		clubName = getIntent().getStringExtra("club_name");
		bannerUrl = getIntent().getStringExtra("banner");
		iconUrl = getIntent().getStringExtra("icon");
		// With the extras missing, is_creator falls back to 0, a non-creator, and index falls back
		// to 1, the activities tab.
		isCreator = getIntent().getIntExtra("is_creator", 0);
		tabIndex = getIntent().getIntExtra("index", 1);
		clubData = (CollegeClubData) getIntent().getSerializableExtra("club");
		requestQueue = VolleyHelper.getQueue();
		uploadHandler = new ActivityHandler(this);
		shareService = UMServiceFactory.getUMSocialService("com.umeng.share");

		gson = new Gson();
		loadingDialog = LoadingDialog.create(this, "");
		joined = AppUtils.isJoinedClub(clubId);
		clubHomeLayout = (RelativeLayout) findViewById(R.id.rl_clubhome);
		findViewById(R.id.iv_title_left).setOnClickListener(this);
		rightButton = (ImageView) findViewById(R.id.iv_title_right);
		rightButton.setOnClickListener(this);
		coverImage = (ImageView) findViewById(R.id.iv_cover);
		// The cover is loaded only when the banner extra is non-empty; otherwise the layout's own
		// image stays.
		if (!TextUtils.isEmpty(bannerUrl)) {
			AppUtils.loadImage(this, bannerUrl, coverImage, 7);
		}

		fab = (FloatingActionButton) findViewById(R.id.fab_clubhome);
		fab.setOnClickListener(this);

		clubNameText = (TextView) findViewById(R.id.tv_clubname);
		clubNameText.setText(clubName);

		joinIcon = (ImageView) findViewById(R.id.tv_join);
		// Sets the starting header state; joinListener and join() repeat the joined branch when
		// membership changes later.
		if (joined) {
			rightButton.setVisibility(View.VISIBLE);
			joinIcon.setImageResource(R.drawable.icon_joined_focus);
		} else {
			rightButton.setVisibility(View.GONE);
			joinIcon.setImageResource(R.drawable.no_join_clubhome_selector);
		}
		joinIcon.setOnClickListener(this);

		questionIcon = (ImageView) findViewById(R.id.tv_question);
		clubLogo = (ImageView) findViewById(R.id.iv_clublogo);
		clubLogo.setOnClickListener(this);
		coverImage.setOnClickListener(this);
		questionIcon.setOnClickListener(this);

		// Logo source priority: the icon in clubData's setting, then the "icon" extra, then the
		// app's default drawable. Example: clubData null and an empty icon extra give
		// R.drawable.icon.
		if (clubData != null && clubData.setting != null
				&& !TextUtils.isEmpty(clubData.setting.icon)) {
			AppUtils.loadImage(clubData.setting.icon, clubLogo);
		} else if (TextUtils.isEmpty(iconUrl)) {
			clubLogo.setImageResource(R.drawable.icon);

		} else {
			AppUtils.loadImage(iconUrl, clubLogo);
		}
		final FrameLayout coverLayout = (FrameLayout) findViewById(R.id.ll);
		scrollLayout = (ScrollableLayout) findViewById(R.id.scrollableLayout);
		scrollLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {

			@Override
			public void onScroll(int currentY, int maxY) {
				// Parallax: after 200 px of scroll the cover layer shifts down 100 px, so it seems
				// to move up at half the speed of the content.
				coverLayout.setTranslationY(currentY / 2f);
			}
		});
		viewPager = (ViewPager) findViewById(R.id.vp_clubhome);

		ClubTopicFragment topicFragment = new ClubTopicFragment();
		Bundle topicBundle = new Bundle();
		topicBundle.putString("id", clubId);
		topicBundle.putString("name", clubName);
		topicFragment.setArguments(topicBundle);

		ClubActivityFragment activityFragment = new ClubActivityFragment();
		Bundle actBundle = new Bundle();
		actBundle.putString("club_id", clubId);
		actBundle.putInt("is_creator", isCreator);
		actBundle.putString("club_name", clubName);
		activityFragment.setArguments(actBundle);

		ClubBriefFragment briefFragment = new ClubBriefFragment();
		// The brief fragment receives the Bundle built for the topic fragment, with the club data
		// added under "data", so it sees the id, name and data keys.
		topicBundle.putSerializable("data", clubData);
		briefFragment.setArguments(topicBundle);
		fragments.add(topicFragment);
		fragments.add(activityFragment);
		fragments.add(briefFragment);

		List<String> indicators = new ArrayList<String>();
		indicators.add("日常");
		indicators.add("活动");
		indicators.add("关于我们");
		FragmentTitleAdapter vpAdapter = new FragmentTitleAdapter(
				getSupportFragmentManager(), fragments, indicators);
		viewPager.setAdapter(vpAdapter);
		// The page listeners are attached after setCurrentItem below, so the fab state for the
		// starting page has to be set here by hand, using the same rules they apply.
		if (tabIndex == 0) {// 查看日常话题
			if (joined) {
				fab.setVisibility(View.VISIBLE);
			} else {
				fab.setVisibility(View.GONE);
			}
		} else if (tabIndex == 1) {// 查看活动
			if (isCreator == 1) {
				fab.setVisibility(View.VISIBLE);
			} else {
				fab.setVisibility(View.GONE);
			}
		} else {// 就是显示社团简介
			fab.setVisibility(View.GONE);
		}

		viewPager.setCurrentItem(tabIndex);

		// Tells ScrollableLayout which fragment supplies the inner scroll position, so the header
		// collapses with the visible list; a tabIndex outside 0..2 would throw here.
		scrollLayout.getHelper().setCurrentScrollableContainer(fragments.get(tabIndex));
		viewPager.addOnPageChangeListener(new ClubHomePageChangeListener());
		pagerStrip = (PagerSlidingTabStrip) findViewById(R.id.pagerStrip);
		// 设置Tab等宽..
		pagerStrip.setShouldExpand(true);
		pagerStrip.setViewPager(viewPager);
		// 用来自定义标签内部控件的
		tabContainer = (ViewGroup) pagerStrip.getChildAt(0);
		TextView tabText1 = (TextView) tabContainer.getChildAt(1);
		tabText1.setTextColor(getResources().getColor(
				R.color.title_textcolor));

		pagerStrip.setIndicatorHeight(10);
		pagerStrip.setTextSize(AppUtils.spToPx(this, 14.0f));
		pagerStrip.setDividerColor(getResources().getColor(
				R.color.transparent));
		pagerStrip.setIndicatorColor(getResources().getColor(
				R.color.mygreen));
		pagerStrip
				.setOnPageChangeListener(pageChangeListener);
	}

	/**
	 * Handed to the tab strip below; it sets the fab visibility and icon per page with the same
	 * rules as ClubHomePageChangeListener, but it does not change the scrollable container.
	 */
	OnPageChangeListener pageChangeListener = new OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            
		}
	
		@Override
		public void onPageSelected(int position) {
			if (position == 0) {// 社团话题页
				if (joined) {
					fab.setVisibility(View.VISIBLE);
				} else {
					fab.setVisibility(View.GONE);
				}
				fab.setImageResource(R.drawable.icon_release_topic);
			} else if (position == 1) {
				if (isCreator == 1) {
					fab.setVisibility(View.VISIBLE);
				} else {
					fab.setVisibility(View.GONE);
				}
				fab.setImageResource(R.drawable.icon_release_ac);
			} else {
				fab.setVisibility(View.GONE);
			}
		}
	};
	

	/**
	 * Built on the first question tap and reused afterwards, so typed text stays in the field
	 * between openings; its post button reaches onClick as btn_question.
	 */
	private void initQuestionDialog() {
		questionDialog = new Dialog(this, R.style.CustomProgressDialog);
		View view = View.inflate(this, R.layout.ques_dialog_layout, null);
		questionEdit = (EditText) view.findViewById(R.id.et_question);
		questionEdit.addTextChangedListener(textWatcher);
		Button postBtn = (Button) view.findViewById(R.id.btn_question);
		postBtn.setOnClickListener(this);
		questionCountText = (TextView) view.findViewById(R.id.tv_num);
		questionDialog.setContentView(view);
		questionDialog.setCancelable(true);
	}

	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Shows the characters left out of 50: 12 typed leaves 38. This watcher does not cap
			// the length, so past 50 the count shows a negative number.
			int num = 50 - s.length();
			questionCountText.setText(String.valueOf(num));
		}
	};

	@Override
	public void onClick(View v) {
		// The base class handles the click first, then this switch acts on this screen's own view
		// ids.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_title_left:// 左侧返回按钮
			finish();
			break;

		case R.id.iv_title_right:// 右侧社团设置按钮
			openClubSettings();
			break;
		case R.id.tv_join:// 加入社团
			joinClub();
			break;

		case R.id.tv_question:// 提问
			// Login is checked before profile completeness: a logged-out user goes to login, a
			// logged-in user with incomplete info goes to PerfectInfoActivity, and only then can
			// the dialog open.
			if (!MyApplication.loggedIn) {
				AppUtils.openLogin(this);
				return;
			}

			if (!AppUtils.isInfoComplete()) {
				openActivity(PerfectInfoActivity.class);
				return;
			}
			// For a creator the tap ends here with nothing shown.
			if (isCreator != 1) {
				if (questionDialog == null) {
					initQuestionDialog();
				}
				questionDialog.show();
			}

			break;

		case R.id.fab_clubhome:// 右下位的action button
			if (!MyApplication.loggedIn) {
				AppUtils.openLogin(this);
				return;
			}
			if (!AppUtils.isInfoComplete()) {
				openActivity(PerfectInfoActivity.class);
				return;
			}
			Intent intent = new Intent();
			// Only pages 0 and 1 give the intent a target, and the page listeners hide the fab on
			// page 2. Topic posting passes the club id under the key "collegeid".
			if (viewPager.getCurrentItem() == 0) {// 发布话题
				intent.setClass(this, PostCommentActivity.class);
				intent.putExtra("collegeid", clubId);
				intent.putExtra("type", "topic");
			} else if (viewPager.getCurrentItem() == 1) {
				intent.setClass(this, ReleaseCampaignActivity.class);
				intent.putExtra("club_id", clubId);
				intent.putExtra("club_name", clubName);
			}
			startActivity(intent);
			break;

		case R.id.iv_clublogo:
			// Only a creator may change images; imageTarget records that the logo was chosen. The
			// logo and cover pickers both ask for one image at proportion 0.833, and request codes
			// 1018 and 1022 tell onActivityResult which preview to update.
			if (isCreator == 1) {// 管理员功能
				imageTarget = 1;
				Intent iconIntent = new Intent(this, ImageGridActivity.class);
				iconIntent.putExtra("type", "club_logo");
				iconIntent.putExtra("count", String.valueOf(1));
				iconIntent.putExtra("proportion", 0.833f);
				startActivityForResult(iconIntent, 1018);
			}

			break;

		case R.id.iv_cover:
			if (isCreator == 1) {
				imageTarget = 2;
				Intent coverIntent = new Intent(this, ImageGridActivity.class);
				coverIntent.putExtra("type", "club_logo");
				coverIntent.putExtra("count", String.valueOf(1));
				coverIntent.putExtra("proportion", 0.833f);
				startActivityForResult(coverIntent, 1022);
			}

			break;

		// 点击【提交】提交问题
		case R.id.btn_question:
			submitQuestion();
			break;

		default:
			break;
		}
	}

	// 打开社团设置（请求接口获得）
	private void openClubSettings() {
		// Offline, the settings screen opens at once with the cached clubData; online, fresh
		// settings are fetched first and setInfoListener opens the screen. The two routes pass
		// different request codes.
		if (!isNetworkAvailable()) {
			Intent settingsIntent = new Intent();
			settingsIntent.setClass(this, ClubSettingActivity.class);
			settingsIntent.putExtra("club_info", clubData);
			settingsIntent.putExtra("club_id", clubId);
			settingsIntent.putExtra("club_name", clubName);
			settingsIntent.putExtra("is_creator", isCreator);
			settingsIntent.putExtra("request_code", 1012);
			startActivityForResult(settingsIntent, 1013);
			return;
		}
		loadingDialog.show();
		String basePath = "https://api.example/api/v3/colleges/setinfo?club_id=" + clubId;
		// The token is added only to the request path; the log line prints the base path without
		// it.
		String path = basePath + "&access_token=" + MyApplication.accessToken;
		LogUtils.d(className, "url:" + basePath);
		JsonObjectRequest jsonRequest = new JsonObjectRequest(
				Request.Method.GET, path, null, setInfoListener, errorListener);
		jsonRequest.setTag(className);
		requestQueue.add(jsonRequest);
	}

	Listener<JSONObject> setInfoListener = new Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			loadingDialog.dismiss();
			try {
				int status = response.getInt("status");
				// Status 1 means success here and in the other listeners. The result JSON is
				// parsed by Gson into CollegeClubData; any other status shows error.msg, and a
				// missing key throws JSONException, which is only logged.
				if (status == 1) {
					JSONObject result = response.getJSONObject("result");
					Intent adminIntent = new Intent();
					adminIntent.setClass(ClubHomeActivity.this,
							ClubSettingActivity.class);
					adminIntent.putExtra("club_info", gson.fromJson(
							result.toString(), CollegeClubData.class));
					adminIntent.putExtra("club_id", clubId);
					adminIntent.putExtra("club_name", clubName);
					adminIntent.putExtra("is_creator", isCreator);
					adminIntent.putExtra("request_code", 1009);
					startActivityForResult(adminIntent, 1011);
				} else {
					JSONObject error = response.getJSONObject("error");
					ToastUtils.showMessage(ClubHomeActivity.this, error
							.getString("msg"));
				}
			} catch (JSONException e) {
				LogUtils.e(e);
			}
		}
	};
	// 提交问题
	private void submitQuestion() {
		if (!isNetworkAvailable()) {
			ToastUtils.showToast(R.string.check_net);
			return;
		}
		// Trimmed, so input made only of spaces counts as empty and the dialog stays open.
		String content = questionEdit.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			ToastUtils.showToast("请输入提问的内容");
			return;
		}
		// The dialog closes before the request goes out; its text remains because the dialog is
		// reused.
		questionDialog.dismiss();
		loadingDialog.show();
		Map<String, String> params = new HashMap<String, String>();
		params.put("access_token", MyApplication.accessToken);
		params.put("college", clubId);
		params.put("access_token", MyApplication.accessToken);
		params.put("content", content);
		final JsonPostRequest postRequest = new JsonPostRequest(Request.Method.POST,
				"https://api.example/api/v3/college/question", params, questionListener, errorListener);
		postRequest.setTag(className);
		requestQueue.add(postRequest);
	}

	Listener<JSONObject> questionListener = new Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			loadingDialog.dismiss();
			try {
				int status = response.getInt("status");
				if (status == 1) {
					ToastUtils.showToast("提问成功，静待回复吧O(∩_∩)O");
				} else {
					JSONObject error = response.getJSONObject("error");
					ToastUtils.showMessage(ClubHomeActivity.this, error.getString("msg"));
				}
			} catch (JSONException e) {
				LogUtils.e(e);
			}
		}
	};

	// 加入社团
	private void joinClub() {
		// Checks run in order: network, login, profile, membership, club limit. The first that
		// fails returns without sending a request.
		if (!isNetworkAvailable()) {
			ToastUtils.showToast(R.string.check_net);
			return;
		}
		if (!MyApplication.loggedIn) {
			AppUtils.openLogin(this);
			return;
		}

		if (!AppUtils.isInfoComplete()) {
			openActivity(PerfectInfoActivity.class);
			return;
		}

		if (joined) {
			ToastUtils.showToast("你已是该社团成员了");
			return;
		}
		List<MyCollegeClubData> clubList = AppUtils.getMyClubs();
		// Blocks only when the list holds exactly 5 clubs; a null list or fewer than 5 lets the
		// request go out.
		if (clubList != null && clubList.size() == 5) {
			ToastUtils.showToast("你的社团已经达到上限，不能再加入了");
			return;
		}
		loadingDialog.show();
		Map<String, String> params = new HashMap<String, String>();
		params.put("access_token", MyApplication.accessToken);
		params.put("college_id", clubId);
		final JsonPostRequest postRequest = new JsonPostRequest(Request.Method.POST,
				"https://api.example/api/v3/colleges/join", params, joinListener, errorListener);
		postRequest.setTag(className);
		requestQueue.add(postRequest);
	}

	Listener<JSONObject> joinListener = new Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			loadingDialog.dismiss();
			try {
				int status = response.getInt("status");
				if (status == 1) {
					// Mirrors the joined state from onCreate. The fab is shown only if the topic
					// page is visible, since on the other pages its visibility depends on the
					// creator flag or stays hidden.
					joined = true;
					ToastUtils.showMessage(ClubHomeActivity.this, response
							.getJSONObject("result").getString("msg"));
					// 如果加入社团，显示右侧图标
					rightButton.setVisibility(View.VISIBLE);
					joinIcon.setImageResource(R.drawable.icon_joined_focus);
					if (viewPager.getCurrentItem() == 0) {
						fab.setVisibility(View.VISIBLE);
					}
				} else {
					JSONObject error = response.getJSONObject("error");
					ToastUtils.showMessage(ClubHomeActivity.this, error.getString("msg"));
				}
			} catch (JSONException e) {
				LogUtils.e(e);
			}
		}
	};
	/**
	 * Shared by the settings, question and join requests; it only closes the loading dialog and
	 * shows no message.
	 */
	ErrorListener errorListener = new ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			loadingDialog.dismiss();
		}
	};

	// 专门用来更新小组页等详情
	@Subscriber(tag = "updata_clubdata")
	private void updateClubData(CollegeClubData club) {
		// Replaces the cached data so a later offline settings open uses the latest copy; views
		// already on screen are not redrawn here.
		this.clubData = club;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** 使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		if (resultCode == RESULT_OK) {
			if (requestCode == 1018) {// 社团LOGO
				// AlbumSelection.selectedImages is a static list filled by the picker; only the
				// first entry is used, and the list is cleared afterwards so the next pick starts
				// empty.
				if (AlbumSelection.selectedImages.size() > 0) {
					logoCutPath = AlbumSelection.selectedImages.get(0).imageCutPath;
					uploadClubLogo(logoCutPath);
					// Shows a local preview at once, using the cut bitmap if there is one and the
					// full bitmap otherwise; a successful edit later reloads the view from the
					// server URL.
					Bitmap bitmap = AlbumSelection.selectedImages.get(0).cutBitmap;
					if (bitmap != null) {
						clubLogo.setImageBitmap(bitmap);
					} else {
						clubLogo.setImageBitmap(AlbumSelection.selectedImages
								.get(0).getBitmap());
					}
					AlbumSelection.selectedImages.clear();
				}
			} else if (requestCode == 1022) {
				if (AlbumSelection.selectedImages.size() > 0) {
					coverCutPath = AlbumSelection.selectedImages.get(0).imageCutPath;
					// The cover goes through the same upload method as the logo; imageTarget 2
					// later decides that the URL is saved as the banner.
					uploadClubLogo(coverCutPath);
					Bitmap bitmap = AlbumSelection.selectedImages.get(0).cutBitmap;
					if (bitmap == null) {
						bitmap = AlbumSelection.selectedImages.get(0).getBitmap();
					}
					// The preview is passed through BitmapUtils2.blur with 15 before it is shown.
					bitmap = BitmapUtils2.blur(this, bitmap, 15);
					coverImage.setImageBitmap(bitmap);
					AlbumSelection.selectedImages.clear();
				}
			}
		}
	}

	/**
	 * Both logo and cover paths arrive here; the parameter shadows the field of the same name. The
	 * loading dialog shown below stays up until the upload failure path in ActivityHandler or an
	 * edit listener dismisses it.
	 */
	private void uploadClubLogo(String logoCutPath) {
		File cutFile = new File(logoCutPath);
		if (!cutFile.exists()) {
			ToastUtils.showToast("社团logo图片不存在，请重新选择");
			return;
		}
		loadingDialog.show();
		ImageUploader imageUploader = ImageUploader.getInstance();
		imageUploader.setImageUploadListener(this);
		String uploadPath = "https://api.example/api/v3/upload/images?access_token="
				+ MyApplication.accessToken;
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, BitmapFactory reads only the image size without loading
		// pixels, so the width check is cheap.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(logoCutPath, options);
		// Example: a width of 1200 exceeds 950, so a compressed copy is written to perfect.jpg in
		// the cache with 950 given to compressImage, and that copy is uploaded; a width of 800 is
		// uploaded as is. Each oversized upload overwrites the same temp file.
		if (options.outWidth > 950) {// 压缩之后再上传
			String temp = StorageUtils.getCacheDir() + "perfect.jpg";
			BitmapUtils.compressImage(logoCutPath, temp, 950);
			imageUploader.upload(temp, "image", uploadPath, null);
		} else {
			imageUploader.upload(logoCutPath, "image", uploadPath, null);
		}
	}

	@Override
	public void onUploadResult(int status, String result) {
		// Forwards the raw result to the handler, so parsing and view updates run on the thread
		// whose Looper the handler was built on, which is the main thread because it was created
		// in onCreate.
		Message msg = Message.obtain();
		msg.obj = result;
		msg.what = 1019;
		uploadHandler.sendMessage(msg);
	}

	@Override
	public void onUploadProgress(int progress) {
	}

	@Override
	public void onUploadFinished(int status) {
	}

	/**
	 * Static, holding the activity only weakly, so queued messages do not keep a closed activity
	 * alive; if the activity is gone, the message is dropped.
	 */
	private static class ActivityHandler extends Handler {
		WeakReference<ClubHomeActivity> activityRef;

		ActivityHandler(ClubHomeActivity activity) {
			activityRef = new WeakReference<ClubHomeActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ClubHomeActivity activity = activityRef.get();
			if (activity != null) {
				switch (msg.what) {
				case 1019:// 图片上传结果
					String result = (String) msg.obj;
					try {
						// Status 1 stores the url and calls updateClubImage, which leaves the
						// dialog up until the edit response. Another status closes the dialog and
						// shows error.msg. A response that is not valid JSON gives a toast
						// instead.
						JSONObject responseObj = new JSONObject(result);
						int status = responseObj.getInt("status");
						if (status == 1) {
							JSONObject resultObj = responseObj
									.getJSONObject("result");
							activity.imageUrl = resultObj.getString("url");
							activity.updateClubImage();
						} else {
							activity.loadingDialog.dismiss();
							JSONObject error = responseObj
									.getJSONObject("error");
							ToastUtils.showMessage(activity,
									error.getString("msg"));
						}
					} catch (JSONException e) {
						activity.loadingDialog.dismiss();
						ToastUtils.showToast("上传图片失败...");
						LogUtils.e(e);
					}
					break;
				// Message 1001 carries a Bitmap in obj and sets it as the cover image.
				case 1001:
					Bitmap bitmap = (Bitmap) msg.obj;
					activity.coverImage.setImageBitmap(bitmap);
					break;
				}
			}
		}
	}

	/**
	 * Sends only the field for the current target, 1 as setting.icon and 2 as setting.banner; any
	 * other value sends just the club id and token.
	 */
	private void updateClubImage() {
		if (!isNetworkAvailable()) {
			ToastUtils.showToast(R.string.check_net);
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("college_id", clubId);
		params.put("access_token", MyApplication.accessToken);
		if (imageTarget == 1) {// 修改的图标
			params.put("setting.icon", imageUrl);
		} else if (imageTarget == 2) {// 修改的背景
			params.put("setting.banner", imageUrl);
		}
		final JsonPostRequest postRequest = new JsonPostRequest(Request.Method.POST,
				"https://api.example/api/v3/colleges/edit", params, editListener, editErrorListener);
		postRequest.setTag(className);
		requestQueue.add(postRequest);
	}

	/**
	 * On success, reloads the target view from the uploaded URL, replacing the local preview, then
	 * shows a success toast.
	 */
	Listener<JSONObject> editListener = new Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			loadingDialog.dismiss();
			try {
				int status = response.getInt("status");
				if (status == 1) {
					// 之后判断修改的封面还是Logo，进行图片加载。。
					if (imageTarget == 1) {// 修改的icon
						AppUtils.loadImage(imageUrl, clubLogo);
					} else if (imageTarget == 2) {// 修改的banner
						AppUtils.loadImage(ClubHomeActivity.this, imageUrl,
								coverImage, 7);
					}
					ToastUtils.showToast("修改成功");

				} else {
					JSONObject error = response.getJSONObject("error");
					ToastUtils.showMessage(ClubHomeActivity.this, error.getString("msg"));
				}
			} catch (JSONException e) {
				LogUtils.e(e);
			}
		}
	};

	/**
	 * Only closes the loading dialog, which was opened in uploadClubLogo.
	 */
	ErrorListener editErrorListener = new ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			loadingDialog.dismiss();
		}
	};

	// 加入社团更新数据
	@Subscriber(tag = "joinclub_success")
	private void join(String clubId) {
		// Sets the same joined state as a successful join response but leaves the fab alone, so it
		// changes on the next page selection.
		joined = true;
		rightButton.setVisibility(View.VISIBLE);
		joinIcon.setImageResource(R.drawable.icon_joined_focus);
	}

	/**
	 * Attached to the ViewPager. On each page change it gives the new page's fragment to
	 * ScrollableLayout as the scrolling container and updates the fab's visibility and icon.
	 */
	class ClubHomePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			scrollLayout.getHelper().setCurrentScrollableContainer(fragments.get(position));
			// The topic page needs membership for the fab, the activities page needs the creator
			// flag, and the about page never shows it.
			if (position == 0) {// 社团话题页
				if (joined) {
					fab.setVisibility(View.VISIBLE);
				} else {
					fab.setVisibility(View.GONE);
				}
				fab.setImageResource(R.drawable.icon_release_topic);
			} else if (position == 1) {// 社团活动页
				if (isCreator == 1) {
					fab.setVisibility(View.VISIBLE);
				} else {
					fab.setVisibility(View.GONE);
				}
				fab.setImageResource(R.drawable.icon_release_ac);
			} else {// 就是显示社团简介
				fab.setVisibility(View.GONE);
			}

		}
	}
}
