package com.wellebex.medclientuikit.ui.widget.time;

/**
 * 滚轮组件适配器接口
 */
public interface WheelAdapter {

    /**
     * 获取项目数
     * @return 项目数
     */
	public int getItemsCount();
	
	/**
     * 从指定索引获取项目
     * @param index 项目索引
     * @return 项目
     */
	public String getItem(int index);
	
    /**
     * 获取项目的最大长度
     * @return 最大长度或-1
     */
    public int getMaximumLength();
}
