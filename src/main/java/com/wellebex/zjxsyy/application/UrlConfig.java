/*
 * Builds the request URLs the app sends to its servers. It draws on two sources of configuration:
 * server roots and per-service JSON descriptors stored in the app preferences through AppConfig,
 * and host, port and hospital ID values read from the Ioc configuration. The preference-based
 * helpers join a stored server root, a service path produced by getApiUrl and the hospital ID into
 * fixed endpoint paths. getRequestUrl resolves host, port and hospital ID, overriding them when a
 * debug package is detected, then maps a numeric request flag to a path whose segments and query
 * values come from a JSON argument. All methods are static and hold no state of their own; each
 * call reads the configuration again, so changed preferences or debug settings apply to the next
 * call.
 */
package com.wellebex.zjxsyy.application;

import android.content.Context;
import android.util.Log;

import com.android.pc.ioc.app.Ioc;
import com.android.pc.utilsplus.CloudUtils;
import com.wellebex.medclientengine.object.ArticleData;
import com.wellebex.zjxsyy.manager.UserManager;
import com.bribera.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求URL配置管理类
 */
public class UrlConfig {

	/**
	 * Returns the hospital server root stored under HOS_SERVER_URL, or "localhost" when the key is
	 * unset. The helpers below append an API path straight after this value with no separator, so
	 * the stored root must carry its own trailing slash for their paths to be well formed.
	 */
	public static String getHospitalServerUrl(Context context) {
		return AppConfig.getPreference(context).getString(
				"HOS_SERVER_URL", "localhost");
	}

	/**
	 * Returns the UPGRADE_SERVER_URL preference, or "localhost"; getRequestUrl hands this value
	 * back unchanged for flag 260.
	 */
	public static String getUpgradeServerUrl(Context context) {
		return AppConfig.getPreference(context).getString(
				"UPGRADE_SERVER_URL", "localhost");
	}

	/**
	 * Returns the SHARE_SERVER_URL preference, falling back to "localhost" like the other root
	 * getters.
	 */
	public static String getShareServerUrl(Context context) {
		return AppConfig.getPreference(context).getString(
				"SHARE_SERVER_URL", "localhost");
	}

	/**
	 * Returns the PUSH_SERVER_URL preference, or "localhost" when it is unset.
	 */
	public static String getPushServerUrl(Context context) {
		return AppConfig.getPreference(context).getString(
				"PUSH_SERVER_URL", "localhost");
	}

	/**
	 * Returns the PUSH_HOST preference, a separate key from the push server URL above, or
	 * "localhost" when it is unset.
	 */
	public static String getPushHost(Context context) {
		return AppConfig.getPreference(context).getString(
				"PUSH_HOST", "localhost");
	}

	/**
	 * Turns a service descriptor stored as JSON under apiKey into a "name/version" path fragment,
	 * which callers splice between a server root and "/hospitals/...". No slash is added at either
	 * end of the fragment.
	 */
	public static String getApiUrl(Context context, String apiKey) {
		String url = "";
		// A missing key yields the empty default, which is not valid JSON, so the constructor
		// below throws and the method returns an empty string.
		String config = AppConfig.getPreference(context).getString(apiKey, "");
		try {
			JSONObject object = new JSONObject(config);
			// JSONObject.get throws JSONException when "name" or "version" is absent, which is
			// caught below. A value that is present but not a string fails the cast with a
			// ClassCastException, which this method does not catch.
			String server_name = (String) object.get("name");
			String server_version = (String) object.get("version");
			// Example: a stored value of {"name":"kb","version":"v1"} gives "kb/v1". url is
			// assigned only after both reads succeed, so a partial descriptor never produces a
			// half-built fragment.
			url = server_name + "/" + server_version;
		} catch (JSONException e) {
			// On failure url stays empty, and callers still splice it in. For example, host H and
			// hospital 12 turn "H/" + "" + "/hospitals/12/boards" into "H//hospitals/12/boards".
			e.printStackTrace();
		}

		return url;
	}

	/**
	 * Example: root R ending in "/", a "sheet" descriptor of name "sheet" and version "v1", and
	 * hospital ID 12 give R + "sheet/v1/hospitals/12/sheets/assay".
	 */
	public static String getAssaySheetUrl(Context context) {
		return getHospitalServerUrl(context) + getApiUrl(context, "sheet")
				+ "/hospitals/" + AppConfig.getHospitalID(context)
				+ "/sheets/assay";
	}

	/**
	 * Uses the "hospital_user" descriptor. The suffix matches getPatientImageUrl, but that method
	 * goes through the "user" descriptor instead.
	 */
	public static String getDoctorImageUrl(Context context) {
		return getHospitalServerUrl(context)
				+ getApiUrl(context, "hospital_user") + "/hospitals/"
				+ AppConfig.getHospitalID(context) + "/my/upload/image";
	}

	/**
	 * Uses no API descriptor and no hospital ID from configuration: hosId is sent with an empty
	 * value, and userID is appended to the query exactly as given.
	 */
	public static String getDownloadUrl(Context context, String userID) {
		return getHospitalServerUrl(context) + "barcode/route?hosId=&usId="
				+ userID;
	}

	/**
	 * The list URL ends in "/my/sheets/"; getHistoryReportUrl builds the same prefix and appends a
	 * single sheet ID after that slash.
	 */
	public static String getHistoryReportListUrl(Context context) {
		return getHospitalServerUrl(context) + getApiUrl(context, "sheet")
				+ "/hospitals/" + AppConfig.getHospitalID(context)
				+ "/my/sheets/";
	}

	/**
	 * sheetID becomes the last path segment as passed, so a null argument would be concatenated as
	 * the text "null".
	 */
	public static String getHistoryReportUrl(Context context, String sheetID) {
		return getHospitalServerUrl(context) + getApiUrl(context, "sheet")
				+ "/hospitals/" + AppConfig.getHospitalID(context)
				+ "/my/sheets/" + sheetID;
	}

	/**
	 * Same sheet-service prefix as the assay URL, with "screenage" as the last segment.
	 */
	public static String getImageReportUrl(Context context) {
		return getHospitalServerUrl(context) + getApiUrl(context, "sheet")
				+ "/hospitals/" + AppConfig.getHospitalID(context)
				+ "/sheets/screenage";
	}

	/**
	 * Both IDs are inserted as raw path segments under the "kb" descriptor, in board-then-article
	 * order.
	 */
	public static String getKnowledgeArticleDetailUrl(Context context,
			String boardId, String articleId) {
		return getHospitalServerUrl(context) + getApiUrl(context, "kb")
				+ "/hospitals/" + AppConfig.getHospitalID(context)
				+ "/boards/" + boardId + "/articles/" + articleId;
	}

	/**
	 * Image upload path under the "user" descriptor; the doctor variant above differs only in its
	 * descriptor key.
	 */
	public static String getPatientImageUrl(Context context) {
		return getHospitalServerUrl(context) + getApiUrl(context, "user")
				+ "/hospitals/" + AppConfig.getHospitalID(context)
				+ "/my/upload/image";
	}

	/**
	 * getBaseUrl ends with the hospital ID and no slash, so the fixed path here supplies its own
	 * leading "/".
	 */
	public static String getAccessQueryUrl() {
		StringBuilder url = new StringBuilder();
		String baseusl = getBaseUrl();
		url.append(baseusl).append("/query/v11/accessQuery");
		return url.toString();
	}

	/**
	 * Reads host, port and hospital ID from the Ioc configuration only. Neither the debug override
	 * of getRequestUrl nor the preference roots apply here. The result is the server host, "/",
	 * then the hospital ID, with no trailing slash.
	 */
	public static String getBaseUrl() {
		StringBuilder url = new StringBuilder();
		String server_ip = Ioc.getIoc().getConfigValue("server_ip");
		String server_port = Ioc.getIoc().getConfigValue("server_port");
		String hospital_ID = Ioc.getIoc().getConfigValue("hospital_id");
		// CloudUtils.getServerHost combines IP and port into the host part; its exact format is
		// defined there, not here.
		String baseUrl = CloudUtils.getServerHost(server_ip, server_port) + "/";
		url.append(baseUrl).append(hospital_ID);
		return url.toString();
	}

	/**
	 * Maps url_type_flag to a full URL. jsonParams supplies path segments and query values, read
	 * with JsonUtils.getStr and inserted without any encoding. Most cases use the host and
	 * hospital ID resolved at the top of the method. Cases 0 and 9 instead use the hospital server
	 * root from preferences, and case 260 uses the upgrade root.
	 */
	public static String getRequestUrl(Context context, int url_type_flag,
			JSONObject jsonParams) {
		String url = null;
		String server_ip = null;
		String server_port = null;
		String hospital_ID = null;

		// The production values are read first so that they stand when no debug package is found,
		// or when the debug JSON fails to parse.
		hospital_ID = Ioc.getIoc().getConfigValue("hospital_id");
		server_ip = Ioc.getIoc().getConfigValue("server_ip");
		server_port = Ioc.getIoc().getConfigValue("server_port");

		// 调试包存在时使用调试服务器地址
		if (AppConfig.checkBrowser(context, "com.wellebex.hundsundebug")) {

			// Where getHostAndPort returns a non-empty JSON string, its setHost, setPort and
			// setHosId fields replace all three values. An empty string selects the dedicated
			// debug keys in the Ioc configuration instead.
			String debugJson = AppConfig.getHostAndPort(context);
			try {
				if (!debugJson.isEmpty()) {
					// If this constructor throws, none of the three assignments below run, and the
					// catch leaves the production host, port and hospital ID in place.
					JSONObject debugJsonobj = new JSONObject(debugJson);
					server_ip = JsonUtils.getStr(debugJsonobj, "setHost");
					server_port = JsonUtils.getStr(debugJsonobj, "setPort");
					hospital_ID = JsonUtils.getStr(debugJsonobj, "setHosId");
				} else {
					// In this branch the hospital ID is re-read from the same production key, so
					// only host and port switch to their debug entries.
					hospital_ID = Ioc.getIoc().getConfigValue("hospital_id");
					server_ip = Ioc.getIoc().getConfigValue("server_ip_debug");
					server_port = Ioc
							.getIoc().getConfigValue("server_port_debug");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		// Example: if getServerHost gives H and the hospital ID is 12, baseusl is "H/" and baseUrl
		// is "H/12/". Most cases rebuild "getServerHost(...) + "/"", which equals baseusl.
		String baseusl = CloudUtils.getServerHost(server_ip, server_port) + "/";
		String baseUrl = baseusl + hospital_ID + "/";

		// The "hos" descriptor is resolved once here and reused by every hospital-service case.
		// The lookup happens on every call, whichever flag is passed.
		String hosServerName = getApiUrl(context, "hos");

		// Holds the "id" field of jsonParams. Many cases use it as the last path segment or as a
		// query value.
		String osName = JsonUtils.getStr(jsonParams, "id");

		// Every case block ends in break; shared URLs come only from stacked labels such as
		// 1030/1042. A flag with no case leaves url null. Case order has no effect, since the
		// cases are grouped only by the comment headings.
		switch (url_type_flag) {
		case 0: {// 获取推送消息
			// Built on the preference hospital root, so the debug host override does not change
			// it. The user ID comes from UserManager, not from jsonParams.
			url = getHospitalServerUrl(context) + "med_getPush/pushForPhone?usId=";
			url = url + UserManager.getUserId(context);
			break;
		}
		case 1: {// 支付宝创建挂号订单
			// Case 1 and case 2 build the same order path under "pay/v1", differing only in
			// "create" versus "submit", with the "id" value as the final segment.
			url = baseusl + "pay/v1/hospitals/" + hospital_ID
					+ "/my/create/order/alipay/business/regs/" + osName;
			break;
		}
		case 2: {// 支付宝提交挂号订单
			url = baseusl + "pay/v1/hospitals/" + hospital_ID
					+ "/my/submit/order/alipay/business/regs/" + osName;
			break;
		}
		case 9: {// 回调消息接收成功
			// Same preference root as case 0, with a fixed acknowledgement path and no query.
			url = getHospitalServerUrl(context) + "med_getPush/pushSuccess";
			break;
		}
		case 256: {// 登陆
			// Flags 256, 257 and 258 all resolve to the same "signin" URL, with no hospital ID or
			// descriptor. Flag 259 swaps in "signout".
			url = CloudUtils.getServerHost(server_ip, server_port) + "/" + "signin";
			break;
		}
		case 257: {// 登陆微信
			url = CloudUtils.getServerHost(server_ip, server_port) + "/" + "signin";
			break;
		}
		case 258: {// 登陆验证码
			url = CloudUtils.getServerHost(server_ip, server_port) + "/" + "signin";
			break;
		}
		case 259: {// 登出
			url = CloudUtils.getServerHost(server_ip, server_port) + "/" + "signout";
			break;
		}
		case 260: {// 升级检测

			// The upgrade root from preferences is returned as stored, with nothing appended.
			url = getUpgradeServerUrl(context);

			break;
		}
		case 261: {// 获取邀请码接口
			// The invite endpoints for 261 and 262 sit directly under the host, with no hospital
			// ID and no descriptor; they differ only in segment order.
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ "barcode/inviteFriend";
			break;
		}
		case 262: {// 获取邀请页面接口
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ "inviteFriend/barcode";
			break;
		}
		case 264: {// 医院自定义分类列表
			// baseUrl already ends with "/", so the "hosDefCate" descriptor follows the hospital
			// ID directly; cateType is passed through as a query value.
			url = baseUrl + getApiUrl(context, "hosDefCate")
					+ "/listHosDefCate/?cateType="
					+ JsonUtils.getStr(jsonParams, "cateType");
			break;
		}
		/** ==================症状相关操作URL分割线=================== */
		case 1538: {// 智能导诊-诊断问答
			// Both the symptom ID and the question token come from jsonParams; a missing field is
			// inserted as whatever JsonUtils.getStr returns for it.
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "diag") + "/hospitals/" + hospital_ID + "/symptoms/"
					+ JsonUtils.getStr(jsonParams, "symptomId") + "/questions/"
					+ JsonUtils.getStr(jsonParams, "questionToken");
			break;
		}
		case 1537: {// 智能导诊-症状详情
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "diag") + "/hospitals/" + hospital_ID + "/symptoms/"
					+ osName;
			break;
		}
		case 1536: {// 智能导诊-症状列表
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "diag") + "/hospitals/" + hospital_ID + "/symptoms";
			break;
		}
		/** ==================病历相关操作URL分割线=================== */
		case 1796: {// 病历查询
			// This path puts the hospital ID directly after the host and uses a fixed "sheet/v11"
			// version, not a descriptor. Five query values are appended in a fixed order, each
			// taken from the jsonParams field of the same name.
			url = CloudUtils.getServerHost(server_ip, server_port) + "/" 
					+ hospital_ID
					+ "/sheet/v11/listPatSheets?"
					+ "sheetType="
					+ JsonUtils.getStr(jsonParams, "sheetType") + "&"
					+ "patId=" + JsonUtils.getStr(jsonParams, "patId") + "&"
					+ "hosPatCardNo="
					+ JsonUtils.getStr(jsonParams, "hosPatCardNo") + "&"
					+ "startTime=" + JsonUtils.getStr(jsonParams, "startTime")
					+ "&" + "endTime="
					+ JsonUtils.getStr(jsonParams, "endTime");
			break;
		}
		/** ==================科主页内容资讯URL分割线=================== */
		case 3088: {// 智能导诊-科主页公告
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "archive")
					+ "/hospitals/" + hospital_ID + "/media/physical_exam";
			break;
		}
		case 3096: {// 智能导诊-科主页资讯
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "archive")
					+ "/hospitals/" + hospital_ID + "/media/medical_guide";
			break;
		}
		/** ==================交易==================== */
		case 3842: {// 缴费中心H5页面地址接口
			// Cases 3842 and 3841 build identical URLs apart from the trailing t value, 1 here and
			// 0 in 3841; ic, m and n are copied from jsonParams.
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "patient")
					+ "/hospitals/" + hospital_ID + "/patient/content.html?" + "ic="
					+ JsonUtils.getStr(jsonParams, "ic") + "&" + "m="
					+ JsonUtils.getStr(jsonParams, "m") + "&" + "n="
					+ JsonUtils.getStr(jsonParams, "n") + "&" + "t=" + "1";
			break;
		}
		case 3841: {// 门诊缴费H5页面地址接口
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "patient")
					+ "/hospitals/" + hospital_ID + "/patient/content.html?" + "ic="
					+ JsonUtils.getStr(jsonParams, "ic") + "&" + "m="
					+ JsonUtils.getStr(jsonParams, "m") + "&" + "n="
					+ JsonUtils.getStr(jsonParams, "n") + "&" + "t=" + "0";
			break;
		}
		case 3843: {// 我的收费列表H5页面地址接口
			// Cases 3843, 3857 and 3858 share the "fees" descriptor and the t, n, c, ic, st and et
			// parameters. Only 3843 adds pid and ends in "content.html/"; 3857 uses
			// "patient/fees/history/", and 3858 drops the "patient" segment.
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "fees") + "/hospitals/"
					+ hospital_ID + "/patient/fees/content.html/?"
					+ "t=" + JsonUtils.getStr(jsonParams, "t") + "&"
					+ "n=" + JsonUtils.getStr(jsonParams, "n") + "&"
					+ "c=" + JsonUtils.getStr(jsonParams, "c")+ "&"
					+ "ic=" + JsonUtils.getStr(jsonParams, "ic")+ "&"
                    + "pid=" + JsonUtils.getStr(jsonParams, "pid")+ "&"
                    + "st=" + JsonUtils.getStr(jsonParams, "st")+ "&"
                    + "et=" + JsonUtils.getStr(jsonParams, "et");

			break;
		}
		case 3845: {// 系统用户列表接口
			// Cases 3845, 3847 and 3848 differ only in the fixed last segment under "my/patients"
			// of the "pd" descriptor.
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "pd")
					+ "/hospitals/" + hospital_ID + "/my/patients/zwb";
			break;
		}
		case 3847: {// 可联合就诊的用户列表
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "pd")
					+ "/hospitals/" + hospital_ID + "/my/patients/impPdUser";
			break;
		}
		case 3848: {// 查询合诊List
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "pd")
					+ "/hospitals/" + hospital_ID + "/my/patients/hs";
			break;
		}
		case 3849: {// 查询合诊节点详情
			// Reads the "id" field directly, which is the same value osName holds.
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "pd")
					+ "/hospitals/" + hospital_ID + "/my/patients/" + JsonUtils.getStr(jsonParams, "id");
			break;
		}
		case 3857: {// 医疗交易查询接口
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "fees") + "/hospitals/"
					+ hospital_ID + "/patient/fees/history/?"
					+ "t=" + JsonUtils.getStr(jsonParams, "t") + "&"
					+ "n=" + JsonUtils.getStr(jsonParams, "n") + "&"
					+ "c=" + JsonUtils.getStr(jsonParams, "c")+ "&"
					+ "ic=" + JsonUtils.getStr(jsonParams, "ic")+ "&"
					+ "st=" + JsonUtils.getStr(jsonParams, "st")+ "&"
					+ "et=" + JsonUtils.getStr(jsonParams, "et");

			break;
		}
		case 3858: {// 医疗交易详情接口
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "fees") + "/hospitals/"
					+ hospital_ID + "/fees/history/?"
					+ "t=" + JsonUtils.getStr(jsonParams, "t") + "&"
					+ "n=" + JsonUtils.getStr(jsonParams, "n") + "&"
					+ "c=" + JsonUtils.getStr(jsonParams, "c")+ "&"
					+ "ic=" + JsonUtils.getStr(jsonParams, "ic")+ "&"
					+ "st=" + JsonUtils.getStr(jsonParams, "st")+ "&"
					+ "et=" + JsonUtils.getStr(jsonParams, "et");

			break;
		}
		/** ==================交易（门诊缴费）URL分割线=================== */
		case 4097: {// 门诊缴费-订单列表
			// The patient ID is read from the "patId" field but sent under the query name "pId".
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ hospital_ID + "/" + "order/clinic/listAccess?"
					+"pId=" + JsonUtils.getStr(jsonParams, "patId");
			break;
		}
		case 4098: {// 门诊缴费-创建订单
			// Creating an order needs both patId and aoId from jsonParams, in that order in the
			// query.
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ hospital_ID + "/"+ "order/clinic/create?"
					+"patId=" + JsonUtils.getStr(jsonParams, "patId") +"&" 
					+ "aoId=" + JsonUtils.getStr(jsonParams, "aoId");
			break;
		}
		case 4099: {// 门诊缴费-跳转银联支付
			// Payment redirect URL taking the order ID oId and a bankCode, both copied from
			// jsonParams.
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ hospital_ID + "/"+ "pay/bankpay/url?"
					+"oId=" + JsonUtils.getStr(jsonParams, "oId") +"&" 
					+ "bankCode=" + JsonUtils.getStr(jsonParams, "bankCode");
			break;
		}
		case 4100: {// 门诊缴费-查询订单详情
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ hospital_ID + "/"+ "order/clinic/get?"
					+"oId=" + JsonUtils.getStr(jsonParams, "oId");
			break;
		}
		/** ==================排队相关操作URL分割线=================== */
		case 3585: {// 智能导诊-排队信息
			// Queue lookup under the "queue" descriptor, with ic, m, n and c copied from the
			// jsonParams fields of the same names.
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "queue") + "/hospitals/" + hospital_ID
					+ "/patient/queues/?"
					+ "ic=" + JsonUtils.getStr(jsonParams, "ic") + "&"
					+ "m=" + JsonUtils.getStr(jsonParams, "m") + "&"
					+ "n=" + JsonUtils.getStr(jsonParams, "n") + "&"
					+ "c=" + JsonUtils.getStr(jsonParams, "c");
			break;
		}
		case 3586: {// 智能导诊-排队查询排队编号接口
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "queue") + "/hospitals/" + hospital_ID
					+ "/notify/?"
					+ "c=" + JsonUtils.getStr(jsonParams, "c") + "&"
					+ "ic=" + JsonUtils.getStr(jsonParams, "ic");
			break;
		}
		case 3587: {// 智能导诊-排队通知接口
			// The query keys differ from the jsonParams field names here: "num" is sent as n and
			// "queueId" as q, while c and ic keep their names.
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "queue") + "/hospitals/" + hospital_ID
					+ "/notify/?"
					+ "c=" + JsonUtils.getStr(jsonParams, "c") + "&"
					+ "n=" + JsonUtils.getStr(jsonParams, "num") + "&"
					+ "q=" + JsonUtils.getStr(jsonParams, "queueId") + "&"
					+ "ic=" + JsonUtils.getStr(jsonParams, "ic");
			break;
		}
		/** ==================知识库相关操作URL分割线=================== */
		case 1280: {// 获取知识库分类列表
			// Example: host H, hospital 12 and a "kb" descriptor of name "kb" and version "v1"
			// give "H/kb/v1/hospitals/12/boards".
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "kb") + "/hospitals/"
					+ hospital_ID + "/boards";
			break;
		}
		case 3073: {// 获取某个知识库分类
			// Takes the archive ID from the "archive_id" field. Cases 3074 to 3080, and 3088 and
			// 3096 above, differ only in the fixed media name at the end.
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "archive")
					+ "/hospitals/" + hospital_ID + "/archives/" + JsonUtils.getStr(jsonParams, "archive_id");
			break;
		}
		case 3074: {// 获取某个知识库分类（医院资讯）
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "archive")
					+ "/hospitals/" + hospital_ID + "/media/hospitalnews";
			break;
		}
		case 3075: {// 获取某个知识库分类（产后恢复）
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "archive")
					+ "/hospitals/" + hospital_ID + "/media/postpartum_recovery";
			break;
		}
		case 3076: {// 获取某个知识库分类（代乳剂介绍）
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "archive")
					+ "/hospitals/" + hospital_ID + "/media/milk_replacer_introduction";
			break;
		}
		case 3077: {// 获取某个知识库分类（营养食谱）
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "archive")
					+ "/hospitals/" + hospital_ID + "/media/nutritious_recipe";
			break;
		}
		case 3078: {// 获取某个知识库分类 （预防早筛）
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "archive")
					+ "/hospitals/" + hospital_ID + "/media/cancer_screening";
			break;
		}
		case 3079: {// 获取某个知识库分类 （孕产医疗特色）
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "archive")
					+ "/hospitals/" + hospital_ID + "/media/medical_characteristics";
			break;
		}
		case 3080: {// 获取某个知识库分类 （产检知识）
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "archive")
					+ "/hospitals/" + hospital_ID + "/media/obstetric_health_education";
			break;
		}
		case 3081: {// 获取知识库bnner
			// Banner list under the "archive" descriptor, with no values taken from jsonParams.
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "archive") + "/hospitals/" + hospital_ID
					+ "/banner/homebanner";
			break;
		}
		case 1539: {// 获取症状列表
			// Flags 1539 and 1543 build the same URL as 1536, and 1540 matches 1537.
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "diag") + "/hospitals/"
					+ hospital_ID + "/symptoms";
			break;
		}

		case 1540: {// 获取某个症状分类
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "diag") + "/hospitals/"
					+ hospital_ID + "/symptoms/"
					+ osName;
			break;
		}
		case 1542: {// 获取某个疾病分类列表
			// The sickness ID comes from the "id" field; 1541 lists all sicknesses without it.
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "diag") + "/hospitals/"
					+ hospital_ID + "/sicknesses/"
					+ osName;
			break;
		}
		case 1541: {// 获取疾病列表
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "diag") + "/hospitals/"
					+ hospital_ID + "/sicknesses";
			break;
		}

		case 1543: {// 获取症状列表(分页)
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "diag") + "/hospitals/"
					+ hospital_ID + "/symptoms";
			break;
		}
		case 904: {// 获取科室分类
			// Flag 904 lists sections; 921 appends the "id" value to reach a single section.
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "section") + "/hospitals/"
					+ hospital_ID + "/sections";
			break;
		}
		case 921: {// 获取科室分类列表
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "section") + "/hospitals/"
					+ hospital_ID + "/sections/"
					+ osName;
			break;
		}

		case 2307: {// 查询单个医生
			// baseusl equals the host plus "/", so this prefix matches the one the neighbouring
			// cases build explicitly.
			url = baseusl + getApiUrl(context, "contact") + "/hospitals/"
					+ hospital_ID + "/doctors/" + osName;
			break;
		}
		case 2308: {// 查询医生（输入姓名）
			// The name is appended after "q=" exactly as given in jsonParams.
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "contact") + "/hospitals/"
					+ hospital_ID
					+ "/search/doctors?q=" + JsonUtils.getStr(jsonParams, "name");
			break;
			
		}
		case 2309: {// 查询医生（输入姓名）
			// Same name search as 2308, narrowed to the department given by the "id" field.
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "contact") + "/hospitals/"
					+ hospital_ID + "/departmentas/"
					+ osName + "/search/doctors?q=" + JsonUtils.getStr(jsonParams, "name");
			break;
		}

		case 2305: {// 获取科室列表（textview）
			// Department list under the "contact" descriptor; 2306 appends a department ID and
			// "/doctors".
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "contact") + "/hospitals/"
					+ hospital_ID + "/departmentas";
			break;
		}

		case 2306: {// 获取医生列表
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "contact") + "/hospitals/"
					+ hospital_ID + "/departmentas/"
					+ osName + "/doctors";
			break;
		}

		/** ==================联系人相关操作URL分割线=================== */
		// 查询就诊人
		case 1030:
			// 修改就诊人信息
		case 1042: {
			// Flags 1030 and 1042 share one URL ending in the "id" value; 1029 and 1041 share the
			// collection URL without it.
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ hosServerName + "/hospitals/"
					+ hospital_ID + "/my/patients/" + osName;
			break;
		}
		// 获取就诊人列表
		case 1029:
			// 创建就诊人
		case 1041: {
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ hosServerName + "/hospitals/"
					+ hospital_ID + "/my/patients";
			break;
		}
		case 1031:
		case 1032: {
			// Flags 1031 and 1032 both map to the fixed "my/pregnancy" path under the "hos"
			// descriptor.
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ hosServerName + "/hospitals/"
					+ hospital_ID + "/my/pregnancy";
			break;
		}
		case 1033: {// 查询收藏医生首列表
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ hosServerName + "/hospitals/"
					+ hospital_ID + "/my/stores/doctors";
			break;
		}
		case 1034:// 查询单个医生收藏
			// 添加单个医生收藏以及批量医生列表收藏
		case 1035:
		case 1036: {
			// Flags 1034, 1035 and 1036 produce the same doctor-favourite URL with the "id" value
			// as the last segment.
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ hosServerName + "/hospitals/"
					+ hospital_ID + "/my/stores/doctors/" + osName;
			break;
		}
		case 1037: {// 查询收藏文章列表
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "kb") + "/hospitals/"
					+ hospital_ID + "/my/stores/articles";
			break;
		}
		case 1038: // 查询单个文章收藏
			// 添加单个文章收藏以及批量文章列表收藏
		case 1039:
		case 1040: {
			// Flags 1038, 1039 and 1040 share this article-favourite URL, built under the "kb"
			// descriptor rather than "hos".
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "kb") + "/hospitals/"
					+ hospital_ID + "/my/stores/articles/" + osName;
			break;
		}
		/** ==================未登录获取验证码均在这个区域分割线=================== */
		case 512: {// 未登录获取token
			// Verification and phone-check URLs under the "user" descriptor; 513 and 514 append
			// the "phone" field as the last segment.
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "user") + "/hospitals/"
					+ hospital_ID + "/verify/phone";
			break;
		}
		case 513: {// 未登录获取验证码
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "user") + "/hospitals/"
					+ hospital_ID + "/verify/phone/"
					+ JsonUtils.getStr(jsonParams, "phone");
			break;
		}
		case 514: {// 检查手机是否可用（获取验证码验证手机号前）
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "user") + "/hospitals/"
					+ hospital_ID + "/check/phone/"
					+ JsonUtils.getStr(jsonParams, "phone");
			break;
		}
		/** ==================用户第一次登录URL分割线=================== */
		case 515: {// 【用户】注册
			// The signup path keeps a trailing slash after "signup".
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "user") + "/hospitals/"
					+ hospital_ID + "/signup/";
			break;
		}
		/** ==================以下内容为用户登录后URL分割线=================== */
		/** ==================用于展示个人信息（头像/昵称）URL分割线=================== */
		case 516:
			// 【用户】刷新个人信息
		case 517: {
			// 请求用户信息，包含HKT -- 【用户】验证用户信息（查询）
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "user") + "/hospitals/"
					+ hospital_ID + "/my";
			break;
		}
		case 518: {// 【用户】验证原密码
			// Flag 518 has the same path as 529 below, but uses the "user" descriptor instead of
			// "hospital_user".
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "user") + "/hospitals/"
					+ hospital_ID + "/my/password";
			break;
		}
		case 519: {// 【用户】忘记密码获取验证码
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "user") + "/hospitals/"
					+ hospital_ID + "/password/phone/"
					+ JsonUtils.getStr(jsonParams, "phone");
			break;
		}
		case 520: {// 【用户】设置密码
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "user") + "/hospitals/"
					+ hospital_ID + "/password";
			break;
		}
		/** ==================用于企业用户URL分割线=================== */
		case 521: { // 【企业用户】信息查询
			// Flags 521 and 528 produce identical URLs.
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "hospital_user") + "/hospitals/"
					+ hospital_ID + "/my";
			break;
		}
		case 528: {// 【企业用户】信息更新
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "hospital_user") + "/hospitals/"
					+ hospital_ID + "/my";
			break;
		}
		case 529: { // 【企业用户】验证原密码
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "hospital_user") + "/hospitals/"
					+ hospital_ID + "/my/password";
			break;
		}
		case 530: { // 【企业用户】更换绑定手机设置token
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "hospital_user") + "/hospitals/"
					+ hospital_ID + "/verify/phone";
			break;
		}
		case 531: { // 【企业用户】更换绑定手机获取验证码
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "hospital_user") + "/hospitals/"
					+ hospital_ID
					+ "/verify/phone/" + JsonUtils.getStr(jsonParams, "phone");
			break;
		}
		case 532: {// 【企业用户】检查手机是否可用（获取验证码验证手机号前）
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "hospital_user") + "/hospitals/"
					+ hospital_ID
					+ "/check/phone/" + JsonUtils.getStr(jsonParams, "phone");
			break;
		}
		case 2052: {// 【企业用户】上传头像接口
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "hospital_user") + "/hospitals/"
					+ hospital_ID + "/my/upload/image";
			break;
		}
		case 2817: {// 【企业用户】忘记密码
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "hospital_user") + "/hospitals/"
					+ hospital_ID + "/password/phone";
			break;
		}
		case 533: {// 【企业用户】带token设置密码
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "hospital_user") + "/hospitals/"
					+ hospital_ID + "/password";
			break;
		}
		/** ==================就诊人及就诊卡URL分割线=================== */
		case 534: {// 添加就诊人
			// Cases 534 to 551 build on baseUrl, which already includes the hospital ID and a
			// trailing slash, and they use fixed "v11" paths instead of descriptors.
			url = baseUrl + "patient/v11/addPatient";
			break;
		}
		case 535: {// 编辑就诊人
			url = baseUrl + "patient/v11/editPatient";
			break;
		}
		case 536: {// 就诊人列表
			// The hospital ID appears twice, once in the path through baseUrl and again as the
			// hosId query value.
			url = baseUrl + "patient/v11/listPatients?hosId=" + hospital_ID;
			break;
		}
		case 537: {// 查询单个就诊人
			url = baseUrl + "patient/v11/getPatient?hosId=" + hospital_ID
					+ "&patId=" + JsonUtils.getStr(jsonParams, "patId");
			break;
		}
		case 545: {// 设置默认就诊卡
			url = baseUrl + "patCard/v11/setDefaultCard";
			break;
		}
		case 546: {// 医院就诊卡类型列表
			url = baseUrl + "hos/v11/listHosCards";
			break;
		}
		case 547: {// 添加就诊卡
			url = baseUrl + "patCard/v11/addPatCard";
			break;
		}
		case 548: {// 发送短信验证码
			// The phone number and patient ID are copied from the "phoneNo" and "patId" fields.
			url = baseUrl + "msgVcode/v11/sendMsgVcode?phoneNo="
					+ JsonUtils.getStr(jsonParams, "phoneNo") + "&patId="
					+ JsonUtils.getStr(jsonParams, "patId");
			break;
		}
		case 549: {// 短信验证
			url = baseUrl + "patCard/v11/msgVerify";
			break;
		}
		case 550: {// 就诊卡列表
			url = baseUrl + "patCard/v11/listPatCards?patId="
					+ JsonUtils.getStr(jsonParams, "patId");
			break;
		}
		case 551: {// 删除就诊卡
			// Deleting a card needs both patId and cardType from jsonParams.
			url = baseUrl + "patCard/v11/delPatCard?patId="
					+ JsonUtils.getStr(jsonParams, "patId") + "&cardType="
					+ JsonUtils.getStr(jsonParams, "cardType");
			break;
		}
		// 挂号信息填写（挂号预下单）
		case 1024:
			// 创建就诊订单（确认订单）
		case 1025: {
			// Flags 1024 and 1025 share the order collection URL, which keeps its trailing slash.
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ hosServerName + "/hospitals/"
					+ hospital_ID + "/my/regs/";
			break;
		}
		// 查询就诊订单详情接口（撤销订单）
		case 1026: {
			// Flags 1026 and 1028 produce the same string, "/my/regs/" followed by the "id" value.
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ hosServerName + "/hospitals/"
					+ hospital_ID + "/my/regs" + "/" + osName;
			break;
		}
		case 1027: {// 获取订单密码图片
			// Same order path as 1026, with "/password.png" appended after the order ID.
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ hosServerName + "/hospitals/"
					+ hospital_ID + "/my/regs/" + osName + "/password.png";
			break;
		}
		case 1028: {// 订单退款接口
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ hosServerName
					+ "/hospitals/" + hospital_ID + "/my/regs/" + osName;
			break;
		}
		case 2050: {// 上传头像接口
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "user") + "/hospitals/"
					+ hospital_ID + "/my/upload/image";
			break;
		}
		/** ==================查询知识库文章详情URL分割线=================== */
		case 1285: {// 查询知识库文章详情
			// The whole jsonParams object is wrapped as ArticleData so that both the board and the
			// article IDs can be taken from it.
			ArticleData atcData = new ArticleData(jsonParams);
			ArticleData.Board bd = atcData.getBoard();
			String boardId = "";
			// The board ID is taken from the nested board object when that object and its ID are
			// present, and from the flat board ID field otherwise.
			if (null != bd && null != bd.getId()) {
				boardId = bd.getId();
			} else {
				boardId = atcData.getBoardId();
			}
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "kb") + "/hospitals/"
					+ hospital_ID + "/boards/" + boardId
					+ "/articles/" + atcData.getId();
			break;
		}
		case 1281: {// 查询知识库文章列表
			// Flags 1281 and 1282 differ only in the final "list" or "articles" segment after the
			// board ID.
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "kb") + "/hospitals/"
					+ hospital_ID + "/boards/" + osName
					+ "/list";
			break;
		}
		case 1282: {// 查询知识库文章列表
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "kb") + "/hospitals/"
					+ hospital_ID + "/boards/" + osName
					+ "/articles";
			break;
		}
		case 768: {// 使用模式信息查找医院Id
			// Cases from 768 to 4865 share the "hos" descriptor prefix resolved before the switch.
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ hosServerName + "/hospitals/" + hospital_ID + "/modules";
			break;
		}
		case 769: {// 查询单个医院服务
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ hosServerName + "/hospitals/" + hospital_ID;
			break;
		}
		case 3329: {// 查询单个医院服务
			// The resolved hospital ID is followed by a second "hospitals" segment holding the
			// "id" value.
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ hosServerName + "/hospitals/" + hospital_ID + "/hospitals/" + osName;
			break;
		}
		case 777: {// 查询医生
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ hosServerName + "/hospitals/" + hospital_ID + "/doctors/search";
			break;
		}
		case 784: {// 查询医院列表
			// Flags 784 and 3328 both build the hospital list filtered by the "city" field.
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ hosServerName + "/hospitals/" + hospital_ID + "/hospitals?c="
					+ JsonUtils.getStr(jsonParams, "city");
			break;
		}
		// 查询医院列表
		case 3328: {
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ hosServerName + "/hospitals/" + hospital_ID + "/hospitals?c="
					+ JsonUtils.getStr(jsonParams, "city");
			break;
		}
		case 783: {// 查询热门的城市列表
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ hosServerName + "/hospitals/" + hospital_ID + "/city";
			break;
		}
		// 查询医院科室列表
		case 770: {
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ hosServerName + "/hospitals/" + hospital_ID + "/departments/";
			break;
		}
		// 查询单个科室
		case 771: {
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ hosServerName + "/hospitals/" + hospital_ID + "/departments/"
					+ osName;
			break;
		}
		case 772: {// 查询医生列表
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ hosServerName + "/hospitals/" + hospital_ID + "/doctors/";
			break;
		}
		case 773: {// 查询单个医生
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ hosServerName + "/hospitals/" + hospital_ID + "/doctors/"
					+ osName;
			break;
		}

		case 778: {// 当前医院挂号专家验证接口
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ hosServerName + "/hospitals/" + hospital_ID + "/reg";
			break;
		}

		case 779: {// 获取单个会诊的详情
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ hosServerName + "/hospitals/" + hospital_ID + "/opinion";
			break;
		}

		case 780: {// 查询医院科室医生列表
			// Flag 780 adds the fixed query "e=1"; 774 builds the same path without it.
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ hosServerName + "/hospitals/" + hospital_ID + "/departments/"
					+ osName + "/doctors?e=1";

			break;
		}
		case 774: {// 查询医院科室医生列表
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ hosServerName + "/hospitals/" + hospital_ID + "/departments/"
					+ osName + "/doctors";

			break;
		}
		case 4865: {// 全局搜索
			// The search term is the "id" field, appended after "q=" as given.
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ hosServerName + "/hospitals/" + hospital_ID
					+ "/search?" + "q=" + osName;
			break;
		}

		// The department and schedule IDs come from the "dpid" and "sid" fields, not from "id".
		case 785: {// 查询单次医钟执业点执业表
			// v1/hospitals/{hos_id}/departments/{dp_id}/schedule/{sid}/intervals
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ hosServerName + "/hospitals/" + hospital_ID + "/departments/"
					+ JsonUtils.getStr(jsonParams, "dpid") + "/schedule/"
					+ JsonUtils.getStr(jsonParams, "sid") + "/intervals";
			break;
		}

		case 775: {// 查询科室排班表
			// The department schedule path ends with a trailing slash after "shift".
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ hosServerName + "/hospitals/" + hospital_ID + "/departments/"
					+ osName + "/shift/";
			break;
		}
		// The doctor ID here is read from the "did" field.
		case 782: {// 查询单次医生执业点执业表
			// v1/hospitals/{hos_id}/doctors/{doc_id}/schedule/{sid}/intervals
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ hosServerName + "/hospitals/" + hospital_ID + "/doctors/"
					+ JsonUtils.getStr(jsonParams, "did") + "/schedule/"
					+ JsonUtils.getStr(jsonParams, "sid") + "/intervals";
			break;
		}
		// The department comes from the "id" field and the doctor from "docId", filling the two
		// placeholders of the template above.
		case 776: {// 查询医生排班表
			// v1/hospitals/{hos_id}/departments/{dp_id}/doctors/{doc_id}/shift
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ hosServerName + "/hospitals/" + hospital_ID + "/departments/"
					+ osName + "/doctors/"
					+ JsonUtils.getStr(jsonParams, "docId") + "/shift";
			break;
		}

		/** ==================分享URL分割线=================== */
		case 345: {// 外链分享
			// Share URL with a fixed "v11" path directly under the hospital ID.
			url = baseusl + hospital_ID + "/share/v11/preShare";
			break;
		}

		case 577: {// 获取图片
			// Image fetch with no hospital ID; busType is the only query value.
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ "user/v1/getImage?"
					+ "busType=" + JsonUtils.getStr(jsonParams, "busType");
			break;
		}

		case 26: {// 查询诊疗价格列表（花费报告）
			// The expense cases (26, 27, 34 to 37) place the hospital ID in the hosId query value,
			// not in the path.
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "expense") + "/" + "diagnosisPrice"
					+ "/list/?" + "serviceName="
					+ JsonUtils.getStr(jsonParams, "serviceName") + "&" + "hosId="
					+ hospital_ID;
			break;
		}
		case 34: {// 查询诊疗价格列表（购物车）
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "expense") + "/" + "diagnosisPrice"
					+ "/list/?" + "pnum=" + JsonUtils.getStr(jsonParams, "pnum")
					+ "&" + "psize=" + JsonUtils.getStr(jsonParams, "psize") + "&"
					+ "type=" + JsonUtils.getStr(jsonParams, "type") + "&" + "name="
					+ JsonUtils.getStr(jsonParams, "name") + "&" + "hosId="
					+ hospital_ID;
			break;
		}
		case 35: {// 查询药品价格列表（购物车）
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "expense") + "/" + "drugGroupPrice"
					+ "/list/?" + "pnum=" + JsonUtils.getStr(jsonParams, "pnum")
					+ "&" + "psize=" + JsonUtils.getStr(jsonParams, "psize") + "&"
					+ "hosId=" + hospital_ID + "&name="
					+ JsonUtils.getStr(jsonParams, "name");
			break;
		}
		case 36: {// 查询单种药品（花费报告）
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "expense") + "/" + "drugGroupPrice"
					+ "/view/?" + "hosId=" + hospital_ID + "&accessId="
					+ JsonUtils.getStr(jsonParams, "accessId");
			break;
		}
		case 37: {// 查询单种诊疗（花费报告）
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "expense") + "/" + "diagnosisPrice"
					+ "/view/?" + "hosId=" + hospital_ID + "&accessId="
					+ JsonUtils.getStr(jsonParams, "accessId") + "&" + "type="
					+ JsonUtils.getStr(jsonParams, "type");
			break;
		}
		case 25: {// 创建就诊卡
			// Here the hospital ID comes before the "patCard" descriptor, the reverse of the usual
			// descriptor-then-hospital order.
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ hospital_ID + "/" + getApiUrl(context, "patCard")
					+ "/crtPatCard";
			break;
		}
		case 27: {// 查询药相关详情List（购物车）
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "expense") + "/" + "drugPrice"
					+ "/list?" + "drugName="
					+ JsonUtils.getStr(jsonParams, "drugName") + "&" + "pnum="
					+ JsonUtils.getStr(jsonParams, "pnum") + "&" + "psize="
					+ JsonUtils.getStr(jsonParams, "psize") + "&" + "hosId="
					+ hospital_ID;
			break;
		}
		case 2561: {// 请求建立会诊室
			// Room URLs under the "consult" descriptor use the doctor_id field; 2562 and 2563
			// produce the same URL, with room_id as the last segment.
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "consult") + "/hospitals/"
					+ hospital_ID + "/doctors/"+JsonUtils.getStr(jsonParams, "doctor_id")+"/rooms";
			break;
		}
		case 2562: {// 医生建立会诊室
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "consult") + "/hospitals/"
					+ hospital_ID + "/doctors/"+JsonUtils.getStr(jsonParams, "doctor_id")+"/rooms/"+JsonUtils.getStr(jsonParams, "room_id");
			break;
		}
		case 2563: {// 销毁会诊室
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "consult") + "/hospitals/"
					+ hospital_ID + "/doctors/"+JsonUtils.getStr(jsonParams, "doctor_id")+"/rooms/"+JsonUtils.getStr(jsonParams, "room_id");
			break;
		}
		case 2564: {// 获得一个会诊室
			// Takes room_type, not room_id, as the last segment after "getaroom".
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "consult") + "/hospitals/"
					+ hospital_ID + "/doctors/"+JsonUtils.getStr(jsonParams, "doctor_id")+"/getaroom/"+JsonUtils.getStr(jsonParams, "room_type");
			break;
		}
		case 2565: {// 我的咨询会诊室（患者端会诊室页面）
			url = CloudUtils.getServerHost(server_ip, server_port) + "/"
					+ getApiUrl(context, "consult") + "/hospitals/"
					+ hospital_ID + "/my/rooms";
			break;
		}

		case 1558: {// 智能导诊-获取诉求询问列表(TYPE_KEY_JSON_ID:病历id)

			// Uses a fixed "hospital/v1" path instead of a descriptor; 1558 and 1560 build
			// identical URLs, with the "id" value as the patient segment.
			url = CloudUtils.getServerHost(server_ip, server_port)+ "/"+ "hospital/v1/hospitals" + "/"+ hospital_ID+ "/my/patients/"+ osName + "/"+ "patientwords";
			break;
		}

		case 1559: {// 智能导诊-根据诉求询问id获取筛查内容(诉求id)  - 更新诉求询问
			// Same base as 1558, with "/update" appended.
			url = CloudUtils.getServerHost(server_ip, server_port)+ "/"+ "hospital/v1/hospitals" + "/"+ hospital_ID+ "/my/patients/"+ osName + "/"+ "patientwords" + "/"+ "update";
			break;
		}

		case 1560: {// 智能导诊-获取科室、筛查结果(诉求id) - 科室
			url = CloudUtils.getServerHost(server_ip, server_port)+ "/"+ "hospital/v1/hospitals" + "/"+ hospital_ID+ "/my/patients/"+ osName + "/"+ "patientwords";
			break;
		}
		case 1555: {
			// Fixed "diag/v3" path; the crowds field fills the path, and the "id" field is sent as
			// the p query value.
			url = CloudUtils.getServerHost(server_ip, server_port)+ "/"+ "diag/v3/hospitals" + "/"+ hospital_ID+ "/crowds/" + JsonUtils.getStr(jsonParams, "crowds") + "/symptoms?p="+JsonUtils.getStr(jsonParams, "id");
			break;
		}
		case 1553: {// 智能导诊-获取人群列表
			// Unlike the other v3 cases, this one omits the crowds segment and passes "id" only as
			// p.
			url = CloudUtils.getServerHost(server_ip, server_port)+ "/"+ "diag/v3/hospitals" + "/"+ hospital_ID+ "/bodyparts?p="+JsonUtils.getStr(jsonParams, "id");
			break;
		}

		case 1554: {//智能导诊-获取就诊人群下的部位新
			// This bodyparts URL ends with a trailing slash after the part ID.
			url = CloudUtils.getServerHost(server_ip, server_port)+ "/"+ "diag/v3/hospitals" + "/"+ hospital_ID+ "/crowds/" + JsonUtils.getStr(jsonParams, "crowds") + "/bodyparts/"+JsonUtils.getStr(jsonParams, "id")+ "/";

			break;
		}

		case 1556: {//智能导诊-获取症状下的科室新
			url = CloudUtils.getServerHost(server_ip, server_port)+ "/"+ "diag/v3/hospitals" + "/"+ hospital_ID+ "/symptoms/" + JsonUtils.getStr(jsonParams, "id") + "/departments";
			break;
		}
		case 1557: {//智能导诊-获取部位下的症状新
			url = CloudUtils.getServerHost(server_ip, server_port)+ "/"+ "diag/v3/hospitals" + "/"+ hospital_ID+ "/crowds/"+ JsonUtils.getStr(jsonParams, "crowds") +"/bodyparts/" + JsonUtils.getStr(jsonParams, "id") + "/symptoms";
			break;
		}
	}

		// Each resolved URL is written to the Android log at warning level under a fixed tag
		// before it is returned.
		Log.w("request url::::", url);
		return url;
	}


}
