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
import com.renreto.app.util.ViewUtils;

public class BaseFragment extends Fragment {


	protected final String tag = this.getClass().getSimpleName();
	protected HDProgressFragment progressFragment;

	/**
	 * 根视图是否已应用过样式
	 */
	boolean statsReported = false;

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
		ConnectivityManager cm = (ConnectivityManager) getActivity()
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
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

		MobclickAgent.onPageEnd(this.getClass()
				.getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();

		if (!statsReported) {
			View view = this.getView();
			ViewUtils.applyStyle(getContext(), view,
					AppConfig.style);
			statsReported = true;
		}

		MobclickAgent
				.onPageStart(this.getClass().getSimpleName());
	}


}
