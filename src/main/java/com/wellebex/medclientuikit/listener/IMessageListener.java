package com.wellebex.medclientuikit.listener;

/**
 * 消息更新侦听器（toolbar_type为消息时由ToolbarReceiver调用）
 */
public interface IMessageListener {

	/**
	 * @param json 消息信息, 如{"count":未读数}
	 */
	void updateMessageInfo(String json);
}
