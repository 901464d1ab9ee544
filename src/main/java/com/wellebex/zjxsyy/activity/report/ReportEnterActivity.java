/*
 * Report lookup screen: the user picks a patient, queries that patient's report sheets, lists
 * them, and opens one. The chosen patient is held in patId, card and the name view; it is restored
 * at start from AppConfig's last-report entry and saved back on each search. patient_mode, read
 * from version parameters, selects which patient list screen opens for request code 1000, and
 * onActivityResult reads the matching data class. Tapping a sheet sends a second request and opens
 * ReportSheetActivity with the raw response.
 */
package com.wellebex.zjxsyy.activity.report;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.app.Ioc;
import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.ioc.view.listener.OnItemClick;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.medclientengine.object.PatientData;
import com.wellebex.medclientengine.object.PatientDataNew;
import com.wellebex.medclientengine.object.ReportListDataNew;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.activity.patient.PatientListReturnActivity;
import com.wellebex.zjxsyy.activity.patient.manager.ManagerPatientListForSearchActivity;
import com.wellebex.zjxsyy.application.AppConfig;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.manager.CommonManager;
import com.wellebex.zjxsyy.manager.UserManager;
import com.wellebex.zjxsyy.util.ViewHolder;
import com.bribera.CommonUtils;
import com.bribera.JsonUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查报告单：选择就诊人，列出其报告单
 */
@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_report_enter)
public class ReportEnterActivity extends HsBaseActivity {
	/**
	 * The name view and the button route their clicks to click; the list routes item clicks to
	 * itemClick.
	 */
	@InjectAll
	Views vs;

	class Views {
		@InjectBinder(listeners = OnClick.class, method = "click")
		private TextView report_user_name;			// 就诊人
		@InjectBinder(listeners = OnClick.class, method = "click")
		private Button report_submit_button;		// 查询按钮
		@InjectBinder(listeners = OnItemClick.class, method = "itemClick")
		private ListView report_list;				// 报告单列表
	}

	private String patId;						// 就诊人ID
	private String card;						// 就诊卡号
	/**
	 * -1 until renderContentView reads it. For a signed-in user, values other than 1 or 2 make
	 * tapping the name do nothing.
	 */
	private int patient_mode = -1;				// 就诊人选择模式:1,2,...
	/**
	 * Set by the last successful search; ReportListAdapter and itemClick read it directly.
	 */
	private List<ReportListDataNew> reportList;

	@Override
	public void renderContentView(Bundle savedInstanceState,
			JSONObject jsonObjectParams) {
		// 就诊人模式
		patient_mode = AppConfig.versionParamInteger(mThis, "patient_mode");
		// 写入上次的就诊人
		String lastp = AppConfig.getLastReport(mThis);
		try {
			// The last patient is stored as a JSON string with name, patId and card; an empty
			// string means none is stored. A parse error is logged and leaves the fields unset.
			if (!lastp.isEmpty()) {
				JSONObject jj = new JSONObject(lastp);
				vs.report_user_name.setText(JsonUtils.getStr(jj, "name"));
				patId = JsonUtils.getStr(jj, "patId");
				card = JsonUtils.getStr(jj, "card");
			}
		} catch (JSONException e) {
			Ioc.getIoc().getLogger().e(e);
			e.printStackTrace();
		}
	}

	public void click(View v) {
		// A user who is not signed in is sent to sign-in instead of the patient list.
		if (v == vs.report_user_name) {
			// 检查是否登录
			if (!UserManager.isSignin(mThis)) {
				CommonManager.gotoSignin(mThis);
			} else if (patient_mode == 1) {
				// Request code 1000 is the one onActivityResult checks.
				openActivityForResult(1000, super.makeStyle(
						PatientListReturnActivity.class, 0,
						"就诊人信息列表", "back", "返回", null, "新增"), null);
			} else if (patient_mode == 2) {
				openActivityForResult(1000, super.makeStyle(
						ManagerPatientListForSearchActivity.class, 0,
						"就诊人信息列表", "back", "返回", null, "新增"), null);
			}
		}

		// A separate check rather than an else, since the view can only be one of the two.
		if (v == vs.report_submit_button) {
			doSearch();
		}
	}

	// 查询报告单
	private void doSearch() {
		// Only patId is validated; the name is whatever the view currently shows.
		String name = vs.report_user_name.getText().toString().trim();
		if (CommonUtils.isEmptyString(patId)) {
			MessageUtils.showMessage(mThis, "请选择就诊人！");
			return;
		}
		// Saved before the request, so the patient is remembered even if the query fails.
		AppConfig.setLastReport(mThis, name, patId, card);

		JSONObject params = new JSONObject();
		// Sheet type and time range are sent as empty strings.
		JsonUtils.put(params, "sheetType", "");
		JsonUtils.put(params, "patId", patId);
		JsonUtils.put(params, "hosPatCardNo", card);
		JsonUtils.put(params, "startTime", "");
		JsonUtils.put(params, "endTime", "");
		String reqUrl = UrlConfig.getRequestUrl(mThis, 1796, params);
		CloudUtils.sendGetRequest(reqUrl, true, mThis, new JsonResultHandler() {
			@InjectHttpOk
			private void success(ResponseEntity re) {
				if (re.isSuccessResult()) {
					reportList = ReportListDataNew.parseReportListDataNew(re.getResponse());
					if (reportList.size() == 0) {
						MessageUtils.showMessage(mThis, "该就诊人没有报告单！");
					}
					// A new adapter is built each time and reads the reportList that was just
					// assigned.
					vs.report_list.setAdapter(new ReportListAdapter());
				} else {
					MessageUtils.showMessage(mThis, re.getMessage());
				}
			}

			@InjectHttpErr
			private void fail(ResponseEntity re) {
				MessageUtils.showMessage(mThis,
						getResources().getString(R.string.request_fail));
			}
		});
	}

	// 点报告单：检查单(sheetType 2)取检查报告，其余取化验单，取到后打开报告单
	public void itemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes reportList, the same list the adapter shows.
		final ReportListDataNew data = reportList.get(position);
		JSONObject json = new JSONObject();
		// "2".equals also handles a null sheet type, which falls to 1792.
		JsonUtils.put(json, "request_type", "2".equals(data.getSheetType()) ? 1793 : 1792);
		JsonUtils.put(json, "model", "sheet");
		// The key comes from the app's own CloudUtils, not the library class of the same name
		// imported above.
		JsonUtils.put(json, com.wellebex.zjxsyy.util.CloudUtils.KEY_REPORT_NUM, data.getSheetId());
		// This handler overrides onSuccess and onFailure and checks the response's "result" flag
		// itself.
		com.wellebex.zjxsyy.util.CloudUtils.sendRequests(mThis, true, json, new JsonResultHandler() {
			@Override
			protected void onSuccess(int statusCode, JSONObject response) {
				if (JsonUtils.getBoolean(response, "result")) {
					// The sheet name becomes the title, and the full response is passed as the
					// parameter string.
					openActivity(makeStyle(ReportSheetActivity.class, mModuleType, data.getSheetName(),
							"back", "返回", null, null), response.toString());
				} else {
					MessageUtils.showMessage(mThis, JsonUtils.getStr(response, "msg"));
				}
			}

			@Override
			protected void onFailure(int statusCode, JSONObject response) {
				MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick, another request code or missing data leaves the current patient
		// unchanged.
		if (requestCode == 1000 && resultCode == Activity.RESULT_OK &&
				data != null) {
			// The extra under "data" must match the mode: PatientData for mode 1, PatientDataNew
			// for mode 2.
			if (patient_mode == 1) {
				PatientData p = (PatientData) data.getSerializableExtra("data");
				vs.report_user_name.setText(p.getName());
				patId = p.getId();
				card = p.getCard();
			} else if (patient_mode == 2) {
				PatientDataNew p = (PatientDataNew) data.getSerializableExtra("data");
				vs.report_user_name.setText(p.getPatientName());
				patId = p.getPatId();
				card = p.getHosPatCardNo();
			}
		}
	}

	private class ReportListAdapter extends BaseAdapter {

		public int getCount() {
			return reportList.size();
		}

		public Object getItem(int position) {
			return reportList.get(position);
		}

		/**
		 * Every row reports id 0.
		 */
		public long getItemId(int id) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled through a tag holder; new rows inflate the platform's two-line
			// list item.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, null);
				holder.label1 = (TextView) convertView.findViewById(android.R.id.text1);// 报告单名称
				holder.label2 = (TextView) convertView.findViewById(android.R.id.text2);// 科室、检查日期
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ReportListDataNew data = (ReportListDataNew) getItem(position);
			holder.label1.setText(data.getSheetName());
			// With both values present, the department, two spaces and the check date are shown.
			// Without a department only the date appears, and with neither the line is empty.
			holder.label2.setText((CommonUtils.isEmptyString(data.getDeptName()) ? "" : data.getDeptName() + "  ")
					+ (CommonUtils.isEmptyString(data.getCheckDate()) ? "" : data.getCheckDate()));
			return convertView;
		}

	}
}
