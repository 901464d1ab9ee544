/*
 * Fragment base that keeps its host, cast to BaseActivity, in mParent; any other host throws
 * ClassCastException on attach.
 */
package com.wellebex.zjxsyy.base;

import android.app.Activity;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {


    protected BaseActivity mParent = null;

    @Override
    public final void onAttach(Activity activity) {
        this.mParent = (BaseActivity) this.getActivity();
        super.onAttach(activity);
    }

}
