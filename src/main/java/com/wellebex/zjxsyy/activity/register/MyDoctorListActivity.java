/*
 * Lists the doctors contained in the launch data. When one is tapped, it requests that doctor's
 * details with request code 773 and opens DoctorBriefActivity titled with the doctor's name.
 * renderContentView parses the list, swaps in the no-data image for an empty list, and installs
 * the adapter and click listener. The detail response is tagged with the doctor's depId before it
 * is passed on.
 */
package com.wellebex.zjxsyy.activity.register;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.medclientengine.object.DoctorData;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.activity.depart.DoctorBriefActivity;
import com.wellebex.zjxsyy.adapter.DoctorListAdapter;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.manager.CommonManager;
import com.bribera.JsonUtils;

import java.util.List;

import org.json.JSONObject;

@InjectLayer(parent = R.id.layout_main, value = R.layout.expertlistshow_layout)
public class MyDoctorListActivity extends HsBaseActivity {
	@InjectAll
	Views vs;
	/**
	 * Set on each renderContentView call and handed straight to the adapter.
	 */
	private List<DoctorData> dataList;// 医生列表

	class Views {
		ListView mLeft;

		ImageView doc_img_no_data;
	}

	@Override
	public void renderContentView(Bundle savedInstanceState,
			JSONObject response) {
		JSONObject data = CommonManager.parseToData(response);
		dataList = DoctorData.parseDoctorListData(data);
		// Only a non-null empty list hides the list and shows the no-data image; otherwise both
		// views keep the visibility the layout sets.
		if (dataList != null && dataList.size() == 0) {
			vs.mLeft.setVisibility(View.GONE);
			vs.doc_img_no_data.setVisibility(View.VISIBLE);
		}
		DoctorListAdapter adapter = new DoctorListAdapter(dataList);
		vs.mLeft.setAdapter(adapter);
		vs.mLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View item,
					int position, long id) {
				final DoctorData doc = (DoctorData) parent
						.getItemAtPosition(position);
				try {
					// The tapped doctor's own JSON supplies the query. Any exception while
					// building the URL or sending is only logged, so the tap then has no visible
					// effect.
					String reqUrl = UrlConfig.getRequestUrl(mThis, 773,
							doc.toJson());
					CloudUtils.sendGetRequest(reqUrl, true, mThis,
							new JsonResultHandler() {
								@InjectHttpOk
								private void success(ResponseEntity entity) {
									if (entity.isSuccessResult()) {
										final JSONObject json = entity
												.getResponse();
										// The depId is added to the detail response so
										// DoctorBriefActivity receives the department along with
										// the doctor data.
										JsonUtils.put(json, "depId",
												doc.getDepId());
										openActivity(
												makeStyle(
														DoctorBriefActivity.class,
														mModuleType,
														doc.getName()
																+ "医生", "back",
														"返回", null, null),
												json.toString());
									} else {
										MessageUtils.showMessage(mThis,
												entity.getMessage());
									}
								}

								@InjectHttpErr
								private void fail(ResponseEntity entity) {
									MessageUtils.showMessage(mThis, getResources()
											.getString(R.string.request_fail));
								}
							});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}
}
