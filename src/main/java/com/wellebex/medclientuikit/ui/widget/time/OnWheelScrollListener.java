package com.wellebex.medclientuikit.ui.widget.time;

/**
 * 滚轮滚动侦听器（滚轮互动）的接口
 */
public interface OnWheelScrollListener {
    /**
     * 当滚轮开始滚动时发送的回调
     * 参数：wheel the wheel view
     */
	void onScrollingStarted(WheelView wheel);
	
	/**
     * 当滚轮停止滚动时发送的回调
     * 参数：wheel the wheel view
     */
	void onScrollingFinished(WheelView wheel);
}
