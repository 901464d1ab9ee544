/*
 * Lists the account's patients so the user can pick one, and hands the choice back to the caller
 * as the "data" extra of the result. renderContentView fetches the list, and operateSuccess parses
 * it into patientList. In module type 2 every patient is shown with its card binding through
 * RegisterPatientListAdapter; otherwise only patients flagged psvFlag "Y" are shown, through
 * ManagerPatientListAdapter. In module type 2, tapping a row's card area records the row in
 * selectedId and opens the card list for a result; onActivityResult then copies the chosen card
 * onto that patient and redraws the list. The right button opens the add screen unless ten
 * patients already exist.
 */
package com.wellebex.zjxsyy.activity.patient.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.wellebex.medclientengine.object.CardData;
import com.wellebex.medclientengine.object.PatientDataNew;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.adapter.ManagerPatientListAdapter;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.util.ViewHolder;
import com.bribera.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 就诊人列表
 */
@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_manager_patient_list)
public class ManagerPatientListForSearchActivity extends HsBaseActivity {

	private ManagerPatientListAdapter adapter;
	private RegisterPatientListAdapter registerAdapter;

	@InjectAll
	Views vs;

	/**
	 * Full list parsed from the response. Module type 2 indexes into it directly, and the
	 * ten-patient limit counts it rather than the filtered list.
	 */
	private List<PatientDataNew> patientList = new ArrayList<PatientDataNew>();
	/**
	 * Subset of patientList whose psvFlag is "Y", used outside module type 2; item clicks index
	 * into it so that positions match the rows of ManagerPatientListAdapter.
	 */
	private List<PatientDataNew> patientListForShow = new ArrayList<PatientDataNew>();
	/**
	 * Position of the row whose card area was last tapped in the register list; onActivityResult
	 * uses it to find which patient receives the returned card. It stays -1 until a row is tapped.
	 */
	private int selectedId = -1;

	@Override
	public void renderContentView(Bundle savedInstanceState, JSONObject extras) {
		JSONObject param = new JSONObject();
		// Request id 536 with empty parameters; UrlConfig builds the full URL from them.
		String reqUrl = UrlConfig.getRequestUrl(mThis, 536, param);
		CloudUtils.sendGetRequest(reqUrl, true, mThis, new JsonResultHandler() {
			@InjectHttpOk
			private void success(ResponseEntity t) {
				// The HTTP call can succeed while the server still rejects the request; its
				// message is shown then and no list is built.
				if (t.isSuccessResult()) {
					operateSuccess(t.getResponse());
				} else {
					MessageUtils.showMessage(mThis, t.getMessage());
				}
			}

			@InjectHttpErr
			private void fail(ResponseEntity t) {
				MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));
			}
		});
	}

	private void operateSuccess(JSONObject result) {

		patientList = PatientDataNew.parseToList(result);

		// module type 2 shows every patient with its card binding
		if (2 == mModuleType) {
			registerAdapter = new RegisterPatientListAdapter();
			vs.manager_patient_list.setAdapter(registerAdapter);
		} else {
			// Example of the filter: three patients flagged Y, N, Y leave two rows, so on-screen
			// position 1 is the third patient.
			if (patientList != null && patientList.size() > 0) {
				for (int i = 0; i < patientList.size(); i++) {
					PatientDataNew patientDataNew = patientList.get(i);
					if ("Y".equals(patientDataNew.getPsvFlag())) {
						patientListForShow.add(patientDataNew);
					}
				}
			}
			// With nothing to show, the no-data image replaces the list; the adapter is still set
			// below on the empty list.
			if (patientListForShow == null || (patientListForShow != null && patientListForShow.size() == 0)) {
				vs.manager_patient_img_no_data.setVisibility(View.VISIBLE);
				vs.manager_patient_list.setVisibility(View.GONE);
			}
			adapter = new ManagerPatientListAdapter(patientListForShow);
			vs.manager_patient_list.setAdapter(adapter);
		}

		vs.manager_patient_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				PatientDataNew patientData = null;
				// Reads from the same list the active adapter draws, so the position maps to the
				// tapped row.
				if (2 == mModuleType) {
					patientData = patientList.get(position);
				} else {
					patientData = patientListForShow.get(position);
				}
				// The patient object travels as a Serializable extra on the launching intent,
				// which the caller reads after finish.
				setResult(RESULT_OK, getIntent().putExtra("data", patientData));
				finish();
			}
		});
	}

	@Override
	protected void clickRightButton(View view) {
		// Counts every patient from the server, including those hidden by the psvFlag filter.
		if (patientList.size() >= 10) {
			MessageUtils.showMessage(mThis, "就诊人最多只能添加10人");
		} else {
			openActivity(this.makeStyle(ManagerPatientAddActivity.class, mModuleType, "添加就诊人", "back", "返回", null, "提交"), null);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 1010 matches the request code used when a register row's card area opens the card list;
		// a cancelled result or a null intent leaves the patient unchanged.
		if (requestCode == 1010) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					CardData cardData = (CardData) data.getSerializableExtra("data");
					// Copies the card number, card name and psvFlag from the returned CardData
					// onto the patient at selectedId, so the row shows the new binding and the
					// confirm icon follows the card's flag.
					patientList.get(selectedId).setHosPatCardNo(cardData.getHosPatCardNo());
					patientList.get(selectedId).setCardName(cardData.getCardName());
					patientList.get(selectedId).setPsvFlag(cardData.getPsvFlag());
					// Only the register adapter draws card fields, so only it is refreshed.
					if (2 == mModuleType) {
						registerAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	class Views {

		private ListView manager_patient_list;

		private ImageView manager_patient_img_no_data;

	}

	/**
	 * Adapter for module type 2 that reads patientList live, so changes to its entries appear
	 * after notifyDataSetChanged.
	 */
	public class RegisterPatientListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return patientList.size();
		}

		@Override
		public PatientDataNew getItem(int position) {
			return patientList.get(position);
		}

		@Override
		public long getItemId(int id) {
			// The position doubles as the row id.
			return id;
		}

		@Override
		public View getView(final int position, View view, ViewGroup arg2) {
			ViewHolder viewHolder;
			// Inflates the row and looks up its child views only once per row view; recycled rows
			// reuse the ViewHolder stored in the tag.
			if (view == null) {
				viewHolder = new ViewHolder();
				view = LayoutInflater.from(mThis).inflate(R.layout.activity_manager_patient_list_register_item, null);
				viewHolder.label1 = (TextView) view.findViewById(R.id.manager_patient_name);
				viewHolder.label2 = (TextView) view.findViewById(R.id.manager_patient_card);
				viewHolder.label3 = (TextView) view.findViewById(R.id.manager_patient_card_text);
				viewHolder.image1 = (ImageView) view.findViewById(R.id.manager_patient_confirm_imaage);
				viewHolder.liLayout = (LinearLayout) view.findViewById(R.id.choose_card_layout);
				viewHolder.view = view;
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}

			final PatientDataNew p = getItem(position);

			if (p != null) {
				viewHolder.label1.setText(p.getPatientName());
				// Both card fields null means the patient has no binding. Each branch sets the
				// visibility of label3 and the confirm image, because a recycled row may still
				// show the other state.
				if (p.getHosPatCardNo() == null && p.getCardName() == null) {
					viewHolder.label2.setText("未绑定就诊卡");
					viewHolder.label3.setVisibility(View.GONE);
					viewHolder.image1.setVisibility(View.GONE);
				} else {
					viewHolder.label2.setVisibility(View.VISIBLE);
					// Shows the card name followed by a full-width colon, then the number in
					// label3, with a null number shown as empty text.
					viewHolder.label2.setText(p.getCardName() + "：");
					viewHolder.label3.setVisibility(View.VISIBLE);
					viewHolder.label3.setText(p.getHosPatCardNo() == null ? "" : p.getHosPatCardNo());
					if ("Y".equals(p.getPsvFlag())) {
						viewHolder.image1.setVisibility(View.VISIBLE);
					} else {
						viewHolder.image1.setVisibility(View.GONE);
					}
				}
				// The listener captures this row's position and patient; each bind replaces any
				// listener left over from recycling.
				viewHolder.liLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						selectedId = position;
						JSONObject obj = new JSONObject();
						// The patient goes to the card list as JSON under "patient"; the result
						// comes back through onActivityResult with request code 1010.
						JsonUtils.put(obj, "patient", p.toJson());
						openActivityForResult(1010, makeStyle(ManagerPatientCardListForRegisterActivity.class, mModuleType, "就诊人绑定帐号", "back", "返回", null, "添加"), obj.toString());
					}
				});
			}
			return view;
		}
	}

}
