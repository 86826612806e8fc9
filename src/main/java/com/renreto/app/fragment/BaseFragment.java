/*
 * Base for the app's fragments: it starts activities with slide animations, shows and hides a
 * progress dialog, checks connectivity, applies the shared style to the root view once, and
 * reports page start and end to MobclickAgent on resume and pause. When a pager sets the visible
 * hint, the hint is copied into three flags, and on becoming visible onVisible runs, which calls
 * the empty reloadOnShow hook that subclasses can override.
 */
package com.renreto.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.renreto.app.R;
import com.renreto.app.util.AppConfig;
import com.renreto.app.util.ToastUtil;
import com.renreto.app.util.UserHelper;
import com.renreto.app.util.ViewUtils;

public class BaseFragment extends Fragment {


	/**
	 * Simple name of the runtime subclass, not of BaseFragment, so each page gets its own tag.
	 */
	protected final String tag = this.getClass().getSimpleName();
	/** tag under the names the subclasses use (log tag / Volley request tag) */
	protected String pageTag = tag;
	protected String requestTag = tag;
	/**
	 * Holds only the most recently shown dialog, so a hide call dismisses that one alone.
	 */
	protected HDProgressFragment progressFragment;

	/**
	 * Fragment是否显示给用户了 (names the subclasses use); true until a ViewPager hides the page.
	 */
	protected boolean visibleToUser = true;
	protected boolean ready = true;
	protected boolean canLoad = true;

	/**
	 * 根视图是否已应用过样式
	 */
	boolean styleApplied = false;

	/**
	 * 打开activity
	 * 
	 * @param cls
	 */
	public void openActivity(Class<?> cls) {
		Intent intent = new Intent(getActivity(), cls);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.anim_right_in,
				R.anim.anim_left_out);
	}

	public void showProgress(String message, boolean show) {

		if (show) {

			// Every show call adds a new dialog fragment; commitAllowingStateLoss avoids an
			// exception when the host state is already saved, at the cost of the change being lost
			// on restore.
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			progressFragment = HDProgressFragment.newInstance(message);
			ft.add(progressFragment,
					HDProgressFragment.class.getSimpleName());
			ft.commitAllowingStateLoss();

		} else {
			if (progressFragment != null) {
				progressFragment.dismissAllowingStateLoss();
			}
		}
	}

	/**
	 * check network
	 * 
	 * @return
	 */
	public boolean checkNetwork() {
		boolean isNetAvailable;
		// Needs the fragment to be attached, since getActivity() supplies the context.
		ConnectivityManager cm = (ConnectivityManager) getActivity()
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// No active network gives null, which counts as unavailable; the toast below appears only
		// when the network is unavailable.
		isNetAvailable = (networkInfo != null) ? networkInfo.isAvailable()
				: false;// 判断网络状态是否开启

		if (!isNetAvailable) {
			ToastUtil.show(R.string.no_network);
		}
		return isNetAvailable;

	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}



	@Override
	public void onPause() {
		super.onPause();

		// Paired with onPageStart in onResume, using the same simple class name as the page key.
		MobclickAgent.onPageEnd(this.getClass()
				.getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs after the view exists and at most once per fragment instance, so later resumes do
		// not restyle.
		if (!styleApplied) {
			View view = this.getView();
			ViewUtils.applyStyle(getContext(), view,
					AppConfig.style);
			styleApplied = true;
		}

		MobclickAgent
				.onPageStart(this.getClass().getSimpleName());
	}



	/** 网络是否可用 (without a toast) */
	public boolean isNetworkAvailable() {
		return UserHelper.isNetworkAvailable();
	}

	public boolean isNetworkConnected() {
		return isNetworkAvailable();
	}

	public boolean isNetConnected() {
		return isNetworkAvailable();
	}

	public void showProgressDialog(String message, boolean show) {
		showProgress(message, show);
	}

	/**
	 * 使用Activity的切换动画，开启Activity
	 */
	public void startActivityWithAnim(Class<?> cls) {
		Intent intent = new Intent(getActivity(), cls);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.in_from_right,
				R.anim.out_to_left);
	}

	public void startActivityWithFlag(Class<?> cls, String key, int value) {
		Intent intent = new Intent(getActivity(), cls);
		intent.putExtra(key, value);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.in_from_right,
				R.anim.out_to_left);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reads the hint back from the superclass and mirrors it into all three flags, so hiding
		// the page clears ready and canLoad as well.
		visibleToUser = getUserVisibleHint();
		ready = visibleToUser;
		canLoad = visibleToUser;
		if (visibleToUser) {
			onVisible();
		}
	}

	/** The page was shown to the user. */
	protected void onVisible() {
		reloadOnShow();
	}

	protected void reloadOnShow() {
	}
}
