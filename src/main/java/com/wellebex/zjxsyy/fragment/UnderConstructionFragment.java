/*
 * Shows a fixed placeholder layout and nothing else. The inflate call passes false for
 * attachToRoot because the fragment manager adds the returned view to the container itself.
 */
package com.wellebex.zjxsyy.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.zjxsyy.R;

/**
 * 功能建设中
 */
public class UnderConstructionFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_under_construction, container, false);
	}

}
