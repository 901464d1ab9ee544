/*
 * Shows an UnderConstructionFragment. The layout from addMainView must be added before the
 * transaction, because its fragment_content container is the one the fragment is placed in.
 */
package com.wellebex.zjxsyy.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.base.BaseActivity;
import com.wellebex.zjxsyy.fragment.UnderConstructionFragment;

import org.json.JSONObject;

public class UnderConstructionActivity extends BaseActivity {

	@Override
	public void renderContentView(Bundle savedInstanceState, JSONObject extra) {
		addMainView(R.layout.activity_fragment_content);

		Fragment fragment = new UnderConstructionFragment();

		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.beginTransaction().add(R.id.fragment_content, fragment)
				.commit();
	}

}
