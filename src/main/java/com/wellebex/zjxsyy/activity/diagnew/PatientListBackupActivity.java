/*
 * Abstract screen that loads the user's patients, shows each one's name, card label and card
 * number, and lets them be opened, deleted or added. renderContentView keeps the department object
 * from the page data and requests the list; operateSuccess then builds the adapter and wires the
 * tap and long-press handlers. A tap opens the self-description screen with the patient and
 * department. A long press asks before a delete request, and the row is removed only after the
 * server succeeds. Patients returned from the add screen (request 1) or the detail screen (request
 * 2) are merged into the shown list; subclasses supply setListViewLongClick, called last in
 * operateSuccess, and toTargetActivity.
 */
package com.wellebex.zjxsyy.activity.diagnew;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.medclientengine.object.PatientData;
import com.wellebex.medclientuikit.adapter.CustomListAdapter;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.activity.patient.AddPatientActivity;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.manager.CommonManager;
import com.bribera.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示患者列表
 */
@InjectLayer(R.layout.activity_patientl_list)
public abstract class PatientListBackupActivity extends HsBaseActivity {
	@InjectAll
	Views vs;
	private PatientListAdapter patientAdapter;
	/**
	 * Null until operateSuccess runs; after that it is the list handed to the adapter and changed
	 * by onActivityResult.
	 */
	List<PatientData> datas = null;
	/**
	 * Forwarded unchanged to the self-description screen on each tap.
	 */
	private JSONObject depEntity;
	
	@Override
	public void renderContentView(Bundle savedInstanceState, JSONObject data) {
		JSONObject params = CommonManager.parseToData(data);
		depEntity = JsonUtils.getJson(params, "depEntity");
		try {
			// The list request is built with an empty parameter object.
			String reqUrl = UrlConfig.getRequestUrl(mThis,
					1029, new JSONObject());

			CloudUtils.sendGetRequest(reqUrl, true, mThis,
					new JsonResultHandler() {

						@InjectHttpOk
						private void success(ResponseEntity responseInfo) {
							System.out.println(responseInfo);
							// On a non-success result only the server message is shown and no
							// adapter is set.
							if (responseInfo.isSuccessResult())
								operateSuccess(responseInfo.getResponse());
							else
								MessageUtils.showMessage(mThis,
										responseInfo.getMessage());
						}

						@InjectHttpErr
						private void fail(ResponseEntity responseInfo) {
							MessageUtils.showMessage(mThis, getResources()
									.getString(R.string.request_fail));
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void operateSuccess(JSONObject json) {
		datas = PatientData.parsePatientData(json);
		// A null parse result becomes an empty list, so the adapter and later additions always
		// have a list.
		if (datas == null) {
			datas = new ArrayList<PatientData>();
		}
		// An empty list still gets an adapter; the message only tells the user there is nothing to
		// show.
		if(datas ==  null || (datas != null && datas.size() == 0)){
			MessageUtils.showMessage(mThis, "没有就诊人数据!");
		}
		vs.patient_name_list
				.setAdapter(patientAdapter = new PatientListAdapter(this, datas));
		vs.patient_name_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				PatientListAdapter patient = (PatientListAdapter) parent
						.getAdapter();
				PatientData data = (PatientData) patient.getItem(position);
				JSONObject params = new JSONObject();
				try {
					params.put("patEntity", data.toJson());
					params.put("depEntity", depEntity);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				openActivity(makeStyle(PatientDescActivity.class,
						getModuleType(), "诊前自述", "back", "返回", null, null),
						params.toString());
			}
		});
		
		// Set before the subclass hook, which runs last and may change this.
		vs.patient_name_list.setLongClickable(true);
		vs.patient_name_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				final PatientListAdapter patient = (PatientListAdapter) parent
						.getAdapter();
				final PatientData data = (PatientData) patient.getItem(position);
				AlertDialog.Builder builder = new AlertDialog.Builder(PatientListBackupActivity.this);
				builder.setMessage("是否要删除就诊人:" + data.getName() + "信息？");

				builder.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								//请求接口
								try {
									// The whole patient JSON serves as the delete request's URL
									// parameters.
									String reqUrl = UrlConfig.getRequestUrl(mThis,
											1030,data.toJson());

									CloudUtils.sendDeleteRequest(reqUrl, true, mThis,
											new JsonResultHandler() {

												@InjectHttpOk
												private void success(ResponseEntity responseInfo) {
													System.out.println(responseInfo);
													if (responseInfo.isSuccessResult()) {
														
														// The row index was captured at long press, and the
														// row is dropped locally only after the server
														// confirms.
														patient.delItem(position);
														patient.notifyDataSetChanged();
													}else
														MessageUtils.showMessage(mThis, responseInfo.getMessage());	
												}

												@InjectHttpErr
												private void fail(ResponseEntity responseInfo) {
													MessageUtils.showMessage(mThis, getResources()
															.getString(R.string.request_fail));
												}
											});
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
				builder.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				builder.show();
				
				// Returning true consumes the long press, so the item click does not also fire.
				return true;
			}
		});
		setListViewLongClick();
	}

	public abstract void setListViewLongClick();
	
	public abstract void toTargetActivity(PatientData data);

	public class PatientListAdapter extends CustomListAdapter<PatientData> {

		/**
		 * These fields are overwritten on every getView call and hold only the most recently bound
		 * row's views.
		 */
		private TextView patientTextView;
		private TextView patientCardView;
		private TextView patientCardTypeName;

		public PatientListAdapter(Context context, List<PatientData> data) {
			super(context, data);
		}

		public void delItem(int position) {
			if(mData != null){
				mData.remove(position);
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, but their child views are looked up again on every call.
			if (convertView == null) {
				convertView = mInflater
						.inflate(R.layout.item_patient_list, null);
			}
			
			patientTextView = (TextView) convertView
					.findViewById(R.id.patient_name);
			patientCardView = (TextView) convertView
					.findViewById(R.id.patient_card_text);
			patientCardTypeName = (TextView) convertView.findViewById(R.id.patient_card);
			PatientData patient = (PatientData) getItem(position);
			//设置文本
			
			if(patient.getCardType() == 1){
				patientCardTypeName.setText("住院号：");
			} else {
				patientCardTypeName.setText("就诊卡号：");
			}
			patientTextView.setText(patient.getName());
			patientCardView.setText(patient.getCard());

			return convertView;
		}

	}

	class Views {
		// 就诊人列表
		public ListView patient_name_list;
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		// Request code 1 comes from clickRightButton: the new patient returned in "data" is
		// appended to the list.
		if(arg0 == 1 && arg1 == RESULT_OK && arg2 != null){
			PatientData p = (PatientData) arg2.getSerializableExtra("data");
			// 刷新列表数据
			datas.add(p);
			patientAdapter.notifyDataSetChanged();
		}
		
		if(arg0 == 2 && arg1 == RESULT_OK && arg2 != null){
			PatientData p = (PatientData) arg2.getSerializableExtra("data");
			// 刷新列表数据
			for (PatientData data : datas) {
				// Every entry with an equal id gets the returned card, phone and sex; its name is
				// not changed.
				if(data.getId().equals(p.getId())){
					data.setCard(p.getCard());
					data.setPhone(p.getPhone());
					data.setSex(p.sex);
				}
			}
			patientAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void clickRightButton(View view) {
		// Request code 1 routes the added patient to the append branch of onActivityResult; no
		// page data is passed.
		openActivityForResult(1, makeStyle(AddPatientActivity.class,
				0, "添加就诊人", "back", "返回", null, "添加"), null);
	}
}
