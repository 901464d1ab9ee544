/*
 * Base fragment that, when attached, keeps its host activity cast to HsBaseActivity in mParent for
 * subclasses to use.
 */
package com.wellebex.zjxsyy.base;

import android.app.Activity;

import com.android.pc.base.BaseSupportFragment;

public class HsBaseFragment extends BaseSupportFragment {

	protected HsBaseActivity mParent = null;

	@Override
	public void onAttach(Activity activity) {
		mParent = (HsBaseActivity) getActivity();
		super.onAttach(activity);
	}

}
