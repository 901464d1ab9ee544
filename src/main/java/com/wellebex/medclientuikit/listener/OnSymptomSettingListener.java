/*
 * Callback receiving the chosen age and sex when the setting is confirmed.
 */
package com.wellebex.medclientuikit.listener;

/**
 * 症状自查设置（年龄、性别）确定侦听器
 */
public interface OnSymptomSettingListener {

	void clickOkButton(int age, int sex);
}
