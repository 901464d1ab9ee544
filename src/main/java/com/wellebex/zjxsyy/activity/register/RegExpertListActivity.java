/*
 * Shows the doctors of one department and opens a doctor's details on tap. renderContentView reads
 * the department from the launch data. regExpert then requests its doctors with request code 780
 * and, on success, installs the list adapter and item listener. A tap requests the doctor with
 * code 773 and opens DoctorBriefActivity. The dep_mode setting is read again at each step and
 * decides whether the department's ID or DeptId identifies it, both in the queries and in the
 * depId added to the detail response.
 */
package com.wellebex.zjxsyy.activity.register;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.medclientengine.object.DepartmentData;
import com.wellebex.medclientengine.object.DoctorData;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.activity.depart.DoctorBriefActivity;
import com.wellebex.zjxsyy.adapter.DoctorListAdapter;
import com.wellebex.zjxsyy.application.AppConfig;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.manager.CommonManager;
import com.bribera.JsonUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 显示专家列表
 */
@InjectLayer(R.layout.expertlistshow_layout)
public class RegExpertListActivity extends HsBaseActivity {
	/**
	 * Chosen by dep_mode in renderContentView. The requests below recompute the id from
	 * departmentData instead of reading this field.
	 */
	private String depId;
	private String hospId;
	@InjectAll
	Views vs;

	class Views {
		ListView mLeft;
	}

	private List<DoctorData> dataList;// 医生列表

	/**
	 * Shared by regExpert and both nested callbacks, so it must be set before regExpert runs,
	 * which renderContentView does.
	 */
	private DepartmentData departmentData;

	@Override
	public void renderContentView(Bundle savedInstanceState, JSONObject response) {
		JSONObject data = CommonManager.parseToData(response);
		hospId = JsonUtils.getStr(data,"hid");
		departmentData = new DepartmentData(data);

		int depModule = AppConfig.versionParamInteger(this, "dep_mode"); // 科室分组科室入口
		if (depModule == 1) {
			this.depId = departmentData.getID();
		} else if (depModule == 2) {
			this.depId = departmentData.getDeptId();
		}

		regExpert(departmentData);
	}

	/**
	 * The query reads the departmentData field rather than depData; when called from
	 * renderContentView, both hold the same object.
	 */
	void regExpert(DepartmentData depData) {
		JSONObject urlParam = new JSONObject();
		try {
			int depModule = AppConfig.versionParamInteger(this, "dep_mode"); // 科室分组科室入口
			// dep_mode 1 sends the department's ID as id and 2 sends its DeptId; any other value
			// sends no id.
			if(depModule == 1){
				urlParam.put("id", departmentData.getID());
			}else if(depModule == 2){
				urlParam.put("id", departmentData.getDeptId());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String reqUrl = UrlConfig.getRequestUrl(mThis, 780, urlParam);
		CloudUtils.sendGetRequest(reqUrl, true, mThis, new JsonResultHandler() {
			@InjectHttpOk
			private void success(ResponseEntity entity) {
				if (entity.isSuccessResult()) {
					final JSONObject json = entity.getResponse();
					dataList = DoctorData.parseDoctorListData(json);
					// Only a non-null empty list stops here with a message, so no adapter or click
					// listener is installed for it.
					if (dataList != null && dataList.size() == 0) {
						MessageUtils.showMessage(mThis, "该科室没有医生数据！");
						return;
					}

					final DoctorListAdapter adapter = new DoctorListAdapter(
							dataList);

					vs.mLeft.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					vs.mLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							final DoctorData doc = (DoctorData) parent
									.getItemAtPosition(position);
							try {
								String reqUrl = UrlConfig.getRequestUrl(mThis,
										773, doc.toJson());
								CloudUtils.sendGetRequest(reqUrl, true, mThis,
										new JsonResultHandler() {
											@InjectHttpOk
											private void success(
													ResponseEntity entity) {
												if (entity.isSuccessResult()) {

													final JSONObject json = entity
															.getResponse();
													// The detail response gets the same department key
													// that was used for the list request, chosen again
													// by dep_mode, before DoctorBriefActivity receives
													// it.
													int depModule = AppConfig
															.versionParamInteger(
																	RegExpertListActivity.this,
																	"dep_mode"); // 科室分组科室入口
													if (depModule == 1) {
														JsonUtils
																.put(json,
																		"depId",
																		departmentData
																				.getID());
													} else if (depModule == 2) {
														JsonUtils
																.put(json,
																		"depId",
																		departmentData
																				.getDeptId());
													}
													openActivity(
															makeStyle(
																	DoctorBriefActivity.class,
																	mModuleType,
																	doc.getName()
																			+ "医生",
																	"back",
																	"返回",
																	null, null),
															json.toString());
												} else {
													MessageUtils.showMessage(
															mThis,
															entity.getMessage());
												}
											}

											@InjectHttpErr
											private void fail(
													ResponseEntity entity) {
												MessageUtils.showMessage(
														mThis,
														getResources()
																.getString(
																		R.string.request_fail));
											}
										});
							} catch (Exception e) {
								// Errors while building or sending the detail request are only
								// logged, so the tap then has no visible effect.
								e.printStackTrace();
							}
						}
					});
				}
			}

			// This handler covers the doctor-list request; the detail request has its own.
			@InjectHttpErr
			private void fail(ResponseEntity entity) {
				MessageUtils.showMessage(mThis,
						getResources().getString(R.string.request_fail));
			}
		});
	}
}
