/*
 * An empty fragment; all its behaviour comes from HsBaseFragment.
 */
package com.wellebex.zjxsyy.fragment;

import com.wellebex.zjxsyy.base.HsBaseFragment;

public class MoreFragment extends HsBaseFragment {

}
