/*
 * Lists the sub-departments of one parent department and sends a tapped entry to the screen that
 * fits the current module. renderContentView wraps the incoming JSON in departmentData, and
 * initData uses its section id to fetch the list. On success the list goes into depList and
 * SmallDepAdapter, and an item click calls request. request chooses the next screen from
 * mModuleType and, for module 2, from the doctor_mode setting; for modules 22 and 5 it fetches the
 * doctor list first. The right title button shows the parent department's summary.
 */
package com.wellebex.zjxsyy.activity.register;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.medclientengine.object.DepartmentData;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.activity.depart.ShowDoctorActivity;
import com.wellebex.zjxsyy.activity.diagnose.SicknessDetailForSymptomActivity;
import com.wellebex.zjxsyy.application.AppConfig;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.manager.CommonManager;
import com.wellebex.zjxsyy.util.ViewHolder;
import com.bribera.JsonUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 点入小科目单页显示
 */
@InjectLayer(parent = R.id.layout_main, value = R.layout.small_department_list)
public class SmallDepartmentListActivity extends HsBaseActivity {
	@InjectView
	private ListView sds;// 小科目列表
	private SmallDepAdapter adapter;
	/**
	 * Set only by a successful list request; SmallDepAdapter reads this field directly rather than
	 * its constructor arguments.
	 */
	private List<DepartmentData> depList;
	/**
	 * The parent department built from the launch data; its section id, name and summary drive the
	 * list request and the right button.
	 */
	private DepartmentData departmentData;

	@Override
	public void renderContentView(Bundle savedInstanceState, JSONObject data) {
		data = CommonManager.parseToData(data);
		departmentData = new DepartmentData(data);
		initData();
	}

	private void initData() {
		JSONObject params = new JSONObject();
		// The parent's section id is the only query parameter for request 921.
		JsonUtils.put(params, "id", departmentData.getSectId());
		String url = UrlConfig.getRequestUrl(mThis, 921, params);
		CloudUtils.sendGetRequest(url, true, mThis, new JsonResultHandler() {
			@InjectHttpOk
			private void success(ResponseEntity response) {
				JSONObject obj = response.getResponse();
				// The adapter and click listener are attached only on success, so a failed request
				// leaves the list empty and untappable.
				if (response.isSuccessResult()) {
					depList = DepartmentData.parseDepartmentListData(obj);
					adapter = new SmallDepAdapter(mThis, depList);
					sds.setAdapter(adapter);
					sds.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// The adapter comes from parent, so the tapped entry is looked up in
							// depList by position.
							SmallDepAdapter adapter = (SmallDepAdapter) parent.getAdapter();
							DepartmentData departmentData = adapter.getItem(position);
							request(departmentData);
						}
					});
				} else {
					MessageUtils.showMessage(mThis, response.getMessage());
				}

			}

			@InjectHttpErr
			private void fail(ResponseEntity response) {
				MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));
			}
		});

	}

	/**
	 * Description:点入小科目，跳转到医生列表
	 */
	private void request(final DepartmentData departmentData) {
		// Module 2 routes by doctor_mode: 1 or 3 open the department schedule with deptId copied
		// into the JSON, 2 opens the expert list, and any other value does nothing.
		if (2 == mModuleType) {
			int modeStyles = AppConfig.versionParamInteger(this, "doctor_mode");
			if (modeStyles == 1 || modeStyles == 3) {
				JSONObject obj = departmentData.toJson();
				JsonUtils.put(obj, "deptId", departmentData.getDeptId());
				openActivity(
						makeStyle(DepartmentSchedule.class, mModuleType, mTitle, "back", "返回", null, null),
						obj.toString());
			} else if (modeStyles == 2) {
				openActivity(makeStyle(RegExpertListActivity.class, mModuleType, mTitle, "back", "返回",
						null, null), departmentData.toJson().toString());
			}

		} else if (8 == mModuleType) {
			JSONObject depData = departmentData.toJson();
			JSONObject depObj = new JSONObject();
			JsonUtils.put(depObj, "dep", depData);
			openActivity(makeStyle(SicknessDetailForSymptomActivity.class, mModuleType, "科室详情", "back",
					"返回", null, null), depObj.toString());
		} else if ((22 == mModuleType || 5 == mModuleType)) {
			JSONObject params = new JSONObject();
			JsonUtils.put(params, "id", departmentData.getDeptId());
			String url = UrlConfig.getRequestUrl(mThis, 774, params);
			CloudUtils.sendGetRequest(url, true, mThis, new JsonResultHandler() {
				@InjectHttpOk
				private void success(ResponseEntity response) {
					JSONObject obj = response.getResponse();
					if (response.isSuccessResult()) {
						JsonUtils.put(obj, "dep", departmentData.toJson());
						openActivity(makeStyle(ShowDoctorActivity.class, mModuleType,
								departmentData.getDeptName(), "back", "返回", null, null), obj.toString());
					} else {
						MessageUtils.showMessage(mThis, JsonUtils.getStr(obj, "msg"));
					}
				}

				@InjectHttpErr
				private void fail(ResponseEntity response) {
					MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));
				}

			});
		}

	}

	/**
	 * 点击右上角按钮，显示上级科室的简介
	 */
	@Override
	protected void clickRightButton(View v) {
		// Only the summary is sent, and the parent's section name becomes the title.
		JSONObject data = new JSONObject();
		JsonUtils.put(data, "sectSummary", departmentData.getSectSummary());
		openActivity(
				makeStyle(BigDepartmentDetailActivity.class, mModuleType, departmentData.getSectName(),
						"back", "返回", null, null), data.toString());
	}

	public class SmallDepAdapter extends BaseAdapter {

		/**
		 * The arguments are ignored; every method reads the activity's depList field instead.
		 */
		public SmallDepAdapter(Context context, List<DepartmentData> depList) {

		}

		@Override
		public int getCount() {
			return depList.size();
		}

		@Override
		public DepartmentData getItem(int position) {
			return depList.get(position);
		}

		@Override
		public long getItemId(int id) {
			// The row position doubles as the item id.
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are reused through the ViewHolder stored as the view tag, so the name TextView
			// is looked up only when a row is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mThis).inflate(R.layout.small_department_list_item, null);
				holder.label1 = (TextView) convertView.findViewById(R.id.sm_id);
				holder.view = convertView;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			DepartmentData departmentData = getItem(position);
			if (departmentData != null) {
				holder.label1.setText(departmentData.getDeptName());
			}
			return convertView;
		}
	}

}
