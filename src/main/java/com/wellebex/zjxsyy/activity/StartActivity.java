/*
 * Hosts one of three fragments (my messages, personal centre, settings) in the start_context
 * container and switches between them by tag. renderContentView reads a tag from the saved-state
 * bundle under SELECT_FRAGMENT, falling back to the personal-centre tag, and passes it to
 * gotoFragment. gotoFragment ignores unknown tags and forwards the three known ones to
 * initFragment. initFragment detaches whichever of the three fragments exist, then attaches or
 * creates the chosen one and sets the matching title, all in one transaction.
 */
package com.wellebex.zjxsyy.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.android.pc.ioc.inject.InjectLayer;
import com.wellebex.medclientuikit.receiver.ToolbarReceiver;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.fragment.MessageFragment;
import com.wellebex.zjxsyy.fragment.MoreFragment;
import com.wellebex.zjxsyy.fragment.MyFragment;

import org.json.JSONObject;

/**
 * 内置activity
 */
@InjectLayer(R.layout.activity_start)
public class StartActivity extends HsBaseActivity {

    /**
     * Key looked up in the saved-state bundle to choose which fragment to show again.
     */
    public static final String SELECT_FRAGMENT    = "SelectFragment";
    public static final String FRAGMENT_TAG_MESSAGE = "HMC_MESSAGE";// 我的消息
    public static final String FRAGMENT_TAG_USER    = "HMC_MY"; //个人中心
    public static final String FRAGMENT_TAG_MORE  = "HMC_MORE";//设置

    /**
     * Tag of the fragment most recently chosen; initFragment updates it before building the
     * transaction.
     */
    private String mFragmentTagCur = FRAGMENT_TAG_USER;
    private ToolbarReceiver mReceiver = new ToolbarReceiver();

    @Override
    public void renderContentView(Bundle savedInstanceState, JSONObject extra) {
        // The cast means a non-String value stored under this key would throw ClassCastException.
        String savedFragment = savedInstanceState != null ? (String) savedInstanceState
                .get(SELECT_FRAGMENT) : null;
        // With no saved state, or no entry under the key, the tag is "HMC_MY", so the personal
        // centre opens.
        gotoFragment(savedFragment == null ? FRAGMENT_TAG_USER : savedFragment);
    }

    private void gotoFragment(String fragmentTag) {
        // A null tag or one matching none of the three constants leaves the container unchanged.
        if (fragmentTag != null) {
            if (fragmentTag.equals(FRAGMENT_TAG_MESSAGE)) {
                initFragment(FRAGMENT_TAG_MESSAGE);
            } else if (fragmentTag.equals(FRAGMENT_TAG_USER)) {
                initFragment(FRAGMENT_TAG_USER);
            }else if (fragmentTag.equals(FRAGMENT_TAG_MORE)) {
                initFragment(FRAGMENT_TAG_MORE);
            }
        }
    }

    private void initFragment(String fragmentTag) {
        mFragmentTagCur = fragmentTag;
        // Fragments are found by tag so that instances added earlier are reused rather than
        // stacked as duplicates.
        FragmentManager fm = getSupportFragmentManager();
        MyFragment userFragment = (MyFragment) fm
                .findFragmentByTag(FRAGMENT_TAG_USER);
        MessageFragment messageFragment = (MessageFragment) fm
                .findFragmentByTag(FRAGMENT_TAG_MESSAGE);
        MoreFragment moreFragment = (MoreFragment) fm.findFragmentByTag(FRAGMENT_TAG_MORE);

        // Detaching all three first leaves only the chosen fragment attached once the transaction
        // runs, and detached fragments stay registered so a later attach can reuse them.
        FragmentTransaction ft = fm.beginTransaction();
        if (messageFragment != null) {
            ft.detach(messageFragment);
        }
        if (userFragment != null) {
            ft.detach(userFragment);
        }
        if (moreFragment != null) {
            ft.detach(moreFragment);
        }

        if (fragmentTag.equals(FRAGMENT_TAG_MESSAGE)) {
            this.setTitle("我的消息");
            // On the first visit a new instance is added under its tag, which lets the next
            // findFragmentByTag return it.
            if (messageFragment == null) {
                ft.add(R.id.start_context, new MessageFragment(), FRAGMENT_TAG_MESSAGE);
            } else {
                ft.attach(messageFragment);
            }
        } else if (fragmentTag.equals(FRAGMENT_TAG_USER)) {
            this.setTitle("个人中心");
            if (userFragment == null) {
                ft.add(R.id.start_context, new MyFragment(), FRAGMENT_TAG_USER);
            } else {
                ft.attach(userFragment);
            }
        }else if (fragmentTag.equals(FRAGMENT_TAG_MORE)) {
            this.setTitle("设置");
            if (moreFragment == null) {
                ft.add(R.id.start_context, new MoreFragment(), FRAGMENT_TAG_MORE);
            } else {
                ft.attach(moreFragment);
            }
        }
        // commitAllowingStateLoss lets the switch go through even after the activity's state has
        // been saved, but the change may then be lost on restore.
        ft.commitAllowingStateLoss();
    }
}
