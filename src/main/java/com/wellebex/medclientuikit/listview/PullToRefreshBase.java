/*
 * Contract for a view that can refresh: the owner registers a listener and must call
 * onRefreshComplete after each onRefresh it receives to leave the refreshing state.
 */
package com.wellebex.medclientuikit.listview;

import android.view.View;

/**
 * 下拉刷新控件: 下拉松开后通知OnRefreshListener刷新, 刷新完成后由使用者调用onRefreshComplete
 */
public interface PullToRefreshBase {

	interface OnRefreshListener {

		void onRefresh();
	}

	// 可刷新的内容控件
	View getRefreshableView();

	void setOnRefreshListener(OnRefreshListener listener);

	// 进入刷新状态并通知刷新
	void setRefreshing();

	// 刷新完成, 恢复原状
	void onRefreshComplete();
}
