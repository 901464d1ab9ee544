package com.wellebex.medclientuikit.ui.widget.time;

/**
 * 滚轮更改侦听器（滚轮滚动后，当滚轮停止）接口
 */
public interface OnWheelChangedListener {
    /**
     * 移动滚轮时发送的回调。
     * @param wheel 滚轮视图
     * @param oldValue 旧值
     * @param newValue 新值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
