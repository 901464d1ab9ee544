/*
 * Routes the app's server calls through one shared asynchronous HTTP client. sendRequests reads a
 * numeric request_type and a request_entity from a JSON request, picks a GET, POST or DELETE
 * builder for that type, and wraps the reply in a JsonHttpResponseHandler that calls successHandle
 * or failureHandle. failureHandle looks at the reply's kind field. For some kinds it signs in
 * again and resends the same request through sendRequests, or it sends the user to sign-in;
 * otherwise it shows the reply's msg and reports failure to the caller's JsonResultHandler. Other
 * helpers download images to local files named from the URL, fetch and acknowledge push data,
 * check connectivity and broadcast alerts. Every request goes through getHttpClient, so its
 * timeout, retry and redirect settings apply to all of them.
 */
package com.wellebex.zjxsyy.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import org.apache.http.client.params.ClientPNames;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudUtils {
	/**
	 * Tag passed to LogUtils when failureHandle logs the FORCED_EXPIRED and NO_AUTHORITY cases.
	 */
	static final String LOG_TAG = CloudUtils.class.getSimpleName();

	/**
	 * Milliseconds; getHttpClient uses it both as the request timeout and as the wait before the
	 * single retry.
	 */
	private static final int HTTP_TIMEOUT = 30000;
	/**
	 * Created lazily by getHttpClient and then reused, so every method here shares one client, its
	 * settings and its request queue.
	 */
	private static AsyncHttpClient client = null;

	/**
	 * Label/value rows; each row becomes one {label, value} object in the info array of the
	 * locally built assay sheet.
	 */
	static String[][] AssaySheetInfoArray = {
			{ "姓名", "王芳" },
			{ "性别", "女" },
			{ "年龄", "30" },
			{ "科室", "产科" },
			{ "检查项", "血常规" },
	};

	/**
	 * Each row holds, in column order, the name, unit, range, value and status copied into one
	 * entry of the local assay sheet's items array.
	 */
	static String[][] AssaySheetItemsArray = { 
			{ "血淀粉酶", "U/L",   "0.5-220",   "236.6",  "1" },
			{ "总胆红素", "umol/L","5.1-19.0",  "15.4",   "0"},
			{ "谷草转氨酶","IU/L",   "0.5-220",   "0.39",   "-1"},
	};

	/**
	 * Label/value rows copied into the foot array of the local assay sheet.
	 */
	static String[][] AssaySheetFootArray = {
			{ "报告日期", "2013-11-11 13:05:36" },
			{ "检查医师", "赵敏" },
			{ "记录者",   "赵敏" },
	};

	/**
	 * Label/value rows copied into the info array of the local image report.
	 */
	static String[][] ImageReportInfoArray = {
			{ "姓名", "王芳" },
			{ "性别", "女" },
			{ "年龄", "30" },
			{ "科室", "产科" },
			{ "检查项", "三维B超" },
	};

	/**
	 * One-column rows; each string becomes the url field of one entry in the local image report's
	 * images array.
	 */
	static String[][] ImageReportImagesArray = {
			{ "http://a2.att.hudong.com/02/97/14300000864290127829976739573.jpg" },
			{ "http://pic.wenwen.soso.com/p/20110514/20110514221254-1407380597.jpg" },
			{ "http://img1.bbs.163.com/new/20091215/yunzhou12/et/etzrxx/f37410c2248144ca532cf88348cb68a9.jpg" },
	};

	/**
	 * Label/value rows copied into the foot array of the local image report.
	 */
	static String[][] ImageReportFootArray = {
			{ "报告日期", "2013-11-11 12:05:36" },
			{ "检查医师", "陈静" },
			{ "记录者",   "陈静" },
	};

	/**
	 * Keys read from the request entity by requestAssaySheet and requestImageReport. A number
	 * alone selects a GET; a number together with a name selects a POST.
	 */
	public static final String KEY_REPORT_NAME = "report_name";
	public static final String KEY_REPORT_NUM  = "report_num";
	/**
	 * Key read by requestHistoryReport; its value is handed to UrlConfig.getHistoryReportUrl.
	 */
	public static final String KEY_REPORT_ID   = "reportid";

	/**
	 * When true, the report methods build their reply JSON from the arrays above and return before
	 * sending any request. As declared it is false, so they go to the network.
	 */
	private static boolean bUseNativeFakeData = false;
	
	/**
	 * Rows of id, number, person, name and type for the local history list. requestHistoryReport
	 * compares an incoming id with column 0 of row 0 and of row 1.
	 */
	static String[][] HistoryReportItemsArray = {
			{ "7706273476706534553", "588555", "王芳", "血常规", "assay" },
			{ "7706273476706534551", "588565", "王芳", "三维B超", "screenage" },
	};

	/**
	 * Cancels the shared client's requests for this context. The true argument lets requests that
	 * are already running be interrupted.
	 */
	public static void cancelRequest(Context context) {
		getHttpClient().cancelRequests(context, true);
		
	}
	
	/**
	 * Returns true whatever the response holds, so successHandle passes every parsed reply to the
	 * caller as a success.
	 */
	private static boolean checkResponse(int reqType, JSONObject jsonResponse) {
		
		String kind = JsonUtils.getStr(jsonResponse, "kind");
		if (kind != null) {
			kind.length();
		}
		
		return true;
	}
	
	/**
	 * Sends a GET to the upgrade server with os fixed to Android, curUpVersion taken from the
	 * entity's version field, the hospital id and versionType. The reply goes straight to the
	 * given handler.
	 */
	private static void checkUpgrade(final Context context,
			final JSONObject jsonEntity,
			final AsyncHttpResponseHandler httpHandler) {
		RequestParams params = new RequestParams();
		
		params.put("os", "Android");
		params.put("curUpVersion", JsonUtils.getStr(jsonEntity, "version"));
		params.put("hosId", AppConfig.getHospitalID(context));
		
		params.put("versionType", JsonUtils.getStr(jsonEntity, "versionType"));
		
		getHttpClient().get(UrlConfig.getUpgradeServerUrl(context), params, httpHandler);
		
	}	
	
	private static void shareFriends(final Context context,
			final JSONObject jsonEntity,
			final JsonHttpResponseHandler httpHandler) {
		RequestParams params = new RequestParams();
	    // When no user id is stored, usId is sent as a single space, so the parameter is always
	    // present in the query.
	    if (UserManager.getUserId(context) != null) {
	    	params.put("usId", UserManager.getUserId(context));
	    } else {
	    	params.put("usId", " ");
	    }
	    
		params.put("hosId", AppConfig.getHospitalID(context));
		params.put("os", "Android");
		params.put("versionType", JsonUtils.getStr(jsonEntity, "versionType"));
		getHttpClient().get(UrlConfig.getShareServerUrl(context), params, httpHandler);
	}
	
	/**
	 * The intent's action comes from the alert_broadcast string resource, so a receiver only gets
	 * it if it registers for that same action; the text travels in the content extra.
	 */
	public static void sendAlertBroadcast(Context context, String content) {
		Intent intent = new Intent();
		intent.setAction(context.getString(R.string.alert_broadcast));
		intent.putExtra("content", content);
		context.sendBroadcast(intent);
	}

	/**
	 * Sends a GET to the URL built for this type, adding query parameter p taken from the ID field
	 * of a SymptomData built from the entity.
	 */
	private static void diagSymptomList(Context context, int reqType,
			JSONObject jsonEntity, JsonHttpResponseHandler httpHandler) {
		
		RequestParams params = new RequestParams();
		SymptomData symptom = new SymptomData(jsonEntity);
		params.put("p", symptom.ID);
		
		sendGetRequest(context, reqType, jsonEntity, params, httpHandler);
		
	}

	/**
	 * Plain GET; the entity is used only by UrlConfig.getRequestUrl to build the URL.
	 */
	private static void diagSymptomQuestion(Context context, int reqType,
			JSONObject jsonEntity, JsonHttpResponseHandler httpHandler) {
		sendGetRequest(context, reqType, jsonEntity, httpHandler);
	}

	/**
	 * A non-empty url is loaded and shown as a circle through ImageUtils.loadCircledImage. An
	 * empty url, as CommonUtils.isEmptyString judges it, shows the default drawable and loads
	 * nothing.
	 */
	public static void downloadDoctorImage(Context context, 
			String url, 
			ImageView imgView, 
			int defaultDrawable) {
		if (!CommonUtils.isEmptyString(url)) {
			ImageUtils.loadCircledImage(context, url, imgView);
		} else {
			imgView.setImageResource(defaultDrawable);
		}
	}
	
	/**
	 * Same rule as downloadDoctorImage: a circled image from url, or the default drawable when url
	 * is empty.
	 */
	public static void downloadHospitalImage(Context context, 
			String url, 
			ImageView imgView, 
			int defaultDrawable) {
		if (!CommonUtils.isEmptyString(url)) {
			ImageUtils.loadCircledImage(context, url, imgView);
		} else {
			imgView.setImageResource(defaultDrawable);
		}
	}
	
	/**
	 * Loads through ImageUtils.loadImage with 0 as its third argument instead of the circled
	 * loader; an empty url still falls back to the default drawable.
	 */
	public static void downloadHospitalIntroImage(Context context,
			String url, 
			ImageView imgView, 
			int defaultDrawable) {
		if (!CommonUtils.isEmptyString(url)) {
			ImageUtils.loadImage(context, url, 0, imgView);
		} else {
			imgView.setImageResource(defaultDrawable);
		}
	}
	
	/**
	 * Keeps a banner as a file named from the url in the fileUrl directory. If that file already
	 * exists, resultHandler gets success with code 0 and the path at once and no request is made;
	 * otherwise the image is downloaded and written there first. A null or empty url sends nothing
	 * and calls no handler method.
	 */
	public static void downloadBannerImage(final Context context, 
			final String url, 
			final String fileUrl,
			final TextResultHandler resultHandler) {
		try {
			
			if (url != null && url.length() > 0) {
				// Example: fileUrl "/x/banners" and key K from Md5Utils.getStringKey(url) give
				// "/x/banners/K.png". The existence check below depends on the same url producing
				// the same name.
				final String strFilename = fileUrl + "/" + Md5Utils.getStringKey(url) + ".png";
				final File file = new File(strFilename);
				
				// 如果文件存在不需要加载
				if (file.exists()) {
					resultHandler.sendSuccessMessage(0, strFilename);
				} else {
					// BinaryHttpResponseHandler accepts only replies whose Content-Type is in this
					// list; any other type is delivered to onFailure.
					String[] contentTypes = {"image/jpeg","image/png","application/octet-stream"};

					getHttpClient().get(url, 
							new BinaryHttpResponseHandler(contentTypes) {

						@Override
						public void onFailure(int statusCode,
								Header[] headers, 
								byte[] binaryData, 
								Throwable error) {
							// Failures always report code 0 with a fixed message; the HTTP status
							// and body are not passed on.
							resultHandler.sendFailureMessage(0, "下载失败！");
						}

						@Override
						public void onSuccess(int statusCode,
								Header[] headers, byte[] bytes) {
	    					try {
					    		// FileOutputStream replaces any existing file. Success is sent
					    		// only after close returns, so the handler is not given the path
					    		// while the write is still in progress.
					    		FileOutputStream outStream = new FileOutputStream(file);
					    		outStream.write(bytes);
					    		outStream.close();
					    		resultHandler.sendSuccessMessage(0, strFilename);
	    					} catch (Exception e) {
	    						e.printStackTrace();
	    					}
						}
					});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same flow as downloadBannerImage, but the file goes in the app's private files directory
	 * through makeLocalName, and more content types are accepted.
	 */
	public static void downloadImage(final Context context, 
			final String url, 
			final TextResultHandler resultHandler) {
		try {
			
			if (url != null && url.length() > 0) {
				final String strFilename = CloudUtils.makeLocalName(context, url);
				final File file = new File(strFilename);
				
				// 如果文件存在不需要加载
				if (file.exists()) {
					resultHandler.sendSuccessMessage(0, strFilename);
				} else {
					// Content types are matched as whole strings, so the forms carrying
					// ;charset=UTF-8 have to be listed as well as the bare image/jpeg and
					// image/png.
					String[] contentTypes = {"image/jpeg","image/jpeg;charset=UTF-8","image/png;charset=UTF-8", "image/png","application/octet-stream"};

					getHttpClient().get(url, 
							new BinaryHttpResponseHandler(contentTypes) {

						@Override
						public void onFailure(int statusCode,
								Header[] headers, 
								byte[] binaryData,
								Throwable error) {
							resultHandler.sendFailureMessage(0, "下载失败！");
						}

						@Override
						public void onSuccess(int statusCode,
								Header[] headers, 
								byte[] bytes) {
	    					try {
					    		FileOutputStream outStream = new FileOutputStream(file);
					    		outStream.write(bytes);
					    		outStream.close();
					    		resultHandler.sendSuccessMessage(0, strFilename);
	    					} catch (Exception e) {
	    						e.printStackTrace();
	    					}
						}
					});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Called by the sendRequests handler for JSON error replies. It picks a recovery from the
	 * reply's kind: sign in again and resend, or send the user to sign-in. Then, unless a resend
	 * took over, it shows msg and passes the error to resultHandler.
	 */
	static void failureHandle(
			final Context context, 
			final boolean showProgress,
			final int reqType, 
			int statusCode,
			final JSONObject jsonReq, 
			final JSONObject jsonResponse, 
			final JsonResultHandler resultHandler) {
		String kind = JsonUtils.getStr(jsonResponse, "kind");
		
		if (kind != null && kind.length() > 0) {
			// On a session timeout it signs in again with UserManager.autoSignin. On success it
			// calls sendRequests again with the original request and handler, so the caller gets
			// the result of the second attempt. The early return skips the msg toast and the
			// failure report for this first reply.
			if (kind.equals("SESSION_TIME_OUT")) {	// 会话超时
				UserManager.autoSignin(context,
						new JsonResultHandler() {
							
							@Override
							protected void onSuccess(int status, JSONObject json) {
								sendRequests(context, 
										showProgress, 
										jsonReq, 
										resultHandler);
							}
							
							@Override
							protected void onFailure(int status, JSONObject json) {
								if (resultHandler != null) {
									// If signing in again fails, the caller gets the sign-in's
									// status together with the original error reply, not the
									// sign-in reply.
									resultHandler.sendFailureMessage(status, jsonResponse);
								}
							}
						});
				return;

			} else if (kind.equals("FORCED_EXPIRED")) {	// 强制过期
				// Clears the sign-in state and opens sign-in, then does not return, so msg is
				// still shown and the failure still reported below.
				UserManager.onSignout(context);
				LogUtils.logInfo(LOG_TAG, "failureHandle:FORCED_EXPIRED");
				gotoSignin(context);
			} else if (kind.equals("NO_AUTHORITY")) {
				LogUtils.logInfo(LOG_TAG, "failureHandle:NO_AUTHORITY");
				// A user who is still signed in is retried the same way as a timeout. Otherwise
				// the user is sent to sign-in and the code falls through to the message and
				// failure report.
				if (UserManager.isSignin(context)) {
					
					UserManager.autoSignin(context,
							new JsonResultHandler() {
								
								@Override
								protected void onSuccess(int status, JSONObject json) {
									sendRequests(context, 
											showProgress, 
											jsonReq, 
											resultHandler);
								}
								
								@Override
								protected void onFailure(int status, JSONObject json) {
									if (resultHandler != null) {
										resultHandler.sendFailureMessage(status, jsonResponse);
									}
								}
							});
					return;
				} else {
					gotoSignin(context);
				}
			}
		}
		
		// Reached for any other kind, for a missing kind, and after FORCED_EXPIRED or NO_AUTHORITY
		// without a signed-in user; a non-empty msg from the server is shown as a toast.
		String msg = JsonUtils.getStr(jsonResponse, "msg");
		
		if (msg != null && msg.length() > 0) {
			MessageUtils.showMessage(context, msg);
		}
		
		if (resultHandler != null) {
			resultHandler.sendFailureMessage(statusCode, jsonResponse);
		}
	}

	/**
	 * Sends a GET to the page URL held by an ArticleData built from the entity; UrlConfig is not
	 * used here.
	 */
	private static void getArticleCategoryList(JSONObject json,
			AsyncHttpResponseHandler httpHandler) {
		ArticleData atcData = new ArticleData(json);
		getHttpClient().get(atcData.getPageUrl(), httpHandler);
	}

	/**
	 * The board id comes from getBoard().getId() when both are non-null, and otherwise from
	 * getBoardId(). It is combined with the article id into the knowledge-article detail URL.
	 */
	private static void getArticleItem(Context context,
			JSONObject json, 
			AsyncHttpResponseHandler httpHandler) {
		ArticleData atcData = new ArticleData(json);
		ArticleData.Board board = atcData.getBoard();
		String boardId = null;
		
		if (board != null) {
			if (board.getId() != null) {
				boardId = board.getId();
			}
		}
		
		if (boardId == null) {
			boardId = atcData.getBoardId();
		}
		getHttpClient().get(UrlConfig.getKnowledgeArticleDetailUrl(context, boardId, atcData.getId()), httpHandler);
	}

	/**
	 * Sends a GET for this type with the fixed query parameter p = 10.
	 */
	private static void getArticleList(Context context, int reqType,
			JSONObject jsonEntity, JsonHttpResponseHandler httpHandler) {
		RequestParams params = new RequestParams();
		params.put("p", Integer.valueOf(10));
		sendGetRequest(context, reqType, jsonEntity, params, httpHandler);
	}

	/**
	 * Same request as getArticleCategoryList: a GET to the ArticleData page URL.
	 */
	private static void getArticlePageList(JSONObject json,
			AsyncHttpResponseHandler httpHandler) {
		ArticleData atcData = new ArticleData(json);
		getHttpClient().get(atcData.getPageUrl(), httpHandler);
	}

	/**
	 * Builds the client on first use. Per the AsyncHttpClient constructor, the arguments mean: do
	 * not apply the fix for NoHttpResponseException, HTTP port 80, HTTPS port 443.
	 */
	public static AsyncHttpClient getHttpClient() {
		if (client == null) {
			client = new AsyncHttpClient(false, 80, 443);
			client.setTimeout(HTTP_TIMEOUT);
			// One retry, attempted after waiting HTTP_TIMEOUT milliseconds.
			client.setMaxRetriesAndTimeout(1, HTTP_TIMEOUT);
		}
		
		// Applied on every call, not only when the client is created. It lets the underlying
		// Apache client follow redirects that lead back to a URL it has already visited.
		client.getHttpClient().getParams().setParameter(ClientPNames.ALLOW_CIRCULAR_REDIRECTS, true);
		
		return client;
	}
	
	/**
	 * Does nothing, and calls no handler method, unless a user is signed in. Otherwise it asks
	 * pushForPhone for this user's pushes.
	 */
	public static void getPushData(Context context,
			final JsonResultHandler resultHandler) {
		if (UserManager.isSignin(context)) {
			RequestParams params = new RequestParams();
			params.put("usId", UserManager.getUserId(context));
			
			getHttpClient().get(UrlConfig.getHospitalServerUrl(context) + "med_getPush/pushForPhone", 
					params, 
					new JsonHttpResponseHandler() {

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							if (resultHandler != null) {
								resultHandler.sendFailureMessage(0, errorResponse);
							}
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							// A successful HTTP reply counts as success only if its result field
							// is true. A missing field defaults to false, so such a reply goes to
							// sendFailureMessage with code 0.
							boolean bRet = JsonUtils.getBoolean(response, "result", false);
							if (bRet) {
								if (resultHandler != null) {
									resultHandler.sendSuccessMessage(statusCode, response);
								}
							} else {
								if (resultHandler != null) {
									resultHandler.sendFailureMessage(0, response);
								}
							}
						}

				
			});
			
		}
	}
	
	/**
	 * Opens sign-in only when nobody is signed in and the stored user type is 1, 2 or 3. The
	 * action comes from the signin_action resource, and any other user type starts nothing.
	 */
	public static void gotoSignin(Context context) {
		if (!UserManager.isSignin(context)) {
			int userType = UserManager.getUserType(context);
			Intent intent = null;
			String action = context.getResources().getString(R.string.signin_action);
			
			switch (userType) {
			case 1:
			case 2:
			case 3:
				intent = new Intent(action);
				break;
			}
			
			if (intent != null) {
				JSONObject json = new JSONObject();
				try {
					// Header settings for the sign-in screen (title and back button) are written
					// into json and sent as the json extra. If building them throws JSONException,
					// the activity is not started.
					CommonUtils.makeHeaderStyle(0, "用户登录", null, "back", "返回", null, null, json);
					intent.putExtra("json", json.toString());
					context.startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Returns true only when there is an active network, it reports isConnected, and its state is
	 * CONNECTED. A missing service, no active network, or any exception gives false.
	 */
	public static boolean isConnect(Context context) {
		boolean bRet = false;
		
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			
			if (connectivity != null) {
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				if (info != null && info.isConnected()) {
					// 判断当前网络是否已经连接
					if (info.getState() == NetworkInfo.State.CONNECTED) {
						bRet = true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return bRet;
	}

	/**
	 * Example: files dir "/d/files" and key K from Md5Utils.getStringKey(url) give
	 * "/d/files/K.png". downloadImage uses this path both for its existence check and as the file
	 * it writes.
	 */
	public static String makeLocalName(Context context, String url) {
		return context.getFilesDir().getAbsolutePath() + "/"
				+  Md5Utils.getStringKey(url) + ".png";
	}

	/**
	 * Sends the given JSON as a UTF-8 POST to pushSuccess, only for a signed-in user. Both reply
	 * callbacks are empty, so the outcome is not reported to anyone.
	 */
	public static void postPushData(Context context,
			final JSONObject json) {
		if (UserManager.isSignin(context)) {
			try {
				StringEntity entity = new StringEntity(json.toString(), "UTF-8");
				getHttpClient().post(context, UrlConfig.getHospitalServerUrl(context) + "med_getPush/pushSuccess", 
						entity, 
						"application/json",
						new JsonHttpResponseHandler() {
		
						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONArray errorResponse) {
	
						}
						
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
						}
				
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Uploads the file named by the entity's file-name field as multipart field file, to the
	 * doctor or the patient image URL depending on isDoctor. If the key is absent or the file does
	 * not exist, nothing is sent and the handler gets no callback.
	 */
	private static void postUserAvatar(Context context, 
			JSONObject json, 
			boolean isDoctor,
			AsyncHttpResponseHandler httpHandler) {
		try {
			String filePath = JsonUtils.getStr(json, "file-name");
			
			if (filePath != null) {
				File file = new File(filePath);
				if (file.exists()) {
					RequestParams params = new RequestParams();
				
					try {
						// RequestParams.put with a File declares FileNotFoundException; in that
						// case nothing is posted.
						params.put("file", file);
						getHttpClient().post((isDoctor) ? UrlConfig.getDoctorImageUrl(context) : UrlConfig.getPatientImageUrl(context),
								params,
								httpHandler);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Nothing happens without report_num. With the number only, it sends a GET to the assay sheet
	 * URL with the number added as a path segment, e.g. number 123 gives <assay url>/123. With a
	 * name as well, it posts both as JSON.
	 */
	private static void requestAssaySheet(Context context, 
			JSONObject json, 
			AsyncHttpResponseHandler httpHandler) {
		
		String report_num = JsonUtils.getStr(json, KEY_REPORT_NUM);
		String report_name = JsonUtils.getStr(json, KEY_REPORT_NAME);
		
		if (report_num != null) {
			if (report_name == null) {
				// GET
				getHttpClient().get(UrlConfig.getAssaySheetUrl(context) + "/" + String.valueOf(report_num), httpHandler);
			} else {
				// POST
				try {
					// POST body has the shape {"number": report_num, "name": report_name}.
					JSONObject jsonEntity = new JSONObject();
					jsonEntity.put("number", report_num);
					jsonEntity.put("name", report_name);
					
					// With the flag set, a local sheet is assembled from the arrays above, echoing
					// the given number and name, and the method returns before any POST.
					if (bUseNativeFakeData) {
						int i;
						JSONObject jsonT;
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
						for (i = 0; i < AssaySheetInfoArray.length; i++) {
							jsonT = new JSONObject();
							jsonT.put("label", AssaySheetInfoArray[i][0]);
							jsonT.put("value", AssaySheetInfoArray[i][1]);
							jsonInfo.put(i, jsonT);
						}
						
						JSONArray jsonItems = new JSONArray();
						jsonObject.put("items", jsonItems);
						for (i = 0; i < AssaySheetItemsArray.length; i++) {
							jsonT = new JSONObject();
							jsonT.put("name", AssaySheetItemsArray[i][0]);
							jsonT.put("unit", AssaySheetItemsArray[i][1]);
							jsonT.put("range", AssaySheetItemsArray[i][2]);
							jsonT.put("value", AssaySheetItemsArray[i][3]);
							jsonT.put("status", AssaySheetItemsArray[i][4]);
							jsonItems.put(i, jsonT);
						}
						
						JSONArray jsonFoot = new JSONArray();
						jsonObject.put("foot", jsonFoot);
						for (i = 0; i < AssaySheetFootArray.length; i++) {
							jsonT = new JSONObject();
							jsonT.put("label", AssaySheetFootArray[i][0]);
							jsonT.put("value", AssaySheetFootArray[i][1]);
							jsonFoot.put(i, jsonT);
						}
						
						jsonObject.put("description", "本结果仅对此标本负责，如有疑问请及时与本科联系");
						
						return;
					}
					
					// The body is UTF-8 JSON sent as application/json. Any exception from building
					// or sending is printed, and no request is made.
					StringEntity entity = new StringEntity(jsonEntity.toString(), "UTF-8");
					getHttpClient().post(context, 
							UrlConfig.getAssaySheetUrl(context), 
												 entity, 
												 "application/json", 
												 httpHandler);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}	
	}
	
	/**
	 * GET for type 2562, with the URL built from the entity by UrlConfig.getRequestUrl.
	 */
	public static void requestConsultationDetail(Context context,
			JSONObject jsonEntity,
			JsonHttpResponseHandler httpHandler) {
		getHttpClient().get(UrlConfig.getRequestUrl(context, 2562, jsonEntity), httpHandler);
	}
	
	/**
	 * GET for type 2561, with the URL built from the entity.
	 */
	public static void requestConsultationList(Context context,
			JSONObject jsonEntity,
			JsonHttpResponseHandler httpHandler) {
		getHttpClient().get(UrlConfig.getRequestUrl(context, 2561, jsonEntity), httpHandler);
	}
	
	/**
	 * sendRequests routes type 2305 here; a GET with the URL built from the entity.
	 */
	public static void requestHContactDivisionList(Context context,
			JSONObject jsonEntity,
			JsonHttpResponseHandler httpHandler) {
		getHttpClient().get(UrlConfig.getRequestUrl(context, 2305, jsonEntity), httpHandler);
	}
	
	/**
	 * sendRequests routes type 2309 here. Exceptions while building or sending are printed, and
	 * then the handler gets no callback.
	 */
	public static void requestHContactSearchInDivision(Context context,
			JSONObject jsonEntity,
			JsonHttpResponseHandler httpHandler) {
		try {
			getHttpClient().get(UrlConfig.getRequestUrl(context, 2309, jsonEntity), httpHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * sendRequests routes type 2308 here, with the same catch-and-print handling as
	 * requestHContactSearchInDivision.
	 */
	public static void requestHContactSearchInHospital(Context context,
			JSONObject jsonEntity,
			JsonHttpResponseHandler httpHandler) {
		try {
			getHttpClient().get(UrlConfig.getRequestUrl(context, 2308, jsonEntity), httpHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * sendRequests routes type 2307 here; a GET with the URL built from the entity.
	 */
	public static void requestHContactStaffDetail(Context context,
			JSONObject jsonEntity,
			JsonHttpResponseHandler httpHandler) {
		getHttpClient().get(UrlConfig.getRequestUrl(context, 2307, jsonEntity), httpHandler);
	}
	
	/**
	 * sendRequests routes type 2306 here; a GET with the URL built from the entity.
	 */
	public static void requestHContactStaffList(Context context,
			JSONObject jsonEntity,
			JsonHttpResponseHandler httpHandler) {
		getHttpClient().get(UrlConfig.getRequestUrl(context, 2306, jsonEntity), httpHandler);
	}
	
	/**
	 * Normally a GET to the URL that UrlConfig.getHistoryReportUrl builds from the report id. With
	 * the flag set, it builds a local assay or image report for the two ids in
	 * HistoryReportItemsArray and returns; any other id does nothing.
	 */
	private static void requestHistoryReport(Context context,
			JSONObject json,
			AsyncHttpResponseHandler httpHandler) {
		String reportID = JsonUtils.getStr(json, KEY_REPORT_ID);
		
		if (!bUseNativeFakeData) {
			// GET
			getHttpClient().get(UrlConfig.getHistoryReportUrl(context, reportID), httpHandler);
		} else {
			try {
				// A missing reportid makes reportID null, so equals throws here; the catch below
				// prints it.
				if (reportID.equals(HistoryReportItemsArray[0][0])) {
					int i;
					JSONObject jsonT;
					JSONObject jsonObject = new JSONObject();
					
					jsonObject.put("result", true);
					jsonObject.put("kind", "sheet#assay");
					jsonObject.put("id", "7706273476706534553");
					jsonObject.put("number", HistoryReportItemsArray[0][1]);
					jsonObject.put("person", HistoryReportItemsArray[0][2]);
					jsonObject.put("name", "血常规");
					jsonObject.put("title", "县人民医院检验报告单");
					
					JSONArray jsonInfo = new JSONArray();
					jsonObject.put("info", jsonInfo);
					for (i = 0; i < AssaySheetInfoArray.length; i++) {
						jsonT = new JSONObject();
						jsonT.put("label", AssaySheetInfoArray[i][0]);
						jsonT.put("value", AssaySheetInfoArray[i][1]);
						jsonInfo.put(i, jsonT);
					}
					
					JSONArray jsonItems = new JSONArray();
					jsonObject.put("items", jsonItems);
					for (i = 0; i < AssaySheetItemsArray.length; i++) {
						jsonT = new JSONObject();
						jsonT.put("name", AssaySheetItemsArray[i][0]);
						jsonT.put("unit", AssaySheetItemsArray[i][1]);
						jsonT.put("range", AssaySheetItemsArray[i][2]);
						jsonT.put("value", AssaySheetItemsArray[i][3]);
						jsonT.put("status", AssaySheetItemsArray[i][4]);
						jsonItems.put(i, jsonT);
					}
					
					JSONArray jsonFoot = new JSONArray();
					jsonObject.put("foot", jsonFoot);
					for (i = 0; i < AssaySheetFootArray.length; i++) {
						jsonT = new JSONObject();
						jsonT.put("label", AssaySheetFootArray[i][0]);
						jsonT.put("value", AssaySheetFootArray[i][1]);
						jsonFoot.put(i, jsonT);
					}
					
					jsonObject.put("description", "本结果仅对此标本负责，如有疑问请及时与本科联系");
					return;
				} else if (reportID.equals(HistoryReportItemsArray[1][0])) {
					int i;
					JSONObject jsonT;
					JSONObject jsonObject = new JSONObject();
					
					jsonObject.put("result", true);
					jsonObject.put("kind", "sheet#screenage");
					jsonObject.put("id", "7706273476706534553");
					jsonObject.put("number", HistoryReportItemsArray[1][1]);
					jsonObject.put("person", HistoryReportItemsArray[1][2]);
					jsonObject.put("name", "三维B超");
					jsonObject.put("title", "县人民医院超声报告单");
					
					JSONArray jsonInfo = new JSONArray();
					jsonObject.put("info", jsonInfo);
					for (i = 0; i < ImageReportInfoArray.length; i++) {
						jsonT = new JSONObject();
						jsonT.put("label", ImageReportInfoArray[i][0]);
						jsonT.put("value", ImageReportInfoArray[i][1]);
						jsonInfo.put(i, jsonT);
					}
					
					JSONArray jsonImages = new JSONArray();
					jsonObject.put("images", jsonImages);
					for (i = 0; i < ImageReportImagesArray.length; i++) {
						jsonT = new JSONObject();
						jsonT.put("url", ImageReportImagesArray[i][0]);
						jsonImages.put(i, jsonT);
					}
					
					JSONArray jsonFoot = new JSONArray();
					jsonObject.put("foot", jsonFoot);
					for (i = 0; i < ImageReportFootArray.length; i++) {
						jsonT = new JSONObject();
						jsonT.put("label", ImageReportFootArray[i][0]);
						jsonT.put("value", ImageReportFootArray[i][1]);
						jsonFoot.put(i, jsonT);
					}
					
					jsonObject.put("description", "内可见胎儿回声，胎儿双顶径73mm，头围286mm ... ");
					jsonObject.put("note", "宫中内孕，单活胎（孕约27周）提示：产前胎儿超声检查，不能排除所有胎儿畸形");
					
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}	
	}
	
	/**
	 * Normally a GET to the history list URL. With the flag set, it builds a sheetList reply whose
	 * items array has one entry per row of HistoryReportItemsArray.
	 */
	private static void requestHistoryReportList(Context context,
			AsyncHttpResponseHandler httpHandler) {
		if (!bUseNativeFakeData) {
			getHttpClient().get(UrlConfig.getHistoryReportListUrl(context), httpHandler);
		} else {
			try {
				JSONArray jsonItems;
				JSONObject jsonT;
				JSONObject jsonObject = new JSONObject();
				
				jsonObject.put("result", true);
				jsonObject.put("kind", "sheet#sheetList");
				
				jsonItems = new JSONArray();
				jsonObject.put("items", jsonItems);
				
				for (int i = 0; i < HistoryReportItemsArray.length; i++) {
					jsonT = new JSONObject();
					jsonT.put("id", HistoryReportItemsArray[i][0]);
					jsonT.put("number", HistoryReportItemsArray[i][1]);
					jsonT.put("person", HistoryReportItemsArray[i][2]);
					jsonT.put("name", HistoryReportItemsArray[i][3]);
					jsonT.put("type", HistoryReportItemsArray[i][4]);
					jsonItems.put(i, jsonT);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Applies the same number/name choice as requestAssaySheet, against the image report URL: the
	 * number alone gives a GET on <url>/<number>, and number plus name gives a JSON POST.
	 */
	private static void requestImageReport(Context context, 
			JSONObject json, 
			AsyncHttpResponseHandler httpHandler) {

		String report_num = JsonUtils.getStr(json, KEY_REPORT_NUM);
		String report_name = JsonUtils.getStr(json, KEY_REPORT_NAME);
		
		if (report_num != null) {
			if (report_name == null) {
				// GET
				getHttpClient().get(UrlConfig.getImageReportUrl(context) + "/" + String.valueOf(report_num), httpHandler);
			} else {
				// POST
				try {
					JSONObject jsonEntity = new JSONObject();
					jsonEntity.put("number", report_num);
					jsonEntity.put("name", report_name);
					
					// With the flag set, a local image report is built from the image arrays,
					// echoing the number and name, and the method returns before posting.
					if (bUseNativeFakeData) {
						int i;
						JSONObject jsonT;
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("result", true);
						jsonObject.put("kind", "sheet#screenage");
						jsonObject.put("id", HistoryReportItemsArray[1][0]);
						jsonObject.put("number", report_num);
						jsonObject.put("person", report_name);
						jsonObject.put("name", "三维B超");
						jsonObject.put("title", "县人民医院超声报告单");
						
						JSONArray jsonInfo = new JSONArray();
						jsonObject.put("info", jsonInfo);
						for (i = 0; i < ImageReportInfoArray.length; i++) {
							jsonT = new JSONObject();
							jsonT.put("label", ImageReportInfoArray[i][0]);
							jsonT.put("value", ImageReportInfoArray[i][1]);
							jsonInfo.put(i, jsonT);
						}
						
						JSONArray jsonImages = new JSONArray();
						jsonObject.put("images", jsonImages);
						for (i = 0; i < ImageReportImagesArray.length; i++) {
							jsonT = new JSONObject();
							jsonT.put("url", ImageReportImagesArray[i][0]);
							jsonImages.put(i, jsonT);
						}
						
						JSONArray jsonFoot = new JSONArray();
						jsonObject.put("foot", jsonFoot);
						for (i = 0; i < ImageReportFootArray.length; i++) {
							jsonT = new JSONObject();
							jsonT.put("label", ImageReportFootArray[i][0]);
							jsonT.put("value", ImageReportFootArray[i][1]);
							jsonFoot.put(i, jsonT);
						}
						
						jsonObject.put("description", "内可见胎儿回声，胎儿双顶径73mm，头围286mm ... ");
						jsonObject.put("note", "宫中内孕，单活胎（孕约27周）提示：产前胎儿超声检查，不能排除所有胎儿畸形");
						
						return;
					}
					
					StringEntity entity = new StringEntity(jsonEntity.toString(), "UTF-8");
					getHttpClient().post(context, 
							UrlConfig.getImageReportUrl(context), 
												 entity, 
												 "application/json", 
												 httpHandler);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}	
	}

	/**
	 * Passes null instead of the entity to the URL builder, so the URL depends only on the type. A
	 * page_token, when present, is sent as query parameter p; without one the request has no query
	 * parameters.
	 */
	private static void requestMediaArticleList(Context context, 
			int reqType,
			JSONObject jsonEntity,
			JsonHttpResponseHandler httpHandler) {
		RequestParams params = null;
		String pageToken = JsonUtils.getStr(jsonEntity, "page_token");
		
		if (pageToken != null) {
			params = new RequestParams();
			params.put("p", pageToken);
		}

		if (params != null) {
			sendGetRequest(context, reqType, null, params, httpHandler);
		} else {
			sendGetRequest(context, reqType, null, httpHandler);
		}
	}

	/**
	 * Sends a GET to the doctor or the patient image URL depending on isDoctor; exceptions are
	 * printed.
	 */
	private static void requestUserAvatar(Context context, 
			JSONObject json, 
			boolean isDoctor,
			AsyncHttpResponseHandler httpHandler) {
		try {
			getHttpClient().get((isDoctor) ? UrlConfig.getDoctorImageUrl(context) : UrlConfig.getPatientImageUrl(context), 
					httpHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends the entity's key field as query parameter q; the entity also goes to the URL builder.
	 */
	private static void searchDoctor(Context context, 
			int reqType, 
			JSONObject jsonEntity, 
			JsonHttpResponseHandler httpHandler) {
		RequestParams params = new RequestParams();
		
		params.put("q", JsonUtils.getStr(jsonEntity, "key"));
		sendGetRequest(context, reqType, jsonEntity, params, httpHandler);
	}

	/**
	 * DELETE to the URL that UrlConfig.getRequestUrl builds from the type and entity.
	 */
	private static void sendDeleteRequest(Context context, 
			int reqType, 
			JSONObject jsonEntity, 
			JsonHttpResponseHandler httpHandler) {
		getHttpClient().delete(UrlConfig.getRequestUrl(context, reqType, jsonEntity),
				httpHandler);
	}

	/**
	 * GET without query parameters. The context is passed to the client together with the URL
	 * built from type and entity.
	 */
	private static void sendGetRequest(Context context, 
			int reqType, 
			JSONObject json, 
			AsyncHttpResponseHandler httpHandler) {
		getHttpClient().get(context, 
							UrlConfig.getRequestUrl(context, reqType, json), 
							httpHandler);
	}
	
	/**
	 * Same as the three-argument GET, but with the given RequestParams added to the query.
	 */
	private static void sendGetRequest(Context context, 
			int reqType, 
			JSONObject json, 
			RequestParams params,
			AsyncHttpResponseHandler httpHandler) {
		getHttpClient().get(context, 
				UrlConfig.getRequestUrl(context, reqType, json), 
				params,
				httpHandler);
	}

	/**
	 * The entity does two jobs: it goes to the URL builder and is also serialized as the UTF-8
	 * JSON body. An exception while building the body is printed and nothing is sent.
	 */
	private static void sendPostRequest(Context context, 
			int reqType, 
			JSONObject jsonEntity, 
			JsonHttpResponseHandler httpHandler) {
		try {
			StringEntity entity = new StringEntity(jsonEntity.toString(), "UTF-8");
			getHttpClient().post(context, 
								 UrlConfig.getRequestUrl(context, reqType, jsonEntity), 
								 entity, 
								 "application/json", 
								 httpHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * GET to a URL that is already complete, used by the serverUrl path in sendRequests.
	 */
	private static void sendGetRequestNew(Context context, 
			String url, 
			JSONObject json, 
			AsyncHttpResponseHandler httpHandler) {
		getHttpClient().get(context, 
							url, 
							httpHandler);
	}
	
	/**
	 * GET to a complete URL, with query parameters.
	 */
	private static void sendGetRequestNew(Context context, 
			String url, 
			JSONObject json, 
			RequestParams params,
			AsyncHttpResponseHandler httpHandler) {
		getHttpClient().get(context, 
				url, 
				params,
				httpHandler);
	}

	/**
	 * POST of the entity as UTF-8 JSON to a complete URL; exceptions are printed and nothing is
	 * sent.
	 */
	private static void sendPostRequestNew(Context context, 
			String url, 
			JSONObject jsonEntity, 
			JsonHttpResponseHandler httpHandler) {
		try {
			StringEntity entity = new StringEntity(jsonEntity.toString(), "UTF-8");
			getHttpClient().post(context, 
					url, 
								 entity, 
								 "application/json", 
								 httpHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Main entry point. When offline, it fails at once. Otherwise it builds one reply handler that
	 * feeds successHandle and failureHandle. If the result handler names its own server method, it
	 * sends through that; otherwise the request_type table chooses the verb and parameters.
	 */
	public static void sendRequests(final Context context, 
									final boolean showProgress,
									final JSONObject json, 
									final JsonResultHandler resultHandler) {
		
		if (!NetworkManager.checkConnected(context)) {
			// When offline, it shows a toast, reports failure with code 0 and a null reply, and
			// sends nothing.
			MessageUtils.showMessage(context, "网络连接失败，请确认网络连接！");
			if (resultHandler != null) {
				resultHandler.sendFailureMessage(0, null);
			}
		} else {	
			// The number read here selects both the serverUrl verb (254 or 255) and the case in
			// the typed table below.
			int reqType = JsonUtils.getInt(json, "request_type");
			
			JSONObject jsonEntity = JsonUtils.getJson(json, "request_entity");
			
			if (jsonEntity == null) {
				// With no request_entity object, the whole request becomes the entity. Its own
				// fields, request_type included, then reach the URL builder and any POST body.
				jsonEntity = json;
			}
			
			JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONArray errorResponse) {
					// An error reply that is a JSON array is turned into a JSONObject with
					// JsonUtils.getJson, so failureHandle can read kind and msg from it.
					failureHandle(context, 
							showProgress, 
							reqType, 
							statusCode, 
							json, 
							JsonUtils.getJson(errorResponse), 
							resultHandler);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					// A plain-text error skips failureHandle: there is no re-signin, no msg toast,
					// and the caller gets the status with a null reply.
					if (resultHandler != null) {
						resultHandler.sendFailureMessage(statusCode, null);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					// A JSON object error goes to failureHandle together with the original
					// request, so a re-signin there can resend it.
					failureHandle(context, 
							showProgress, 
							reqType, 
							statusCode, 
							json, 
							errorResponse, 
							resultHandler);
				}
				
				@Override
				public void onStart() {
					// The dialog is shown in onStart and cancelled in onFinish, so for
					// showProgress it stays up for the whole request, whether it succeeds or
					// fails.
					if (showProgress) {
						CustomProgressDialog.showDialog(context);
					}
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONArray response) {
					// An array reply is turned into a JSONObject with JsonUtils.getJson before
					// successHandle.
					successHandle(context, 
								  reqType, 
								  statusCode, 
								  json, 
								  JsonUtils.getJson(response), 
								  resultHandler);
				}

				@Override
				public void onFinish() {
					if (showProgress) {
						CustomProgressDialog.cancelDialog();
					}
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					successHandle(context, 
								  reqType, 
								  statusCode, 
								  json, 
								  response, 
								  resultHandler);
				}
			};
			
			// Without a resultHandler this block is skipped, and reqType alone decides the route.
			if (resultHandler != null) {
				String model  = JsonUtils.getStr(jsonEntity, "model");
				String method = resultHandler.serverUrl();
				// Example: serverUrl() returning "list" with model M gives <hospital server url> +
				// <API path for M> + "/list".
				String strUrl = UrlConfig.getHospitalServerUrl(context) + UrlConfig.getApiUrl(context, model) + "/" + method;
				// a handler with its own server method bypasses the typed request table
				if (method != null) {
					switch (reqType) {
					// 254 posts the entity as a JSON body; 255 sends a GET without parameters. Any
					// other type with a serverUrl is reported as failure with code 0 and nothing
					// is sent.
					case 254:
						sendPostRequestNew(context, strUrl, jsonEntity, httpHandler);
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

			// Each case picks the verb and parameter builder for one request type. Types not
			// listed fall to the default GET, which uses the URL built from type and entity.
			switch (reqType) {	
			case 256:
				// Anonymous sign-in sends its settings from AppConfig as query parameters, not
				// from the entity.
				userAnonymSignin(reqType, context, httpHandler);
				break;
			case 257:
			case 258:
				// Both types post the entity after userSignin has added the app and device fields
				// to it.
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
				
			// Type 768 sends no request, so no callback fires for it and the result handler is not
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
			// Both types send the entity's key as query parameter q.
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
				getArticleList(context, reqType, jsonEntity, httpHandler);
				break;
			case 1283:
				// 1283 and 1284 send a GET to the ArticleData page URL instead of a URL built by
				// UrlConfig.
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
				// The report types choose between GET, POST and local data inside their helpers,
				// as described there.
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
				// The boolean chooses the target: false means the patient image URL, true means
				// the doctor image URL.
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
				requestHContactSearchInHospital(context, jsonEntity, httpHandler);
				break;
			case 2309:
				requestHContactSearchInDivision(context, jsonEntity, httpHandler);
				break;
				
			case 2561:
			case 2562:
			case 2564:
			case 2565:
				sendGetRequest(context, reqType, jsonEntity, httpHandler);
				break;
			case 2563:
				sendPostRequest(context, reqType, jsonEntity, httpHandler);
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
				// These types are sent with the URL built from the type alone, plus an optional
				// page_token sent as p.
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
				// An unlisted type is sent as a plain GET, so a new type only needs a case here
				// when it needs another verb or extra parameters.
				sendGetRequest(context, reqType, jsonEntity, httpHandler);
				break;
			}
		}
	}

	/**
	 * Passes the parsed reply to resultHandler.sendSuccessMessage with the HTTP status whenever
	 * checkResponse accepts it. Otherwise it shows a format-error toast and reports failure.
	 */
	static void successHandle(Context context, int reqType, int statusCode, JSONObject json,
			JSONObject jsonResponse, JsonResultHandler resultHandler) {
		if (checkResponse(reqType, jsonResponse)) {
			if (resultHandler != null) {
				resultHandler.sendSuccessMessage(statusCode, jsonResponse);
			}
		} else {
			MessageUtils.showMessage(context, "服务器返回数据格式错误");
			if (resultHandler != null) {
				resultHandler.sendFailureMessage(statusCode, jsonResponse);
			}
		}
	}

	/**
	 * Sends hospital id, app version, token, host, port and terminal from AppConfig as query
	 * parameters, with terminal turned into a string. The URL comes from the type alone, since the
	 * entity passed is null.
	 */
	private static void userAnonymSignin(int reqType, Context context, JsonHttpResponseHandler httpHandler) {
		RequestParams params = new RequestParams();
		
		params.put("hspid", AppConfig.getHospitalID(context));
		params.put("version", AppConfig.getAppVersion(context));
		params.put("token", AppConfig.getUserToken(context));
		params.put("host", AppConfig.getHost(context));
		params.put("port", AppConfig.getPort(context));
		params.put("terminal", new StringBuilder(String.valueOf(AppConfig.getTerminal(context))).toString());
		sendGetRequest(context, reqType, null, params, httpHandler);
	}
	
	/**
	 * Writes the app and device fields into the entity object itself. When request_entity was
	 * absent, that object is the caller's whole request, which failureHandle would also resend; it
	 * is then posted as JSON.
	 */
	private static void userSignin(int reqType, Context context, JSONObject jsonEntity, JsonHttpResponseHandler httpHandler) {
		try {
			jsonEntity.put("terminal", AppConfig.getTerminal(context));
			jsonEntity.put("hspid", AppConfig.getHospitalID(context));
			jsonEntity.put("version", AppConfig.getAppVersion(context));
			jsonEntity.put("token", AppConfig.getUserToken(context));
			jsonEntity.put("host", AppConfig.getHost(context));
			jsonEntity.put("port", AppConfig.getPort(context));
			
			sendPostRequest(context, reqType, jsonEntity, httpHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the entity's code field as query parameter v, with the URL built from type and entity.
	 */
	private static void userVerifyCheckCode(Context context, int reqType, JSONObject jsonEntity, JsonHttpResponseHandler httpHandler) {
		RequestParams params = new RequestParams();
		
		params.put("v", JsonUtils.getStr(jsonEntity, "code"));
		sendGetRequest(context, reqType, jsonEntity, params, httpHandler);
	}

	/**
	 * Plain GET; the code is requested with nothing but the URL built from type and entity.
	 */
	private static void userVerifyGetCode(Context context, int reqType, JSONObject jsonEntity, JsonHttpResponseHandler httpHandler) {
		sendGetRequest(context, reqType, jsonEntity, httpHandler);
	}

}
