/*
 * Shows the about page. The layout is inflated once and reused on later onCreateView calls, its
 * embedded navigation bar is hidden, and the app's version name is read from the package manager
 * into a text view.
 */
package com.renreto.app.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renreto.app.R;

/**
 * 关于我们
 */

public class AboutUsFragment extends BaseFragment {

    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Returning the cached view keeps the layout that is already set up, instead of inflating
        // and configuring it again.
        if (null != rootView) {
            return rootView;
        }

        rootView = inflater.inflate(R.layout.activity_about, container, false);

        initViews(rootView);

        return rootView;
    }

    private void initViews(View v) {

        RelativeLayout navbar = (RelativeLayout) v.findViewById(R.id.layout_nav_bar);
        // 隐藏根布局的导航栏
        navbar.setVisibility(View.GONE);
        ((TextView) navbar.findViewById(R.id.tvNavTitle)).setText("关于我们");
        ((ImageButton) navbar.findViewById(R.id.ibLeftNavBack)).setVisibility(View.VISIBLE);
        // 隐藏右侧按钮
        v.findViewById(R.id.ibNavRight).setVisibility(View.GONE);

        TextView tvVer = (TextView) v.findViewById(R.id.txt_app_ver);
        PackageManager pm = getActivity().getPackageManager();
        PackageInfo info;
        try {
            // Looks up this app's own package. If the lookup fails, the version text keeps
            // whatever the layout gives it.
            info = pm.getPackageInfo(getActivity().getPackageName(), 0);
            String versionName = info.versionName;
            tvVer.setText("版本号: " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
        }
    }
}
