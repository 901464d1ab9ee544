/*
 * Loads the user's patients from the server and shows them in a list; subclasses decide what
 * tapping a row does and whether long-press is enabled. renderContentView fetches the list,
 * operateSuccess builds the adapter and attaches tap and long-press handlers, and long-press
 * deletes a patient after confirmation. onActivityResult folds results back into the list: request
 * code 1 appends a newly added patient, and request code 2 either removes a deleted one by
 * position or copies changed card and phone into the entry with the same id.
 */
package com.wellebex.zjxsyy.activity.patient;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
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
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 就诊人列表
 * 
 */
@InjectLayer(R.layout.activity_patientl_list)
public abstract class PatientListActivity extends HsBaseActivity {

	@InjectAll
	Views vs;

	class Views {
		public ListView patient_name_list;
		private ImageView patient_img_no_data;
	}

	/**
	 * Holds the parsed patients; stays null until the fetch succeeds and may be replaced when the
	 * first patient is added to an empty list.
	 */
	List<PatientData> datas = null;

	@Override
	public void renderContentView(Bundle arg0, JSONObject arg1) {

		try {
			JSONObject jsonObject = new JSONObject();
			// The list request carries an empty JSON object, so only code 1029 shapes the URL.
			String reqUrl = UrlConfig.getRequestUrl(mThis, 1029, jsonObject);
			CloudUtils.sendGetRequest(reqUrl, true, mThis,
					new JsonResultHandler() {

						@InjectHttpOk
						private void success(ResponseEntity r) {
							if (r.isSuccessResult()) {
								operateSuccess(r.getResponse());
							} else
								MessageUtils.showMessage(mThis, r.getMessage());
						}

						@InjectHttpErr
						private void fail(ResponseEntity r) {
							MessageUtils.showMessage(mThis, getResources()
									.getString(R.string.request_fail));
						}

					});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private PatientListAdapter patientAdapter;

	/**
	 * Runs only on a successful server result; the adapter is built even when datas is null or
	 * empty, so patientAdapter is set either way.
	 */
	private void operateSuccess(JSONObject json) {
		datas = PatientData.parsePatientData(json);
		// With nothing to show, the placeholder image replaces the list; it is reversed in
		// onActivityResult when the first patient arrives.
		if (datas == null || (datas != null && datas.size() == 0)) {
			vs.patient_img_no_data.setVisibility(View.VISIBLE);
			vs.patient_name_list.setVisibility(View.GONE);
		}
		vs.patient_name_list.setAdapter(patientAdapter = new PatientListAdapter(
				this, datas));
		vs.patient_name_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View arg1,
					int position, long arg3) {
				PatientListAdapter patient = (PatientListAdapter) adapter
						.getAdapter();
				PatientData data = (PatientData) patient.getItem(position);
				toTargetActivity(data, position);
			}
		});
		vs.patient_name_list.setLongClickable(true);
		vs.patient_name_list.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> adapter, View view,
					final int position, long id) {
				// Captured as final so the dialog and response callbacks can remove the same row
				// after the user confirms.
				final PatientListAdapter patient = (PatientListAdapter) adapter
						.getAdapter();
				final PatientData data = (PatientData) patient.getItem(position);

				AlertDialog.Builder builder = new AlertDialog.Builder(
						PatientListActivity.this);
				builder.setMessage("是否要删除就诊人:" + data.getName() + "信息？");
				builder.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {

								try {
									String reqUrl = UrlConfig.getRequestUrl(
											mThis, 1030, data.toJson());
									CloudUtils.sendDeleteRequest(reqUrl, true,
											mThis, new JsonResultHandler() {

												@InjectHttpOk
												private void success(
														ResponseEntity r) {
													if (r.isSuccessResult()) {
														// The row is removed locally only after the server
														// confirms the delete, then the list is redrawn.
														patient.delItem(position);
														patient.notifyDataSetChanged();
													} else
														MessageUtils
																.showMessage(
																		mThis,
																		r.getMessage());
												}

												@InjectHttpErr
												private void fail(
														ResponseEntity r) {
													MessageUtils.showMessage(
															mThis,
															getResources()
																	.getString(
																			R.string.request_fail));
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
				// Returning true consumes the long press so the row's normal tap handler does not
				// also fire.
				return true;
			}
		});
		// Called last because attaching a long-click listener makes the list long-clickable, so
		// the subclass hook needs the final say.
		setListViewLongClick();
	};

	public abstract void toTargetActivity(PatientData data, int position);

	public abstract void setListViewLongClick();

	/**
	 * Renders each patient as a label, name and card number, reusing convertView when the list
	 * recycles one.
	 */
	public class PatientListAdapter extends CustomListAdapter<PatientData> {

		public PatientListAdapter(Context context, List<PatientData> data) {
			super(context, data);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_patient_list,
						null);
			}
			patientCardTypeName = (TextView) convertView
					.findViewById(R.id.patient_card);
			patientTextView = (TextView) convertView
					.findViewById(R.id.patient_name);
			patientCardView = (TextView) convertView
					.findViewById(R.id.patient_card_text);
			PatientData patient = (PatientData) getItem(position);

			// Card type 1 gets the "住院号" label; every other value gets "就诊卡号".
			if (patient.getCardType() == 1) {
				patientCardTypeName.setText("住院号：");
			} else {
				patientCardTypeName.setText("就诊卡号：");
			}
			patientTextView.setText(patient.getName());
			patientCardView.setText(patient.getCard());
			return convertView;
		}

		/**
		 * Removes by index from the adapter's data; a null list is ignored.
		 */
		public void delItem(int position) {
			if (mData != null) {
				mData.remove(position);
			}
		}

		private TextView patientCardTypeName;

		private TextView patientTextView;

		private TextView patientCardView;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 comes from the add screen opened by clickRightButton.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK
				&& data != null) {
			PatientData p = (PatientData) data.getSerializableExtra("data");
			// When the list was empty, a fresh list is created with the new patient, the list
			// replaces the placeholder, and a new adapter and tap handler are attached.
			if (datas == null || (datas != null && datas.size() == 0)) {
				datas = new ArrayList<PatientData>();
				datas.add(p);
				vs.patient_img_no_data.setVisibility(View.GONE);
				vs.patient_name_list.setVisibility(View.VISIBLE);
				vs.patient_name_list
						.setAdapter(patientAdapter = new PatientListAdapter(
								PatientListActivity.this, datas));
				vs.patient_name_list
						.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> adapter,
									View arg1, int position, long arg3) {
								PatientListAdapter patient = (PatientListAdapter) adapter
										.getAdapter();
								PatientData data = (PatientData) patient
										.getItem(position);
								toTargetActivity(data, position);
							}
						});
			} else {
				datas.add(p);
			}
			patientAdapter.notifyDataSetChanged();
		}

		// Request code 2 comes from the detail screen opened by a subclass with the row's
		// position.
		if (requestCode == 2 && resultCode == Activity.RESULT_OK
				&& data != null) {
			PatientData p = (PatientData) data.getSerializableExtra("data");
			String type = (String) data.getSerializableExtra("type");
			if (type != null && type.equals("delete")) {
				Integer position = (Integer) data
						.getSerializableExtra("position");
				if (position != null) {
					patientAdapter.delItem(position);
				}
			} else {
				// Only card and phone are copied, matched by id, since name and ID cannot change
				// on the detail screen.
				for (PatientData pd : datas) {
					if (pd.getId().equals(p.getId())) {
						pd.setCard(p.getCard());
						pd.setPhone(p.getPhone());
					}
				}
			}
			patientAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void clickRightButton(View view) {
		// Opens the add screen with request code 1 so its result is handled by the first branch of
		// onActivityResult.
		openActivityForResult(
				1,
				makeStyle(AddPatientActivity.class, 0, "添加就诊人", "back", "返回", null,
						"添加"), null);
	}

}
