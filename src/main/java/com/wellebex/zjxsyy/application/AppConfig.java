/*
 * Static helpers that keep the app's settings in one private SharedPreferences file: remembered
 * form entries saved as JSON strings, server and API configuration, and a few counters and flags.
 * init must succeed before getHost, getPort and getHospitalID return real values. It picks a debug
 * or release raw XML resource depending on whether a given debug package is present, and parses
 * push, upgrade and share server addresses and api entries from it. It combines these with a host
 * and port taken from the saved user choice or the Ioc config, then writes everything through
 * setConfig. Other helpers read manifest meta-data, the package version and a device token, and
 * copy HttpClient cookies into the WebView cookie manager.
 */
package com.wellebex.zjxsyy.application;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Xml;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.android.pc.ioc.app.Ioc;
import com.android.pc.utilsplus.CloudUtils;
import com.wellebex.zjxsyy.R;
import com.bribera.JsonUtils;
import com.bribera.Md5Utils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

@SuppressLint("NewApi")
public class AppConfig {
	/**
	 * Every getter and setter here shares this one file, so keys used by different methods must
	 * not collide; each call looks the file up again through the context.
	 */
	public static SharedPreferences getPreference(Context context) {
		return context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
	}
	
	/**
	 * 是否震动/铃声
	 */
	public static void setRmdAlert(Context context, String patId, boolean vibrate, boolean ring) {
		// Each patient id gets its own key, e.g. patId "42" gives "RMD_ALERT_42", holding both
		// flags under vibrate and ring; commit() writes synchronously before returning.
		SharedPreferences preferences = getPreference(context);
		JSONObject json = new JSONObject();
		JsonUtils.put(json, "vibrate", vibrate);
		JsonUtils.put(json, "ring", ring);
		preferences.edit().putString("RMD_ALERT_" + patId, json.toString()).commit();
	}
	
	public static String getRmdAlert(Context context, String patId) {
		SharedPreferences preferences = getPreference(context);
		// Returns the raw JSON string, or "" when nothing was saved for that patient, so the
		// caller has to handle the empty case before parsing.
		return preferences.getString("RMD_ALERT_" + patId, "");
	}
	
	/**
	 * 缴费卡  上来身份证号
	 */
	public static void setLastFeePatient(Context context, String patientName, String cardNo, String idNo) {
		// Overwrites the single LAST_FEE_PATIENT entry, so only the most recent patient is
		// remembered.
		SharedPreferences preferences = getPreference(context);
		JSONObject json = new JSONObject();
		JsonUtils.put(json, "name", patientName);
		JsonUtils.put(json, "card", cardNo);
		JsonUtils.put(json, "idNum", idNo);
		preferences.edit().putString("LAST_FEE_PATIENT", json.toString()).commit();
	}
	
	public static String getLastFeePatient(Context context) {
		return getPreference(context).getString("LAST_FEE_PATIENT", "");
	}
	
	/** 缴费医院 */
	public static void setLastFeeHospitalPatient(Context context, String patientName, String cardNo,
			String idNo) {
		// Same fields as setLastFeePatient but under a separate key, so the two remembered entries
		// do not overwrite each other.
		SharedPreferences preferences = getPreference(context);
		JSONObject json = new JSONObject();
		JsonUtils.put(json, "name", patientName);
		JsonUtils.put(json, "card", cardNo);
		JsonUtils.put(json, "idNum", idNo);
		preferences.edit().putString("LAST_FEE_HOSPITAL_PATIENT", json.toString()).commit();
	}
	
	public static String getLastFeeHospitalPatient(Context context) {
		return getPreference(context).getString("LAST_FEE_HOSPITAL_PATIENT", "");
	}
	
	/**
	 * 档案患者
	 */
	public static void setLastArchivePatient(Context context, String patientName, String cardNo, String idNo) {
		// Same name, card and idNum fields again, kept under their own LAST_ARCHIVE_PATIENT key.
		SharedPreferences preferences = getPreference(context);
		JSONObject json = new JSONObject();
		JsonUtils.put(json, "name", patientName);
		JsonUtils.put(json, "card", cardNo);
		JsonUtils.put(json, "idNum", idNo);
		preferences.edit().putString("LAST_ARCHIVE_PATIENT", json.toString()).commit();
	}
	
	public static String getLastArchivePatient(Context context) {
		return getPreference(context).getString("LAST_ARCHIVE_PATIENT", "");
	}
	
	/**
	 * 缴费卡 --就诊卡 --上来手机号
	 */
	public static void setLastPatient(Context context, String patientName, String cardNo, String idNo,
			String phoneNo) {
		// Like the other remembered-patient setters, with phone added as a fourth field.
		SharedPreferences preferences = getPreference(context);
		JSONObject json = new JSONObject();
		JsonUtils.put(json, "name", patientName);
		JsonUtils.put(json, "card", cardNo);
		JsonUtils.put(json, "idNum", idNo);
		JsonUtils.put(json, "phone", phoneNo);
		preferences.edit().putString("LAST_PATIENT", json.toString()).commit();
	}
	
	public static String getLastPatient(Context context) {
		return getPreference(context).getString("LAST_PATIENT", "");
	}
	
	/**
	 * 报告单
	 */
	public static void setLastReport(Context context, String patientName, String report, String ID,
			String phoneNO) {
		// Both setLastReport overloads write the same LAST_REPORT key with different field sets
		// (name, ID, phone, report versus name, patId, card), so getLastReport returns whichever
		// shape was written last.
		JSONObject json = new JSONObject();
		JsonUtils.put(json, "name", patientName);
		JsonUtils.put(json, "ID", ID);
		JsonUtils.put(json, "phone", phoneNO);
		JsonUtils.put(json, "report", report);
		SharedPreferences preferences = getPreference(context);
		preferences.edit().putString("LAST_REPORT", json.toString()).commit();
	}
	
	public static void setLastReport(Context context, String patientName, String patId, String cardNo) {
		JSONObject json = new JSONObject();
		JsonUtils.put(json, "name", patientName);
		JsonUtils.put(json, "patId", patId);
		JsonUtils.put(json, "card", cardNo);
		SharedPreferences preferences = getPreference(context);
		preferences.edit().putString("LAST_REPORT", json.toString()).commit();
	}
	
	/**
	 * "" when neither overload has run.
	 */
	public static String getLastReport(Context context) {
		return getPreference(context).getString("LAST_REPORT", "");
	}
	
	public static void setLastReportTwo(Context context, String patientName, String patId, String cardNum) {
		// Same fields as the four-argument setLastReport, but kept under LAST_REPORT_TWO so it
		// does not replace that entry.
		JSONObject json = new JSONObject();
		JsonUtils.put(json, "name", patientName);
		JsonUtils.put(json, "patId", patId);
		JsonUtils.put(json, "card", cardNum);
		SharedPreferences preferences = getPreference(context);
		preferences.edit().putString("LAST_REPORT_TWO", json.toString()).commit();
	}
	
	public static String getLastReportTwo(Context context) {
		return getPreference(context).getString("LAST_REPORT_TWO", "");
	}
	
	/**
	 * 自助交费
	 */
	public static void setLastSelfPaymentPatient(Context context, String patientName, String idNo,
			String patId) {
		// Name, idNum and patId are saved together, and each call replaces the previous entry.
		JSONObject json = new JSONObject();
		JsonUtils.put(json, "name", patientName);
		JsonUtils.put(json, "idNum", idNo);
		JsonUtils.put(json, "patId", patId);
		SharedPreferences preferences = getPreference(context);
		preferences.edit().putString("LAST_SELF_PAYMENT", json.toString()).commit();
	}
	
	public static String getLastSelfPaymentPatient(Context context) {
		return getPreference(context).getString("LAST_SELF_PAYMENT", "");
	}
	
	/** 终端类型，默认为 1 */
	private static void setTerminal(Context context, int terminal) {
		// Only init calls this, always with 1, which matches the default that getTerminal falls
		// back to.
		SharedPreferences preferences = getPreference(context);
		preferences.edit().putInt("TERMINAL", terminal).commit();
	}
	
	public static int getTerminal(Context context) {
		// Returns 1 when nothing has been stored yet.
		return getPreference(context).getInt("TERMINAL", 1);
	}
	
	public static void setServerVeision(Context context, int serverVersion) {
		// The key string must match the one read in getServerVeision character for character.
		SharedPreferences preferences = getPreference(context);
		preferences.edit().putInt("serverVeision", serverVersion).commit();
	}
	
	public static int getServerVeision(Context context) {
		// Returns 0 when never set.
		return getPreference(context).getInt("serverVeision", 0);
	}
	
	public static void setHospitalDynamicNewData(Context context, String newData) {
		SharedPreferences preferences = getPreference(context);
		preferences.edit().putString("HOSPITAL_DYNAMIC_NEWERDATE", newData).commit();
	}
	
	public static String getHospitalDynamicNewData(Context context) {
		// Unlike most getters here, the default is null rather than "", so callers need a null
		// check.
		return getPreference(context).getString("HOSPITAL_DYNAMIC_NEWERDATE", null);
	}
	
	public static void setHosDynamicIsNew(Context context, int hosDynamic) {
		SharedPreferences preferences = getPreference(context);
		preferences.edit().putInt("hosDynamicIsNew", hosDynamic).commit();
	}
	
	public static int getHosDynamicIsNew(Context context) {
		// Returns 0 when never set.
		return getPreference(context).getInt("hosDynamicIsNew", 0);
	}
	
	/**
	 * Updates only hospital id, host and port, and leaves the URLs and api entries from the last
	 * full setConfig untouched; it always returns true.
	 */
	private static boolean setConfig(Context context, String HOSPITAL_ID, String HOST, String PORT) {
		boolean bRet = true;
		SharedPreferences preferences = getPreference(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("HOSPITAL_ID", HOSPITAL_ID);
		editor.putString("HOST", HOST);
		editor.putString("PORT", PORT);
		editor.commit();
		return bRet;
	}
	
	/**
	 * Puts every derived setting into one editor so a single commit stores them together; each api
	 * entry is saved under its own map key as JSON, e.g. name "n" and version "1" become
	 * {"name":"n","version":"1"}.
	 */
	private static boolean setConfig(Context context, String HOSPITAL_ID, String HOS_SERVER_URL,
			String PUSH_SERVER_URL, String PUSH_HOST, String UPGRADE_SERVER_URL, String HOST, String PORT,
			String SHARE_SERVER_URL, HashMap<String, ApiConfig> API_CONFIG) {
		boolean bRet = true;
		SharedPreferences preferences = getPreference(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("HOSPITAL_ID", HOSPITAL_ID);
		editor.putString("HOS_SERVER_URL", HOS_SERVER_URL);
		editor.putString("PUSH_SERVER_URL", PUSH_SERVER_URL);
		editor.putString("PUSH_HOST", PUSH_HOST);
		editor.putString("UPGRADE_SERVER_URL", UPGRADE_SERVER_URL);
		editor.putString("HOST", HOST);
		editor.putString("PORT", PORT);
		editor.putString("SHARE_SERVER_URL", SHARE_SERVER_URL);
		// API keys share the namespace of the fixed keys written above, so an api key equal to,
		// say, HOST would overwrite that value.
		Set<String> set = API_CONFIG.keySet();
		try {
			for (String key : set) {
				ApiConfig apiConfig = API_CONFIG.get(key);
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("name", apiConfig.name);
				jsonObject.put("version", apiConfig.version);
				editor.putString(key, jsonObject.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
			bRet = false;
		}
		// Runs even after a failure, so partial results are stored.
		editor.commit();
		return bRet;
	}
	
	public static String getHost(Context context) {
		// Falls back to the string "0" until init or setHostAndPort stores a value.
		return getPreference(context).getString("HOST", "0");
	}
	
	public static String getPort(Context context) {
		// Falls back to "0" like getHost.
		return getPreference(context).getString("PORT", "0");
	}
	
	public static String getHospitalID(Context context) {
		// Falls back to "0" like getHost.
		return getPreference(context).getString("HOSPITAL_ID", "0");
	}
	
	/**
	 * Held in memory only, so it resets when the process restarts and the configuration is loaded
	 * again once per process.
	 */
	private static boolean mIsInitialized = false;
	
	private static boolean isInitialized(Context context) {
		return mIsInitialized;
	}
	
	private static void setInitialized(Context context, boolean bInitialized) {
		mIsInitialized = bInitialized;
	}
	
	/**
	 * After one successful load, later calls return true without rereading; a failed load leaves
	 * the flag false, so the next call retries, and setTerminal runs on every attempt.
	 */
	public static boolean init(Context context) {
		boolean bRet = true;
		if (isInitialized(context) == false) {
			setTerminal(context, 1);
			if (loadConfig(context) == false) {
				bRet = false;
			} else {
				setInitialized(context, true);
			}
		}
		return bRet;
	}
	
	public static void setHostAndPort(Context context, String host, String port) {
		// Saves only host and port in SET_HOST_PORT and does not touch the live HOST and PORT
		// keys; loadConfig reads this JSON only when the debug package is present.
		SharedPreferences preferences = getPreference(context);
		JSONObject json = new JSONObject();
		JsonUtils.put(json, "setHost", host);
		JsonUtils.put(json, "setPort", port);
		preferences.edit().putString("SET_HOST_PORT", json.toString()).commit();
	}
	
	public static void setHostAndPort(Context context, String host, String port, String hosId,
			Integer index) {
		// Also writes hospital id, host and port straight into the live keys through setConfig, so
		// getHost and the others reflect the choice at once; HOS_SERVER_URL is not rebuilt until
		// the next loadConfig.
		SharedPreferences preferences = getPreference(context);
		JSONObject json = new JSONObject();
		JsonUtils.put(json, "setHost", host);
		JsonUtils.put(json, "setPort", port);
		JsonUtils.put(json, "setHosId", hosId);
		JsonUtils.put(json, "setIndex", index);
		preferences.edit().putString("SET_HOST_PORT", json.toString()).commit();
		setConfig(context, hosId, host, port);
	}
	
	public static String getHostAndPort(Context context) {
		// "" when nothing was saved, which loadConfig checks before parsing.
		return getPreference(context).getString("SET_HOST_PORT", "");
	}
	
	/**
	 * Null or empty names return false without a lookup; otherwise it is true when the package
	 * manager can return application info for that name, with GET_UNINSTALLED_PACKAGES also
	 * admitting packages removed while their data was kept.
	 */
	public static boolean checkBrowser(Context context, String packageResultName) {
		if (packageResultName == null || "".equals(packageResultName)) {
			return false;
		}
		// 判断该包名的应用是否已安装
		boolean istallby = false;
		try {
			context.getPackageManager().getApplicationInfo(packageResultName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			istallby = true;
		} catch (PackageManager.NameNotFoundException e) {
			istallby = false;
		}
		return istallby;
	}
	
	/**
	 * Steps: choose the XML resource, parse it, resolve host, port and hospital id, build the base
	 * URL, check that every value is present, then save. Any failure returns false, and nothing is
	 * written unless the failure happens inside setConfig.
	 */
	private static boolean loadConfig(Context activity) {
		boolean bRet = true;
		try {
			String HOSPITAL_ID = null;
			String HOS_SERVER_URL = null;
			String PUSH_SERVER_URL = null;
			String PUSH_HOST = null;
			String UPGRADE_SERVER_URL = null;
			String SHARE_SERVER_URL = null;
			HashMap<String, ApiConfig> API_CONFIG = new HashMap<String, ApiConfig>();
			String HOST = null;
			String PORT = null;
			
			InputStream inStream = null;
			// Presence of this debug package chooses the debug resource; the same check below
			// chooses where host and port come from, so both choices agree within one call.
			if (checkBrowser(activity, "com.wellebex.hundsundebug")) {
				inStream = activity.getResources()
						.openRawResource(R.raw.config_aliyun_debug);
			} else {
				inStream = activity.getResources().openRawResource(
						R.raw.config_aliyun_release);
			}
			
			// Only START_TAG events matter: a recognized tag's attributes are read at once, while
			// other tags and text are skipped; tag names are compared ignoring case.
			XmlPullParser xmlParser = Xml.newPullParser();
			xmlParser.setInput(inStream, "UTF-8");
			int eventType = xmlParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String tagName = xmlParser.getName();
					// Each api tag adds an entry keyed by its key attribute, and a repeated key
					// replaces the earlier entry.
					if (tagName.equalsIgnoreCase("api")) {
						String apiKey = xmlParser.getAttributeValue(null, "key");
						ApiConfig api = new ApiConfig();
						api.name = xmlParser.getAttributeValue(null, "name");
						api.version = xmlParser.getAttributeValue(null,
								"version");
						API_CONFIG.put(apiKey, api);
					} else if (tagName.equalsIgnoreCase("pushService")) {
						String strProtocal = xmlParser.getAttributeValue(null,
								"protocal");
						// The bare host is kept as well, because setConfig stores it as PUSH_HOST
						// apart from the full URL.
						PUSH_HOST = xmlParser.getAttributeValue(null, "host");
						String strHost = PUSH_HOST;
						String strPort = xmlParser.getAttributeValue(null,
								"port");
						String strPath = xmlParser.getAttributeValue(null,
								"path");
						PUSH_SERVER_URL = strProtocal + "://" + strHost + ":"
								+ strPort + strPath;
					} else if (tagName.equalsIgnoreCase("upgradeServer")) {
						String strProtocal = xmlParser.getAttributeValue(null,
								"protocal");
						String strHost = xmlParser
								.getAttributeValue(null, "host");
						String strPort = xmlParser
								.getAttributeValue(null, "port");
						String strPath = xmlParser
								.getAttributeValue(null, "path");
						UPGRADE_SERVER_URL = strProtocal + "://" + strHost
								+ ":" + strPort + strPath;
					} else if (tagName.equalsIgnoreCase("shareServer")) {
						// Built the same way again, for the share server.
						String strProtocal = xmlParser.getAttributeValue(null,
								"protocal");
						String strHost = xmlParser
								.getAttributeValue(null, "host");
						String strPort = xmlParser
								.getAttributeValue(null, "port");
						String strPath = xmlParser
								.getAttributeValue(null, "path");
						SHARE_SERVER_URL = strProtocal + "://" + strHost + ":"
								+ strPort + strPath;
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				case XmlPullParser.END_DOCUMENT:
					break;
				default:
					break;
				}
				// A malformed document makes next() throw, which reaches the outer catch, so
				// loadConfig returns false.
				eventType = xmlParser.next();
			}
			String str_Host = null;
			String str_port = null;
			if (checkBrowser(activity, "com.wellebex.hundsundebug")) {
				// With the debug package present, a saved user choice wins; "" skips parsing, and
				// malformed JSON is only logged, leaving str_Host null so the fallback below
				// applies.
				String str = getHostAndPort(activity);
				try {
					if (!str.isEmpty()) {
						JSONObject json = new JSONObject(str);
						str_Host = JsonUtils.getStr(json, "setHost");
						str_port = JsonUtils.getStr(json, "setPort");
						HOSPITAL_ID = JsonUtils.getStr(json, "setHosId");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (str_Host == null || "".equals(str_Host) || str_port == null
						|| "".equals(str_port)) {
					str_Host = Ioc.getIoc().getConfigValue("server_ip_debug");
					str_port = Ioc.getIoc().getConfigValue("server_port_debug");
					HOSPITAL_ID = Ioc.getIoc().getConfigValue("hospital_id");
				}
			} else {
				// Without the debug package, any saved host and port are ignored and the Ioc
				// server_ip and server_port are always used.
				str_Host = Ioc.getIoc().getConfigValue("server_ip");
				str_port = Ioc.getIoc().getConfigValue("server_port");
				HOSPITAL_ID = Ioc.getIoc().getConfigValue("hospital_id");
			}
			// The labeled block lets a failed check skip setConfig with break while still reaching
			// the return below.
			These: {
				// 服务器地址
				HOST = str_Host;
				PORT = str_port;
				// The base URL for hospital requests is CloudUtils' server host string with a
				// trailing slash appended.
				HOS_SERVER_URL = CloudUtils.getServerHost(str_Host, str_port)
						+ "/";
				// All three server tags must appear in the XML and host, port and hospital id must
				// resolve; otherwise nothing is saved and init stays uninitialized so it will
				// retry.
				if (HOSPITAL_ID == null || HOS_SERVER_URL == null
						|| PUSH_SERVER_URL == null || PUSH_HOST == null
						|| SHARE_SERVER_URL == null
						|| UPGRADE_SERVER_URL == null || API_CONFIG == null
						|| HOST == null || PORT == null) {
					bRet = false;
					break These;
				}
				// 配置参数
				if (!setConfig(activity, HOSPITAL_ID, HOS_SERVER_URL,
						PUSH_SERVER_URL, PUSH_HOST, UPGRADE_SERVER_URL, HOST,
						PORT, SHARE_SERVER_URL, API_CONFIG)) {
					bRet = false;
					break These;
				}
			}
		} catch (Exception e) {
			// Any exception, such as a missing resource or a failed Ioc lookup, is logged and
			// reported as false.
			e.printStackTrace();
			bRet = false;
		}
		return bRet;
	}
	
	public static int getUpgradeVersion(Context context) {
		// Returns the package versionCode, or 0 if the lookup fails.
		int version = 0;
		try {
			PackageInfo packInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			version = packInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}
	
	public static String getAppVersion(Context context) {
		// Returns the package versionName, or null if the lookup fails.
		String strVersionCode = null;
		try {
			PackageInfo packInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			strVersionCode = packInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strVersionCode;
	}
	
	public static String getUserToken(Context context) {
		// Concatenates the Wi-Fi MAC string and the telephony device id and passes the result to
		// Md5Utils.getStringKey; a service that is unavailable contributes the text "null", e.g.
		// no telephony gives MAC + "null".
		String strMac = null;
		String strImei = null;
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		if (wifiManager != null) {
			strMac = wifiManager.getConnectionInfo().getMacAddress();
		}
		TelephonyManager telManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (telManager != null) {
			strImei = telManager.getDeviceId();
		}
		String strToken = Md5Utils.getStringKey(strMac + strImei);
		return strToken;
	}
	
	public static boolean isMapEnabled(Context context) {
		// Reads a boolean from the application's manifest meta-data; an absent key, a missing
		// bundle or a value of another type gives false, and any lookup error is swallowed.
		boolean bEnabled = false;
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			if (bundle != null) {
				bEnabled = bundle.getBoolean("enable_map");
			}
		} catch (Exception e) {
		}
		return bEnabled;
	}
	
	public static boolean isPayEnabled(Context context) {
		// Same lookup as isMapEnabled, for enable_pay.
		boolean bEnabled = false;
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			if (bundle != null) {
				bEnabled = bundle.getBoolean("enable_pay");
			}
		} catch (Exception e) {
		}
		return bEnabled;
	}
	
	public static boolean isBodyGuideEnabled(Context context) {
		// Same lookup, for enable_bodyguide.
		boolean bEnabled = false;
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			if (bundle != null) {
				bEnabled = bundle.getBoolean("enable_bodyguide");
			}
		} catch (Exception e) {
		}
		return bEnabled;
	}
	
	public static boolean isConsultationEnabled(Context context) {
		// Same lookup, for enable_consultation.
		boolean bEnabled = false;
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			if (bundle != null) {
				bEnabled = bundle.getBoolean("enable_consultation");
			}
		} catch (Exception e) {
		}
		return bEnabled;
	}
	
	/** 挂号记录开关 */
	public static boolean isRegistrationRecordEnabled(Context context) {
		// Same lookup, for enable_registration_record.
		boolean bEnabled = false;
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			if (bundle != null) {
				bEnabled = bundle.getBoolean("enable_registration_record");
			}
		} catch (Exception e) {
		}
		return bEnabled;
	}
	
	/** 删除挂号记录问题开关 */
	public static boolean isDeleteRegistrationRecordQuestion(Context context) {
		// Same lookup, for enable_delete_registration_record_question.
		boolean bEnabled = false;
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			if (bundle != null) {
				bEnabled = bundle.getBoolean("enable_delete_registration_record_question");
			}
		} catch (Exception e) {
		}
		return bEnabled;
	}
	
	/** 读取 meta-data 中指定名称的布尔参数 */
	public static boolean isVersionParam(Context context, String name) {
		// General form of the flag readers above, for any meta-data key.
		boolean bEnabled = false;
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			if (bundle != null) {
				bEnabled = bundle.getBoolean(name);
			}
		} catch (Exception e) {
		}
		return bEnabled;
	}
	
	/** 读取 meta-data 中指定名称的整数参数 */
	public static int versionParamInteger(Context context, String name) {
		// getInt gives 0 for a missing key or a non-integer value, so 0 cannot be told apart from
		// an explicit 0.
		int value = 0;
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			if (bundle != null) {
				value = bundle.getInt(name);
			}
		} catch (Exception e) {
		}
		return value;
	}
	
	public static void synCookies(Context context, String url) {
		// Copies cookies from the shared HttpClient's store into the WebView CookieManager for the
		// given url, so pages loaded in a WebView share the same session.
		DefaultHttpClient httpclient = (DefaultHttpClient) CloudUtils
				.getHttpClient().getHttpClient();
		List<Cookie> cookies = httpclient.getCookieStore().getCookies();
		if (cookies.isEmpty()) {
		} else {
			// createInstance has to run before CookieSyncManager.getInstance below, which
			// otherwise throws.
			CookieSyncManager.createInstance(context);
			CookieManager cookieManager = CookieManager.getInstance();
			for (Cookie cookie : cookies) {
				// 将 HttpClient 的 cookie 同步到 WebView
				String cookieString = cookie.getName() + "="
						+ cookie.getValue() + "; domain="
						+ cookie.getDomain();
				cookieManager.setCookie(url, cookieString);
				CookieSyncManager.getInstance().sync();
			}
		}
	}
}
