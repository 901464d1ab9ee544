/*
 * Welcome screen that holds a swipeable SwitchLayout and a start button. renderContentView sizes
 * the page-indicator array from the switch layout's child count and resets the current page to 0.
 * Pressing start stores false under "first_run" in the application data, opens MainActivity with
 * the drawer-style header, and finishes this screen.
 */
package com.wellebex.zjxsyy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.wellebex.medclientuikit.ui.widget.SwitchLayout;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.application.MedicalApplication;
import com.wellebex.zjxsyy.base.HsBaseActivity;

import org.json.JSONObject;

/**
 * 欢迎界面
 * 
 */
@InjectLayer(parent = R.id.layout_super, value = R.layout.activity_welcome, isTitle = true)
public class WelcomeActivity extends HsBaseActivity {

	/**
	 * Holds one slot per page of the switch layout and is sized in renderContentView.
	 */
	private ImageView[] imgs;

	/** 滑动页数量 */
	private int count;
	/** 声明当前页数 */
	private int currentItem;

	@InjectAll
	Views vs;

	/**
	 * The injected Views binder routes the start button's clicks here.
	 */
	public void click(View v) {
		openMainActivity();
	}

	@Override
	public void renderContentView(Bundle savedInstanceState, JSONObject extra) {
		count = vs.welcome_switch_layout.getChildCount();
		imgs = new ImageView[count];
		currentItem = 0;
	}

	private void openMainActivity() {
		MedicalApplication.application.setData("first_run", false);
		openActivity(
				makeStyle(MainActivity.class, 0, getResources().getString(R.string.app_name),
						"uikit_header_navdrawer",
						"左边", null, "搜索"), null);
		// Finishing keeps the welcome screen off the back stack, so Back from the main screen does
		// not return here.
		finish();
    }

	/**
	 * 设置选中
	 */
	private void setcurrentPoint(int from) {
		// Out-of-range or unchanged indexes are ignored; with count 3, from 3 or from -1 returns
		// at once.
		if (from < 0 || from > count - 1 || currentItem == from) {
			return;
		} else {
			imgs[currentItem].setEnabled(true);
			imgs[from].setEnabled(false);
			currentItem = from;
		}
	}

	class Views {
		public SwitchLayout welcome_switch_layout;
		@InjectBinder(listeners = OnClick.class, method = "click")
		public ImageButton welcome_start_button;
	}
}
