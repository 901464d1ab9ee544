/*
 * Shows a grid of departments parsed from the data passed to fillData and, for one module type, a
 * hospital header filled from a separate request. The dep_mode setting read in fillData decides
 * both the label of each cell and what a tap does. Mode 1 requests doctors for the department and
 * opens ShowDoctorActivity with the response, and mode 2 opens SmallDepartmentListActivity
 * directly. hospitalJsonData, stored by requestHospital, is what onClick forwards to
 * HospitalIntroActivity. fillData relies on the views that initView looks up.
 */
package com.wellebex.zjxsyy.activity.depart;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.medclientengine.handler.TextResultHandler;
import com.wellebex.medclientengine.object.DepartmentData;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.activity.hospital.HospitalIntroActivity;
import com.wellebex.zjxsyy.activity.register.SmallDepartmentListActivity;
import com.wellebex.zjxsyy.adapter.GridAdapter;
import com.wellebex.zjxsyy.application.AppConfig;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.BaseActivity2;
import com.bribera.ImageUtils;
import com.bribera.JsonUtils;

import java.util.List;

import org.json.JSONObject;

public class DepartListActivity extends BaseActivity2 {
	private ImageView imgHead;
	private TextView txtName;
	private TextView txtIntro;
	private TextView txtGrade;
	private GridView mGridView;
	private RelativeLayout hospitao_js;
	private RelativeLayout hospitao_ks;
	/**
	 * Raw hospital response; it stays null until requestHospital succeeds, and until then the
	 * intro screen is opened with a null extra.
	 */
	private JSONObject hospitalJsonData;
	/**
	 * dep_mode value: 1 and 2 select behaviour in the grid cells and the click handler; any other
	 * value leaves cells without text and taps without effect.
	 */
	private int depModule;
	private LinearLayout hospital_intro_head_layout;

	@Override
	protected void fillData(JSONObject object) {
		List<DepartmentData> data = DepartmentData.parseDepartmentListData(object);

		depModule = AppConfig.versionParamInteger(this, "dep_mode");

		// 医院介绍区域

		if (5 == mModuleType) {

			// Module type 5 shows these three sections and requests hospital data, type 22 hides
			// them, and any other type keeps the visibility set in the layout.
			hospitao_js.setVisibility(View.VISIBLE);

			hospital_intro_head_layout.setVisibility(View.VISIBLE);

			hospitao_ks.setVisibility(View.VISIBLE);

			requestHospital();
		} else if (22 == mModuleType) {

			hospitao_js.setVisibility(View.GONE);

			hospital_intro_head_layout.setVisibility(View.GONE);
			hospitao_ks.setVisibility(View.GONE);

		}
		
		// 填入数据
		mGridView.setAdapter(new GridAdapter(mGridView, data) {
			@Override
			protected void getTypedViewValue(ViewGroup parent, View typedView,
					int position, int type) {
				TextView v = (TextView) typedView;
				DepartmentData item = (DepartmentData) getItem(position);
				// Mode 1 labels cells with getName and mode 2 with getSectName; a null item sets
				// null text.
				if (depModule == 1) {
					v.setText(item != null ? item.getName() : null);
				} else if (depModule == 2) {
					v.setText(item != null ? item.getSectName() : null);
				}
				// Enabled cells at even positions get the blue selector and all others the right
				// one: position 0 is blue, 1 and 3 are right, and a disabled position 2 is also
				// right.
				v.setBackgroundResource(isEnabled(position)
						&& position % 2 == 0 ? R.drawable.selector_module_bg_blue
						: R.drawable.selector_module_bg_right);
			}
		});
	}

	/**
	 * 请求医院信息
	 */
	private void requestHospital() {
		try {
			String reqUrl = UrlConfig.getRequestUrl(mThis, 769, new JSONObject());
			CloudUtils.sendGetRequest(reqUrl, true, mThis, new JsonResultHandler() {

				@InjectHttpOk
				private void success(ResponseEntity reponse) {
					if (reponse.isSuccessResult()) {
						// 成功请求到医院数据

						JSONObject jsonData = reponse.getResponse();
						try {
							// The response is stored before its fields are read, so the intro
							// click can forward it even if a later step throws.
							hospitalJsonData = jsonData;
							String strName = JsonUtils.getStr(jsonData, "name");
							String strLevel = JsonUtils.getStr(jsonData, "nature");
							txtName.setText(strName);
							txtGrade.setText(strLevel);
							String strIntro = JsonUtils.getStr(jsonData, "description");
							// A missing or empty description keeps whatever text the view already
							// holds.
							if (strIntro != null && strIntro.length() > 0)
								txtIntro.setText(strIntro);

							JSONObject logo = JsonUtils.getJson(jsonData, "logo");
							if (logo != null) {
								String logoUrl = JsonUtils.getStr(logo, "url");
								com.wellebex.zjxsyy.util.CloudUtils.downloadImage(mThis, logoUrl, new TextResultHandler() {

									@Override
									protected void onSuccess(int statusCode, String text) {
										// The handler's text is used as the path of the downloaded
										// image file; a failed decode or a failed download leaves
										// the head image unchanged.
										Bitmap bitmap = ImageUtils.decodeBitmapFromImageFile(text);
										if (bitmap != null)
											imgHead.setImageBitmap(bitmap);
									}

									@Override
									protected void onFailure(int statusCode, String text) {

									}
								});
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// On a server-reported failure the header is left unfilled and
						// hospitalJsonData keeps its earlier value.
						MessageUtils.showMessage(mThis, reponse.getMessage());
					}
				}

				@InjectHttpErr
				private void fail(ResponseEntity reponse) {
					MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the hospital intro row is handled here; clicks from any other view do nothing.
		if (v.getId() == R.id.hospitao_js) {
			openActivity(makeStyle(HospitalIntroActivity.class, 5, "医院介绍", "back", "返回", null, null),
					hospitalJsonData != null ? hospitalJsonData.toString() : null);
		}
	}

	@Override
	protected void initView() {
		// The layout has to be added before the lookups below, which find their views in it.
		addMainView(R.layout.register);
		hospitao_js = (RelativeLayout) findViewById(R.id.hospitao_js);

		hospital_intro_head_layout = (LinearLayout) findViewById(R.id.hospital_intro_head_layout);
		hospitao_ks = (RelativeLayout) findViewById(R.id.hospitao_ks);
		txtName = (TextView) findViewById(R.id.hospital_intro_name_text);
		txtIntro = (TextView) findViewById(R.id.hospital_intro_intro_text);
		txtGrade = (TextView) findViewById(R.id.hospital_intro_grade_text);
		imgHead = (ImageView) findViewById(R.id.hospital_intro_head_image);

		mGridView = (GridView) findViewById(R.id.cate_grid);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItemAtPosition returns the adapter's DepartmentData for the tapped cell.
				DepartmentData depData = (DepartmentData) parent.getItemAtPosition(position);
				if (depModule == 1) {
					request(depData);
				} else if (depModule == 2) {
					JSONObject jsonObject = depData.toJson();
					openActivity(makeStyle(SmallDepartmentListActivity.class, mModuleType, depData.getSectName(), "back", "返回", null, "科室介绍"),
							jsonObject.toString());
				}
			}

		});

	}

	private void request(final DepartmentData depData) {
		// The department JSON serves both as the request parameters and, under dep, as part of the
		// extra passed on, so ShowDoctorActivity gets the doctor response and its department
		// together.
		final JSONObject tmp = depData.toJson();
		try {
			String reqUrl = UrlConfig.getRequestUrl(mThis, 774, tmp);
			CloudUtils.sendGetRequest(reqUrl, true, mThis, new JsonResultHandler() {

				@InjectHttpOk
				private void success(ResponseEntity reponse) {
					if (reponse.isSuccessResult()) {
						// 请求成功
						JSONObject json = reponse.getResponse();

						JsonUtils.put(json, "dep", tmp);
						String title = depData.getName();
						// Titles over eight characters are cut: a ten-character name keeps its
						// first eight characters plus an ellipsis, eleven characters in all.
						if (title.length() > 8)
							title = title.substring(0, 8) + "...";

						openActivity(makeStyle(ShowDoctorActivity.class, mModuleType, title, "back", "返回", null, "科室介绍"), json.toString());

					} else {
						MessageUtils.showMessage(mThis, reponse.getMessage());
					}
				}

				@InjectHttpErr
				private void fail(ResponseEntity reponse) {
					MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));
				}
			});
		} catch (Exception e) {
			// Failures while building or sending the request are only printed, and no message is
			// shown.
			e.printStackTrace();
		}
	}

}
