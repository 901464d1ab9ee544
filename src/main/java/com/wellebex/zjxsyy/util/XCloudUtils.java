/*
 * Acts as the app's HTTP gateway. sendRequests takes a JSON request with a request_type and an
 * optional request_entity, and checks connectivity. It then wraps the caller's JsonResultHandler
 * in one JsonHttpResponseHandler and sends the call either to a URL named by that handler or, by
 * request type, to helpers that issue GET, POST, DELETE or upload calls. Every HTTP call made
 * directly here goes through the single lazily built client from getHttpClient. Responses return
 * through successHandle or failureHandle, and failureHandle can sign the user in again and replay
 * the whole original request through sendRequests. The class also covers image downloads cached as
 * files keyed by URL, push data fetch and acknowledgement, sign-in navigation, a connectivity
 * check, and sample report data built only when bUseNativeFakeData is true.
 */
package com.wellebex.zjxsyy.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.ImageView;

import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.medclientengine.handler.TextResultHandler;
import com.wellebex.medclientengine.object.ArticleData;
import com.wellebex.medclientengine.object.SymptomData;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.application.AppConfig;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.manager.NetworkManager;
import com.wellebex.zjxsyy.manager.UserManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.bribera.CommonUtils;
import com.bribera.ImageUtils;
import com.bribera.JsonUtils;
import com.bribera.LogUtils;
import com.bribera.Md5Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络访问Util
 * 
 * 网络访问，对上层应用提供API
 */
public class XCloudUtils
{
	/**
	 * Keys the report requests read from a request entity: requestHistoryReport uses reportid,
	 * while requestAssaySheet and requestImageReport use report_num and report_name.
	 */
	public static final String KEY_REPORT_ID = "reportid";
	public static final String KEY_REPORT_NAME = "report_name";
	public static final String KEY_REPORT_NUM = "report_num";

	/**
	 * Thirty seconds in milliseconds (30 * 1000 = 30000). getHttpClient uses it both as the client
	 * timeout and as the pause between retries.
	 */
	private static final int HTTP_TIMEOUT = 30 * 1000;
	static final String LOG_TAG = XCloudUtils.class.getSimpleName();
	/**
	 * The single shared client, created on first use by getHttpClient. Every request method here
	 * and cancelRequest reach it only through that method, so its settings are applied before any
	 * use.
	 */
	private static AsyncHttpClient client = null;

	// 用来模拟Web上返回的Sheet数据，可以通过修改bUseNativeFakeData选择是否使用
	static String[][] AssaySheetInfoArray =
	{
			// name, value
			{ "姓名", "林晓雨" }, { "性别", "女" }, { "年龄", "30" },
			{ "科室", "产科" }, { "检查项", "血常规" } };
	// name, unit, range, value, status
	static String[][] AssaySheetItemsArray =
	{
			// 其中：status显示：0＝正常；1＝异常，偏高；－1＝异常，偏低
			{ "血淀粉酶", "U/L", "0.5-220", "236.6", "1" },
			{ "总胆红素", "umol/L", "5.1-19.0", "15.4", "0" },
			{ "谷草转氨酶", "IU/L", "0.5-220", "0.39", "-1" } };
	// label, value
	static String[][] AssaySheetFootArray =
	{
			// name, value
			{ "报告日期", "2013-11-11 13:05:36" },
			{ "检查医师", "赵敏" }, 
			{ "记录者", "赵敏" } };
	// 用来模拟Web上返回的Sheet数据，可以通过修改bUseNativeFakeData选择是否使用
	// label,value
	static String[][] ImageReportInfoArray =
	{
			// name, value
			{ "姓名", "林晓雨" }, { "性别", "女" }, { "年龄", "30" },
			{ "科室", "产科" }, { "检查项", "三维B超" } };
	// url
	static String[][] ImageReportImagesArray =
	{
			// url
			{ "http://a2.att.hudong.com/02/97/14300000864290127829976739573.jpg" },
			{ "http://pic.wenwen.soso.com/p/20110514/20110514221254-1407380597.jpg" },
			{ "http://img1.bbs.163.com/new/20091215/yunzhou12/et/etzrxx/f37410c2248144ca532cf88348cb68a9.jpg" } };
	// label, value
	static String[][] ImageReportFootArray =
	{
			// name, value
			{ "报告日期", "2013-11-11 12:05:36" },
			{ "检查医师", "孙丽" }, 
			{ "记录者", "孙丽" } };

	// 是否使用本地模拟数据
	private static boolean bUseNativeFakeData = false;

	// 历史检验报告Items
	static String[][] HistoryReportItemsArray =
	{
			// id, number, person, name, type
			{
					"7706273476706534553", "588555", "林晓雨", "血常规",
					"assay" },
			{
					"7706273476706534551", "588565", "林晓雨",
					"三维B超", "screenage" } };

	/**
	 * 取消网络请求
	 */
	public static void cancelRequest(Context context)
	{
		// Asks the shared client to cancel requests associated with this context. Requests sent
		// without a context argument, such as sendDeleteRequest, the article requests and the
		// avatar requests, carry no context to match.
		getHttpClient().cancelRequest(context, true, true);
	}

	/**
	 * Returns true for any response. Neither the kind value read here nor reqType affects the
	 * result, so successHandle takes its success branch.
	 */
	private static boolean checkResponse(int reqType, JSONObject jsonResponse)
	{
		String kind = JsonUtils.getStr(jsonResponse, "kind");
		return true;
	}

	/**
	 * 检查App升级
	 * 
	 * @param jsonEntity
	 * @param httpHandler
	 */
	private static void checkUpgrade(Context context, JSONObject jsonEntity,
			AsyncHttpResponseHandler httpHandler)
	{
		// Builds query parameters for the upgrade server: version and versionType come from the
		// entity through JsonUtils.getStr, and the hospital id comes from AppConfig. The request
		// goes to the upgrade URL rather than through UrlConfig.getRequestUrl, so the request type
		// plays no part in the URL.
		RequestParams params = new RequestParams();
		params.put("os", "Android"); // 操作系统
		params.put("curUpVersion", JsonUtils.getStr(jsonEntity, "version")); // 目前应用版本号
		params.put("hosId", AppConfig.getHospitalID(context)); // 该用户所在医院id
		params.put("versionType", JsonUtils.getStr(jsonEntity, "versionType")); // 版本类型（安卓alpha/beta/final）
		
		getHttpClient().get(UrlConfig.getUpgradeServerUrl(context),
				params, httpHandler);
	}

	/**
	 * 分享给好友
	 * 
	 * @param jsonEntity
	 * @param httpHandler
	 */
	private static void shareFriends(Context context, JSONObject jsonEntity,
			JsonHttpResponseHandler httpHandler)
	{
		RequestParams params = new RequestParams();
		// When no user id is stored, usId falls back to a single space, so the parameter is sent
		// even when nobody is signed in.
		if (UserManager.getUserId(context) != null)
		{
			params.put("usId", UserManager.getUserId(context)); // 本用户id
		}
		else
		{
			params.put("usId", " ");
		}
		params.put("hosId", AppConfig.getHospitalID(context)); // 本应用所在医院id
		params.put("os", "Android"); // 操作系统
		params.put("versionType", JsonUtils.getStr(jsonEntity, "versionType")); // 版本类型（安卓alpha/beta/final）
		getHttpClient().get(UrlConfig.getShareServerUrl(context),
				params, httpHandler);
	}

	/**
	 * 发送广播
	 */
	public static void sendAlertBroadcast(Context context, String content)
	{
		Intent intent = new Intent();
		// The action string comes from the alert_broadcast resource, so only receivers registered
		// for that same action get the content extra.
		intent.setAction(context.getString(R.string.alert_broadcast));
		intent.putExtra("content", content);
		context.sendBroadcast(intent);
	}

	/**
	 * 症状列表
	 */
	private static void diagSymptomList(Context context, int reqType,
			JSONObject jsonEntity, JsonHttpResponseHandler httpHandler)
	{
		RequestParams params = new RequestParams();
		// The symptom's ID, read through SymptomData, becomes the p query parameter. The URL
		// itself still comes from reqType and the entity through sendGetRequest.
		SymptomData symptdData = new SymptomData(jsonEntity);
		params.put("p", symptdData.ID);
		sendGetRequest(context, reqType, jsonEntity, params, httpHandler);
	}

	/**
	 * 症状提问
	 */
	private static void diagSymptomQuestion(Context context, int reqType,
			JSONObject jsonEntity, JsonHttpResponseHandler httpHandler)
	{
		// Sends no extra parameters: the URL built from reqType and the entity carries everything.
		sendGetRequest(context, reqType, jsonEntity, httpHandler);
	}

	/**
	 * 下载圆形头像
	 */
	public static void downloadDoctorImage(Context context, String docUrl,
			ImageView imgView, int defaultIcon)
	{
		// When CommonUtils.isEmptyString reports an empty URL, the default icon resource is shown
		// at once and nothing is loaded. Otherwise ImageUtils loads the image into the view in
		// circled form.
		if (!CommonUtils.isEmptyString(docUrl))
		{
			ImageUtils.loadCircledImage(context, docUrl, imgView);
		}
		else
		{
			imgView.setImageResource(defaultIcon);
		}
	}

	/**
	 * 下载医院圆形图片
	 */
	public static void downloadHospitalImage(Context context, String hosUrl,
			ImageView imgView, int defaultIcon)
	{
		// Makes the same choice as downloadDoctorImage: the default icon for an empty URL,
		// otherwise a circled load from the hospital URL.
		if (!CommonUtils.isEmptyString(hosUrl))
		{
			ImageUtils.loadCircledImage(context, hosUrl, imgView);
		}
		else
		{
			imgView.setImageResource(defaultIcon);
		}
	}

	/**
	 * 下载医院介绍图片
	 */
	public static void downloadHospitalIntroImage(Context context,
			String hosUrl, ImageView imgView, int defaultIcon)
	{
		if (!CommonUtils.isEmptyString(hosUrl))
		{
			// Loads the image uncropped through ImageUtils.loadImage, unlike the two circled
			// variants above. The default icon is used only when the URL is empty.
			ImageUtils.loadImage(context, hosUrl, 0, imgView);
		}
		else
		{
			imgView.setImageResource(defaultIcon);
		}
	}

	/**
	 * 下载图片
	 */
	public static void downloadBannerImage(Context context, String url,
			String strPath, TextResultHandler resultHandler)
	{
		try
		{
			// A null or empty URL does nothing and never calls resultHandler, so the caller gets
			// no callback in that case.
			if (url != null && url.length() > 0)
			{
				// The cache path is strPath plus a key from Md5Utils.getStringKey and a .png
				// suffix. For example, strPath /data/x and key k1 give /data/x/k1.png, whatever
				// the image's real format is.
				final String strFilename2 = strPath + "/" + Md5Utils.getStringKey(url) + ".png";
				final File file = new File(strFilename2);
				// An existing file is reported as success with no network traffic, so a file
				// already written at this path is reused as it is.
				if (!file.exists())
				{
					// BinaryHttpResponseHandler rejects responses whose Content-Type is not in
					// this list, and those responses arrive in onFailure.
					String[] allowedContentTypes = new String[] { "image/jpeg",
							"image/png",
							"application/octet-stream" };
					getHttpClient().get(url, new BinaryHttpResponseHandler(allowedContentTypes)
					{
						@Override
						public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error)
						{
							// Failures report status 0 and a fixed message rather than the HTTP
							// status code.
							resultHandler.sendFailureMessage(0, "下载失败！");
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers, byte[] binaryData)
						{
							try
							{
								// The bytes are written to the path computed above, and only then
								// is the path passed to the success callback. If writing throws,
								// the exception is printed and resultHandler gets no callback.
								FileOutputStream outStream = new FileOutputStream(file);
								outStream.write(binaryData);
								outStream.close();
								resultHandler.sendSuccessMessage(0, strFilename2);
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					});
				}
				else
				{
					resultHandler.sendSuccessMessage(0, strFilename2);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 下载图片
	 */
	public static void downloadImage(Context context, String url,
			TextResultHandler resultHandler)
	{
		try
		{
			if (url != null && url.length() > 0)
			{
				// Unlike downloadBannerImage, this method does not take a directory: makeLocalName
				// fixes the target in the app's internal files directory.
				String strFilename = makeLocalName(context, url);
				final File file = new File(strFilename);
				if (!file.exists())
				{
					// The charset-qualified entries are needed because the handler matches the
					// whole Content-Type value, so image/png;charset=UTF-8 would not match plain
					// image/png.
					String[] allowedContentTypes = new String[] { "image/jpeg",
							"image/jpeg;charset=UTF-8",
							"image/png;charset=UTF-8",
							"image/png",

							"application/octet-stream" };
					getHttpClient().get(url, new BinaryHttpResponseHandler(allowedContentTypes)
					{
						@Override
						public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error)
						{
							resultHandler.sendFailureMessage(0, "下载失败！");
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers, byte[] binaryData)
						{
							try
							{
								FileOutputStream outStream = new FileOutputStream(file);
								outStream.write(binaryData);
								outStream.close();
								// Success hands back the local file path, not the image bytes.
								resultHandler.sendSuccessMessage(0, strFilename);
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					});
				}
				else
				{
					resultHandler.sendSuccessMessage(0, strFilename);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Reads the failure response's kind field. A session timeout, and for signed-in users a
	 * missing authority, triggers an automatic sign-in. When that succeeds, the complete original
	 * request json, not only its entity, is replayed through sendRequests with the same
	 * showProgress and resultHandler, so the caller finally receives the retried response. In the
	 * other cases any msg text is shown and the failure is forwarded.
	 */
	static void failureHandle(final Context context, boolean showProgress,
			final int reqType, int statusCode, final JSONObject jsonReq,
			final JSONObject jsonResponse, final JsonResultHandler resultHandler)
	{
		String kind = JsonUtils.getStr(jsonResponse, "kind");
		// A missing or empty kind skips all session handling and goes straight to showing msg and
		// reporting the failure.
		if (kind != null && kind.length() > 0)
		{
			if (kind.equals("SESSION_TIME_OUT"))
			{
				// 自动登录
				UserManager.autoSignin(context, new JsonResultHandler()
				{
					@Override
					protected void onFailure(int statusCode,
							JSONObject jsonEntity)
					{
						// If the automatic sign-in fails, the caller receives the first server
						// response (jsonResponse), not the sign-in error, together with the
						// sign-in's status code.
						if (resultHandler != null)
						{
							resultHandler
									.sendFailureMessage(statusCode, jsonResponse);
						}
					}

					@Override
					protected void onSuccess(int statusCode,
							JSONObject jsonEntity)
					{
						// Replays the full original request, so any request type can be retried
						// this way, including ones that upload or post.
						XCloudUtils.sendRequests(context, showProgress,
								jsonReq, resultHandler);
					}
				});
				// Returning here means no msg is shown and no failure is reported yet; the outcome
				// depends on the sign-in callback.
				return;
			}
			else if (kind.equals("FORCED_EXPIRED"))
			{
				// Signs out locally and then opens the sign-in screen. Execution falls through, so
				// the msg is still shown and the failure is still reported.
				UserManager.onSignout(context);
				LogUtils.logInfo(LOG_TAG,
						"failureHandle:FORCED_EXPIRED");
				gotoSignin(context);
			}
			else if (kind.equals("NO_AUTHORITY"))
			{
				// For NO_AUTHORITY, the request is retried silently only when a user is signed in.
				// Otherwise the user is sent to sign-in and the code falls through to normal
				// failure reporting.
				LogUtils.logInfo(LOG_TAG,
						"failureHandle:NO_AUTHORITY");
				// 不用重新登录，直接自动登录即可
				if (UserManager.isSignin(context))
				{
					// 自动登录
					UserManager.autoSignin(context, new JsonResultHandler()
					{
						@Override
						protected void onFailure(int statusCode,
								JSONObject jsonEntity)
						{
							if (resultHandler != null)
							{
								resultHandler.sendFailureMessage(statusCode,
										jsonResponse);
							}
						}

						@Override
						protected void onSuccess(int statusCode,
								JSONObject jsonEntity)
						{
							XCloudUtils.sendRequests(context, showProgress,
									jsonReq, resultHandler);
						}
					});
					return;
				}
				else
				{
					// gotoSignin checks isSignin again itself, so it opens the screen only while
					// the user is signed out.
					gotoSignin(context);
				}
			}
		}

		// Any non-empty msg from the server is shown to the user before the handler is told of the
		// failure.
		String msg = JsonUtils.getStr(jsonResponse, "msg");
		if (msg != null && msg.length() > 0)
		{
			MessageUtils.showMessage(context, msg);
		}
		if (resultHandler != null)
		{
			resultHandler.sendFailureMessage(statusCode, jsonResponse);
		}
	}

	private static void getArticleCategoryList(JSONObject json,
			AsyncHttpResponseHandler httpHandler)
	{
		// The full URL comes from the entity through ArticleData.getPageUrl, so this request
		// ignores UrlConfig and the request type.
		ArticleData atcData = new ArticleData(json);

		getHttpClient().get(atcData.getPageUrl(), httpHandler);
	}

	private static void getArticleItem(Context context, JSONObject json,
			AsyncHttpResponseHandler httpHandler)
	{
		ArticleData atcData = new ArticleData(json);
		// The board id comes from the nested Board object when it and its id are non-null, and
		// otherwise from ArticleData.getBoardId. That id and the article id then go to
		// getKnowledgeArticleDetailUrl.
		String boardId = null;
		ArticleData.Board bd = atcData.getBoard();
		if (bd != null && bd.getId() != null)
			boardId = bd.getId();
		else
			boardId = atcData.getBoardId();
		String url = UrlConfig.getKnowledgeArticleDetailUrl(context, boardId,
				atcData.getId());
		getHttpClient().get(url, httpHandler);
	}

	private static void getArticleList(Context context, int reqType,
			JSONObject jsonEntity, JsonHttpResponseHandler httpHandler)
	{
		RequestParams params = new RequestParams();
		// Adds a fixed p parameter of 10 to the URL built from reqType and the entity.
		params.put("p", Integer.valueOf(10));
		sendGetRequest(context, reqType, jsonEntity, params, httpHandler);
	}

	private static void getArticlePageList(JSONObject json,
			AsyncHttpResponseHandler httpHandler)
	{
		// Works like getArticleCategoryList: it fetches whatever page URL the entity carries.
		ArticleData atcData = new ArticleData(json);
		getHttpClient().get(atcData.getPageUrl(), httpHandler);
	}

	public static AsyncHttpClient getHttpClient()
	{
		// On first use, creates the shared client with ports 80 and 443 for plain and secure
		// connections, a 30000 ms timeout, and one retry with a 30000 ms pause.
		if (client == null)
		{
			client = new AsyncHttpClient(80, 443);
			client.setTimeout(HTTP_TIMEOUT);
			client.setMaxRetriesAndTimeout(1, HTTP_TIMEOUT);
		}
		// Allowing circular redirects on the underlying Apache client lets a redirect chain
		// revisit a URL instead of failing. The parameter is set on every call, which leaves the
		// client unchanged after the first call.
		client.getHttpClient().getParams()
				.setParameter("http.protocol.allow-circular-redirects", true);
		return client;
	}

	/**
	 * 获取推送数据
	 */
	public static void getPushData(Context context,
			final JsonResultHandler resultHandler)
	{
		// When no user is signed in, nothing is sent and resultHandler is never called.
		if (UserManager.isSignin(context))
		{
			RequestParams params = new RequestParams();
			params.put("usId", UserManager.getUserId(context));
			// The push endpoint is a fixed path appended to the hospital server URL, with the user
			// id sent as usId.
			String url = UrlConfig.getHospitalServerUrl(context)
					+ "med_getPush/pushForPhone";
			getHttpClient().get(url, params,
					new JsonHttpResponseHandler()
					{
						@Override
						public void onFailure(int statusCode,
								Header[] headers, Throwable throwable,
								JSONObject errorResponse)
						{
							// HTTP failures report status 0 together with whatever JSON error body
							// the library parsed, which may be null.
							if (resultHandler != null)
							{
								resultHandler.sendFailureMessage(0,
										errorResponse);
							}
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response)
						{
							// A successful HTTP response still counts as a failure unless result
							// is true. A missing result defaults to false here, whereas
							// sendRequests treats a missing result as success.
							boolean bRet = JsonUtils.getBoolean(response,
									"result", false);
							if (bRet)
							{
								if (resultHandler != null)
								{
									resultHandler.sendSuccessMessage(
											statusCode, response);
								}
							}
							else
							{
								if (resultHandler != null)
								{
									resultHandler.sendFailureMessage(0,
											response);
								}
							}
						}
					}
			);
		}
	}

	/**
	 * 未登录时跳转到登录页面
	 * 
	 * @param context
	 */
	public static void gotoSignin(Context context)
	{
		// Does nothing when a user is already signed in. Only user types 1, 2 and 3 get an intent
		// for the signin_action string resource; for any other type no screen is opened.
		if (!UserManager.isSignin(context))
		{
			int userType = UserManager.getUserType(context);
			Intent intent = null;
			String action = context.getResources().getString(R.string.signin_action);
			switch (userType)
			{
			case 1:
			case 2:
			case 3:
				intent = new Intent(action);
				break;
			default:
				break;
			}
			if (intent != null)
			{
				// The header-style JSON built by CommonUtils.makeHeaderStyle travels to the
				// sign-in screen as a string extra named json. If building it throws a
				// JSONException, the screen is not started.
				JSONObject json = new JSONObject();
				try
				{
					CommonUtils.makeHeaderStyle(0, "用户登录",
							null, "back", "返回", null, null, json);
					intent.putExtra("json", json.toString());
					context.startActivity(intent);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 是否可以连接上网络
	 * 
	 * @param context
	 * @return true:连接 false:未连接
	 */
	public static boolean isConnect(Context context)
	{
		// Returns true only when an active network exists, reports isConnected, and is in the
		// CONNECTED state. A missing service, a null network or any exception gives false.
		boolean result = false;
		try
		{
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (manager != null)
			{
				NetworkInfo networkInfo = manager.getActiveNetworkInfo();
				if ((networkInfo != null) && networkInfo.isConnected())
				{
					if (networkInfo.getState() == NetworkInfo.State.CONNECTED)
					{
						result = true;
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	public static String makeLocalName(Context context, String url)
	{
		// Builds the cache path inside the app's private files directory. For example, files
		// directory /data/app/files and key k1 give /data/app/files/k1.png. downloadImage uses
		// this path both for its exists check and as its write target.
		return context.getFilesDir().getAbsolutePath() + "/" + Md5Utils.getStringKey(url) + ".png";
	}

	/**
	 * 推送成功后向服务器告诉
	 */
	public static void postPushData(Context context, JSONObject json)
	{
		// Only signed-in users send the acknowledgement. The json is posted as it is, as a UTF-8
		// application/json body; the response is only logged, and no result reaches the caller.
		if (UserManager.isSignin(context))
		{
			try
			{
				StringEntity entity = new StringEntity(json.toString(),
						"UTF-8");
				String url = UrlConfig.getHospitalServerUrl(context)
						+ "med_getPush/pushSuccess";
				getHttpClient().post(context, url, entity,
						"application/json",
						new JsonHttpResponseHandler()
						{
							@Override
							public void onFailure(int statusCode,
									Header[] headers, Throwable throwable,
									JSONArray errorResponse)
							{
								Log.d("shibai", "2");
							}

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, JSONObject response)
							{
								Log.d("shibai", "1");
							}
						}
				);
			}
			catch (Exception e)
			{
				// Encoding or request errors are printed and otherwise ignored.
				e.printStackTrace();
			}
		}
	}

	private static void postUserAvatar(Context context, JSONObject json,
			boolean isDoctor, AsyncHttpResponseHandler httpHandler)
	{
		try
		{
			// The local file path comes from the entity's file-name key. A null path or a missing
			// file sends nothing, so httpHandler is never invoked: neither onStart nor onFinish
			// fires and the caller gets no result.
			String strFilename = JsonUtils.getStr(json, "file-name");
			if (strFilename != null)
			{
				File file = new File(strFilename);
				if (file.exists())
				{
					RequestParams params = new RequestParams();
					try
					{
						// RequestParams.put with a File declares FileNotFoundException. The file
						// is sent as a multipart part named file to the doctor or patient image
						// URL, chosen by isDoctor.
						params.put("file", file);
						getHttpClient().post(isDoctor ? UrlConfig.getDoctorImageUrl(context) : UrlConfig.getPatientImageUrl(context), params, httpHandler);
					}
					catch (FileNotFoundException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private static void requestAssaySheet(Context context, JSONObject json,
			AsyncHttpResponseHandler httpHandler)
	{
		// Needs report_num; without it nothing is sent. With only report_num, the number is
		// appended as a path segment, so 123 gives a GET of the assay URL plus /123. With
		// report_name as well, the number and name are POSTed as a JSON body to the bare assay
		// URL.
		String report_num = JsonUtils.getStr(json, KEY_REPORT_NUM);
		String report_name = JsonUtils.getStr(json, KEY_REPORT_NAME);
		if (report_num != null)
		{
			if (report_name == null)
			{
				getHttpClient().get(UrlConfig.getAssaySheetUrl(context)
						+ "/" + String.valueOf(report_num), httpHandler);
			}
			else
			{
				try
				{
					JSONObject jsonEntity = new JSONObject();
					jsonEntity.put("number", report_num);
					jsonEntity.put("name", report_name);
					// When bUseNativeFakeData is true, a sheet JSON is assembled locally from the
					// static arrays and no HTTP request is made.
					if (bUseNativeFakeData)
					{
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("result", true);
						jsonObject.put("kind", "sheet#assay");
						jsonObject.put("id", "7706273476706534553");
						jsonObject.put("number", report_num);
						jsonObject.put("person", report_name);
						jsonObject.put("name", "血常规");
						jsonObject.put("title", "县人民医院检验报告单");

						JSONArray jsonInfo = new JSONArray();
						jsonObject.put("info", jsonInfo);
						for (int i = 0; i < AssaySheetInfoArray.length; i++)
						{
							JSONObject jsonT = new JSONObject();
							jsonT.put("label", AssaySheetInfoArray[i][0]);
							jsonT.put("value", AssaySheetInfoArray[i][1]);

							jsonInfo.put(i, jsonT);
						}
						JSONArray jsonItems = new JSONArray();
						jsonObject.put("items", jsonItems);
						// Each item row carries all five array columns, and status keeps the
						// string form it has in the array.
						for (int i = 0; i < AssaySheetItemsArray.length; i++)
						{
							JSONObject jsonT = new JSONObject();
							jsonT.put("name", AssaySheetItemsArray[i][0]);
							jsonT.put("unit", AssaySheetItemsArray[i][1]);
							jsonT.put("range", AssaySheetItemsArray[i][2]);
							jsonT.put("value", AssaySheetItemsArray[i][3]);
							jsonT.put("status", AssaySheetItemsArray[i][4]);

							jsonItems.put(i, jsonT);
						}
						JSONArray jsonFoot = new JSONArray();
						jsonObject.put("foot", jsonFoot);
						for (int i = 0; i < AssaySheetFootArray.length; i++)
						{
							JSONObject jsonT = new JSONObject();
							jsonT.put("label", AssaySheetFootArray[i][0]);
							jsonT.put("value", AssaySheetFootArray[i][1]);

							jsonFoot.put(i, jsonT);
						}
						jsonObject.put("description",
								"本结果仅对此标本负责，如有疑问请及时与本科联系");
					}
					else
					{
						// Only number and name are posted, not the whole entity.
						StringEntity entity = new StringEntity(jsonEntity.toString(), "UTF-8");
						getHttpClient().post(context, UrlConfig.getAssaySheetUrl(context), entity, "application/json", httpHandler);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	public static void requestConsultationDetail(Context context,
			JSONObject jsonEntity, JsonHttpResponseHandler httpHandler)
	{
		// A public shortcut that builds the URL for request type 2562 from the entity and GETs it
		// without a context. It skips sendRequests and its session handling, so the caller's
		// handler receives the library callbacks directly.
		getHttpClient().get(UrlConfig.getRequestUrl(context,
				2562, jsonEntity),
				httpHandler);
	}

	public static void requestConsultationList(Context context,
			JSONObject jsonEntity, JsonHttpResponseHandler httpHandler)
	{
		// Works like requestConsultationDetail, but for request type 2561.
		getHttpClient().get(UrlConfig.getRequestUrl(context,
				2561, jsonEntity),
				httpHandler);
	}

	public static void requestHContactDivisionList(Context context,
			JSONObject jsonEntity, JsonHttpResponseHandler httpHandler)
	{
		// Also reached from sendRequests for type 2305. Either way, the GET is sent without a
		// context and the URL comes entirely from getRequestUrl.
		getHttpClient().get(UrlConfig.getRequestUrl(context,
				2305, jsonEntity),
				httpHandler);
	}

	public static void requestHContactSearchInDivision(Context context,
			JSONObject jsonEntity, JsonHttpResponseHandler httpHandler)
	{
		try
		{
			// The try only catches exceptions thrown while building the URL or queuing the
			// request; network failures still arrive through httpHandler.
			getHttpClient().get(UrlConfig.getRequestUrl(context,
					2309,
					jsonEntity), httpHandler);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void requestHContactSearchInHospital(Context context,
			JSONObject jsonEntity, JsonHttpResponseHandler httpHandler)
	{
		try
		{
			// Follows the same pattern as the division search, for request type 2308.
			getHttpClient()
					.get(UrlConfig.getRequestUrl(
							context,
							2308,
							jsonEntity), httpHandler);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void requestHContactStaffDetail(Context context,
			JSONObject jsonEntity, JsonHttpResponseHandler httpHandler)
	{
		// Issues a direct GET for request type 2307, with no try around the URL construction.
		getHttpClient().get(UrlConfig.getRequestUrl(context,
				2307, jsonEntity),
				httpHandler);
	}

	public static void requestHContactStaffList(Context context,
			JSONObject jsonEntity, JsonHttpResponseHandler httpHandler)
	{
		// Issues a direct GET for request type 2306, the staff list type that sendRequests also
		// routes here.
		getHttpClient()
				.get(UrlConfig.getRequestUrl(context,
						2306,
						jsonEntity),
						httpHandler);
	}

	private static void requestHistoryReport(Context context, JSONObject json,
			AsyncHttpResponseHandler httpHandler)
	{
		// Without sample data, GETs the history report URL for the reportid value. With sample
		// data, the id is compared with the two sample rows to pick an assay sheet or an imaging
		// sheet; other ids build nothing, and a null id throws inside the try, where the exception
		// is caught and printed.
		String reportID = JsonUtils.getStr(json, KEY_REPORT_ID);
		if (!bUseNativeFakeData)
		{
			getHttpClient().get(UrlConfig.getHistoryReportUrl(context, reportID), httpHandler);
		}
		else
		{
			try
			{
				if (reportID.equals(HistoryReportItemsArray[0][0]))
				{			
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("result", true);
					jsonObject.put("kind", "sheet#assay");
					jsonObject.put("id",
							"7706273476706534553");
					jsonObject.put("number",
							HistoryReportItemsArray[0][1]);
					jsonObject.put("person",
							HistoryReportItemsArray[0][2]);
					jsonObject.put("name",
							"血常规");
					jsonObject.put("title", "县人民医院检验报告单");

					JSONArray jsonInfo = new JSONArray();
					jsonObject.put("info", jsonInfo);
					for (int i = 0; i < AssaySheetInfoArray.length; i++)
					{
						JSONObject jsonT = new JSONObject();
						jsonT.put("label", AssaySheetInfoArray[i][0]);
						jsonT.put("value", AssaySheetInfoArray[i][1]);

						jsonInfo.put(i, jsonT);
					}
					JSONArray jsonItems = new JSONArray();
					jsonObject.put("items", jsonItems);
					for (int i = 0; i < AssaySheetItemsArray.length; i++)
					{
						JSONObject jsonT = new JSONObject();
						jsonT.put("name", AssaySheetItemsArray[i][0]);
						jsonT.put("unit", AssaySheetItemsArray[i][1]);
						jsonT.put("range", AssaySheetItemsArray[i][2]);
						jsonT.put("value", AssaySheetItemsArray[i][3]);
						jsonT.put("status", AssaySheetItemsArray[i][4]);

						jsonItems.put(i, jsonT);
					}
					JSONArray jsonFoot = new JSONArray();
					jsonObject.put("foot", jsonFoot);
					for (int i = 0; i < AssaySheetFootArray.length; i++)
					{
						JSONObject jsonT = new JSONObject();
						jsonT.put("label", AssaySheetFootArray[i][0]);
						jsonT.put("value", AssaySheetFootArray[i][1]);

						jsonFoot.put(i, jsonT);
					}
					jsonObject.put("description",
							"本结果仅对此标本负责，如有疑问请及时与本科联系");
				}
				else if (reportID.equals(HistoryReportItemsArray[1][0]))
				{
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("result", true);
					// The imaging sample uses images entries holding a url instead of items, and
					// adds a note field.
					jsonObject.put("kind", "sheet#screenage");
					jsonObject.put("id",
							"7706273476706534553");
					jsonObject.put("number",
							HistoryReportItemsArray[1][1]);
					jsonObject.put("person",
							HistoryReportItemsArray[1][2]);
					jsonObject.put("name", "三维B超");
					jsonObject.put("title", "县人民医院超声报告单");
					
					JSONArray jsonInfo = new JSONArray();
					jsonObject.put("info", jsonInfo);
					for (int i = 0; i < ImageReportInfoArray.length; i++)
					{
						JSONObject jsonT = new JSONObject();
						jsonT.put("label", ImageReportInfoArray[i][0]);
						jsonT.put("value", ImageReportInfoArray[i][1]);
						
						jsonInfo.put(i, jsonT);
					}
					JSONArray jsonImages = new JSONArray();
					jsonObject.put("images", jsonImages);
					for (int i = 0; i < ImageReportImagesArray.length; i++)
					{
						JSONObject jsonT = new JSONObject();
						jsonT.put("url", ImageReportImagesArray[i][0]);
						
						jsonImages.put(i, jsonT);
					}
					JSONArray jsonFoot = new JSONArray();
					jsonObject.put("foot", jsonFoot);
					for (int i = 0; i < ImageReportFootArray.length; i++)
					{
						JSONObject jsonT = new JSONObject();
						jsonT.put("label", ImageReportFootArray[i][0]);
						jsonT.put("value", ImageReportFootArray[i][1]);
						
						jsonFoot.put(i, jsonT);
					}
					jsonObject.put("description",
							"内可见胎儿回声，胎儿双顶径73mm，头围286mm ... ");
					jsonObject.put("note",
							"宫中内孕，单活胎（孕约27周）提示：产前胎儿超声检查，不能排除所有胎儿畸形");
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	private static void requestHistoryReportList(Context context,
			AsyncHttpResponseHandler httpHandler)
	{
		// In sample mode, a list JSON with one item per HistoryReportItemsArray row is built
		// locally. No request is sent in that mode, so httpHandler gets no callback.
		if (!bUseNativeFakeData)
		{
			getHttpClient().get(UrlConfig.getHistoryReportListUrl(context), httpHandler);
		}
		else
		{
			try
			{
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("result", true);
				jsonObject.put("kind", "sheet#sheetList");

				JSONArray jsonItems = new JSONArray();
				jsonObject.put("items", jsonItems);
				for (int i = 0; i < HistoryReportItemsArray.length; i++)
				{
					JSONObject jsonT = new JSONObject();
					jsonT.put("id", HistoryReportItemsArray[i][0]);
					jsonT.put("number", HistoryReportItemsArray[i][1]);
					jsonT.put("person", HistoryReportItemsArray[i][2]);
					jsonT.put("name", HistoryReportItemsArray[i][3]);
					jsonT.put("type", HistoryReportItemsArray[i][4]);

					jsonItems.put(i, jsonT);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	private static void requestImageReport(Context context, JSONObject json,
			AsyncHttpResponseHandler httpHandler)
	{
		// Follows the rules of requestAssaySheet with the image report URL: no number sends
		// nothing, a number alone becomes a path segment in a GET, and a number plus a name
		// becomes a JSON POST.
		String report_num = JsonUtils.getStr(json, KEY_REPORT_NUM);
		String report_name = JsonUtils.getStr(json, KEY_REPORT_NAME);
		if (report_num != null)
		{
			if (report_name == null)
			{
				getHttpClient().get(UrlConfig.getImageReportUrl(context)
						+ "/" + String.valueOf(report_num), httpHandler);
			}
			else
			{
				try
				{
					JSONObject jsonEntity = new JSONObject();
					jsonEntity.put("number", report_num);
					jsonEntity.put("name", report_name);
					if (bUseNativeFakeData)
					{
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("result", true);
						jsonObject.put("kind", "sheet#screenage");
						jsonObject.put("id",
								"7706273476706534551");
						jsonObject.put("number", report_num);
						jsonObject.put("person",report_name);
						jsonObject.put("name", "三维B超");
						jsonObject.put("title", "县人民医院超声报告单");

						JSONArray jsonInfo = new JSONArray();
						jsonObject.put("info", jsonInfo);
						for (int i = 0; i < ImageReportInfoArray.length; i++)
						{
							JSONObject jsonT = new JSONObject();
							jsonT.put("label", ImageReportInfoArray[i][0]);
							jsonT.put("value", ImageReportInfoArray[i][1]);

							jsonInfo.put(i, jsonT);
						}
						JSONArray jsonImages = new JSONArray();
						jsonObject.put("images", jsonImages);
						for (int i = 0; i < ImageReportImagesArray.length; i++)
						{
							JSONObject jsonT = new JSONObject();
							jsonT.put("url", ImageReportImagesArray[i][0]);

							jsonImages.put(i, jsonT);
						}
						JSONArray jsonFoot = new JSONArray();
						jsonObject.put("foot", jsonFoot);
						for (int i = 0; i < ImageReportFootArray.length; i++)
						{
							JSONObject jsonT = new JSONObject();
							jsonT.put("label", ImageReportFootArray[i][0]);
							jsonT.put("value", ImageReportFootArray[i][1]);

							jsonFoot.put(i, jsonT);
						}
						jsonObject.put("description",
								"内可见胎儿回声，胎儿双顶径73mm，头围286mm ... ");
						jsonObject.put("note",
								"宫中内孕，单活胎（孕约27周）提示：产前胎儿超声检查，不能排除所有胎儿畸形");
					}
					else
					{
						StringEntity entity = new StringEntity(jsonEntity.toString(), "UTF-8");
						getHttpClient().post(context, UrlConfig.getImageReportUrl(context), entity, 
								"application/json", httpHandler);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	private static void requestMediaArticleList(Context context, int reqType,
			JSONObject jsonEntity, JsonHttpResponseHandler httpHandler)
	{
		RequestParams params = null;
		// A page_token in the entity becomes the p parameter; without one, no parameters are sent.
		// Both branches pass null instead of the entity, so getRequestUrl receives only the
		// request type.
		String pageToken = JsonUtils.getStr(jsonEntity, "page_token");
		if (pageToken != null)
		{
			params = new RequestParams();
			params.put("p", pageToken);
		}
		if (params != null)
		{
			sendGetRequest(context, reqType, null, params, httpHandler);
		}
		else
		{
			sendGetRequest(context, reqType, null, httpHandler);
		}
	}

	private static void requestUserAvatar(Context context, JSONObject json,
			boolean isDoctor, AsyncHttpResponseHandler httpHandler)
	{
		try
		{
			// GETs the doctor or patient image URL, chosen by isDoctor, with no parameters and no
			// context.
			getHttpClient().get(isDoctor ? UrlConfig.getDoctorImageUrl(context) : UrlConfig.getPatientImageUrl(context), httpHandler);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private static void searchDoctor(Context context, int reqType,
			JSONObject jsonEntity, JsonHttpResponseHandler httpHandler)
	{
		RequestParams params = new RequestParams();
		// The entity's key value becomes the q query parameter; request types 777 and 778 both
		// come here.
		params.put("q", JsonUtils.getStr(jsonEntity, "key"));
		sendGetRequest(context, reqType, jsonEntity, params, httpHandler);
	}

	private static void sendDeleteRequest(Context context, int reqType,
			JSONObject jsonEntity, JsonHttpResponseHandler httpHandler)
	{
		// Sends a DELETE to the URL built from reqType and the entity, with no body and no
		// context.
		getHttpClient().delete(UrlConfig.getRequestUrl(context, reqType, jsonEntity), httpHandler);
	}

	// ----------------------- common
	private static void sendGetRequest(Context context, int reqType,
			JSONObject json, AsyncHttpResponseHandler httpHandler)
	{
		// Passing the context ties the request to it for cancelRequest. All query data must
		// already be in the URL built by getRequestUrl.
		getHttpClient().get(context, UrlConfig.getRequestUrl(context, reqType, json), httpHandler);
	}

	private static void sendGetRequest(Context context, int reqType,
			JSONObject json, RequestParams params,
			AsyncHttpResponseHandler httpHandler)
	{
		// Works like the overload above but also appends params as a query string, as the sign-in,
		// search and code-check helpers need.
		getHttpClient().get(context, UrlConfig.getRequestUrl(context, reqType, json), params, httpHandler);
	}

	private static void sendPostRequest(Context context, int reqType,
			JSONObject jsonEntity, JsonHttpResponseHandler httpHandler)
	{
		try
		{
			// The entity is serialized as a UTF-8 JSON body and is also passed to getRequestUrl,
			// so it can shape the URL too. Serialization or queuing errors are printed, and no
			// callback follows.
			StringEntity entity = new StringEntity(jsonEntity.toString(), "UTF-8");
			getHttpClient().post(context, UrlConfig.getRequestUrl(context,
					reqType, jsonEntity), entity, "application/json",
					httpHandler);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	// ----------------------- common
	private static void sendGetRequestNew(Context context, String url,
			JSONObject json, AsyncHttpResponseHandler httpHandler)
	{
		// The request carries only the full URL built in sendRequests; the entity is not sent.
		getHttpClient().get(context, url, httpHandler);
	}

	private static void sendGetRequestNew(Context context, String url,
			JSONObject json, RequestParams params,
			AsyncHttpResponseHandler httpHandler)
	{
		getHttpClient().get(context, url, params, httpHandler);
	}

	private static void sendPostRequestNew(Context context,String url,
			JSONObject jsonEntity, JsonHttpResponseHandler httpHandler)
	{
		try
		{
			// Posts the entity as a UTF-8 JSON body to the URL built from the handler's server
			// path, with the context attached.
			StringEntity entity = new StringEntity(jsonEntity.toString(),
					"UTF-8");
			getHttpClient().post(context, url, entity,
					"application/json",
					httpHandler);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * 发送请求：客户端发起的请求入口函数
	 */
	public static void sendRequests(final Context context,
			final boolean showProgress, final JSONObject json,
			final JsonResultHandler resultHandler)
	{
		// Without a connection, shows a message and reports failure with status 0 and a null body.
		// No request is made and no progress is shown.
		if (!NetworkManager.checkConnected(context))
		{
			MessageUtils.showMessage(context, "网络连接失败，请确认网络连接！");
			
			if (resultHandler != null)
			{
				resultHandler.sendFailureMessage(0, null);
			}
		}
		else
		{
			// request_type selects the route. request_entity, when present, is the payload;
			// otherwise the whole json is. failureHandle later receives json, not the entity, so a
			// retry after sign-in rebuilds the same request from the start.
			final int reqType = JsonUtils.getInt(json, "request_type");
			JSONObject jsonEntity = JsonUtils.getJson(json,
					"request_entity");
			if (jsonEntity == null)
				jsonEntity = json;
			JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler()
			{
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable,
						JSONObject errorResponse)
				{
					// A null errorResponse means the library had no JSON error body to give. The
					// status and the throwable message are logged, a generic message is shown, and
					// the failure is reported with a null body.
					if (errorResponse == null)
					{
						String strError = throwable != null ? String.valueOf(throwable.getMessage()) : "";
						String textMsg = String.valueOf(statusCode) + "|" + strError;
						LogUtils.logInfo(LOG_TAG, textMsg);
						MessageUtils.showMessage(context, "HTTP请求失败，请确认网络连接！");
						if (resultHandler != null)
						{
							resultHandler.sendFailureMessage(statusCode, null);
						}
					}
					else
					{
						// A JSON error body goes to failureHandle for session handling only when a
						// resultHandler exists; without one, nothing further happens.
						if (resultHandler != null)
						{
							failureHandle(context, showProgress, reqType,
									statusCode, json, errorResponse,
									resultHandler);
						}
					}
				}

				@Override
				public void onFinish()
				{
					// The library calls onFinish after both success and failure, so the progress
					// shown in onStart is dismissed for any request that started.
					if (showProgress)
					{
						XViewUtils.dismissProgress();
					}
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject jsonResponse)
				{
					// isNull is true for a missing key or a JSON null, so such responses count as
					// success. For example, a body with result false and kind SESSION_TIME_OUT
					// goes to failureHandle and triggers an automatic sign-in, while a body with
					// no result field goes straight to successHandle.
					if (!jsonResponse.isNull("result"))
					{
						boolean bRet = JsonUtils.getBoolean(jsonResponse, "result", false);
						if (bRet)
						{
							successHandle(context, reqType, statusCode,
									json, jsonResponse,
									resultHandler);
						}
						else
						{
							failureHandle(context, showProgress, reqType,
									statusCode, json, jsonResponse,
									resultHandler);
						}
					}
					else
					{
						successHandle(context, reqType, statusCode, json,
								jsonResponse, resultHandler);
					}
				}

				@Override
				public void onStart()
				{
					if (showProgress)
					{
						XViewUtils.showProgress(context);
					}
				}

			};

			// 有Url的情况下走新的服务器（直接采用GET、POST方式）
			if (resultHandler != null)
			{
				// When the result handler names a server path, the URL is the hospital server URL
				// plus the API prefix for the entity's model, then a slash and that path. For
				// example, prefix api/user and path info give the server URL followed by
				// api/user/info. The string is built even when serverUrl() returns null, but it is
				// used only when the path is not null.
				String model = JsonUtils.getStr(jsonEntity, "model");
				String url = resultHandler.serverUrl();
				String strUrl = UrlConfig.getHospitalServerUrl(context)
						+ UrlConfig.getApiUrl(context, model) + "/"
						+ url;
				if (url != null)
				{
					// On this path only type 254 (a JSON POST) and type 255 (a plain GET) are
					// accepted; any other type reports failure with status 0 and sends nothing.
					// Returning here keeps the old-server switch below from also running.
					switch (reqType)
					{
					case 254:
						sendPostRequestNew(context, strUrl, jsonEntity,
								httpHandler);
						return;
					case 255:
						sendGetRequestNew(context, strUrl, jsonEntity, httpHandler);
						return;
					default:
						resultHandler.sendFailureMessage(0, null);
						return;
					}
				}
			}

			// 兼容处理，走老的服务器
			switch (reqType)
			{
			// Routes requests to the old server by request type. Most types go to sendGetRequest,
			// sendPostRequest or sendDeleteRequest with the URL from UrlConfig.getRequestUrl,
			// while some need helpers that add query parameters, change where the URL comes from,
			// or upload a file. Unlisted types default to a GET.
			case 256:
				userAnonymSignin(reqType, context, httpHandler);
				break;
			case 257:
			case 258:
				// userSignin writes device and app fields into jsonEntity itself before posting,
				// so those fields remain in the caller's object and in any replay.
				userSignin(reqType, context, jsonEntity, httpHandler);
				break;
			case 259:
				sendGetRequest(context, reqType, jsonEntity, httpHandler);
				break;
			case 260:
				checkUpgrade(context, jsonEntity, httpHandler);
				break;
			case 261:
				sendGetRequest(context, reqType, jsonEntity, httpHandler);
				break;
			case 262:
				sendGetRequest(context, reqType, jsonEntity, httpHandler);
				break;
			case 263:
				shareFriends(context, jsonEntity, httpHandler);
				break;
			case 512:
			case 530:
				sendGetRequest(context, reqType, jsonEntity, httpHandler);
				break;
			case 513:
			case 531:
				userVerifyGetCode(context, reqType, jsonEntity, httpHandler);
				break;
			case 514:
			case 532:
				userVerifyCheckCode(context, reqType, jsonEntity, httpHandler);
				break;
			case 515:
				sendPostRequest(context, reqType, jsonEntity, httpHandler);
				break;
			case 516:
			case 521:
				sendGetRequest(context, reqType, jsonEntity, httpHandler);
				break;
			case 517:
			case 518:
			case 528:
			case 529:
				sendPostRequest(context, reqType, jsonEntity, httpHandler);
				break;
			case 519:
				userVerifyGetCode(context, reqType, jsonEntity, httpHandler);
				break;
			case 520:
			case 533:
				sendPostRequest(context, reqType, jsonEntity, httpHandler);
				break;
			// Type 768 sends nothing, so neither the progress display nor resultHandler is ever
			// called.
			case 768:
				break;
			case 769:
			case 770:
			case 771:
			case 772:
			case 773:
			case 774:
			case 775:
			case 776:
			case 780:
			case 782:
				sendGetRequest(context, reqType, jsonEntity, httpHandler);
				break;
			case 777:
				searchDoctor(context, reqType, jsonEntity, httpHandler);
				break;
			case 778:
				searchDoctor(context, reqType, jsonEntity, httpHandler);
				break;
			case 779:
				sendPostRequest(context, reqType, jsonEntity, httpHandler);
				break;
			case 1024:
				sendPostRequest(context, reqType, jsonEntity, httpHandler);
				break;
			case 1025:
				sendGetRequest(context, reqType, jsonEntity, httpHandler);
				break;
			case 1026:
				sendGetRequest(context, reqType, jsonEntity, httpHandler);
				break;
			case 1028:
				sendDeleteRequest(context, reqType, jsonEntity, httpHandler);
				break;
			case 1029:
				sendGetRequest(context, reqType, jsonEntity, httpHandler);
				break;
			case 1030:
				sendDeleteRequest(context, reqType, jsonEntity, httpHandler);
				break;
			case 1031:
				sendGetRequest(context, reqType, jsonEntity, httpHandler);
				break;
			case 1032:
				sendPostRequest(context, reqType, jsonEntity, httpHandler);
				break;
			case 1033:
			case 1034:
				sendGetRequest(context, reqType, jsonEntity, httpHandler);
				break;
			case 1035:
				sendPostRequest(context, reqType, jsonEntity, httpHandler);
				break;
			case 1036:
				sendDeleteRequest(context, reqType, jsonEntity, httpHandler);
				break;
			case 1037:
			case 1038:
				sendGetRequest(context, reqType, jsonEntity, httpHandler);
				break;
			case 1039:
				sendPostRequest(context, reqType, jsonEntity, httpHandler);
				break;
			case 1040:
				sendDeleteRequest(context, reqType, jsonEntity, httpHandler);
				break;
			case 1041:
			case 1042:
				sendPostRequest(context, reqType, jsonEntity, httpHandler);
				break;
			case 1280:
			case 1281:
				sendGetRequest(context, reqType, jsonEntity, httpHandler);
				break;
			case 1282:
				// Article types differ in where the URL comes from: a getRequestUrl URL with a p
				// parameter, the entity's page URL, or the article detail URL built from board and
				// article ids.
				getArticleList(context, reqType, jsonEntity, httpHandler);
				break;
			case 1283:
				getArticlePageList(jsonEntity, httpHandler);
				break;
			case 1284:
				getArticleCategoryList(jsonEntity, httpHandler);
				break;
			case 1285:
				getArticleItem(context, jsonEntity, httpHandler);
				break;
			case 1536:
				diagSymptomList(context, reqType, jsonEntity, httpHandler);
				break;
			case 1537:
				diagSymptomQuestion(context, reqType, jsonEntity, httpHandler);
				break;
			case 1538:
				sendPostRequest(context, reqType, jsonEntity, httpHandler);
				break;
			case 1539:
				sendGetRequest(context, reqType, jsonEntity, httpHandler);
				break;
			case 1540:
			case 1543:
				sendDeleteRequest(context, reqType, jsonEntity, httpHandler);
				break;
			case 1541:
				sendGetRequest(context, reqType, jsonEntity, httpHandler);
				break;
			case 1542:
				sendGetRequest(context, reqType, jsonEntity, httpHandler);
				break;
			case 1792:
				// The report types may build local sample data instead of sending a request when
				// bUseNativeFakeData is true.
				requestAssaySheet(context, jsonEntity, httpHandler);
				break;
			case 1793:
				requestImageReport(context, jsonEntity, httpHandler);
				break;
			case 1794:
				requestHistoryReportList(context, httpHandler);
				break;
			case 1795:
				requestHistoryReport(context, jsonEntity, httpHandler);
				break;
			case 2049:
				// Avatar upload and fetch share helpers; the boolean picks the doctor image URL
				// (true) or the patient image URL (false).
				postUserAvatar(context, jsonEntity, false, httpHandler);
				break;
			case 2050:
				requestUserAvatar(context, jsonEntity, false, httpHandler);
				break;
			case 2051:
				postUserAvatar(context, jsonEntity, true, httpHandler);
				break;
			case 2052:
				requestUserAvatar(context, jsonEntity, true, httpHandler);
				break;
			case 2305:
				requestHContactDivisionList(context, jsonEntity, httpHandler);
				break;
			case 2306:
				requestHContactStaffList(context, jsonEntity, httpHandler);
				break;
			case 2307:
				requestHContactStaffDetail(context, jsonEntity, httpHandler);
				break;
			case 2308:
				// The contact types go through the public request methods above, which GET without
				// attaching the context.
				requestHContactSearchInHospital(context, jsonEntity,
						httpHandler);
				break;
			case 2309:
				requestHContactSearchInDivision(context, jsonEntity,
						httpHandler);
				break;
			case 2561:
			case 2562:
			case 2564:
			case 2565:
				sendGetRequest(context, reqType, jsonEntity,
						httpHandler);
				break;
			case 2563:
				sendPostRequest(context, reqType, jsonEntity,
						httpHandler);
				break;
			case 2817:
				sendPostRequest(context, reqType, jsonEntity, httpHandler);
				break;
			case 3073:
				sendGetRequest(context, reqType, jsonEntity, httpHandler);
				break;
			case 3074:
			case 3075:
			case 3076:
			case 3077:
			case 3078:
			case 3079:
			case 3080:
			case 3088:
				// These media list types share paging through page_token.
				requestMediaArticleList(context, reqType, jsonEntity, httpHandler);
				break;
			case 3081:
				sendGetRequest(context, reqType, jsonEntity, httpHandler);
				break;
			case 3328:
				sendGetRequest(context, reqType, jsonEntity, httpHandler);
				break;
			case 3329:
			case 3585:
				sendGetRequest(context, reqType, jsonEntity, httpHandler);
				break;
			case 3586:
				sendPostRequest(context, reqType, jsonEntity, httpHandler);
				break;
			case 3587:
				sendDeleteRequest(context, reqType, jsonEntity, httpHandler);
				break;
			default:
				// Any type not listed falls back to a plain GET built from the request type and
				// the entity.
				sendGetRequest(context, reqType, jsonEntity, httpHandler);
				break;
			}
		}
	}

	/**
	 * Forwards the response as a success when checkResponse accepts it; otherwise shows a format
	 * error and reports failure with the same status and body.
	 */
	static void successHandle(Context context, int reqType, int statusCode,
			JSONObject json, JSONObject jsonResponse,
			JsonResultHandler resultHandler)
	{
		if (checkResponse(reqType, jsonResponse))
		{
			if (resultHandler != null)
			{
				resultHandler.sendSuccessMessage(statusCode, jsonResponse);
			}
		}
		else
		{
			MessageUtils.showMessage(context, "服务器返回数据格式错误");
			if (resultHandler != null)
			{
				resultHandler.sendFailureMessage(statusCode, jsonResponse);
			}
		}
	}

	private static void userAnonymSignin(int reqType, Context context,
			JsonHttpResponseHandler httpHandler)
	{
		// Sends hospital id, version, token, host, port and terminal as query parameters; terminal
		// is turned into a String by appending an empty string. The null json means getRequestUrl
		// works from the request type alone.
		RequestParams params = new RequestParams();
		params.put("hspid", AppConfig.getHospitalID(context));
		params.put("version", AppConfig.getAppVersion(context));
		params.put("token", AppConfig.getUserToken(context));
		params.put("host", AppConfig.getHost(context));
		params.put("port", AppConfig.getPort(context));
		params.put("terminal", AppConfig.getTerminal(context)+"");
		sendGetRequest(context, reqType, null, params, httpHandler);
	}

	private static void userSignin(int reqType, Context context,
			JSONObject jsonEntity, JsonHttpResponseHandler httpHandler)
	{
		try
		{
			// Writes the same device and app fields into the caller's entity, replacing any
			// existing keys with those names, then POSTs it. A JSONException stops the method
			// before sending, and no callback follows.
			jsonEntity.put("terminal", AppConfig.getTerminal(context));
			jsonEntity.put("hspid", AppConfig.getHospitalID(context));
			jsonEntity.put("version", AppConfig.getAppVersion(context));
			jsonEntity.put("token", AppConfig.getUserToken(context));
			jsonEntity.put("host", AppConfig.getHost(context));
			jsonEntity.put("port", AppConfig.getPort(context));
			sendPostRequest(context, reqType, jsonEntity, httpHandler);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private static void userVerifyCheckCode(Context context, int reqType,
			JSONObject jsonEntity, JsonHttpResponseHandler httpHandler)
	{
		RequestParams params = new RequestParams();
		// The entity's code value is sent as the v query parameter; request types 514 and 532 come
		// here.
		params.put("v", JsonUtils.getStr(jsonEntity, "code"));
		sendGetRequest(context, reqType, jsonEntity, params, httpHandler);
	}

	private static void userVerifyGetCode(Context context, int reqType,
			JSONObject jsonEntity, JsonHttpResponseHandler httpHandler)
	{
		// Sends a plain GET with no extra parameters; request types 513, 519 and 531 all come
		// here.
		sendGetRequest(context, reqType, jsonEntity, httpHandler);
	}
}
