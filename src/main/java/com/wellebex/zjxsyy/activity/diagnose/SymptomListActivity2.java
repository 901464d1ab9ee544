/*
 * Second level of the symptom lookup: it lists the items returned for the payload's parameters and
 * checks a tapped item with a second request before opening SicknessDetailForSymptomActivity.
 * renderContentView parses the JSON string under "data", sends it unchanged with request id 1555,
 * and turns each object in the response's "items" into a SymptomData. The tapped item's ID is then
 * sent alone with request id 1556. Only a successful reply opens the detail screen, which receives
 * that same {"id": ID} object as its payload; an unsuccessful reply shows a message and leaves the
 * user on the list.
 */
package com.wellebex.zjxsyy.activity.diagnose;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.medclientengine.object.SymptomData;
import com.wellebex.medclientuikit.adapter.CustomListAdapter;
import com.wellebex.medclientuikit.utils.ToolUtils;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.bribera.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@InjectLayer(R.layout.activity_symptom_list)
public class SymptomListActivity2 extends HsBaseActivity {

	/**
	 * Assigned before the request goes out, because the response handler installs its adapter and
	 * click listener.
	 */
	private ListView listView;

	@Override
	public void renderContentView(Bundle savedInstanceState, JSONObject data) {
		listView =  (ListView) findViewById(R.id.symptom_list_list);
		try {
			String strData = JsonUtils.getStr(data, "data");
			// Nothing is read out of these parameters here. They are forwarded exactly as they
			// arrived, including any crowds value.
			JSONObject urlParam = new JSONObject(strData);
			String reqUrl = UrlConfig.getRequestUrl(mThis, 1555, urlParam);
			CloudUtils.sendGetRequest(reqUrl, true, mThis, new JsonResultHandler() {
				@InjectHttpOk
				private void success(ResponseEntity entity){
					System.out.println(entity);
					// Only a successful result builds the list and wires up taps.
					if (entity.isSuccessResult()){
						JSONArray jsonArray = JsonUtils.getJsonArray(
								entity.getResponse(), "items");
						final ArrayList<SymptomData> listData  = new ArrayList<SymptomData>();
						// Elements that fail to parse as objects are logged and skipped. Positions
						// still map straight into listData because the adapter displays that same
						// list.
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject;
							try {
								jsonObject = jsonArray.getJSONObject(i);
								SymptomData syData = new SymptomData(jsonObject);
								listData.add(syData);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						SymptomListAdapter adapter = new SymptomListAdapter(mThis, listData);
						listView.setAdapter(adapter);
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
													View view, int position, long id) {
								// Taps that ToolUtils.isFastDoubleClick flags as repeats are
								// ignored, so one tap sends one check request.
								if (!ToolUtils.isFastDoubleClick()) {
									SymptomData selectedItem = listData.get(position);
									// Final so the nested handler can hand this same object to the
									// detail screen. It holds only the ID, so no crowds value
									// reaches that screen.
									final JSONObject json = new JSONObject();
									JsonUtils.put(json,"id",selectedItem.ID);
									String reqUrl = UrlConfig.getRequestUrl(mThis, 1556, json);
									// This call passes false as the second argument, where the
									// list request passed true. Its result alone decides whether
									// the detail screen opens.
									CloudUtils.sendGetRequest(reqUrl, false, mThis, new JsonResultHandler() {
										@InjectHttpOk
										private void success(ResponseEntity entity){
											System.out.println(entity);
											if (entity.isSuccessResult()) {
												// The reply's body is not read. Only success
												// matters, and the payload is the ID object built
												// before the request.
												openActivity(makeStyle(SicknessDetailForSymptomActivity.class, getModuleType(),
														"科室详情","back","返回",null,null),json.toString());
											}else{
												MessageUtils.showMessage(mThis,"无对应科室");
											}
										}
										@InjectHttpErr
										private void fail(ResponseEntity entity) {
											MessageUtils.showMessage(mThis,
													getResources().getString(R.string.request_fail));
										}
									});
								}
							}
						});
					}
				}

				@InjectHttpErr
				private void fail(ResponseEntity entity) {
					MessageUtils.showMessage(mThis,
							getResources().getString(R.string.request_fail));
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void clickRightButton(View v) {

	}




	/**
	 * Row binding matches the first list: one item layout per row, reused when Android passes a
	 * convertView.
	 */
	private class SymptomListAdapter extends CustomListAdapter<SymptomData> {

		public SymptomListAdapter(Context mContext, List<SymptomData> mList) {
			super(mContext, mList);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView =mInflater.inflate(R.layout.item_symptom_list, null);
			}
			TextView txtName = (TextView) convertView.findViewById(R.id.item_symptom_list_name_text);
			SymptomData syData = (SymptomData) getItem(position);
			if(syData != null){
				txtName.setText(syData.name);
			}
			return convertView;
		}

	}
}
