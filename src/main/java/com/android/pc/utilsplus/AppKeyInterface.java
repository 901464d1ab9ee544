/*
 * Holds string constants, implicitly public static final as interface fields, that other code
 * reads as storage keys; no logic lives here.
 */
package com.android.pc.utilsplus;

/**   
* 类描述：  sharedPreferences相关的key
 */ 
public interface AppKeyInterface {
	  final String APPCONFIG="bjxh";
	  final String FINGERPASSWD="fingerpasswd";
	  final String ISLOADFINGER="isloadfinger";
	  final String ISFINGERDEC="isfingerdec";
	  final String LOGINFINGER="loginfinger";
	  final String ISSETPWDQUES="issetpwdques";
	  final String NAVIGATEDATA="navigatedata";
      final String KEYVALUE="keyvalue";
}
