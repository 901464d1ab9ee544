/*
 * Doctor search screen. A click on the injected search button reads the trimmed keyword and sends
 * it under "id" as request 4865. The returned doctor list is shown in the list view. Tapping a row
 * sends that doctor's JSON as request 773, adds the department id to the response, and opens
 * DoctorBriefActivity with the result as its parameter string. Both requests report through
 * handlers whose @InjectHttpOk and @InjectHttpErr methods show server or failure messages.
 */
package com.wellebex.zjxsyy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.medclientengine.object.DoctorData;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.activity.depart.DoctorBriefActivity;
import com.wellebex.zjxsyy.adapter.DoctorListAdapter;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.bribera.JsonUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 全局搜索：按关键字搜索医生
 */
@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_search_new)
public class SearchActivity_new extends HsBaseActivity {
	/**
	 * Filled by the injection framework; only search_button is bound, routing its clicks to click.
	 */
	@InjectAll
	Views vs;

	class Views {
		private EditText search_edit;			// 搜索内容
		@InjectBinder(listeners = OnClick.class, method = "click")
		private Button search_button;			// 搜索按钮
		private ListView search_list;			// 搜索结果
	}

	private List<DoctorData> dataList;// 医生列表

	/**
	 * No setup is needed; the screen reacts only to the search button.
	 */
	@Override
	public void renderContentView(Bundle savedInstanceState, JSONObject jsonObjectParams) {
	}

	public void click(View v) {
		if (v == vs.search_button) {
			doSearch();
		}
	}

	// 搜索
	private void doSearch() {
		// Trimming makes whitespace-only input count as empty.
		String search = vs.search_edit.getText().toString().trim();
		if (search.isEmpty()) {
			MessageUtils.showMessage(mThis, "请输入搜索内容！");
			return;
		}
		JSONObject params = new JSONObject();
		JsonUtils.put(params, "id", search);
		String reqUrl = UrlConfig.getRequestUrl(mThis, 4865, params);
		CloudUtils.sendGetRequest(reqUrl, true, mThis, new JsonResultHandler() {
			@InjectHttpOk
			private void success(ResponseEntity re) {
				if (re.isSuccessResult()) {
					dataList = DoctorData.parseDoctorListData(re.getResponse());
					// An empty result still replaces the adapter, which clears any earlier
					// results.
					if (dataList.size() == 0) {
						MessageUtils.showMessage(mThis, "没有搜索到相关医生！");
					}
					vs.search_list.setAdapter(new DoctorListAdapter(dataList));
					// 适配器会替换点击事件，需在setAdapter之后设置
					vs.search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// The item comes from the list's own adapter, so it always matches the
							// rows shown.
							showDoctor((DoctorData) parent.getItemAtPosition(position));
						}
					});
				} else {
					MessageUtils.showMessage(mThis, re.getMessage());
				}
			}

			@InjectHttpErr
			private void fail(ResponseEntity re) {
				// Network failures show the generic request_fail string rather than a server
				// message.
				MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));
			}
		});
	}

	// 获取医生信息后进入医生详情
	private void showDoctor(final DoctorData doc) {
		// The whole doctor object is sent as the request parameters.
		String reqUrl = UrlConfig.getRequestUrl(mThis, 773, doc.toJson());
		CloudUtils.sendGetRequest(reqUrl, true, mThis, new JsonResultHandler() {
			@InjectHttpOk
			private void success(ResponseEntity re) {
				if (re.isSuccessResult()) {
					JSONObject json = re.getResponse();
					// The response, extended with depId, is passed as the parameter string to the
					// brief screen, titled with the doctor's name plus "医生".
					JsonUtils.put(json, "depId", doc.getDepId());
					openActivity(makeStyle(DoctorBriefActivity.class, mModuleType,
							doc.getName() + "医生", "back", "返回", null, null), json.toString());
				} else {
					MessageUtils.showMessage(mThis, re.getMessage());
				}
			}

			@InjectHttpErr
			private void fail(ResponseEntity re) {
				MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));
			}
		});
	}
}
