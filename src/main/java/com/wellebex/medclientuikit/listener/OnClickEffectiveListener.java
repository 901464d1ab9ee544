/*
 * Click listener base that forwards a click to onClickEffective only when
 * ToolUtils.isFastDoubleClick returns false.
 */
package com.wellebex.medclientuikit.listener;

import android.view.View;

import com.wellebex.medclientuikit.utils.ToolUtils;

/**
 * 有效点击侦听器：过滤掉连续的快速点击，只响应有效的一次
 */
public abstract class OnClickEffectiveListener implements View.OnClickListener {

	/**
	 * Subclasses put their click handling here instead of in onClick.
	 */
	public abstract void onClickEffective(View view);

	@Override
	public void onClick(View view) {

		if (!ToolUtils.isFastDoubleClick()) {

			onClickEffective(view);
		}
	}
}
