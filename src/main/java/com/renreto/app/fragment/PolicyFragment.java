/*
 * Shows the policy layout in a fragment, inflated once, cached in rootView, with its
 * layout_nav_bar hidden.
 */
package com.renreto.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.renreto.app.R;

public class PolicyFragment extends BaseFragment {
	View rootView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = View.inflate(getActivity(), R.layout.activity_policy,
					null);
			RelativeLayout layout = (RelativeLayout) rootView
					.findViewById(R.id.layout_nav_bar);
			layout.setVisibility(View.GONE);
		}
		return rootView;
	}
}
