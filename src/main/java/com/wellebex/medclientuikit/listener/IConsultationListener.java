package com.wellebex.medclientuikit.listener;

/**
 * 咨询更新侦听器（toolbar_type为咨询时由ToolbarReceiver调用）
 */
public interface IConsultationListener {

	/**
	 * @param json 咨询信息, 如{"count":条数,"consultationdata":[...]}
	 */
	void updateConsultationInfo(String json);
}
