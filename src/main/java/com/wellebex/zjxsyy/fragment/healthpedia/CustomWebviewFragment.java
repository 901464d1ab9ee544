/*
 * Empty fragment that adds nothing to the support-library Fragment.
 */
package com.wellebex.zjxsyy.fragment.healthpedia;

import android.support.v4.app.Fragment;

public class CustomWebviewFragment extends Fragment{

}
