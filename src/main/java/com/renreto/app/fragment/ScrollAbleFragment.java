/*
 * Base class for fragments inside a scrollable container, giving subclasses animated activity
 * launch, a connectivity check and a shared progress dialog. On the first resume it applies the
 * default status bar config to the fragment's view, and each onResume and onPause reports page
 * start and end to Umeng analytics under the class's simple name. setUserVisibleHint keeps
 * isVisibleToUser in step and, when the fragment becomes visible, calls onVisible, which leads to
 * the onUserVisible hook.
 */
package com.renreto.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cpoopc.scrollablelayoutlib.ScrollableHelper;
import com.umeng.analytics.MobclickAgent;
import com.renreto.app.R;
import com.renreto.app.util.StatusBarConfig;
import com.renreto.app.util.StatusBarHelper;

/**
 * 可滚动的Fragment基类
 * 
 * @ClassName: ScrollAbleFragment
 */
public abstract class ScrollAbleFragment extends Fragment implements
		ScrollableHelper.ScrollableContainer {
	protected final String pageName = getClass().getSimpleName();

	/** Fragment是否显示给用户了 */
	protected boolean isVisibleToUser = true;
    /**
     * Created on the first showProgress call and reused afterwards.
     */
    protected HDProgressFragment progressFragment;
    boolean styleApplied = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 使用Activity的切换动画，开启Activity
	 * 
	 * @Title: startActivityWithAnim
	 * @param clazz
	 */
	public void startActivityWithAnim(Class<?> clazz) {
		Intent intent = new Intent(getActivity(), clazz);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.in_from_right,
				R.anim.out_to_left);
	}
	
	/**
	 * 判断当前的网络是否正常连接
	 * 
	 * @Title: isNetworkAvailable
	 * @return
	 */
	public boolean isNetworkAvailable() {
		Context context = getActivity().getApplicationContext();
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();

		// No active network counts as unavailable.
		return info != null ? info.isAvailable() : false;
	}
	
	public void showProgress(String msg,boolean show){
        // msg is used only when the dialog is first created; later calls show the existing dialog
        // with its first message.
        if(progressFragment == null){
            progressFragment = HDProgressFragment.newInstance(msg);
        }
        if(show){
            progressFragment.show(getFragmentManager(), HDProgressFragment.class.getSimpleName());
        }else {
            if(progressFragment != null){
                progressFragment.dismissAllowingStateLoss();
            }
        }
	}
	
	@Override
	public void onResume() {
		super.onResume();
        // Styling runs once per instance, on the first resume, when getView already returns the
        // created view.
        if (!styleApplied) {
            View view = getView();
            StatusBarHelper.apply(getContext(), view, StatusBarConfig.defaultConfig);
            styleApplied = true;
        }
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {

		super.setUserVisibleHint(isVisibleToUser);
		// The hint is read back after super, so isVisibleToUser matches what the Fragment stored.
		if (getUserVisibleHint()) {
			this.isVisibleToUser = true;
			onVisible();
		} else {
			this.isVisibleToUser = false;
		}
	}

	/**
	 * Overrides that skip super.onVisible() also skip onUserVisible.
	 */
	protected void onVisible() {
		onUserVisible();
	}

	protected void onUserVisible() {
	}
}
