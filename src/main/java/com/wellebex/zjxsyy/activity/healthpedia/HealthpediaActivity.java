/*
 * Shows one health-encyclopedia article and keeps a favourite toggle on the title bar's right
 * button. renderContentView parses the nested "data" JSON into mArticalData. It then uses the
 * "top" object's format and name to choose a detail fragment, which it adds to the frame with a
 * bundle of content. refreshStatus, clickRightButton and the sign-in hand-off all serialise
 * mArticalData with Gson as their request parameters. The server's answers set isStores and the
 * button label. onResume repeats the status query, so the label follows the sign-in state whenever
 * the activity returns to the foreground.
 */
package com.wellebex.zjxsyy.activity.healthpedia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.google.gson.Gson;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.medclientengine.object.ArticleData;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.activity.user.UserSigninActivity;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.fragment.healthpedia.DiseaseDetailFragment;
import com.wellebex.zjxsyy.fragment.healthpedia.FirstAidDetailFragment;
import com.wellebex.zjxsyy.fragment.healthpedia.HealthNewsFragment;
import com.wellebex.zjxsyy.fragment.healthpedia.KnowledgeArticalFragment;
import com.wellebex.zjxsyy.fragment.healthpedia.MedicationDetailFragment;
import com.wellebex.zjxsyy.fragment.healthpedia.ReportGuideFragment;
import com.wellebex.zjxsyy.manager.UserManager;
import com.bribera.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 健康百科内容详情页
 * 
 */

@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_healthpedia)
public class HealthpediaActivity extends HsBaseActivity {

	/**
	 * Format codes compared with the integer "format" of the "top" object. HTML and any unlisted
	 * value lead to no fragment being shown.
	 */
	public static final int CONTENT_FORMAT_TEXT = 0;
	public static final int CONTENT_FORMAT_JSON = 1;
	public static final int CONTENT_FORMAT_HTML = 2;

	/**
	 * Parsed from "article_data" in renderContentView and reused by every favourite request, which
	 * sends it as Gson-serialised JSON.
	 */
	ArticleData mArticalData = null;

	@Override
	public void renderContentView(Bundle mLoadBundle, JSONObject mLoadJSON) {

		// "data" holds a JSON string rather than an object, so it is parsed a second time. If that
		// parse fails, jsonData stays null and nothing below runs, including the favourite status
		// refresh.
		String strData = JsonUtils.getStr(mLoadJSON, "data");
		JSONObject jsonData = null;
		try {
			jsonData = new JSONObject(strData);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		if (jsonData != null) {
			mArticalData = new ArticleData(
					JsonUtils.getJson(jsonData, "article_data"));
			Bundle _bundle = new Bundle();
			boolean isDataOK = false;
			String content = mArticalData.getContent();

			// Without a "top" object the format stays 0 and the type stays unknown, so the article
			// takes the plain-text path.
			int contentFormat = 0;
			int json_type = JSON_HEALTHPEDIA_UNKNOW;
			JSONObject jsonObjectTop = JsonUtils.getJson(jsonData, "top");
			if (jsonObjectTop != null) {
				contentFormat = JsonUtils.getInt(jsonObjectTop, "format");
				json_type = getJsonType(JsonUtils.getStr(jsonObjectTop, "name"));
			}
			JSONObject jsonContent = null;

			// JSON content is shown only when its type name is known and the content string
			// parses. Author and creation time are then merged into it before it goes to the
			// fragment.
			if (contentFormat == CONTENT_FORMAT_JSON) {
				// 若内容类型为“json”，则只处理已知的具体类型
				if (json_type == JSON_HEALTHPEDIA_UNKNOW) {
					isDataOK = false;
				} else {
					try {
						jsonContent = new JSONObject(content);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (jsonContent == null) {
						isDataOK = false;
					} else {
						// 给JSON内容添加作者、创建日期等字段
						try {
							// The hospital name is wrapped in square brackets, so a hospital named
							// X is shown as "[X]".
							jsonContent.put("healthpedia_author",
									"[" + mArticalData.getHospital().getName()
											+ "]");
							jsonContent.put("healthpedia_create_time",
									mArticalData.getCreated());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						_bundle.putString("data", jsonContent.toString());
						isDataOK = true;
					}
				}
			} else if (contentFormat == CONTENT_FORMAT_TEXT) {
				// 若内容类型为“text”的，交给文本解析器处理
				_bundle.putString("data", mLoadJSON.toString());
				// The text fragment receives the whole load JSON, not just the article content
				// string.
				isDataOK = true;
			} else {
				// HTML content and any other format are not rendered.
				isDataOK = false;
			}

			// When isDataOK is false no fragment is added, but refreshStatus below still runs.
			if (isDataOK) {
				Fragment nextFragment = null;
				if (contentFormat == CONTENT_FORMAT_TEXT) {
					// 知识文章，原文本
					nextFragment = new KnowledgeArticalFragment();
				} else if (contentFormat == CONTENT_FORMAT_JSON) {
					// 若json，则按具体类型拆分

					switch (json_type) {
					// Titled types shorten names longer than nine characters to their first eight
					// plus "...". A 12-character name becomes 8 characters and "...", while a
					// 9-character name is kept whole.
					case JSON_HEALTHPEDIA_DISEASE:
						String strDiseaseName = JsonUtils.getStr(jsonContent,
								"Name");
						if (strDiseaseName != null) {
							if (strDiseaseName.length() > 9) {
								strDiseaseName = strDiseaseName.substring(0, 8)
										+ "...";
							}
							setTitle(strDiseaseName);
						}
						nextFragment = new DiseaseDetailFragment();
						break;
					// The medication title comes from Drug.ShowName. If "Drug" or "ShowName" is
					// missing, the title is left unchanged.
					case JSON_HEALTHPEDIA_MEDICATION:
						JSONObject jsonObjectDrug = JsonUtils.getJson(
								jsonContent, "Drug");
						if (jsonObjectDrug != null) {
							String _title = JsonUtils.getStr(jsonObjectDrug,
									"ShowName");
							if (_title != null) {
								if (_title.length() > 9) {
									_title = _title.substring(0, 8) + "...";
								}
								setTitle(_title);
							}
						}
						nextFragment = new MedicationDetailFragment();
						break;
					case JSON_HEALTHPEDIA_REPORTGUIDE:
						String strReportName = JsonUtils.getStr(jsonContent,
								"ItemName");
						if (strReportName != null) {
							if (strReportName.length() > 9) {
								strReportName = strReportName.substring(0, 8)
										+ "...";
							}
							setTitle(strReportName);
						}
						nextFragment = new ReportGuideFragment();
						break;
					// First-aid and news articles set no title.
					case JSON_HEALTHPEDIA_FIRSTAID:
						nextFragment = new FirstAidDetailFragment();
						break;
					case JSON_HEALTHPEDIA_NEWS:
						nextFragment = new HealthNewsFragment();
						break;

					}
				}

				// The fragment is added rather than replaced, so each successful call puts another
				// fragment into frame_healthpedia.
				if (nextFragment != null) {
					nextFragment.setArguments(_bundle);
					FragmentManager fm = getSupportFragmentManager();
					FragmentTransaction transaction = fm.beginTransaction();
					transaction.add(R.id.frame_healthpedia, nextFragment)
							.commit();
				}

			}

			refreshStatus();

		}
	}

	/**
	 * True once the server reports the article as a favourite. It picks the request the right
	 * button sends and the label it shows.
	 */
	private boolean isStores = false;

	@Override
	public void clickRightButton(View v) {
		// A signed-in user toggles the favourite. Otherwise the sign-in screen is opened instead.
		if (UserManager.isSignin(this)) {
			if (isStores) {
				// 取消收藏
				try {
					// Request code 1040 is sent with DELETE. Success clears isStores and resets
					// the label, while a failed result keeps the state and shows the server
					// message.
					String url = UrlConfig.getRequestUrl(mThis,
							1040,
							new JSONObject(new Gson().toJson(mArticalData)));
					CloudUtils.sendDeleteRequest(url, true, mThis,
							new JsonResultHandler() {

								@InjectHttpOk
								private void success(ResponseEntity response) {
									System.out.println(response);
									if (response.isSuccessResult()) {
										MessageUtils.showMessage(mThis, "取消收藏成功！");
										isStores = false;
										setRightButton(null, "收藏");
									} else {
										Toast.makeText(mThis,
												response.getMessage(),
												Toast.LENGTH_LONG).show();
									}
								}

								@InjectHttpErr
								private void fail(ResponseEntity response) {
									Toast.makeText(mThis, "网络请求失败",
											Toast.LENGTH_LONG).show();
								}

							});

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// 添加收藏
				try {
					// The same serialised article supplies both the URL parameters and the POST
					// body.
					JSONObject submitParam = new JSONObject(new Gson()
							.toJson(mArticalData));
					String url = UrlConfig.getRequestUrl(mThis,
							1039, submitParam);
					CloudUtils.sendPostRequest(url, submitParam, true, mThis,
							new JsonResultHandler() {
								@InjectHttpOk
								private void success(ResponseEntity response) {
									System.out.println(response);
									if (response.isSuccessResult()) {
										MessageUtils.showMessage(mThis, "添加收藏成功！");
										isStores = true;
										setRightButton(null, "取消收藏");
									} else {
										Toast.makeText(mThis,
												response.getMessage(),
												Toast.LENGTH_LONG).show();
									}
								}

								@InjectHttpErr
								private void fail(ResponseEntity response) {
									Toast.makeText(mThis, "网络请求失败",
											Toast.LENGTH_LONG).show();
								}
							});
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} else {
			// 收藏，先登录
			try {
				// Sign-in receives the article and this class's name under "start_activity". Any
				// JSON or serialisation error is only printed, and nothing opens.
				JSONObject jsonData = new JSONObject();
				jsonData.put("article_data", new JSONObject(new Gson()
						.toJson(mArticalData)));
				jsonData.put("start_activity", HealthpediaActivity.class
						.getName().toString());
				openActivity(
						makeStyle(UserSigninActivity.class, mModuleType, "登录",
								"back", "返回", null, null), jsonData.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Codes returned by getJsonType and used only to pick the JSON detail fragment.
	 */
	private final static int JSON_HEALTHPEDIA_NEWS = 240;
	private final static int JSON_HEALTHPEDIA_DISEASE = 241;
	private final static int JSON_HEALTHPEDIA_MEDICATION = 242;
	private final static int JSON_HEALTHPEDIA_FIRSTAID = 243;
	private final static int JSON_HEALTHPEDIA_REPORTGUIDE = 244;

	private final static int JSON_HEALTHPEDIA_UNKNOW = 255;

	/**
	 * Names are matched exactly. A null or unmatched name returns UNKNOW, which the JSON path
	 * rejects. Two different spellings both map to news.
	 */
	private int getJsonType(String strJsonName) {
		int result = JSON_HEALTHPEDIA_UNKNOW;
		if (strJsonName != null) {
			if (strJsonName.equals("健康资讯") || strJsonName.equals("健康资迅")) {
				result = JSON_HEALTHPEDIA_NEWS;
			} else if (strJsonName.equals("疾病库")) {
				result = JSON_HEALTHPEDIA_DISEASE;
			} else if (strJsonName.equals("药物库")) {
				result = JSON_HEALTHPEDIA_MEDICATION;
			} else if (strJsonName.equals("急救库")) {
				result = JSON_HEALTHPEDIA_FIRSTAID;
			} else if (strJsonName.equals("读懂检验单")) {
				result = JSON_HEALTHPEDIA_REPORTGUIDE;
			}
		}
		return result;
	}

	@Override
	protected void onResume() {
		// The status is re-queried before super.onResume on every resume.
		refreshStatus();
		super.onResume();
	}

	/**
	 * For a signed-in user this sends a GET with request code 1038, whose third argument is false,
	 * unlike the toggle requests. A returned status of 0 means not a favourite, and any other
	 * value means a favourite. When signed out, only the label is reset, and isStores keeps its
	 * last value.
	 */
	private void refreshStatus() {
		if (UserManager.isSignin(this)) {
			try {
				JSONObject _bizParams = new JSONObject(new Gson()
						.toJson(mArticalData));
				String url = UrlConfig.getRequestUrl(mThis,
						1038, _bizParams);
				CloudUtils.sendGetRequest(url, false, mThis,
						new JsonResultHandler() {

							@InjectHttpOk
							private void success(ResponseEntity response) {
								System.out.println(response);
								if (response.isSuccessResult()) {
									try {
										JSONObject _resonse = response
												.getResponse();
										int status = JsonUtils.getInt(
												_resonse, "status");
										if (status == 0) {
											isStores = false;
											setRightButton(null, "收藏");
										} else {
											isStores = true;
											setRightButton(null, "取消收藏");
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else {
									Toast.makeText(mThis,
											response.getMessage(),
											Toast.LENGTH_LONG).show();
								}
							}

							@InjectHttpErr
							private void fail(ResponseEntity response) {
								Toast.makeText(mThis, "网络请求失败",
										Toast.LENGTH_LONG).show();
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			setRightButton(null, "收藏");
		}
	}
}
